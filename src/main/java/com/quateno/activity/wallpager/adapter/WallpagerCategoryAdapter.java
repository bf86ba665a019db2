/*
 * Category list adapter. It supplies BaseListAdapter with the item_video_category_list layout and
 * creates a VH_WallpagerCategory_List for each row holder.
 */
package com.quateno.activity.wallpager.adapter;

import android.content.Context;

import com.common.android.library_common.fragment.adapter.BaseListAdapter;
import com.common.android.library_common.fragment.adapter.BaseListViewHolder;
import com.quateno.bean.wallpager.BN_Wallpager_Category;
import com.quateno.project.R;

public class WallpagerCategoryAdapter extends BaseListAdapter<BN_Wallpager_Category> {

  /**
   * Holds only the most recently created holder, since each createViewHolder call overwrites it.
   */
  VH_WallpagerCategory_List viewHolder ;

  public WallpagerCategoryAdapter(Context context) {
    super(context);
  }

  @Override
  protected BaseListViewHolder createViewHolder(Context context) {
    // Each holder gets the context passed in here, which it uses for colours and drawables.
    viewHolder = new VH_WallpagerCategory_List(context);
    return viewHolder;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.item_video_category_list;
  }
}
