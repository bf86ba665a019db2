/*
 * Connects VH_CategoryMenu's image and title fields to views found under a source view, and clears
 * them again on unbind. The constructor fails if either id is missing or has the wrong view type,
 * and unbind may run only once.
 */
package com.quateno.activity.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateno.project.R;

public class VH_CategoryMenu_ViewBinding implements Unbinder {
  private VH_CategoryMenu target;

  @UiThread
  public VH_CategoryMenu_ViewBinding(VH_CategoryMenu target, View source) {
    this.target = target;

    target.iv_category = Utils.findRequiredViewAsType(source, R.id.iv_category, "field 'iv_category'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VH_CategoryMenu target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_category = null;
    target.tv_title = null;
  }
}
