package com.quateno.activity.home.adapter;

import android.content.Context;

import com.common.android.library_common.fragment.adapter.ListAdapterBase;
import com.common.android.library_common.fragment.adapter.ViewHolderBase;
import com.quateno.bean.ring.BN_PhoneCard;
import com.quateno.project.R;

/**
 * List adapter that inflates item_phonecard_list for each row.
 */
public class PhoneCardAdapter extends ListAdapterBase<BN_PhoneCard> {

    VH_PhoneCard_List viewHolder;

    public PhoneCardAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolderBase createViewHolder(Context context) {
        // The field holds only the holder created most recently.
        viewHolder = new VH_PhoneCard_List(context);
        return viewHolder;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_phonecard_list;
    }
}
