/*
 * Binds the fragment's required views from the inflated source view into its annotated fields. It
 * sends clicks on the next, skip and expand views to onViewClicked through debouncing listeners,
 * and unbind reverses all of this.
 */
package com.quateno.activity.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.android.library_common.util_common.view.MyGridView;
import com.quateno.project.R;

public class FG_Guide_Select_Catelog_ViewBinding implements Unbinder {
    /**
     * Stays non-null while bound; unbind sets it to null to mark the bindings as cleared.
     */
    private FG_Guide_Select_Catelog target;

    /**
     * The clickable views are kept so unbind can detach their listeners after the fragment's
     * fields are nulled.
     */
    private View viewLlExpand;
    private View viewTvSkip;
    private View viewTvNext;

    @UiThread
    public FG_Guide_Select_Catelog_ViewBinding(final FG_Guide_Select_Catelog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is missing or the view has the wrong type, and
        // the quoted text names the field in that error.
        target.mTvDymaicCount = Utils.findRequiredViewAsType(source, R.id.tv_dymaic_count, "field 'mTvDymaicCount'", TextView.class);
        target.mGvDymaic = Utils.findRequiredViewAsType(source, R.id.gv_dymaic, "field 'mGvDymaic'", MyGridView.class);
        target.mTvStaticCount = Utils.findRequiredViewAsType(source, R.id.tv_static_count, "field 'mTvStaticCount'", TextView.class);
        target.mGvStatic = Utils.findRequiredViewAsType(source, R.id.gv_static, "field 'mGvStatic'", MyGridView.class);
        // The next view is looked up once and used both for the mTvNext field and for its click
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onViewClicked'");
        target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
        viewTvNext = view;
        // The debouncing listener drops repeated clicks that come in quick succession before they
        // reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'mTvSkip' and method 'onViewClicked'");
        target.mTvSkip = Utils.castView(view, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
        viewTvSkip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_expand, "field 'll_expand' and method 'onViewClicked'");
        target.ll_expand = Utils.castView(view, R.id.ll_expand, "field 'll_expand'", LinearLayout.class);
        viewLlExpand = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iv_down = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'iv_down'", ImageView.class);
        target.tv_down_text = Utils.findRequiredViewAsType(source, R.id.tv_down_text, "field 'tv_down_text'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FG_Guide_Select_Catelog target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields are nulled, so any later unbind call fails the
        // check above.
        this.target = null;

        target.mTvDymaicCount = null;
        target.mGvDymaic = null;
        target.mTvStaticCount = null;
        target.mGvStatic = null;
        target.mTvNext = null;
        target.mTvSkip = null;
        target.ll_expand = null;
        target.iv_down = null;
        target.tv_down_text = null;

        // Removing the listeners drops the views' references to the fragment through the click
        // callbacks.
        viewTvNext.setOnClickListener(null);
        viewTvNext = null;
        viewTvSkip.setOnClickListener(null);
        viewTvSkip = null;
        viewLlExpand.setOnClickListener(null);
        viewLlExpand = null;
    }
}
