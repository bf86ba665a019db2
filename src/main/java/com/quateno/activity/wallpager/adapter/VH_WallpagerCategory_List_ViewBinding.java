/*
 * ButterKnife binding that finds tv_category in the row view, assigns it to the holder, and clears
 * it again on unbind.
 */
package com.quateno.activity.wallpager.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateno.project.R;

public class VH_WallpagerCategory_List_ViewBinding implements Unbinder {
  private VH_WallpagerCategory_List target;

  @UiThread
  public VH_WallpagerCategory_List_ViewBinding(VH_WallpagerCategory_List target, View source) {
    this.target = target;

    // Fails with an exception if the source view has no view with id tv_category or it is not a
    // TextView.
    target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VH_WallpagerCategory_List target = this.target;
    // Unbind works once: the target is cleared below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_category = null;
  }
}
