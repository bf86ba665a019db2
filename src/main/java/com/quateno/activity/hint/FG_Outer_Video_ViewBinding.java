/*
 * Binds the video fragment's views to its fields and routes taps on the video surface, close icon,
 * view-now button and play icon to its onViewClicked; iv_bg is bound without a listener. unbind
 * clears the five fields and detaches the four listeners, and it throws IllegalStateException if
 * called again.
 */
package com.quateno.activity.hint;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateno.project.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class FG_Outer_Video_ViewBinding implements Unbinder {
  private FG_Outer_Video target;

  /**
   * References to the four clickable views, kept so unbind can remove their listeners after the
   * fragment's fields are nulled.
   */
  private View viewVideoView;

  private View viewIvClose;

  private View viewTvInner;

  private View viewIvPlay;

  @UiThread
  public FG_Outer_Video_ViewBinding(final FG_Outer_Video target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is absent from the
    // layout, so the layout must contain all five ids.
    view = Utils.findRequiredView(source, R.id.videoview, "field 'mTXCloudVideoView' and method 'onViewClicked'");
    target.mTXCloudVideoView = Utils.castView(view, R.id.videoview, "field 'mTXCloudVideoView'", TXCloudVideoView.class);
    viewVideoView = view;
    // The debounced listener forwards to onViewClicked, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onViewClicked'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_inner, "field 'tv_inner' and method 'onViewClicked'");
    target.tv_inner = Utils.castView(view, R.id.tv_inner, "field 'tv_inner'", TextView.class);
    viewTvInner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onViewClicked'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    viewIvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_Outer_Video target = this.target;
    // target is nulled right after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTXCloudVideoView = null;
    target.iv_close = null;
    target.tv_inner = null;
    target.iv_play = null;
    target.iv_bg = null;

    viewVideoView.setOnClickListener(null);
    viewVideoView = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvInner.setOnClickListener(null);
    viewTvInner = null;
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
  }
}
