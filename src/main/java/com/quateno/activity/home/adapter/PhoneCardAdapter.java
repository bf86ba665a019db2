/*
 * Shows phone cards as list rows, inflating item_phonecard_list for each and filling it through
 * VH_PhoneCard_List; the base adapter supplies the list logic.
 */
package com.quateno.activity.home.adapter;

import android.content.Context;

import com.common.android.library_common.fragment.adapter.BaseListAdapter;
import com.common.android.library_common.fragment.adapter.BaseListViewHolder;
import com.quateno.bean.ring.BN_PhoneCard;
import com.quateno.project.R;

public class PhoneCardAdapter extends BaseListAdapter<BN_PhoneCard> {

    /**
     * Holds only the most recently created holder, replaced on each createViewHolder call.
     */
    VH_PhoneCard_List viewHolder;

    public PhoneCardAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseListViewHolder createViewHolder(Context context) {
        viewHolder = new VH_PhoneCard_List(context);
        return viewHolder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_phonecard_list;
    }
}
