/*
 * Binds feed items into rows that show either a video card or an ad, depending on whether the item
 * carries a video ad or an express ad. Video cards show a cover, title, author, formatted like
 * count, a rank badge for the top 50 and a looping hand animation. Ad rows hide the card and let
 * the ad draw into a shared container. The hideLikes flag controls both like rows and must be set
 * before binding.
 */
package com.quateno.ttldx.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.android.library_common.fragment.utils.NumberUtils;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_imageloader.ImageLoaderManager;
import com.quateno.activity.AC_Main;
import com.quateno.bean.BaseVideoItem;
import com.quateno.project.R;
import com.quateno.ttldx.base.BaseTAdapter;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class VideoAdapter extends BaseTAdapter<BaseVideoItem> {
    private static final String AUTHOR_MARK = "@";
    /**
     * hideLikes is read on every bind, so a change reaches a row only when that row is bound
     * again.
     */
    protected boolean hideLikes, compactAd;

    public VideoAdapter(AC_Base activity, @Nullable List<BaseVideoItem> data, boolean compactAd) {
        super(activity, data);
        this.compactAd = compactAd;
    }

    public void setHideLikes(boolean hideLikes) {
        this.hideLikes = hideLikes;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseVideoItem item) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        RelativeLayout rl_container = helper.getView(R.id.rl_container);
        ViewGroup frame_ad_container = helper.getView(R.id.frame_ad_container);
        ViewGroup frame_ad_container_root = helper.getView(R.id.frame_ad_container_root);
        // The engage view is hidden at the start of every bind.
        GifImageView iv_engage_ad = helper.getView(R.id.iv_engage_ad);
        iv_engage_ad.setVisibility(View.GONE);
        LinearLayout ll_like_ad = helper.getView(R.id.ll_like_ad);
        LinearLayout ll_like = helper.getView(R.id.ll_like);
        if (hideLikes) {
            ll_like.setVisibility(View.GONE);
            ll_like_ad.setVisibility(View.GONE);
        } else {
            ll_like.setVisibility(View.VISIBLE);
            ll_like_ad.setVisibility(View.VISIBLE);
        }
        // Emptying the container first keeps an ad view from a previous item out of a recycled
        // row.
        frame_ad_container.removeAllViews();
        // A row is shown as content only when the item has neither kind of ad.
        if (item.mVideoAd == null && (item.mExpressAd == null)) {
            rl_container.setVisibility(View.VISIBLE);
            frame_ad_container.setVisibility(View.GONE);
            frame_ad_container_root.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance().getLoader().displayImage(ivCover.getContext(), item.getCoverUrl(), ivCover, 0);
            helper.setText(R.id.tv_title, item.getTitle());
            TextView tvFrom = helper.getView(R.id.tv_from);
            SpannableStringBuilder style = new SpannableStringBuilder(AUTHOR_MARK + item.author);
            // The span colours only the one-character @ mark and leaves the author name in the
            // view's own colour.
            style.setSpan(new ForegroundColorSpan(0xAAFFFFFF), 0, 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvFrom.setText(style);
            TextView tvLike = helper.getView(R.id.tv_like);
            // A null or non-numeric count is caught and tv_like is cleared.
            try {
                int likeCount = Integer.parseInt(item.likeCount);
                // For 25000, the value 2.5 goes to formatWan and a w is appended. Up to 10000, the
                // original string is shown.
                if (likeCount > 10000) {
                    tvLike.setText(NumberUtils.formatWan(likeCount / 10000f) + "w");
                } else {
                    tvLike.setText("" + item.likeCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
                tvLike.setText("");
            }

            TextView tvRangNum = helper.getView(R.id.tv_rang_num);
            FrameLayout flRank = helper.getView(R.id.fl_rank);
            Long rank = item.rank;
            // Ranks up to 50 show the badge with the rank as an integer, and a null rank hides it.
            if (rank != null && rank <= 50) {
                flRank.setVisibility(View.VISIBLE);
                tvRangNum.setText(item.rank.intValue() + "");
            } else {
                flRank.setVisibility(View.GONE);
            }

            ImageView ivLike = helper.getView(R.id.iv_like);
            ivLike.setImageResource(item.collected ? R.drawable.icon_like_recommend_check : R.drawable.icon_like_recommend_uncheck);
            LottieAnimationView iv_finger = helper.getView(R.id.iv_set_show_finger);
            // The hand animation is loaded from set_call_hand.json, with images from the images
            // asset folder, and starts playing again on every bind.
            iv_finger.loop(true);
            iv_finger.setImageAssetsFolder("images");
            iv_finger.setAnimation("set_call_hand.json");
            iv_finger.playAnimation();
        } else {
            rl_container.setVisibility(View.GONE);
            frame_ad_container.setVisibility(View.VISIBLE);
            frame_ad_container_root.setVisibility(View.VISIBLE);
            // When an item has both ads, the video ad is shown.
            if (item.mVideoAd != null) {
                item.mVideoAd.show(frame_ad_container);
            } else {
                item.mExpressAd.show(frame_ad_container);
            }
            // INVISIBLE rather than GONE keeps the cover's space in the layout.
            ivCover.setVisibility(View.INVISIBLE);
            // Padding on the ad container is cleared in every activity except AC_Main, where the
            // container keeps whatever padding it has.
            if (!(activity instanceof AC_Main)) {
                frame_ad_container.setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video;
    }
}
