/*
 * Connects MainFragment's four view fields to the views with the matching ids in a given root
 * view, and routes taps on the search bar to MainFragment.onClick. unbind reverses all of this and
 * may run only once.
 */
package com.quateno.ttldx.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateno.project.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View viewLlSearch;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the id is missing or has the wrong view type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.fl_indicator = Utils.findRequiredViewAsType(source, R.id.rl_indicator, "field 'fl_indicator'", RelativeLayout.class);
    // The search bar is looked up once and serves both as a field and as a click source.
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'll_search' and method 'onClick'");
    target.ll_search = Utils.castView(view, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    viewLlSearch = view;
    // Debouncing drops rapid repeat taps, so one burst opens the search screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mMagicIndicator = null;
    target.fl_indicator = null;
    target.ll_search = null;

    // Removing the listener drops its reference to the fragment.
    viewLlSearch.setOnClickListener(null);
    viewLlSearch = null;
  }
}
