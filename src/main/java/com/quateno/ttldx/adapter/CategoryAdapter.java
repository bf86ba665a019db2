/*
 * Binds video items into grid cells sized from the screen width, rendering either an express ad or
 * a video card with cover, title, author, song and like count. Ad rows are decorated with a random
 * entry from a background list that each adapter reads from preferences when it is built. Before
 * opening VideoPlayListActivity, video rows cache the whole data list as JSON in the
 * VIDEO_LIST_CACHE store. The launch method depends on playListMode, mode, extraTag and
 * searchKeyword, which are set through the constructors and setters. After each bind, the item's
 * position goes to an optional OnIndexListener.
 */
package com.quateno.ttldx.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.fragment.utils.NumberUtils;
import com.common.android.library_common.utils.ClickUtils;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.util.drawable.DrawableFactory;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_imageloader.ImageLoaderManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quateno.bean.BaseVideoItem;
import com.quateno.bean.home.BN_VideoBg;
import com.quateno.project.R;
import com.quateno.ttldx.base.BaseTAdapter;
import com.quateno.ttldx.ui.activity.VideoPlayListActivity;
import com.quateno.utils.JsonUtils;
import com.quateno.utils.EventUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 分类视频列表
 */
public class CategoryAdapter extends BaseTAdapter<BaseVideoItem> {
    /**
     * The prefix is three characters long, which is why the spans below colour offsets 0 to 3 and
     * leave the author name in the view's own colour.
     */
    private static final String FROM_PREFIX = "来自 ";
    /**
     * Passed to the player when playListMode is on or mode is MODE_NO_LIKE. It stays null until
     * setExtraTag is called.
     */
    private String extraTag;
    /**
     * The values 1 and 2 select which search click event is logged. Any other value logs none.
     */
    protected int searchType;
    /**
     * Set only by the boolean constructor. When true, it takes precedence over mode in the click
     * handler.
     */
    private boolean playListMode;
    /**
     * Stays null when the preference holds no JSON, and ad rows then skip the decoration.
     */
    protected List<BN_VideoBg> bgList;
    /**
     * playSelected does nothing while this is -1.
     */
    private int selectedIndex = -1;

    /**
     * Set only by the int constructor and otherwise 0. A value of 2 means search results, and
     * MODE_NO_LIKE hides the like row and changes the launch path.
     */
    protected int mode;
    protected String searchKeyword;

    public static final int MODE_NO_LIKE = 5;
    protected OnIndexListener indexListener;

    public void setOnIndexListener(OnIndexListener listener) {
        this.indexListener = listener;
    }

    public CategoryAdapter(AC_Base activity, @Nullable List<BaseVideoItem> data) {
        super(activity, data);
        loadBgList();
    }

    /**
     * Reads the SP_VIDEO_BG JSON array from the sugarBean store and parses it with Gson into a
     * list of BN_VideoBg. When nothing is stored, bgList is left untouched.
     */
    protected void loadBgList() {
        String json = new PrefStore(LibraryApplication.getAppContext(), "sugarBean").getString("SP_VIDEO_BG", "");
        if (!TextUtils.isEmpty(json)) {
            bgList = new Gson().fromJson(json, new TypeToken<List<BN_VideoBg>>() {
            }.getType());
        }
    }

