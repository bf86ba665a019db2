/*
 * Wires views from the fragment's layout into FG_RefreshListview's fields and sends the list's
 * item clicks and long clicks to the fragment by position. unbind reverses all of it. Construct it
 * with the inflated root view, and call unbind exactly once when the views go away.
 */
package com.common.android.library_common.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.android.library_common.R;
import com.common.android.library_common.util_common.view.xpull2refresh.PullRefreshLayout;
import com.common.android.library_common.util_common.view.xpull2refresh.XListView;

/**
 * FG_RefreshListview的@BindView、@OnItemClick、@OnItemLongClick绑定（按ButterKnife生成代码的写法手写）
 */
public class FG_RefreshListview_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FG_RefreshListview target;

  /**
   * Kept separately so unbind can detach the list listeners after the target's fields are cleared.
   */
  private View viewLvRefresh;

  @UiThread
  public FG_RefreshListview_ViewBinding(final FG_RefreshListview target, View source) {
    this.target = target;

    View view;
    // Throws if the list id is missing from the layout; the description string names every binding
    // that needs it, for the error message.
    view = Utils.findRequiredView(source, R.id.lv_refresh, "field 'lv_refresh', method 'onItemClick', and method 'onItemLongClick'");
    target.lv_refresh = Utils.castView(view, R.id.lv_refresh, "field 'lv_refresh'", XListView.class);
    viewLvRefresh = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the adapter view, row view and row id are dropped.
        target.onItemClick(p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The fragment's return value decides whether the long click is consumed.
        return target.onItemLongClick(p2);
      }
    });
    target.ll_nothing = Utils.findRequiredViewAsType(source, R.id.ll_nothing, "field 'll_nothing'", LinearLayout.class);
    target.tv_nothing_desc = Utils.findRequiredViewAsType(source, R.id.tv_nothing_desc, "field 'tv_nothing_desc'", TextView.class);
    target.tv_nothing = Utils.findRequiredViewAsType(source, R.id.tv_nothing, "field 'tv_nothing'", TextView.class);
    target.swipe_container = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipe_container'", PullRefreshLayout.class);
    target.iv_nothing = Utils.findRequiredViewAsType(source, R.id.iv_nothing, "field 'iv_nothing'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_RefreshListview target = this.target;
    // A second call fails loudly instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_refresh = null;
    target.ll_nothing = null;
    target.tv_nothing_desc = null;
    target.tv_nothing = null;
    target.swipe_container = null;
    target.iv_nothing = null;

    ((AdapterView<?>) viewLvRefresh).setOnItemClickListener(null);
    ((AdapterView<?>) viewLvRefresh).setOnItemLongClickListener(null);
    viewLvRefresh = null;
  }
}
