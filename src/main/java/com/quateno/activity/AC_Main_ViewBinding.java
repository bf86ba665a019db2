/*
 * Butterknife-style binder that looks up AC_Main's views under a root view and writes them into
 * the activity's fields. For the six menu views, the raw View is also kept so its listener can be
 * removed later. Utils.findRequiredView fails with an exception that quotes the given field
 * description when an id is missing from the layout. unbind must run only once; a second call
 * throws.
 */
package com.quateno.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.quateno.customview.HorizonMenuView;
import com.quateno.project.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds views of AC_Main by id and routes the six menu clicks to onViewClicked. unbind undoes
 * all of this.
 */
public class AC_Main_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null value marks the binding as already cleared.
   */
  private AC_Main target;

  /**
   * Kept apart from the target's fields because unbind sets those fields to null before it removes
   * the listeners.
   */
  private View moreView;
  private View collectView;
  private View downloadView;
  private View cleanCacheView;
  private View feedbackView;
  private View aboutUsView;

  @UiThread
  public AC_Main_ViewBinding(AC_Main target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AC_Main_ViewBinding(final AC_Main target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    View view;
    // Uses findRequiredView and then castView instead of one call, because the uncast View is also
    // kept for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'mIvMore' and method 'onViewClicked'");
    target.mIvMore = Utils.castView(view, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    moreView = view;
    // DebouncingOnClickListener drops further taps until the main thread re-enables clicks, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six menu views share this handler, so onViewClicked must tell them apart by the id
        // of p0.
        target.onViewClicked(p0);
      }
    });
    target.mRlIndicator = Utils.findRequiredViewAsType(source, R.id.rl_indicator, "field 'mRlIndicator'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.hmv_collect, "field 'hmv_collect' and method 'onViewClicked'");
    target.hmv_collect = Utils.castView(view, R.id.hmv_collect, "field 'hmv_collect'", HorizonMenuView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hmv_download, "field 'hmv_download' and method 'onViewClicked'");
    target.hmv_download = Utils.castView(view, R.id.hmv_download, "field 'hmv_download'", HorizonMenuView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hmv_clean_cache, "field 'hmv_clean_cache' and method 'onViewClicked'");
    target.hmv_clean_cache = Utils.castView(view, R.id.hmv_clean_cache, "field 'hmv_clean_cache'", HorizonMenuView.class);
    cleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hmv_feedback, "field 'hmv_feedback' and method 'onViewClicked'");
    target.hmv_feedback = Utils.castView(view, R.id.hmv_feedback, "field 'hmv_feedback'", HorizonMenuView.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hmv_about_us, "field 'mHmvAboutUs' and method 'onViewClicked'");
    target.mHmvAboutUs = Utils.castView(view, R.id.hmv_about_us, "field 'mHmvAboutUs'", HorizonMenuView.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The navigation view and the drawer are only bound; they get no click listener.
    target.mNavView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavView'", NavigationView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AC_Main target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the check above and throws.
    this.target = null;

    target.mViewPager = null;
    target.mIndicator = null;
    target.mIvMore = null;
    target.mRlIndicator = null;
    target.hmv_collect = null;
    target.hmv_download = null;
    target.hmv_clean_cache = null;
    target.hmv_feedback = null;
    target.mHmvAboutUs = null;
    target.mNavView = null;
    target.mDrawerLayout = null;

    // Removing the listeners stops these views from holding references back to the activity.
    moreView.setOnClickListener(null);
    moreView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    cleanCacheView.setOnClickListener(null);
    cleanCacheView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
  }
}
