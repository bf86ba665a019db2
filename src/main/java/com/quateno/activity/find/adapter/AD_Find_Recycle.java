/*
 * Binds each content group of the find or search screen into one row: a title whose icon and
 * background depend on the group's position code and code, and up to three video covers from the
 * group's first content element. convert resets and fills the row's views, then hands each cover
 * to bindVideoItem. bindVideoItem picks the rank badge and count text, using bindCountText to
 * format counts, and sets the cover's click handler. pageMode is fixed at construction and only
 * chooses analytics event names, source values and the flag passed to the category player.
 */
package com.quateno.activity.find.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.annimon.stream.Stream;

import com.chad.library.adapter.base.BaseViewHolder;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.fragment.utils.NumberUtils;
import com.common.android.library_common.utils.ClickUtils;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_imageloader.ImageLoaderManager;
import com.common.android.library_imageloader.transform.RoundCornerTransform;
import com.quateno.activity.find.FG_CategoryDetail;
import com.quateno.bean.BaseVideoItem;
import com.quateno.bean.VideoBean;
import com.quateno.bean.find.ContentElementResponseListBean;
import com.quateno.bean.find.GcOperationContentGroupResponseListBean;
import com.quateno.project.R;
import com.quateno.ttldx.base.BaseTAdapter;
import com.quateno.ttldx.ui.activity.LeaderBoardActivity;
import com.quateno.ttldx.ui.activity.VideoPlayListActivity;
import com.quateno.utils.EventUtils;
import com.quateno.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AD_Find_Recycle extends BaseTAdapter<GcOperationContentGroupResponseListBean> {
    /**
     * Compared only with SEARCH_MODE; the two-argument constructor leaves it 0, so that adapter
     * reports find-page events.
     */
    protected int pageMode;
    public final static int SEARCH_MODE = 2;
    public AD_Find_Recycle(AC_Base activity, @Nullable List<GcOperationContentGroupResponseListBean> data) {
        super(activity, data);
    }

    /**
     * Passing SEARCH_MODE switches each analytics event and the category player flag to their
     * search variants.
     */
    public AD_Find_Recycle(AC_Base activity, @Nullable List<GcOperationContentGroupResponseListBean> data,int pageMode) {
        super(activity, data);
        this.pageMode = pageMode;
    }

    /**
     * Holders are recycled, so the code below sets the title icon, background, slot visibility and
     * click listener on every path rather than relying on defaults.
     */
    @Override
    protected void convert(BaseViewHolder helper, GcOperationContentGroupResponseListBean item) {
        ImageView iv_bg = helper.getView(R.id.iv_bg);
        RelativeLayout rl_content_1 = helper.getView(R.id.rl_content_1);
        RelativeLayout rl_content_2 = helper.getView(R.id.rl_content_2);
        RelativeLayout rl_content_3 = helper.getView(R.id.rl_content_3);
        LinearLayout ll_title = helper.getView(R.id.ll_title);
        TextView tv_title = helper.getView(R.id.tv_title);
        LinearLayout ll_middle = helper.getView(R.id.ll_middle);

        ImageView iv_bg_1 = helper.getView(R.id.iv_bg_1);
        ImageView iv_rang_bg_1 = helper.getView(R.id.iv_rang_bg_1);
        TextView tv_rang_num_1 = helper.getView(R.id.tv_rang_num_1);
        TextView tv_count_hint_1 = helper.getView(R.id.tv_count_hint_1);
        ll_middle.setBackgroundDrawable(DrawableFactory.create(mContext, DrawableFactory.Shape.RECTANGLE,
                mContext.getResources().getColor(R.color.color_06), mContext.getResources().getColor(R.color.color_06), 0,
                5));
        ImageView iv_bg_2 = helper.getView(R.id.iv_bg_2);
        ImageView iv_rang_bg_2 = helper.getView(R.id.iv_rang_bg_2);
        TextView tv_rang_num_2 = helper.getView(R.id.tv_rang_num_2);
        TextView tv_count_hint_2 = helper.getView(R.id.tv_count_hint_2);

        ImageView iv_bg_3 = helper.getView(R.id.iv_bg_3);
        ImageView iv_rang_bg_3 = helper.getView(R.id.iv_rang_bg_3);
        TextView tv_rang_num_3 = helper.getView(R.id.tv_rang_num_3);
        TextView tv_count_hint_3 = helper.getView(R.id.tv_count_hint_3);
        // Only groups with position code "p_05" get a header background and title icon, chosen by
        // code; any other code, or any other position, clears both.
        if (item.getPositionCode().equals("p_05")) {

            if (item.getCode().equals("c_15")) {
                iv_bg.setVisibility(View.VISIBLE);
                iv_bg.setImageResource(R.drawable.icon_find_show_bg);
                Drawable drawable_title = mContext.getResources().getDrawable(R.drawable.icon_find_show_title);
                // setCompoundDrawables draws a drawable at its own bounds, which start empty, so
                // the bounds are set to its minimum size first or the icon would not show.
                drawable_title.setBounds(0, 0, drawable_title.getMinimumWidth(), drawable_title.getMinimumHeight());
                tv_title.setCompoundDrawables(drawable_title, null, null, null);

            } else if (item.getCode().equals("c_16")) {
                iv_bg.setVisibility(View.VISIBLE);
                iv_bg.setImageResource(R.drawable.icon_find_video_bg);
                Drawable drawable_title = mContext.getResources().getDrawable(R.drawable.icon_find_video_title);
                drawable_title.setBounds(0, 0, drawable_title.getMinimumWidth(), drawable_title.getMinimumHeight());
                tv_title.setCompoundDrawables(drawable_title, null, null, null);
            } else if (item.getCode().equals("c_17")) {
                iv_bg.setVisibility(View.VISIBLE);
                iv_bg.setImageResource(R.drawable.icon_find_wallpager_bg);
                Drawable drawable_title = mContext.getResources().getDrawable(R.drawable.icon_find_wallpager_title);
                drawable_title.setBounds(0, 0, drawable_title.getMinimumWidth(), drawable_title.getMinimumHeight());
                tv_title.setCompoundDrawables(drawable_title, null, null, null);
            } else {
                // Cleared so a recycled row does not keep a title icon from a group bound earlier.
                tv_title.setCompoundDrawables(null, null, null, null);
                iv_bg.setVisibility(View.GONE);
            }


        } else {
            tv_title.setCompoundDrawables(null, null, null, null);
            iv_bg.setVisibility(View.GONE);
        }
        tv_title.setText(item.getName());
        List<ContentElementResponseListBean> contentElementResponseListBeans = item.getContentElementResponseList();
        if (contentElementResponseListBeans != null && contentElementResponseListBeans.size() > 0) {
            // All three slots start INVISIBLE so they keep their space, and only slots that get a
            // video are shown; a list of two leaves the third slot blank but laid out.
            rl_content_1.setVisibility(View.INVISIBLE);
            rl_content_2.setVisibility(View.INVISIBLE);
            rl_content_3.setVisibility(View.INVISIBLE);
            // Only the first content element feeds the covers; later elements are not shown here.
            List<VideoBean> itemList = contentElementResponseListBeans.get(0).getList();
            if (itemList != null && itemList.size() > 0) {
                ll_middle.setVisibility(View.VISIBLE);
                // Index i picks the slot and is passed on as the rank position; the loop stops at
                // the fourth entry, so at most three covers appear.
                for (int i = 0; i < itemList.size(); i++) {
                    BaseVideoItem videoItem = itemList.get(i);
                    if (i == 0) {
                        rl_content_1.setVisibility(View.VISIBLE);
                        bindVideoItem(videoItem, iv_bg_1, iv_rang_bg_1, tv_rang_num_1, tv_count_hint_1, item, i);
                    } else if (i == 1) {
                        rl_content_2.setVisibility(View.VISIBLE);
                        bindVideoItem(videoItem, iv_bg_2, iv_rang_bg_2, tv_rang_num_2, tv_count_hint_2, item, i);
                    } else if (i == 2) {
                        rl_content_3.setVisibility(View.VISIBLE);
                        bindVideoItem(videoItem, iv_bg_3, iv_rang_bg_3, tv_rang_num_3, tv_count_hint_3, item, i);
                    } else {
                        break;
                    }
                }
            } else {
                ll_middle.setVisibility(View.GONE);
            }

        } else {
            // With no content elements the whole cover strip is removed rather than left blank.
            rl_content_1.setVisibility(View.INVISIBLE);
            rl_content_2.setVisibility(View.INVISIBLE);
            rl_content_3.setVisibility(View.INVISIBLE);
            ll_middle.setVisibility(View.GONE);
        }
        // The listener captures this item's element list and is replaced on every bind, so a
        // recycled row acts on its current group.
        ll_title.setOnClickListener(v -> {
            //进入二级目录，或者排行榜
            if (contentElementResponseListBeans == null || contentElementResponseListBeans.isEmpty()) {
                return;
            }
            ContentElementResponseListBean elementResponseListBean = contentElementResponseListBeans.get(0);
            // A first element coded "video_setting_rank" opens the leaderboard; any other opens
            // the category detail screen built from that element.
            if (elementResponseListBean.getCode().equals("video_setting_rank")) {
                Map<String, String> keyValue = new HashMap<>();
                if(pageMode== SEARCH_MODE){
                    keyValue.put("source", "search");
                }else {
                    keyValue.put("source", "found");
                }

                EventUtils.onEvent("leaderboard_click", keyValue);
                LeaderBoardActivity.startCallShow(mContext);
            } else {
                Map<String, String> keyValue = new HashMap<>();
                keyValue.put("label", item.getName());
                if(pageMode== SEARCH_MODE){
                    EventUtils.onEvent("search_page_more_click", keyValue);
                }else {
                    EventUtils.onEvent("find_page_more_click", keyValue);
                }

                // The detail screen is an FG_CategoryDetail fragment hosted through
                // AC_ContainFGBase, with arguments built from the first element.
                Bundle bundle = FG_CategoryDetail.createArguments(elementResponseListBean);
                Intent it = AC_ContainFGBase.createIntent(mContext, FG_CategoryDetail.class.getName(), "", bundle);
                mContext.startActivity(it);
            }
        });
    }

    /**
     * Fills one cover slot: loads the rounded cover with a default image, sets the rank label and
     * count text, and attaches the click that opens the player. position is the slot index 0 to 2
     * from convert; it is shown as rank position + 1 and used as the start index into the first
     * element's list.
     */
    protected void bindVideoItem(BaseVideoItem videoItem, ImageView iv_bg, ImageView iv_rang_bg, TextView tv_rang_num, TextView tv_count_hint, final GcOperationContentGroupResponseListBean groupResponseListBean, int position) {
        ImageLoaderManager.getInstance().getLoader().displayRoundImage(mContext, videoItem.getCoverUrl(), iv_bg,
                R.drawable.icon_wallpager_default, 5, RoundCornerTransform.CornerType.ALL);
        iv_rang_bg.setImageResource(R.drawable.icon_rang_num_bg_red);
        // The label uses position + 1, so slot 0 reads as rank 1.
        tv_rang_num.setText("第" + (position + 1) + "名");

        tv_count_hint.setBackgroundDrawable(DrawableFactory.create(mContext, DrawableFactory.Shape.RECTANGLE,
                mContext.getResources().getColor(R.color.transparent_1), mContext.getResources().getColor(R.color.color_05), 0.5f,
                9));
        // For "p_05" groups the rank badge is shown and the count depends on the group code:
        // "c_15" and "c_17" show setNumbers and "c_16" shows likeCount, each with its own suffix;
        // any other code leaves the text unchanged.
        if (groupResponseListBean.getPositionCode().equals("p_05")) {
            iv_rang_bg.setVisibility(View.VISIBLE);
            tv_rang_num.setVisibility(View.VISIBLE);
            iv_bg.setVisibility(View.VISIBLE);
            // Cleared because the other branch puts a like icon here and the view may be reused
            // across groups.
            tv_count_hint.setCompoundDrawables(null, null, null, null);
            if (groupResponseListBean.getCode().equals("c_15")) {
                bindCountText(tv_count_hint, videoItem.setNumbers + "", "设置");
            } else if (groupResponseListBean.getCode().equals("c_16")) {
                bindCountText(tv_count_hint, videoItem.likeCount + "", "播放");
            } else if (groupResponseListBean.getCode().equals("c_17")) {
                bindCountText(tv_count_hint, videoItem.setNumbers + "", "设置");
            }
        } else {
            // Other groups hide the rank badge and show likeCount with a like icon instead of a
            // suffix.
            iv_rang_bg.setVisibility(View.GONE);
            tv_rang_num.setVisibility(View.GONE);
            bindCountText(tv_count_hint, videoItem.likeCount + "", "");
            Drawable drawable_like = mContext.getResources().getDrawable(R.mipmap.ic_home_like);
            // The icon is 14 dp converted to pixels; at density 3 that is 42 by 42.
            drawable_like.setBounds(0, 0, (int) (14 * ScreenUtils.getDensity(mContext)), (int) (14 * ScreenUtils.getDensity(mContext)));
            tv_count_hint.setCompoundDrawables(drawable_like, null, null, null);
        }

        // Replaced on each bind so the click uses this slot's group and position.
        iv_bg.setOnClickListener(v -> {
            // The click goes on only when ClickUtils.isValidClick() returns true.
            if (!ClickUtils.isValidClick()) {
                return;
            }

            Map<String, String> keyValue = new HashMap<>();
            keyValue.put("label", groupResponseListBean.getName());
            if(pageMode== SEARCH_MODE){
                EventUtils.onEvent("search_page_video_click", keyValue);
            }else {
                EventUtils.onEvent("find_page_video_click", keyValue);
            }


            // Before the player starts, every video of the group's first element, not just the up
            // to three shown, is written as JSON into the "VIDEO_LIST_CACHE" store under
            // videoListDataPreviewKey.
            PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), "VIDEO_LIST_CACHE");
            // "p_05" groups open the rank-list player at the tapped index; others open the
            // category player with the element's code and a flag that is true outside SEARCH_MODE.
            if (groupResponseListBean.getPositionCode().equals("p_05")) {
                ContentElementResponseListBean elementResponseListBean = groupResponseListBean.getContentElementResponseList().get(0);
                List<BaseVideoItem> itemList = new ArrayList<>();
                // Copying widens List<VideoBean> to List<BaseVideoItem>; the objects themselves
                // are the same.
                Stream.of(elementResponseListBean.getList()).forEach(videoBean -> {
                    itemList.add(videoBean);
                });
                prefStore.put(AppConstants.videoListDataPreviewKey, JsonUtils.toJson(itemList));
                VideoPlayListActivity.startRankList(activity, position, 2, "all");
            } else {
                final ContentElementResponseListBean elementResponseListBean = groupResponseListBean.getContentElementResponseList().get(0);
                List<BaseVideoItem> itemList = new ArrayList<>();
                Stream.of(elementResponseListBean.getList()).forEach(videoBean -> {
                    itemList.add(videoBean);
                });
                prefStore.put(AppConstants.videoListDataPreviewKey, JsonUtils.toJson(itemList));
                VideoPlayListActivity.startByCategory(activity, position, elementResponseListBean.getCode(), pageMode != SEARCH_MODE ? true : false);
            }
        });
    }

    /**
     * Parses likeCount as an int. Above 10000 it shows count / 10000, formatted by
     * NumberUtils.formatWan, followed by "w" and the hint: 25000 passes 2.5, while exactly 10000
     * is shown as it is. Text that doesn't parse, or any other exception, leaves the view empty.
     */
    protected void bindCountText(TextView textView, String likeCount, String hint) {
        try {
            int count = Integer.parseInt(likeCount);
            if (count > 10000) {
                textView.setText(NumberUtils.formatWan(count * 1.0f / 10000) + "w" + hint);
            } else {
                textView.setText(likeCount + hint);
            }
        } catch (Exception e) {
            e.printStackTrace();
            textView.setText("");
        }


    }

    @Override
    public int getLayoutId() {
        // Each row inflates item_find, which must contain every view id looked up in convert.
        return R.layout.item_find;
    }
}
