/*
 * Attaches FG_WallpagerHomePage's indicator, more button, pager and container to views found in
 * the inflated layout. Taps on the more button go through a debouncing listener to onClick. unbind
 * clears every field and the listener. Each lookup is required, so a layout missing any of these
 * ids fails while binding, before the fragment uses them.
 */
package com.quateno.activity.wallpager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateno.project.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FG_WallpagerHomePage_ViewBinding implements Unbinder {
  private FG_WallpagerHomePage target;

  private View sourceView;

  @UiThread
  public FG_WallpagerHomePage_ViewBinding(final FG_WallpagerHomePage target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'mIvMore' and method 'onClick'");
    target.mIvMore = Utils.castView(view, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    // Only iv_more gets a listener, so it is the one view kept for detaching in unbind.
    sourceView = view;
    // The debounce ignores quick repeat taps, so a double tap opens the filter dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mVpRingPage = Utils.findRequiredViewAsType(source, R.id.vp_ring_page, "field 'mVpRingPage'", ViewPager.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_WallpagerHomePage target = this.target;
    // Clearing target makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
    target.mIvMore = null;
    target.mVpRingPage = null;
    target.mLlContainer = null;

    // Removing the listener drops its reference to the fragment, which would otherwise outlive the
    // cleared fields.
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
