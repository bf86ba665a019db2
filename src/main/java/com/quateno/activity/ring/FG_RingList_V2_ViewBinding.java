/*
 * Looks up each required view by id and stores it in the fragment's fields; a missing view throws
 * an exception that names the field. The constructor has to run after the layout is inflated.
 * unbind clears the fields and the click listener, and a second call throws.
 */
package com.quateno.activity.ring;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.quateno.project.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds the six views of fg_ring_list_v2 into the fragment's fields and the engage-ad click to
 * onViewClicked. The subclasses FG_RingList_By_Filter and FG_SelectRingList use it too.
 */
public class FG_RingList_V2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the sign that the bindings are already cleared.
   */
  private FG_RingList_V2 target;

  /**
   * Kept separately so its listener can still be removed after the fragment's own field has been
   * nulled.
   */
  private View view_iv_engage_ad;

  @UiThread
  public FG_RingList_V2_ViewBinding(final FG_RingList_V2 target, View source) {
    this.target = target;

    View view;
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", IRecyclerView.class);
    // One lookup serves both the field and the click handler, so the error message names both.
    view = Utils.findRequiredView(source, R.id.iv_engage_ad, "field 'iv_engage_ad' and method 'onViewClicked'");
    target.iv_engage_ad = Utils.castView(view, R.id.iv_engage_ad, "field 'iv_engage_ad'", GifImageView.class);
    view_iv_engage_ad = view;
    // The debouncing listener drops a click that arrives right after another, so the ad handler
    // does not fire twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tv_no_comment_data = Utils.findRequiredViewAsType(source, R.id.tv_no_comment_data, "field 'tv_no_comment_data'", TextView.class);
    target.ll_no_data_recommend = Utils.findRequiredViewAsType(source, R.id.ll_no_data_recommend, "field 'll_no_data_recommend'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_RingList_V2 target = this.target;
    // Guards against a second unbind, which would otherwise write null into a fragment that no
    // longer owns these views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_root = null;
    target.mMagicIndicator = null;
    target.recyclerview = null;
    target.iv_engage_ad = null;
    target.tv_no_comment_data = null;
    target.ll_no_data_recommend = null;

    // The listener is cleared before the reference is dropped, so the view no longer holds the
    // fragment through its click handler.
    view_iv_engage_ad.setOnClickListener(null);
    view_iv_engage_ad = null;
  }
}
