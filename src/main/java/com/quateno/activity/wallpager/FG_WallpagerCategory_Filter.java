/*
 * Shows the wallpaper category picker. It reuses FG_VideoCategory_Filter's dialog, but fills it
 * with wallpaper categories and reports the choice on EventBus. initViews sets up the title, the
 * close button and the grid with a WallpagerCategoryAdapter. loadTags fills that adapter and marks
 * the category whose value equals tagId. Tapping a cell posts an ET_WallpagerSpecialLogic
 * select-tag event and closes the dialog.
 */
package com.quateno.activity.wallpager;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import app.api.content.NetworkApi;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.http.bean.BN_Exception;
import com.quateno.activity.ring.FG_VideoCategory_Filter;
import com.quateno.activity.wallpager.adapter.WallpagerCategoryAdapter;
import com.quateno.bean.eventtypes.ET_WallpagerSpecialLogic;
import com.quateno.bean.wallpager.BN_Wallpager_Category;
import com.quateno.project.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FG_WallpagerCategory_Filter extends FG_VideoCategory_Filter {

	@Override
	protected void loadTags() {

		NetworkApi.getWallpagerCategories(getActivity(), new ResultSubscriber<List<BN_Wallpager_Category>>(getActivity()) {
			@Override
			protected void onSuccess(List<BN_Wallpager_Category> tags) {
				// A null or empty result leaves the grid empty or as it was; errors only show a
				// toast.
				if (tags != null && tags.size() > 0) {
					for (BN_Wallpager_Category tag : tags) {
						// getValue() is dereferenced, so each category needs a value. A null tagId
						// matches nothing, and only the first match is marked.
						if (tag.getValue().equals(tagId)) {
							tag.setSelected(true);
							break;
						}
					}
					// The adapter created in initViews receives the whole list, including the one
					// selected entry.
					adapter.setData(tags);
				}
			}

			@Override
			protected void onApiError(BN_Exception ex) {
				ToastUtil.show(LibraryApplication.getAppContext(), ex.getErrorDesc());
			}
		}, false, null);
	}

	@Override
	protected void initViews(Dialog dialog) {
		closeButton = dialog.findViewById(R.id.iv_close);
		((TextView) dialog.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.wallpager_category_hint));
		GridView gvLabels = dialog.findViewById(R.id.gv_catelogy);
		// loadTags' callback writes to this adapter, so it must exist before categories arrive.
		adapter = new WallpagerCategoryAdapter(getActivity());
		gvLabels.setAdapter(adapter);
		closeButton.setOnClickListener(this);
		// 添加点击视频标签打开Tab分类其页面
		gvLabels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The event carries the grid position and the category's value; the home page
				// finds its tab by the value, as it may show only some of the categories.
				BN_Wallpager_Category tag = (BN_Wallpager_Category) adapter.getData().get(position);
				ET_WallpagerSpecialLogic eventBusDataDTO = new ET_WallpagerSpecialLogic(ET_WallpagerSpecialLogic.TASKID_SELECT_TAG_ID);
				eventBusDataDTO.pos = position;
				eventBusDataDTO.tagValue = tag.getValue();
				EventBus.getDefault().post(eventBusDataDTO);
				// Dismissing after the post lets main-thread subscribers react while the dialog is
				// still closing.
				dismiss();
			}
		});
	}

}
