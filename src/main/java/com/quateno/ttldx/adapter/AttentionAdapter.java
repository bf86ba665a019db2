/*
 * Binds each followed-category entry into a row whose height is a third of the screen width less
 * 48dp, showing its cover image, name and parameter text. Tapping a row opens FG_CategoryDetail
 * inside an AC_ContainFGBase host, passing the bean through FG_CategoryDetail.createArguments.
 */
package com.quateno.ttldx.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.common.android.library_common.utils.ClickUtils;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_imageloader.ImageLoaderManager;
import com.quateno.activity.find.FG_CategoryDetail;
import com.quateno.bean.find.ContentElementResponseListBean;
import com.quateno.project.R;
import com.quateno.ttldx.base.BaseTAdapter;

import java.util.List;

/**
 * 关注列表
 */
public class AttentionAdapter extends BaseTAdapter<ContentElementResponseListBean> {
    public AttentionAdapter(AC_Base activity, @Nullable List<ContentElementResponseListBean> data) {
        super(activity, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentElementResponseListBean item) {
        RelativeLayout rlRoot = helper.getView(R.id.rl_root);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rlRoot.getLayoutParams();
        // Height follows width. On a 1080px screen at density 3, 1080 - 144 = 936, so the row is
        // 936 / 3 = 312px tall. The layout params are cast to FrameLayout's, so rl_root must sit
        // directly in a FrameLayout.
        int width = (int) (ScreenUtils.getScreenWidth(activity) - ScreenUtils.getDensity(activity) * 48.0F);
        lp.height = width / 3;
        rlRoot.setLayoutParams(lp);

        ImageView ivCover = helper.getView(R.id.iv_cover);
        String coverUrl = item.getImageUrl();
        // The last argument is 0 here, while CategoryAdapter passes a default drawable in the same
        // position.
        ImageLoaderManager.getInstance().getLoader().displayImage(mContext, coverUrl, ivCover, 0);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvAttentionCount = helper.getView(R.id.tv_attention_count);
        tvTitle.setText(item.getName());
        // The parameter string is shown as is, with no number formatting.
        tvAttentionCount.setText(item.getParameter());

        helper.itemView.setOnClickListener(view -> {
            // Taps that ClickUtils rejects are dropped, so the detail page does not open for them.
            if (!ClickUtils.isValidClick()) {
                return;
            }
            Bundle bundle = FG_CategoryDetail.createArguments(item);
            Intent intent = AC_ContainFGBase.createIntent(mContext, FG_CategoryDetail.class.getName(), "", bundle);
            mContext.startActivity(intent);
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.item_attention_list;
    }
}
