/*
 * Sets and clears the two view fields of FG_FindHome. The constructor finds each required view by
 * id in the source view and checks its type; unbind nulls both fields and drops the target.
 */
package com.quateno.activity.find;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.quateno.project.R;

public class FG_FindHome_ViewBinding implements Unbinder {
  private FG_FindHome target;

  @UiThread
  public FG_FindHome_ViewBinding(FG_FindHome target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", IRecyclerView.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FG_FindHome target = this.target;
    // A second unbind finds no target and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.mLlContainer = null;
  }
}
