/*
 * Connects FG_KS_Video's refresh TextView and its click handler to the inflated view, and undoes
 * both in unbind. The constructor fills the field and attaches the listener. unbind clears them
 * and can run only once.
 */
package com.quateno.activity.video;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateno.project.R;

public class FG_KS_Video_ViewBinding implements Unbinder {
  private FG_KS_Video target;

  private View sourceView;

  @UiThread
  public FG_KS_Video_ViewBinding(final FG_KS_Video target, View source) {
    this.target = target;

    View view;
    // A layout without tv_refresh fails here. The message names both the field and onViewClicked,
    // which depend on that view.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'mTvRefresh' and method 'onViewClicked'");
    target.mTvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    sourceView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one quick double tap starts only one
    // content page load.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_KS_Video target = this.target;
    // Clearing target turns any second unbind into this exception instead of a silent repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRefresh = null;

    // Detaching the listener drops its reference to the fragment once the views are released.
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
