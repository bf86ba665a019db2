/*
 * Shows home menu items as list rows, inflating item_category_menu for each and filling it through
 * VH_CategoryMenu; the base adapter supplies the list logic.
 */
package com.quateno.activity.home.adapter;

import android.content.Context;

import com.common.android.library_common.fragment.adapter.BaseListAdapter;
import com.common.android.library_common.fragment.adapter.BaseListViewHolder;
import com.quateno.bean.home.BN_Home_Menu;
import com.quateno.project.R;

public class CategoryMenuAdapter extends BaseListAdapter<BN_Home_Menu> {

    /**
     * Holds only the most recently created holder, replaced on each createViewHolder call.
     */
    VH_CategoryMenu viewHolder;

    public CategoryMenuAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseListViewHolder createViewHolder(Context context) {
        viewHolder = new VH_CategoryMenu(context);
        return viewHolder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_category_menu;
    }
}
