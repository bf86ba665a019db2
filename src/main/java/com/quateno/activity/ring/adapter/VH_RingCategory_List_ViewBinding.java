/*
 * Assigns VH_RingCategory_List's tv_category from a row view and clears it again.
 * findRequiredViewAsType throws if the id is missing or the view is not a TextView. unbind works
 * once; a second call throws IllegalStateException.
 */
package com.quateno.activity.ring.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateno.project.R;

public class VH_RingCategory_List_ViewBinding implements Unbinder {
  private VH_RingCategory_List target;

  @UiThread
  public VH_RingCategory_List_ViewBinding(VH_RingCategory_List target, View source) {
    this.target = target;

    target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VH_RingCategory_List target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_category = null;
  }
}
