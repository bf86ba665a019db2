/*
 * Connects VH_PhoneCard_List's name text and name container to views found under a source view,
 * and clears them on unbind. The constructor fails on a missing id or wrong view type, and unbind
 * may run only once.
 */
package com.quateno.activity.home.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateno.project.R;

public class VH_PhoneCard_List_ViewBinding implements Unbinder {
  private VH_PhoneCard_List target;

  @UiThread
  public VH_PhoneCard_List_ViewBinding(VH_PhoneCard_List target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.ll_name = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'll_name'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VH_PhoneCard_List target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.ll_name = null;
  }
}
