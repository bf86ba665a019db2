/*
 * Binds a TagValueItem into a category chip, showing its tag text and a background that marks
 * whether it is selected.
 */
package com.quateno.activity.ring.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import butterknife.BindView;

import com.common.android.library_common.fragment.adapter.BaseListViewHolder;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.quateno.bean.TagValueItem;
import com.quateno.project.R;

public class VH_VideoCategory_List extends BaseListViewHolder<TagValueItem> {

    /**
     * Assigned by VH_VideoCategory_List_ViewBinding when ButterKnife binds the row.
     */
    @BindView(R.id.tv_category)
    TextView tv_category;
    /**
     * Used to build the unselected background from color resources.
     */
    private Context context;


    public VH_VideoCategory_List(Context context) {

        this.context = context;
    }

    @Override
    public void bindData(int position, TagValueItem item) {

        // Selected items use the btn_bg_corner_16 resource. Others get a fresh color_37 rounded
        // rectangle on each bind, built with 16 instead of the 18 used for ring categories.
        if (item.selected) {
            tv_category.setBackgroundResource(R.drawable.btn_bg_corner_16);
        } else {
            GradientDrawable gradientDrawable1 = DrawableFactory.create(context,
                    DrawableFactory.Shape.RECTANGLE, context.getResources().getColor(R.color.color_37), context.getResources().getColor(R.color.color_37), 0, 16);
            tv_category.setBackgroundDrawable(gradientDrawable1);
        }

        tv_category.setText(item.tag);
    }
}
