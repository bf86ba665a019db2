/*
 * Binds FG_WallGuestion's four view fields from a source view and sends debounced submit clicks to
 * target.onClick. unbind reverses all of this and can run only once.
 */
package com.quateno.activity.wallpager;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateno.project.R;

public class FG_WallGuestion_ViewBinding implements Unbinder {
  private FG_WallGuestion target;

  private View submitView;

  @UiThread
  public FG_WallGuestion_ViewBinding(final FG_WallGuestion target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if the id is missing or has the wrong view type, so a
    // mismatched layout fails at bind time.
    target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'mEtFeedback'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    submitView = view;
    // The debouncing listener drops rapid repeat taps, which limits duplicate submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.tv_qq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tv_qq'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_WallGuestion target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtFeedback = null;
    target.mTvSubmit = null;
    target.mEtPhone = null;
    target.tv_qq = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
