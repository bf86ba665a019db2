/*
 * Fills one category row. Selected categories get a drawable-resource background and the rest get
 * a rectangle built from color_37, then the category text is set.
 */
package com.quateno.activity.wallpager.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import butterknife.BindView;

import com.common.android.library_common.fragment.adapter.BaseListViewHolder;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.quateno.bean.wallpager.BN_Wallpager_Category;
import com.quateno.project.R;

public class VH_WallpagerCategory_List extends BaseListViewHolder<BN_Wallpager_Category> {

  /**
   * Kept from construction to read colours and build the unselected background.
   */
  private Context context;

  public VH_WallpagerCategory_List(Context context) {
    this.context = context;
  }

  /**
   * Assigned by the matching ViewBinding class; null before binding and after unbind.
   */
  @BindView(R.id.tv_category)
  TextView tv_category;

  @Override
  public void bindData(int position, BN_Wallpager_Category item) {
    // Both branches replace the background, so a recycled row never keeps the previous item's
    // selection look.
    if (item.isSelected()) {
      tv_category.setBackgroundResource(R.drawable.selector_home_show_call_2);
    } else {
      GradientDrawable drawable = DrawableFactory.create(context,
          DrawableFactory.Shape.RECTANGLE, context.getResources().getColor(R.color.color_37),
          context.getResources().getColor(R.color.color_37), 0, 18);
      tv_category.setBackgroundDrawable(drawable);
    }
    tv_category.setText(item.getCategory());
  }
}
