/*
 * Binds ranked video items into grid cells sized like CategoryAdapter's, showing either an express
 * ad or a cover with a rank tag and a play or set count. rankMode chooses the wording and the tag
 * background, and it is handed to the player together with rankType when a row is tapped. The list
 * is cached in VIDEO_LIST_CACHE so that the player can be opened at the tapped index.
 */
package com.quateno.ttldx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.utils.ClickUtils;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_imageloader.ImageLoaderManager;
import com.quateno.bean.BaseVideoItem;
import com.quateno.project.R;
import com.quateno.ttldx.base.BaseTAdapter;
import com.quateno.ttldx.ui.activity.LeaderBoardActivity;
import com.quateno.ttldx.ui.activity.VideoPlayListActivity;
import com.quateno.utils.JsonUtils;

import java.util.List;

/**
 * 排行榜
 */
public class LeaderBoardAdapter extends BaseTAdapter<BaseVideoItem> {
    /**
     * Compared in convert with LeaderBoardActivity's TYPE_VIDEO, TYPE_WALLPAPER and
     * TYPE_CALL_SHOW, and passed on to startFromRank.
     */
    private int rankMode;
    /**
     * Not used for display; it is only forwarded to the player.
     */
    private String rankType;

    public LeaderBoardAdapter(AC_Base activity, @Nullable List<BaseVideoItem> data, int rankMode, String rankType) {
        super(activity, data);
        this.rankMode = rankMode;
        this.rankType = rankType;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseVideoItem item) {
        RelativeLayout rlRoot = helper.getView(R.id.rl_root);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rlRoot.getLayoutParams();
        int width = (int) (ScreenUtils.getScreenWidth(activity) - ScreenUtils.getDensity(activity) * 40.0F);
        // Uses the same sizing as CategoryAdapter: at 1080px and density 3, the cell is (960 / 2)
        // / 0.57, about 842px high.
        lp.height = (int) (width / 2 / 0.57);
        rlRoot.setLayoutParams(lp);

        RelativeLayout rlContent = helper.getView(R.id.rl_content);
        ViewGroup frameAdContainer = helper.getView(R.id.frame_ad_container);
        if (item.mExpressAd != null){
            rlContent.setVisibility(View.GONE);
            frameAdContainer.setVisibility(View.VISIBLE);
            frameAdContainer.setTag(item.mExpressAd);
            item.mExpressAd.show(frameAdContainer);

            // Ad rows reuse the rank tag view as a fixed popularity label on the call-show
            // background.
            TextView tvTag = helper.getView(R.id.tv_tag);
            tvTag.setText("人气");
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setBackgroundResource(R.drawable.ic_leader_board_call_show_set_tag);

            TextView tvDesc = helper.getView(R.id.tv_desc);
            tvDesc.setVisibility(View.GONE);
            // Cleared so a recycled holder does not keep the click handler of a previous video
            // row.
            helper.itemView.setOnClickListener(null);
        }else {
            rlContent.setVisibility(View.VISIBLE);
            frameAdContainer.setVisibility(View.GONE);
            ImageView ivCover = helper.getView(R.id.iv_cover);
            ImageLoaderManager.getInstance().getLoader().displayImage(mContext, item.getCoverUrl(), ivCover, 0);
            helper.setText(R.id.tv_desc, item.getTitle());
            TextView descTV = helper.getView(R.id.tv_desc);
            descTV.setVisibility(View.VISIBLE);

            // Counts above 10000 become two decimals with a w suffix, so 12345 gives 1.23w. Counts
            // of 10000 and below print as the plain number.
            String count = "" + item.setNumbers;
            try {
                if (item.setNumbers > 10000) {
                    count = String.format("%.2f", item.setNumbers / 10000f) + "w";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The index is taken once here and captured by the click handler. indexOf returns the
            // first equal item.
            int index = getData().indexOf(item);
            Long rank = item.rank;
            TextView tvTag = helper.getView(R.id.tv_tag);
            // Only ranks up to 50 get a tag. Ranks 1 and 2 read 第1名 and 第2名, while rank 7 reads
            // just 7. A null rank hides the tag.
            if (rank != null && rank.intValue() <= 50) {
                int num = rank.intValue();
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(num > 2 ? num + "" : "第" + num + "名");
            } else {
                tvTag.setVisibility(View.GONE);
            }

            String desc = "";
            int tagId = R.drawable.ic_leader_board_call_show_set_tag;
            // rankMode 0 counts plays, while 1 and 2 count sets. Any other value leaves the
            // description empty with the default tag background.
            switch (rankMode) {
                case LeaderBoardActivity.TYPE_VIDEO:
                    desc = count + "播放";
                    tagId = R.drawable.ic_leader_board_video_tag;
                    break;
                case LeaderBoardActivity.TYPE_WALLPAPER:
                    desc = count + "设置";
                    tagId = R.drawable.ic_leader_board_wallpaper_tag;
                    break;
                case LeaderBoardActivity.TYPE_CALL_SHOW:
                    desc = count + "设置";
                    break;
            }
            // Applied after the switch, so a recycled tag always gets this mode's background, even
            // when the tag is hidden.
            tvTag.setBackgroundResource(tagId);
            descTV.setText(desc);
            helper.itemView.setOnClickListener(view -> {
                if (!ClickUtils.isValidClick()) {
                    return;
                }
                // The list is cached before the player opens at this index with the rank mode and
                // rank type.
                new PrefStore(LibraryApplication.getAppContext(), "VIDEO_LIST_CACHE").put(AppConstants.videoListDataPreviewKey,
                        JsonUtils.toJson(getData()));
                VideoPlayListActivity.startFromRank(activity, index, rankMode, rankType);
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_leader_borad;
    }
}
