/*
 * Displays a list of BN_Ring items in rows built from the item_ring_list layout. The base list
 * adapter asks createViewHolder for a VH_Ring_List holder for each row.
 */
package com.quateno.activity.ring.adapter;

import android.content.Context;

import com.common.android.library_common.fragment.adapter.BaseListAdapter;
import com.common.android.library_common.fragment.adapter.BaseListViewHolder;
import com.quateno.bean.ring.BN_Ring;
import com.quateno.project.R;

public class RingListAdapter extends BaseListAdapter<BN_Ring> {

	VH_Ring_List ringHolder;

	public RingListAdapter(Context context) {
		super(context);
	}

	@Override
	protected BaseListViewHolder createViewHolder(Context context) {
		// Each call makes a new holder and overwrites ringHolder, so the field holds only the most
		// recently created one.
		ringHolder = new VH_Ring_List(context);
		return ringHolder;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_ring_list;
	}
}
