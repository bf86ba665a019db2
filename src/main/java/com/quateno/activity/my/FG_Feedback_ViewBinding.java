/*
 * Binds FG_Feedback's two inputs and its submit button, and routes submit clicks to onClick
 * through a debouncing listener. It keeps the submit view so unbind can detach the listener and
 * drop the fragment's view fields. A missing id or wrong view type fails in the constructor, and a
 * second unbind throws.
 */
package com.quateno.activity.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateno.project.R;

public class FG_Feedback_ViewBinding implements Unbinder {
  private FG_Feedback target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View submitView;

  @UiThread
  public FG_Feedback_ViewBinding(final FG_Feedback target, View source) {
    this.target = target;

    target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'mEtFeedback'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    // The submit view is looked up once and serves both the field and the click method.
    View view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = Utils.castView(view, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    submitView = view;
    // DebouncingOnClickListener filters rapid repeated taps before calling doClick.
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
    FG_Feedback target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtFeedback = null;
    target.mEtPhone = null;
    target.mTvSubmit = null;

    // Detaching the listener drops the button's reference to the fragment.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