    public CategoryAdapter(AC_Base activity, @Nullable List<BaseVideoItem> data, boolean listMode) {
        super(activity, data);
        this.playListMode = listMode;
        loadBgList();
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public CategoryAdapter(AC_Base activity, @Nullable List<BaseVideoItem> data, int mode) {
        super(activity, data);
        this.mode = mode;
        loadBgList();
    }

    /**
     * Caches the full list, logs the click with the video id and opens the player at selectedIndex
     * with that item's tags, following the same steps as a tap.
     */
    public void playSelected() {
        if (selectedIndex > -1) {
            BaseVideoItem item = getData().get(selectedIndex);
            new PrefStore(LibraryApplication.getAppContext(), "VIDEO_LIST_CACHE").put(AppConstants.videoListDataPreviewKey,
                    JsonUtils.toJson(getData()));
            Map<String, String> map = new HashMap<>();
            map.put("video_id", item.getId());
            EventUtils.onEvent(mContext, "home2_click_video", map);
            VideoPlayListActivity.startWithTag(mContext, selectedIndex, true, item.tags);
        }
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseVideoItem item) {
        RelativeLayout rlRoot = helper.getView(R.id.rl_root);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rlRoot.getLayoutParams();
        int width = (int) (ScreenUtils.getScreenWidth(activity) - ScreenUtils.getDensity(activity) * 40.0F);
        // Each cell takes half of the width left after 40dp. At 1080px and density 3, (1080 - 120)
        // / 2 = 480 in integer division, and 480 / 0.57 gives a height of 842px.
        lp.height = (int) (width / 2 / 0.57);
        rlRoot.setLayoutParams(lp);

        RelativeLayout rlContent = helper.getView(R.id.rl_content);
        ViewGroup frameAdContainer = helper.getView(R.id.frame_ad_container);

        if (item.mExpressAd != null) {
            rlContent.setVisibility(View.GONE);
            frameAdContainer.setVisibility(View.VISIBLE);
            // The ad object is kept as the container's tag, so it can be read back from the view.
            frameAdContainer.setTag(item.mExpressAd);
            item.mExpressAd.show(frameAdContainer);
            // Clearing the listener stops a recycled holder from opening the player for an ad row.
            helper.itemView.setOnClickListener(null);
            if (bgList != null && bgList.size() > 0) {
                // A new random entry is picked on every bind, so the same ad row can show a
                // different song, title, author and count after scrolling.
                Random r = new Random();
                int bgIndex = r.nextInt(bgList.size());
                BN_VideoBg selected = bgList.get(bgIndex);
                GradientDrawable gd = DrawableFactory.create(mContext, DrawableFactory.Shape.RECTANGLE, mContext.getResources().getColor(R.color.transparent_22),
                        mContext.getResources().getColor(R.color.color_05), 1.0F, 16.0F);
                TextView tvSongTitle = helper.getView(R.id.tv_song_title);
                tvSongTitle.setBackgroundDrawable(gd);
                tvSongTitle.setText(selected.getSongTitle());
                if (TextUtils.isEmpty(selected.getSongTitle())) {
                    tvSongTitle.setVisibility(View.GONE);
                } else {
                    tvSongTitle.setVisibility(View.VISIBLE);
                }

                // For ad rows, the title text is filled in but kept invisible.
                helper.getView(R.id.tv_title).setVisibility(View.INVISIBLE);
                helper.setText(R.id.tv_title, selected.getTitle());
                TextView tvFrom = helper.getView(R.id.tv_from);
                SpannableStringBuilder style = new SpannableStringBuilder(FROM_PREFIX + selected.getAuthor());
                style.setSpan(new ForegroundColorSpan(0xAAFFFFFF), 0, 3,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvFrom.setText(style);
                try {
                    String likeCount = selected.getNumber();
                    int count = Integer.parseInt(likeCount);
                    // Counts above 10000 are divided first, so 25000 reaches formatWan as 2.5 and
                    // gets a w suffix. Exactly 10000 prints as 10000.
                    if (count > 10000) {
                        helper.setText(R.id.tv_like, NumberUtils.formatWan(count / 10000f) + "w");
                    } else {
                        helper.setText(R.id.tv_like, "" + count);
                    }
                } catch (Exception e) {
                    // In the ad branch a bad count is only logged, and tv_like keeps whatever text
                    // it already held.
                    e.printStackTrace();
                }
            }
        } else {
            GradientDrawable gd = DrawableFactory.create(mContext, DrawableFactory.Shape.RECTANGLE, mContext.getResources().getColor(R.color.transparent_22),
                    mContext.getResources().getColor(R.color.color_05), 1.0F, 16.0F);
            TextView tvSongTitle = helper.getView(R.id.tv_song_title);
            tvSongTitle.setBackgroundDrawable(gd);
            tvSongTitle.setText(item.songTitle);
            if (TextUtils.isEmpty(item.songTitle)) {
                tvSongTitle.setVisibility(View.GONE);
            } else {
                tvSongTitle.setVisibility(View.VISIBLE);
            }
            rlContent.setVisibility(View.VISIBLE);
            frameAdContainer.setVisibility(View.GONE);
            ImageView ivCover = helper.getView(R.id.iv_cover);
            // Unlike the ad branch, a default wallpaper drawable is supplied for the cover.
            ImageLoaderManager.getInstance().getLoader().displayImage(mContext, item.getCoverUrl(), ivCover, R.drawable.icon_wallpager_default);
            helper.getView(R.id.tv_title).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_title, item.getTitle());
            TextView tvFrom = helper.getView(R.id.tv_from);
            SpannableStringBuilder style = new SpannableStringBuilder(FROM_PREFIX + item.author);
            style.setSpan(new ForegroundColorSpan(0xAAFFFFFF), 0, 3,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvFrom.setText(style);
            // A failed parse clears tv_like here.
            try {
                int likeCount = Integer.parseInt(item.likeCount);
                if (likeCount > 10000) {
                    helper.setText(R.id.tv_like, NumberUtils.formatWan(likeCount / 10000f) + "w");
                } else {
                    // For small counts the original string is printed rather than the parsed
                    // number.
                    helper.setText(R.id.tv_like, "" + item.likeCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
                helper.setText(R.id.tv_like, "");
            }
            // indexOf matches with equals and returns the first match, so duplicate items share
            // one index. The value is taken at bind time and captured by the click handler.
            int index = getData().indexOf(item);
            ViewGroup ll_theme_flag = helper.getView(R.id.ll_theme_flag);
            // A theme flag marks the item whose id equals the default video id stored in the
            // USER_INFO store.
            String defaultVideoId = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO").getString(AppConstants.defaultVideoIdKey, "");
            if (item.getId().equals(defaultVideoId)) {
                ll_theme_flag.setVisibility(View.VISIBLE);
            } else {
                ll_theme_flag.setVisibility(View.GONE);
            }

            ImageView ivLike = helper.getView(R.id.iv_like);
            ivLike.setImageResource(item.collected ? R.drawable.icon_collected : R.drawable.icon_collect);

            LinearLayout ll_like = helper.getView(R.id.ll_like);
            // Rows in MODE_NO_LIKE hide the like row, and every other mode shows it.
            if (mode == MODE_NO_LIKE) {
                ll_like.setVisibility(View.GONE);
            } else {
                ll_like.setVisibility(View.VISIBLE);
            }

            helper.itemView.setOnClickListener(view -> {
                if (!ClickUtils.isValidClick()) {
                    return;
                }
                PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), "VIDEO_LIST_CACHE");
                if (playListMode) {//播放列表模式
                    // Both paths store the list first, and the player is then started with an
                    // index and a tag rather than with the items themselves.
                    prefStore.put(AppConstants.videoListDataPreviewKey, JsonUtils.toJson(getData()));
                    Map<String, String> map = new HashMap<>();
                    map.put("video_id", item.getId());
                    EventUtils.onEvent(mContext, "home2_click_video", map);
                    VideoPlayListActivity.startCollection(mContext, index, true, extraTag);
                } else {
                    prefStore.put(AppConstants.videoListDataPreviewKey, JsonUtils.toJson(getData()));
                    Map<String, String> map = new HashMap<>();
                    map.put("video_id", item.getId());
                    EventUtils.onEvent(mContext, "home2_click_video", map);
                    // Outside playlist mode, the click is also sent to the app's own event report.
                    EventUtils.reportSelfEvent("category_video_click", map);
                    if (searchType == 1) {
                        EventUtils.onEvent("search_results_have_video_click");
                    } else if (searchType == 2) {
                        EventUtils.onEvent("search_results_no_video_click");
                    }
                    String tag = item.tags;//不同场景，tag不同
                    // Mode 2 replaces the tag with the search keyword and starts from the activity
                    // field. MODE_NO_LIKE ignores tags and passes extraTag. Any other mode passes
                    // the item's tags together with the mode.
                    if (mode == 2) {
                        tag = searchKeyword;
                        VideoPlayListActivity.startByCategory(activity, index, tag, false);
                    } else if (mode == MODE_NO_LIKE) {
                        VideoPlayListActivity.startFromNextId(mContext, index, true, extraTag);
                    } else {
                        VideoPlayListActivity.startWithTagFrom(mContext, index, true, tag, mode);
                    }
                }
            });
        }

        // Runs for ad rows and video rows alike, so the listener receives every bound position, or
        // -1 if the item is no longer in the data.
        int index = getData().indexOf(item);
        if (indexListener != null) {
            indexListener.onIndex(index);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_category;
    }

    /**
     * Callback that receives the position of each item as it is bound.
     */
    public interface OnIndexListener {

        void onIndex(int index);
    }
}
