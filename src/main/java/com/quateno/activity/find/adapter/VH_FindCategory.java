/*
 * Binds one find category row, loading the group's image into iv_category and its name into
 * tv_title.
 */
package com.quateno.activity.find.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.android.library_common.fragment.adapter.BaseListViewHolder;
import com.common.android.library_imageloader.ImageLoaderManager;
import com.quateno.bean.find.GcOperationContentGroupResponseListBean;
import com.quateno.project.R;

public class VH_FindCategory extends BaseListViewHolder<GcOperationContentGroupResponseListBean> {
    private Context context;
    public VH_FindCategory(Context context) {
        this.context=context;
    }

    /**
     * Filled by VH_FindCategory_ViewBinding from the row view; both fields must be bound before
     * bindData runs.
     */
    @BindView(R.id.iv_category)
    ImageView iv_category;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    public void bindData(int position, GcOperationContentGroupResponseListBean model) {
        // Uses the context passed at construction for the image load.
        ImageLoaderManager.getInstance().getLoader().displayImage(context,model.getImageUrl(),iv_category,0);
        tv_title.setText(model.getName());
    }
}
