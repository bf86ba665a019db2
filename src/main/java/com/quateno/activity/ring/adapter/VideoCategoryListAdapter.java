/*
 * Displays a list of TagValueItem entries in rows built from the item_video_category_list layout.
 * The base list adapter calls createViewHolder whenever it needs a VH_VideoCategory_List holder.
 */
package com.quateno.activity.ring.adapter;

import android.content.Context;

import com.common.android.library_common.fragment.adapter.BaseListAdapter;
import com.common.android.library_common.fragment.adapter.BaseListViewHolder;
import com.quateno.bean.TagValueItem;
import com.quateno.project.R;

public class VideoCategoryListAdapter extends BaseListAdapter<TagValueItem> {

	VH_VideoCategory_List videoCategoryHolder;

	public VideoCategoryListAdapter(Context context) {
		super(context);
	}

	@Override
	protected BaseListViewHolder createViewHolder(Context context) {
		// Every call replaces videoCategoryHolder, so after several rows are built the field
		// refers only to the last holder.
		videoCategoryHolder = new VH_VideoCategory_List(context);
		return videoCategoryHolder;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_video_category_list;
	}
}
