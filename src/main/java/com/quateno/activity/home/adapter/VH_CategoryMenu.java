/*
 * Fills one menu row: loads the item's menu resource into the image view through the shared image
 * loader and shows the item's name. The two view fields are assigned by
 * VH_CategoryMenu_ViewBinding and must be set before bindData runs.
 */
package com.quateno.activity.home.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.android.library_imageloader.ImageLoaderManager;
import com.common.android.library_common.fragment.adapter.BaseListViewHolder;
import com.quateno.bean.home.BN_Home_Menu;
import com.quateno.project.R;

public class VH_CategoryMenu extends BaseListViewHolder<BN_Home_Menu> {
    @BindView(R.id.iv_category)
    ImageView iv_category;

    @BindView(R.id.tv_title)
    TextView tv_title;

    private Context context;

    public VH_CategoryMenu(Context context) {
        this.context = context;
    }

    @Override
    public void bindData(int position, BN_Home_Menu data) {
        // Uses the context kept from construction; the trailing 0 is passed to the loader as
        // given.
        ImageLoaderManager.getInstance().getLoader().displayImage(context, data.getMenuRes(), iv_category, 0);
        tv_title.setText(data.getMenuName());
    }
}
