/*
 * Connects CategoryFragment to its layout by filling seven view fields and sending clicks on
 * iv_rang, iv_more and iv_engage_ad to the same onClick(View). That method must tell the three
 * apart by the view passed in. Each required lookup throws when the id is missing or the view has
 * another type, so the layout must hold all seven views. unbind clears every field and listener
 * and may run only once.
 */
package com.quateno.ttldx.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.quateno.project.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

import pl.droidsonroids.gif.GifImageView;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  /**
   * One field per clickable view, so unbind can detach each listener.
   */
  private View viewRang;

  private View viewMore;

  private View viewEngageAd;

  @UiThread
  public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", IRecyclerView.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    // One lookup gives both the iv_rang field and its click target.
    view = Utils.findRequiredView(source, R.id.iv_rang, "field 'iv_rang' and method 'onClick'");
    target.iv_rang = Utils.castView(view, R.id.iv_rang, "field 'iv_rang'", ImageView.class);
    viewRang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so the shared onClick can tell which control fired.
        target.onClick(v);
      }
    });
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", ViewGroup.class);
    target.fl_title_tab = Utils.findRequiredViewAsType(source, R.id.fl_title_tab, "field 'fl_title_tab'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'iv_more' and method 'onClick'");
    target.iv_more = Utils.castView(view, R.id.iv_more, "field 'iv_more'", ImageView.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_engage_ad, "field 'iv_engage_ad' and method 'onClick'");
    // Cast to GifImageView, so this id must have that view type in the layout.
    target.iv_engage_ad = Utils.castView(view, R.id.iv_engage_ad, "field 'iv_engage_ad'", GifImageView.class);
    viewEngageAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mMagicIndicator = null;
    target.iv_rang = null;
    target.mLlContainer = null;
    target.fl_title_tab = null;
    target.iv_more = null;
    target.iv_engage_ad = null;

    // Each removal drops the listener's reference to the fragment before the field is cleared.
    viewRang.setOnClickListener(null);
    viewRang = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewEngageAd.setOnClickListener(null);
    viewEngageAd = null;
  }
}
