/*
 * Binds FG_Login's views from an inflated layout and routes clicks on four views to
 * target.onViewClicked through DebouncingOnClickListener. The constructor looks up every required
 * view, which throws if one is missing or of the wrong type. It keeps references to the clickable
 * views so unbind can detach their listeners later. unbind clears the fragment's fields and those
 * references and may run only once.
 */
package com.quateno.activity.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quateno.project.R;

public class FG_Login_ViewBinding implements Unbinder {
  private FG_Login target;

  /**
   * Held only so unbind can remove the click listeners; the fragment gets its own typed
   * references.
   */
  private View loginGetCodeView;
  private View loginCloseView;
  private View protocolLayoutView;
  private View loginBtnView;

  @UiThread
  public FG_Login_ViewBinding(final FG_Login target, View source) {
    this.target = target;

    target.loginPhone = Utils.findRequiredViewAsType(source,R.id.login_phone, "field 'loginPhone'", EditText.class);
    target.loginCode = Utils.findRequiredViewAsType(source,R.id.login_code, "field 'loginCode'", EditText.class);
    target.loginAgree = Utils.findRequiredViewAsType(source,R.id.login_agree, "field 'loginAgree'", TextView.class);

    // The description string is used only in the exception message when the id is absent from the
    // layout.
    loginGetCodeView = Utils.findRequiredView(source,R.id.login_get_code, "field 'loginGetCode' and method 'onViewClicked'");
    target.loginGetCode = Utils.castView(loginGetCodeView,R.id.login_get_code, "field 'loginGetCode'", TextView.class);
    // The debouncing listener collapses rapid repeat clicks, so one tap reaches onViewClicked
    // once.
    loginGetCodeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
         target.onViewClicked(v);
      }
    });

    loginCloseView = Utils.findRequiredView(source,R.id.login_close_icon, "field 'loginClose' and method 'onViewClicked'");
    target.loginClose = Utils.castView(loginCloseView,R.id.login_close_icon, "field 'loginClose'", ImageView.class);
    loginCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    target.downView = Utils.findRequiredView(source,R.id.down_view, "field 'downView'");
    target.downViewCode = Utils.findRequiredView(source,R.id.down_view_code, "field 'downViewCode'");

    protocolLayoutView = Utils.findRequiredView(source,R.id.ll_protocl, "field 'll_protocl' and method 'onViewClicked'");
    target.ll_protocl = Utils.castView(protocolLayoutView,R.id.ll_protocl, "field 'll_protocl'", LinearLayout.class);
    protocolLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    target.iv_protocl = Utils.findRequiredViewAsType(source,R.id.iv_protocl, "field 'iv_protocl'", ImageView.class);

    // The login button has no field in the fragment, so only its click listener is bound and the
    // view is kept for unbind.
    loginBtnView = Utils.findRequiredView(source,R.id.login_btn, "method 'onViewClicked'");
    loginBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_Login target = this.target;
    // The first call nulls target, so a second call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginPhone = null;
    target.loginCode = null;
    target.loginAgree = null;
    target.loginGetCode = null;
    target.loginClose = null;
    target.downView = null;
    target.downViewCode = null;
    target.ll_protocl = null;
    target.iv_protocl = null;

    // Removing the listeners stops the views from keeping the fragment reachable after unbind.
    loginGetCodeView.setOnClickListener(null);
    loginGetCodeView = null;
    loginCloseView.setOnClickListener(null);
    loginCloseView = null;
    protocolLayoutView.setOnClickListener(null);
    protocolLayoutView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
