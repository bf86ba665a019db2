/*
 * Connects CategoryFragment_V2 to its layout: it fills the recycler, indicator, container and
 * iv_more fields, and routes iv_more clicks to the fragment's no-argument onClick. unbind clears
 * the fields and the listener, and throws if called a second time.
 */
package com.quateno.ttldx.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.quateno.project.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CategoryFragment_V2_ViewBinding implements Unbinder {
    private CategoryFragment_V2 target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View viewMore;

    @UiThread
    public CategoryFragment_V2_ViewBinding(final CategoryFragment_V2 target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", IRecyclerView.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", ViewGroup.class);
        // One lookup serves both the field and the click; castView then checks that the view is an
        // ImageView.
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'iv_more' and method 'onClick'");
        target.iv_more = Utils.castView(view, R.id.iv_more, "field 'iv_more'", ImageView.class);
        viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls onClick without the view, unlike CategoryFragment's binding, so the target
                // does not need to tell click sources apart.
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryFragment_V2 target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mMagicIndicator = null;
        target.mLlContainer = null;
        target.iv_more = null;

        // Removing the listener drops its reference to the fragment.
        viewMore.setOnClickListener(null);
        viewMore = null;
    }
}
