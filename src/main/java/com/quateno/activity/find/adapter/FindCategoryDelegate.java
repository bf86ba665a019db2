/*
 * List adapter for find categories that inflates item_find_video_category rows and binds each one
 * through a VH_FindCategory.
 */
package com.quateno.activity.find.adapter;

import android.content.Context;

import com.common.android.library_common.fragment.adapter.BaseListAdapter;
import com.common.android.library_common.fragment.adapter.BaseListViewHolder;
import com.quateno.bean.find.GcOperationContentGroupResponseListBean;
import com.quateno.project.R;

public class FindCategoryDelegate extends BaseListAdapter<GcOperationContentGroupResponseListBean> {
    /**
     * Holds only the most recently created holder; each createViewHolder call overwrites it.
     */
    VH_FindCategory categoryHolder;
    public FindCategoryDelegate(Context context) {
        super(context);
    }

    @Override
    protected BaseListViewHolder createViewHolder(Context context) {
        categoryHolder=new VH_FindCategory(context);
        return categoryHolder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_find_video_category;
    }
}
