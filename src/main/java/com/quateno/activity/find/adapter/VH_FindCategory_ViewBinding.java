/*
 * Looks up the category row's image and title views by id and assigns them to a VH_FindCategory;
 * unbind clears those fields again.
 */
package com.quateno.activity.find.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quateno.project.R;

public class VH_FindCategory_ViewBinding implements Unbinder {
    private VH_FindCategory target;

    @UiThread
    public VH_FindCategory_ViewBinding(VH_FindCategory target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or has the wrong type, naming the
        // field in its message.
        target.iv_category = Utils.findRequiredViewAsType(source, R.id.iv_category, "field 'iv_category'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VH_FindCategory target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_category = null;
        target.tv_title = null;
    }
}
