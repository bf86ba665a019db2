package com.quateno.activity.home.adapter;

import android.content.Context;

import com.common.android.library_common.fragment.adapter.ListAdapterBase;
import com.common.android.library_common.fragment.adapter.ViewHolderBase;
import com.quateno.bean.home.BN_Home_Menu;
import com.quateno.project.R;

/**
 * List adapter that inflates item_category_menu for each row.
 */
public class CategoryMenuAdapter extends ListAdapterBase<BN_Home_Menu> {

    VH_CategoryMenu viewHolder;

    public CategoryMenuAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolderBase createViewHolder(Context context) {
        // The field holds only the holder created most recently.
        viewHolder = new VH_CategoryMenu(context);
        return viewHolder;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_category_menu;
    }
}
