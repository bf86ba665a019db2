/*
 * Binds FG_Call_End's layout views to the fragment's fields and sends clicks on the four buttons
 * to its onClick. It keeps each clickable view so that unbind can remove its listener. The
 * constructor runs on the UI thread once the layout exists. unbind clears the fields and listeners
 * and can succeed only once.
 */
package com.quateno.activity.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateno.project.R;

public class FG_Call_End_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what marks the bindings as already cleared.
   */
  private FG_Call_End target;

  private View replayPhoneView;

  private View replayMsgView;

  private View closeView;

  private View toMainpageView;

  @UiThread
  public FG_Call_End_ViewBinding(final FG_Call_End target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the description string names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.ll_replay_phone, "field 'll_replay_phone' and method 'onClick'");
    target.ll_replay_phone = Utils.castView(view, R.id.ll_replay_phone, "field 'll_replay_phone'", LinearLayout.class);
    replayPhoneView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before passing the view to the
    // fragment's single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_replay_msg, "field 'll_replay_msg' and method 'onClick'");
    target.ll_replay_msg = Utils.castView(view, R.id.ll_replay_msg, "field 'll_replay_msg'", LinearLayout.class);
    replayMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_mainpage, "field 'tv_to_mainpage' and method 'onClick'");
    target.tv_to_mainpage = Utils.castView(view, R.id.tv_to_mainpage, "field 'tv_to_mainpage'", TextView.class);
    toMainpageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four views get no click handler, so only their fields are set and no reference is kept
    // for unbind.
    target.mFlBgRoot = Utils.findRequiredViewAsType(source, R.id.fl_bg_root, "field 'mFlBgRoot'", FrameLayout.class);
    target.rl_ad_container = Utils.findRequiredViewAsType(source, R.id.rl_ad_container, "field 'rl_ad_container'", ViewGroup.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_phone_time = Utils.findRequiredViewAsType(source, R.id.tv_phone_time, "field 'tv_phone_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_Call_End target = this.target;
    // A second call throws instead of doing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_replay_phone = null;
    target.ll_replay_msg = null;
    target.mIvClose = null;
    target.tv_to_mainpage = null;
    target.mFlBgRoot = null;
    target.rl_ad_container = null;
    target.tv_phone = null;
    target.tv_phone_time = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous click classes.
    replayPhoneView.setOnClickListener(null);
    replayPhoneView = null;
    replayMsgView.setOnClickListener(null);
    replayMsgView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    toMainpageView.setOnClickListener(null);
    toMainpageView = null;
  }
}
