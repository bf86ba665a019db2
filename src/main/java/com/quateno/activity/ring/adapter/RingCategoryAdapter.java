/*
 * Supplies BaseListAdapter with the category row layout and a VH_RingCategory_List holder for
 * BN_Ring_Cataorgy items; that holder does the binding.
 */
package com.quateno.activity.ring.adapter;

import android.content.Context;

import com.common.android.library_common.fragment.adapter.BaseListAdapter;
import com.common.android.library_common.fragment.adapter.BaseListViewHolder;
import com.quateno.bean.ring.BN_Ring_Cataorgy;
import com.quateno.project.R;

public class RingCategoryAdapter extends BaseListAdapter<BN_Ring_Cataorgy> {
    /**
     * Keeps only the most recently created holder, overwritten on every createViewHolder call.
     */
    VH_RingCategory_List categoryHolder;

    public RingCategoryAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected BaseListViewHolder createViewHolder(Context context) {
        categoryHolder = new VH_RingCategory_List(context);

        return categoryHolder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_video_category_list;
    }
}
