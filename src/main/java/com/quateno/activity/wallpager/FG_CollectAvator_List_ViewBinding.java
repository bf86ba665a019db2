/*
 * Binds tv_back_to_home into FG_CollectAvator_List on top of the bindings made by the superclass
 * constructor, and clears that field on unbind before delegating to the superclass.
 */
package com.quateno.activity.wallpager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.quateno.project.R;

public class FG_CollectAvator_List_ViewBinding extends FG_Wallpager_List_2_ViewBinding {
  private FG_CollectAvator_List target;

  @UiThread
  public FG_CollectAvator_List_ViewBinding(FG_CollectAvator_List target, View source) {
    super(target, source);

    this.target = target;

    target.tv_back_to_home = Utils.findRequiredViewAsType(source, R.id.tv_back_to_home, "field 'tv_back_to_home'", TextView.class);
  }

  @Override
  public void unbind() {
    FG_CollectAvator_List target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_back_to_home = null;

    // This class clears its own field first, then lets the superclass clear the inherited ones.
    super.unbind();
  }
}
