/*
 * Shows category videos in a two-column grid, pages through them by category tag and mixes ads
 * into the list. When it runs inside AC_Main it also shows a header with a shortcut menu and a tag
 * grid, and a title bar that fades in as the list scrolls. The tag list comes first. Its first tag
 * starts loadVideoPage, which passes each page to handleVideoData. That method either appends the
 * page at once or queues ad requests. Each ad response posts MSG_AD_LOADED to mHandler, and
 * insertAdsIntoList counts these messages. Once all have arrived, it appends the held page and
 * places ads mAdInterval items apart. mVideoItems is shared by the adapter and the ad logic. The
 * next page number is saved per tag in mPagePrefs, and onActivityCreated must build the list
 * before tags load.
 */
package com.quateno.ttldx.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.content.NetworkApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.common.android.library_common.log.Logger;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.utils.ClickUtils;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.util_common.eventtype.ActivityEventRegistry;
import com.common.android.library_common.util_common.recycleview.footer.LoadMoreFooterView;
import com.common.android.library_common.util_common.view.MyGridView;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.util_ui.FG_Base;
import com.google.gson.Gson;
import com.quateno.activity.AC_Main;
import com.quateno.activity.home.adapter.CategoryMenuAdapter;
import com.quateno.activity.my.FG_Login;
import com.quateno.activity.my.FG_UploadVideo;
import com.quateno.activity.ring.FG_VideoCategory_Filter;
import com.quateno.activity.ring.adapter.VideoCategoryListAdapter;
import com.quateno.activity.wallpager.FG_WallpagerHomePage;
import com.quateno.bean.BaseVideoItem;
import com.quateno.bean.ET_AC_Main_SpecialLogic;
import com.quateno.bean.TagValueItem;
import com.quateno.bean.VideoBean;
import com.quateno.bean.VideoData;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.ad.BN_RequestAd;
import com.quateno.bean.eventtypes.ET_CategorySpecialLogic;
import com.quateno.bean.eventtypes.ET_EngageAd;
import com.quateno.bean.eventtypes.ET_HomePageDataSpecailLogic;
import com.quateno.bean.home.BN_Home_Menu;
import com.quateno.h5.utils.H5_PageForward;
import com.quateno.project.R;
import com.quateno.ttldx.AdStateHolder;
import com.quateno.ttldx.adapter.CategoryAdapter;
import com.quateno.ttldx.base.BaseTAdapter;
import com.quateno.ttldx.event.OnAdCountDownFinishEvent;
import com.quateno.ttldx.event.OnFavStatusChangedEvent;
import com.quateno.ttldx.event.OnHomeTabSwitchEvent;
import com.quateno.ttldx.sdk.PermissionReasonAdCallback;
import com.quateno.ttldx.sdk.PermissionReasonListCallback;
import com.quateno.ttldx.ui.activity.LeaderBoardActivity;
import com.quateno.utils.EventUtils;
import com.quateno.utils.JsonUtils;
import com.qb.adsdk.AdManager;
import com.qb.booster.MonSDK;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * Many members are protected so a subclass can change the adapter through createAdapter or the ad
 * placements through getAdPosition; the rest of the flow calls these hooks at the points described
 * on them.
 */
public class CategoryFragment extends FG_Base {

    /**
     * Column count for the grid layout manager; loadExpressAds also divides the ad width by it so
     * an ad fits one cell.
     */
    public static final int DEFAULT_SPAN_COUNT = 2;

    /**
     * Sent once for every ad request that finishes, whether it loaded or failed, so
     * insertAdsIntoList can tell when the whole batch is done.
     */
    public static final int  MSG_AD_LOADED = 51;

    @BindView(R.id.indicator) protected MagicIndicator mMagicIndicator;
    @BindView(R.id.ll_container) protected ViewGroup mLlContainer;
    @BindView(R.id.recyclerview) protected IRecyclerView mRecyclerView;
    @BindView(R.id.fl_title_tab) protected FrameLayout fl_title_tab;
    @BindView(R.id.iv_engage_ad) protected GifImageView iv_engage_ad;
    @BindView(R.id.iv_rang) protected ImageView iv_rang;
    @BindView(R.id.iv_more) ImageView iv_more;

    CommonNavigator mNavigator;
    protected PrefStore mPagePrefs;
    /**
     * One-based number of the next page to request. appendVideos advances it and wraps it back to
     * 1 after the last page.
     */
    protected int mPageIndex = 1;
    /**
     * The inner grid adapter; mRecyclerView.getAdapter() returns IRecyclerView's wrapper around
     * it, which is why notifications differ in offset between the two.
     */
    protected BaseTAdapter mAdapter;

    protected List<BaseVideoItem> mVideoItems = new ArrayList<>();
    /**
     * Set by selectTag so the next appendVideos drops the old tag's items even when the restored
     * page number is above 1.
     */
    protected boolean mNeedClear;
    private String mCurrentTag;

    /**
     * Counts every ad request queued by requestAds; the class only increments it.
     */
    protected int mAdRequestCount = 0;
    /**
     * Items between ads, computed in loadAdConfig; while it is 0 handleVideoData skips ads
     * entirely, which also keeps requestAds from dividing by zero.
     */
    protected int mAdInterval = 0;
    protected int mAdStartOffset = 0;
    /**
     * Loaded draw-video ads waiting to be placed; insertAdsIntoList takes them from the head, and
     * any left over stay queued for the next batch.
     */
    protected List<AdManager.DrawVideoAd> mDrawAds = new ArrayList<AdManager.DrawVideoAd>();
    protected List<AdManager.ExpressAd> mExpressAds = new ArrayList<AdManager.ExpressAd>();
    /**
     * Counts ad responses of the current batch; insertAdsIntoList compares it with
     * mRequestAds.size() to know when every request has answered.
     */
    protected int mAdRequestIndex = 0;

    /**
     * Page held back while its ads load, so the videos and the ads are inserted together.
     */
    protected VideoData mPendingData;
    /**
     * Set when a reward video is rewarded, closed or fails, and consumed by applyPendingRefresh.
     */
    private boolean mRewardPending = false;
    MyGridView mMenuGrid;
    MyGridView mCategoryGrid;
    protected CategoryMenuAdapter mMenuAdapter ;
    protected VideoCategoryListAdapter mCategoryAdapter;
    protected View mHeaderView;
    protected PrefStore mConfigPrefs;
    protected String mEngageAdUrl;
    protected String mEngageAdPath;
    protected boolean mEngageAdCached;
    GridLayoutManager mGridLayoutManager;
    /**
     * The current batch of ad requests; each entry asks for getCount() ads of one kind.
     */
    protected List<BN_RequestAd> mRequestAds;
    /**
     * Passed unchanged to CategoryAdapter; it stays 0 unless a subclass sets it before
     * createAdapter runs.
     */
    protected int mAdapterMode;
    /**
     * Bound to the looper of the thread that builds the fragment. Ad callbacks send MSG_AD_LOADED
     * here, so list changes happen on that thread and not inside the ad callbacks.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_AD_LOADED) {
                insertAdsIntoList();
            }
        }
    };

    /**
     * Starts playback of the selected item once after a reward video, either from onResume or
     * straight from the reward error path. It relies on mAdapter being the CategoryAdapter built
     * by createAdapter.
     */
    private void applyPendingRefresh() {
        if (mRewardPending) {
            mRewardPending = false;
            ((CategoryAdapter) mAdapter).playSelected();
        }
    }

    /**
     * Builds the header, with its menu grid and tag grid, used only when the host is AC_Main. It
     * must run before setIAdapter in initRecyclerView so the header is in place when the list
     * first draws.
     */
    private void initHeaderView() {
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.fg_catelog_header, null);
        mMenuGrid = (MyGridView) mHeaderView.findViewById(R.id.gv_menu);
        mCategoryGrid = (MyGridView) mHeaderView.findViewById(R.id.gv_category);
        mMenuAdapter = new CategoryMenuAdapter(getActivity());
        mMenuGrid.setAdapter(mMenuAdapter);

        // Menu entries come from a string array; the index is both the entry id and the key for
        // its icon and its click action, so entries past index 3 get no icon and no action.
        String[] array = getResources().getStringArray(R.array.catelog_menu);
        List<BN_Home_Menu> list = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            String string = array[i];
            BN_Home_Menu bnHomeMenu = new BN_Home_Menu();
            bnHomeMenu.setMenuName(string);
            bnHomeMenu.setId(i);
            if (i == 0) {
                bnHomeMenu.setMenuRes(R.drawable.icon_menu_dymaic_wp);
            } else if (i == 1) {
                bnHomeMenu.setMenuRes(R.drawable.icon_menu_fun_video);
            } else if (i == 2) {
                bnHomeMenu.setMenuRes(R.drawable.icon_menu_video_show);
            } else if (i == 3) {
                bnHomeMenu.setMenuRes(R.drawable.icon_menu_more);
            }
            list.add(bnHomeMenu);
        }
        mMenuAdapter.setData(list);
        mMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    EventUtils.onEvent("home2_dtbz_click");
                    Intent intent = AC_ContainFGBase.createIntent(getActivity(), FG_WallpagerHomePage.class.getName(), "");
                    startActivity(intent);
                } else if (i == 1) {
                    EventUtils.onEvent("home2_qwsp_click");
                    // Index 1 and index 3 both ask the main activity, over EventBus, to switch to
                    // the tab at position 2.
                    ET_AC_Main_SpecialLogic eventType = new ET_AC_Main_SpecialLogic(ET_AC_Main_SpecialLogic.TASKID_CHANGE_TAB);
                    eventType.pagePos = 2;
                    EventBus.getDefault().post(eventType);
                } else if (i == 2) {
                    EventUtils.onEvent("home2_ldxpm_click");

                    LeaderBoardActivity.startCallShow(getActivity());
                } else if (i == 3) {
                    EventUtils.onEvent("home2_fxgd_click");
                    ET_AC_Main_SpecialLogic eventType = new ET_AC_Main_SpecialLogic(ET_AC_Main_SpecialLogic.TASKID_CHANGE_TAB);
                    eventType.pagePos = 2;
                    EventBus.getDefault().post(eventType);
                }
            }
        });

        mCategoryAdapter = new VideoCategoryListAdapter(getActivity());
        mCategoryGrid.setAdapter(mCategoryAdapter);

        // A tap in the header tag grid goes through the same selectTag path as the tag bar, so
        // both stay in step.
        mCategoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectTag(position);
            }
        });
        mRecyclerView.addHeaderView(mHeaderView);
    }

    /**
     * Picks the ad placement id: eventL504 for the single ad of a fresh list, eventL503 for all
     * the others.
     */
    protected String getAdPosition(boolean first) {
        return first?AppConstants.eventL504: AppConstants.eventL503;
    }

    /**
     * Loads and shows a reward video. On reward or on error, today's date is stored as yyyy-MM-dd
     * under AD_CATEGORY_TIME in the AD_INFO prefs. Reward and close only set mRewardPending, so
     * playback resumes in the next onResume; the error path resumes it at once.
     */
    private void showRewardAd() {
        AdManager.getInstance().loadRewardVideo(getActivity(), AppConstants.eventRv501, false, new PermissionReasonAdCallback() {
            @Override public void onAdShow(String s) {
                super.onAdShow(s);
            }

            @Override public void onAdReward(String s) {
                Logger.print("激励视频观看完毕 ");
                //缓存存储
                PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), "AD_INFO");
                prefStore.put("AD_CATEGORY_TIME", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                mRewardPending = true;
            }

            @Override public void onAdClose(String s) {
                super.onAdClose(s);
                mRewardPending = true;
            }

            @Override public void onError(String s, int i, String s1) {
                super.onError(s, i, s1);
                mRewardPending = true;
                PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), "AD_INFO");
                prefStore.put("AD_CATEGORY_TIME", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                applyPendingRefresh();
            }
        });
    }

    /**
     * Builds the fragment with an empty argument bundle; no arguments are read back anywhere in
     * the class.
     */
    public static CategoryFragment newInstance() {
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Decides whether a fresh page needs ads. Ads are used only when AdStateHolder reports them
     * ready, mAdInterval is above 0 and the page has items; otherwise the page goes straight to
     * appendVideos.
     */
    protected void handleVideoData(VideoData videoData) {
        if (AdStateHolder.getInstance().isAdReady() && mAdInterval > 0 && videoData.getList() != null && videoData.getList().size() > 0) {
            boolean listEmpty = mVideoItems.size() == 0;
            // A list that already holds items while the page number is above 1 is a continuation,
            // so its ads are spaced from the last ad already placed. An empty list or page 1
            // starts over.
            if (!listEmpty && mPageIndex != 1) {
                requestAds(videoData, false);
            } else {
                // The first-page path needs at least two videos, because requestAds takes two off
                // the size before dividing. Example: 20 videos with interval 8 gives (20-2)/8 = 2
                // spaced ads plus the single first ad.
                if (videoData != null && videoData.getList() != null && videoData.getList().size() > 1) {
                    if (mRequestAds == null) {
                        mRequestAds = new ArrayList<BN_RequestAd>();
                    } else {
                        mRequestAds.clear();
                    }
                    // Resetting the response counter keeps replies from an older batch from being
                    // counted against this one.
                    mAdRequestIndex = 0;
                    requestAds(videoData, true);
                } else {
                    // A first page of one video has no slot for an ad after it.
                    appendVideos(videoData);
                }
            }
        } else {
            appendVideos(videoData);
        }
    }

    /**
     * Marks the tapped tag as the only selected one, moves the tag bar to it and reloads.
     * mNeedClear makes the next append replace the old tag's items. The page number resumes from
     * the value saved for this tag, 1 if none.
     */
    protected void selectTag(int position) {
        List<TagValueItem> items = mCategoryAdapter.getData();
        for (TagValueItem tagValueItem : items) {
            tagValueItem.selected = false;
        }
        TagValueItem currentTagValueItem = items.get(position);
        currentTagValueItem.selected = true;
        mCategoryAdapter.notifyDataSetChanged();

        // Calling onPageSelected and then onPageScrolled with zero offset moves both the highlight
        // and the indicator without a ViewPager behind the navigator.
        mNavigator.onPageSelected(position);
        mNavigator.onPageScrolled(position, 0, 0);

        String tab = currentTagValueItem.value;
        mCurrentTag = tab;
        mNeedClear = true;
        mPageIndex = mPagePrefs.getInt(AppConstants.categoryPageKey + mCurrentTag, 1);
        loadVideoPage();
    }

    /**
     * Fetches the tag list. On a non-empty result it builds the tag bar, which also starts loading
     * the first tag's videos, and marks the first tag selected in the header grid. An empty result
     * leaves the page blank; an error only shows a toast.
     */
    protected void loadTags() {
        NetworkApi.getVideoTags(getActivity(), new ResultSubscriber<List<TagValueItem>>(getActivity()) {
            @Override protected void onSuccess(List<TagValueItem> tagValueItems) {
                Logger.print("返回结果 = " + JsonUtils.toJson(tagValueItems));
                if (tagValueItems != null && !tagValueItems.isEmpty()) {
                    setupTagNavigator(tagValueItems);
                    tagValueItems.get(0).selected = true;
                    mCategoryAdapter.setData(tagValueItems);
                }
            }

            @Override protected void onApiError(BN_Exception bnException) {
                ToastUtil.show(LibraryApplication.getAppContext(), bnException.getErrorDesc());
            }
        }, false, null);
    }

    /**
     * Reads the cached ad config JSON and derives mAdInterval. An empty string, a missing params
     * block or a parse failure leaves the previous interval in place, which is 0 before the first
     * success and so keeps ads off.
     */
    protected void loadAdConfig() {
        mConfigPrefs = new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey);
        Gson gson = new Gson();
        String adFileContent = mConfigPrefs.getString(AppConstants.adFileContentKey, "");

        try {
            if (!TextUtils.isEmpty(adFileContent)) {
                BN_AdConfig bnAdConfig = gson.fromJson(adFileContent, BN_AdConfig.class);
                BN_AdConfig.ParamsBean params = bnAdConfig.getParams();
                if (params != null) {
                    BN_AdConfig.ParamsBean.F3Bean bnAdConfigF3 = params.getF3();
                    if (bnAdConfigF3 != null) {
                        // The start offset is the config's y_1 value parsed as an int; a
                        // non-numeric value throws, and the catch below keeps the old interval.
                        mAdStartOffset = Integer.parseInt(bnAdConfigF3.getY_1());
                    }

                    // Counts how many grid rows fit on screen: the screen height minus 135dp and
                    // the status bar, divided by a 310dp row and rounded up, then doubled for two
                    // columns. Example: 2400px screen, density 3, 90px status bar gives 1905px
                    // visible and 930px rows. That is 2 rows with a remainder, so 3 rows and 6
                    // items; with y_1 = 2 the interval is 8.
                    int visibleHeight = (int) (ScreenUtils.getScreenHeight(getActivity()) - ScreenUtils.getDensity(getActivity()) * 135 - ScreenUtils.getStatusBarHeight(getActivity()));
                    int rowHeight = (int) (ScreenUtils.getDensity(getActivity()) * 310);
                    int showCount = visibleHeight / rowHeight + (visibleHeight % rowHeight != 0 ? 1 : 0);
                    int realShowCount = showCount * 2;
                    Logger.info("showCount ----> " + realShowCount);
                    mAdInterval = realShowCount + mAdStartOffset;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook for the grid adapter. It shares mVideoItems by reference, so adding to or removing from
     * that list must be followed by an adapter notification.
     */
    protected void createAdapter() {
        mAdapter = new CategoryAdapter((AC_Base) getActivity(), mVideoItems, mAdapterMode);
    }

    /**
     * Sets up the grid, the header (in AC_Main only), the adapter and the load-more, refresh and
     * scroll listeners. The tag callbacks later use mCategoryAdapter and mRecyclerView, so this
     * must run before loadTags.
     */
    protected void initRecyclerView() {
        mGridLayoutManager = new GridLayoutManager(getActivity(), DEFAULT_SPAN_COUNT);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        if (getActivity() instanceof AC_Main) {
            initHeaderView();
        } else {
            // Without the header grid the adapter still holds the tags that selectTag marks.
            mCategoryAdapter = new VideoCategoryListAdapter(getActivity());
        }
        createAdapter();
        mRecyclerView.setIAdapter(mAdapter);

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore() {
                final LoadMoreFooterView loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
                // Loads more only when the footer allows it and the wrapper already shows rows,
                // and switches the footer to LOADING at once so a second scroll can't start
                // another request.
                if (loadMoreFooterView.canLoadMore() && mRecyclerView.getAdapter().getItemCount() > 0) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    loadVideoPage();
                }
            }
        });
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh() {
                // Pull-to-refresh restarts from page 1 and drops queued ad requests; appendVideos
                // clears the old items when the page arrives because the page number is 1.
                mPageIndex = 1;
                if (mRequestAds != null) {
                    mRequestAds.clear();
                }
                ((LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView()).setStatus(LoadMoreFooterView.Status.GONE);
                loadVideoPage();
            }
        });
        if (getActivity() instanceof AC_Main) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Redraws the header tag grid once scrolling stops, so it matches selections
                    // made from the floating tag bar.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (mCategoryAdapter != null) {
                            mCategoryAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Fades the floating tag bar in over the last stretch of the header. The fade
                    // starts once the scroll passes the header height minus the bar height minus
                    // 12dp, and the bar is fully shown past the header. Example: header 900px, bar
                    // 120px, density 3 gives a start of 744px; a scroll of 804px gives alpha
                    // 60/120 = 0.5.
                    int scrollDistance = getScrollDistance();
                    // The views can be unbound or the header missing, for example outside AC_Main,
                    // and then there is nothing to fade.
                    if (fl_title_tab == null || mHeaderView == null) {
                        return;
                    }
                    int tabHeight = fl_title_tab.getHeight();
                    if (scrollDistance > mHeaderView.getHeight()) {
                        fl_title_tab.setAlpha(1f);
                        fl_title_tab.setVisibility(View.VISIBLE);
                    } else {
                        int diff = (int) (scrollDistance - (mHeaderView.getHeight() - tabHeight - ScreenUtils.getDensity(getActivity()) * 12));
                        if (diff > 0) {
                            float percent = diff * 1f / tabHeight;
                            if (percent > 1) percent = 1f;
                            Logger.debug("headerview", "" + percent);
                            fl_title_tab.setVisibility(View.VISIBLE);
                            fl_title_tab.setAlpha(percent);
                        } else {
                            fl_title_tab.setVisibility(View.GONE);
                            fl_title_tab.setAlpha(0f);
                        }
                    }
                    Logger.debug("headerview", mRecyclerView.getHeaderContainer().getHeight() + ", " + mHeaderView.getHeight() + "," + scrollDistance);
                }
            });
        }
    }

    /**
     * Runs once per MSG_AD_LOADED. Only the message that brings the counter up to the batch size
     * acts: it appends the held page, then places one ad per requested count. The first ad of a
     * batch goes at index 1 when the list has no ad yet; each later ad goes mAdInterval + 1 after
     * the last ad. Example: interval 8 places ads at 1, 10, 19 and so on.
     */
    protected void insertAdsIntoList() {
        try {
            if (mRequestAds != null) {
                int allRequestSize = mRequestAds.size();
                mAdRequestIndex++;
                if (mAdRequestIndex == allRequestSize) {
                    mAdRequestIndex = 0;
                    // Videos are appended before any ad is placed, so the spacing check below sees
                    // the new page.
                    appendVideos(mPendingData);

                    for (BN_RequestAd bnRequestAd : mRequestAds) {
                        boolean draw = bnRequestAd.isDraw();
                        int count = bnRequestAd.getCount();
                        for (int i = 0; i < count; i++) {
                            // appendVideos has already advanced mPageIndex, so this flag is true
                            // only when the page counter wrapped back to 1. Otherwise the search
                            // starts from the last ad in the list.
                            int position = findAdInsertPosition(mPageIndex == 1);
                            int adPosition = 1;

                            if (position != -1) {
                                // Stops once the next slot would fall past the last item; loaded
                                // ads not yet used stay in mDrawAds or mExpressAds.
                                if (position + mAdInterval > mVideoItems.size() - 1) {
                                    return;
                                }

                                adPosition = position + mAdInterval + 1;
                            }

                            //视频广告
                            if (draw) {
                                BaseVideoItem videoAdItem = new VideoBean();
                                // A slot whose ad failed to load finds its queue empty and is
                                // skipped without inserting anything.
                                if (mDrawAds.size() > 0) {
                                    AdManager.DrawVideoAd drawAd = mDrawAds.get(0);
                                    videoAdItem.mVideoAd = drawAd;
                                    mDrawAds.remove(0);
                                    mVideoItems.add(adPosition, videoAdItem);
                                    // Notifies the inner adapter, whose positions have no header
                                    // offset, then rebinds every row after the slot because their
                                    // indexes moved.
                                    mAdapter.notifyItemRangeInserted(adPosition, 1);
                                    //从插入位置向后更新下标
                                    mAdapter.notifyItemRangeChanged(adPosition, mVideoItems.size() - 1 - adPosition);
                                }
                            } else {
                                BaseVideoItem videoAdItem = new VideoBean();
                                if (mExpressAds.size() > 0) {
                                    AdManager.ExpressAd expressAd = mExpressAds.get(0);
                                    videoAdItem.mExpressAd = expressAd;
                                    mExpressAds.remove(0);
                                    mVideoItems.add(adPosition, videoAdItem);
                                    mAdapter.notifyItemRangeInserted(adPosition, 1);
                                    //从插入位置向后更新下标
                                    mAdapter.notifyItemRangeChanged(adPosition, mVideoItems.size() - 1 - adPosition);
                                }
                            }
                        }
                    }

                    mPendingData = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the floating engage image. The first call reads its image path and link from prefs; if
     * a path exists it is cached for later calls. If neither a path nor the find-page data has
     * been stored, it posts a request for that data and stays hidden. Later calls reuse the cached
     * path without reading prefs again and hide the image if the file no longer exists.
     */
    protected void loadEngageAd() {
        if (!mEngageAdCached) {
            PrefStore pref = new PrefStore(LibraryApplication.getAppContext(), AppConstants.findDataKey);
            String jsonData = pref.getString(AppConstants.findDataContentKey, "");
            mEngageAdPath = pref.getString(AppConstants.findEngageAdImage2Key, "");
            mEngageAdUrl = pref.getString(AppConstants.findEngageAdNavigate2Key, "");
            if (!TextUtils.isEmpty(mEngageAdPath)) {
                mEngageAdCached = true;
                File file = new File(mEngageAdPath);
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    iv_engage_ad.setImageURI(uri);
                    iv_engage_ad.setVisibility(View.VISIBLE);
                }
            } else {
                if (TextUtils.isEmpty(jsonData)) {
                    EventBus.getDefault().post(new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_FIND_DATA_STRUCT));
                }
            }
        } else {
            File file = new File(mEngageAdPath);
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                iv_engage_ad.setImageURI(uri);
                iv_engage_ad.setVisibility(View.VISIBLE);
            } else {
                iv_engage_ad.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Estimates the scroll offset as whole rows above the first visible item times that item's
     * height, minus its top. This assumes every row is as tall as that item, and that the item's
     * view exists. Example: span 2, first position 5, height 300, top -120 gives 2 rows, 600 + 120
     * = 720.
     */
    protected int getScrollDistance() {
        int spanCount = mGridLayoutManager.getSpanCount();
        //返回的是显示的第一个Item的位置
        int firstPosition = mGridLayoutManager.findFirstVisibleItemPosition();
        int rowCount = firstPosition / spanCount;
        //获取第一个可见view的高度
        View itemView = mGridLayoutManager.findViewByPosition(firstPosition);
        int height = itemView.getHeight();
        //总共的距离
        int totalDistance = height * rowCount - itemView.getTop();
        return totalDistance;
    }

    /**
     * Registers for events before anything can post them. Outside AC_Main it removes the container
     * padding. It loads the ad config so mAdInterval is known before the first page. mPagePrefs
     * must exist before loadTags, because the tag callback reads saved page numbers from it.
     */
    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActivityEventRegistry.register(this);
        if (getActivity() != null) {
            if (!(getActivity() instanceof AC_Main)) {
                mLlContainer.setPadding(0, 0, 0, 0);
            } else {
                EventUtils.onEventSelf("video_category_page");
            }
        }

        mConfigPrefs = new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey);
        mPagePrefs = new PrefStore(LibraryApplication.getAppContext(), "sugarBean");
        loadAdConfig();
        initRecyclerView();
        loadTags();
        loadEngageAd();
    }

    /**
     * A finished countdown for ad position 1 is what triggers the reward video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onAdCountDownFinishEvent(OnAdCountDownFinishEvent event) {
        if (event != null && event.mAdPosition == 1) {
            showRewardAd(); // 展示激励广告
        }
    }

    /**
     * The view ids come from ButterKnife's binding in onCreateView.
     */
    @OnClick({ R.id.iv_more, R.id.iv_rang, R.id.iv_engage_ad })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_more:
                //排序的操作
                if (fl_title_tab.getAlpha() > 0.85F) {
                    EventUtils.onEvent(getActivity(), "home0_button_more");
                    FG_VideoCategory_Filter filter = new FG_VideoCategory_Filter();
                    filter.setArguments(FG_VideoCategory_Filter.createBundle(mCurrentTag));
                    filter.show(getChildFragmentManager(), "FG_VideoCategory_Filter");
                }
                break;
            case R.id.iv_rang:
                // ClickUtils.isValidClick keeps repeated taps from opening several screens. Login
                // state is read from the S_PHONE_STATUS flag in the USER_INFO prefs, default
                // false.
                if (ClickUtils.isValidClick()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("source", "home");
                    EventUtils.onEvent("upload_ldx_click", map);
                    boolean login = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO").getBoolean("S_PHONE_STATUS", false);
                    if (!login) {
                        ToastUtil.show(getActivity(), "登录后才可以上传视频");
                        Intent intent = AC_ContainFGBase.createIntent(getActivity(), FG_Login.class.getName(), "");
                        // Before opening the login screen, JUMP_STATUS = 2 is stored in the
                        // LOGIN_STATUS prefs for the login flow to read back.
                        PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), "LOGIN_STATUS");
                        prefStore.put("JUMP_STATUS", 2);
                        startActivity(intent);
                    } else {
                        Intent intent = AC_ContainFGBase.createIntent(getActivity(), FG_UploadVideo.class.getName(), "");
                        startActivity(intent);
                    }
                }
                break;
            case R.id.iv_engage_ad:
                // With no stored link, tapping the image does nothing.
                if (!TextUtils.isEmpty(mEngageAdUrl)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("source", "home2");
                    EventUtils.onEvent("interantive_ad_click", map);
                    H5_PageForward.h5ForwardToH5Page(getActivity(), mEngageAdUrl, "", 2999, true);
                }
                break;
        }
    }

    /**
     * Inflates without a parent and binds the annotated views; every method that touches those
     * fields depends on this binding.
     */
    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_category, null);
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onActivityCreated, so events stop
        // reaching a destroyed fragment.
        ActivityEventRegistry.unregister(this);
    }

    /**
     * A refreshed ad config recomputes mAdInterval; it applies from the next page on, and ads
     * already placed stay where they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(ET_AC_Main_SpecialLogic eventType) {
        if (eventType.taskId == ET_AC_Main_SpecialLogic.TASKID_REFRESH_AD_CONFIG) {
            loadAdConfig();
        }
    }

    @Override public void onPause() {
        super.onPause();
        Logger.print(getClass().getSimpleName() + " onPause");
    }

    /**
     * Each resume re-checks the engage image, posts OnHomeTabSwitchEvent(true) with hidden set,
     * and resumes playback left pending by a reward video.
     */
    @Override public void onResume() {
        super.onResume();
        loadEngageAd();
        EventUtils.onEvent(getActivity(), "home2_view");
        Logger.print(getClass().getSimpleName() + " onResume");
        OnHomeTabSwitchEvent onHomeTabSwitchEvent = new OnHomeTabSwitchEvent(true);
        onHomeTabSwitchEvent.hidden = true;
        EventBus.getDefault().post(onHomeTabSwitchEvent);
        applyPendingRefresh();
    }

    /**
     * Returns the index of the last ad in mVideoItems, scanning from the end, or -1 when the list
     * has none or when the caller asks for a fresh start.
     */
    protected int findAdInsertPosition(boolean first) {
        if (first) {
            return -1;
        }
        if (mVideoItems.size() != 0) {
            for (int i = mVideoItems.size() - 1; i >= 0; i--) {
                if (mVideoItems.get(i).mExpressAd != null || mVideoItems.get(i).mVideoAd != null) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Only a refresh of type 1 reloads the engage image; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(ET_EngageAd eventType) {
        if (eventType.taskId == ET_EngageAd.TASKID_REFRESH) {
            if (eventType.type == 1) {
                loadEngageAd();
            }
        }
    }

    /**
     * Works out how many ads a page needs and schedules their loads. A first page asks for one
     * express ad plus (size - 2) / mAdInterval more. A later page counts from the last ad:
     * example, 40 items, last ad at 30, 20 new videos and interval 8 gives 38 < 59, so size = 10 +
     * 20 = 30 and 3 ads.
     */
    protected void requestAds(final VideoData videoData, final boolean first) {
        try {
            int position = findAdInsertPosition(first);
            final List<VideoBean> list = videoData.getList();
            int size = 0;
            if (position != -1) {
                // When even the whole new page can't reach the next slot, size stays 0 and no ads
                // are requested.
                if (position + mAdInterval < mVideoItems.size() - 1 + list.size()) {
                    int remain = mVideoItems.size() - position;
                    size = remain + list.size();
                }
            } else {
                size = list.size();
            }
            int count = 0;
            if (first) {
                size -= 2;
                count = size / mAdInterval;
            } else {
                count = size / mAdInterval;
            }
            if (first) {
                if (mRequestAds == null) {
                    mRequestAds = new ArrayList<BN_RequestAd>();
                }
                BN_RequestAd bnRequestAd = new BN_RequestAd();
                bnRequestAd.setDraw(false);
                bnRequestAd.setCount(1);
                bnRequestAd.setFrist(true);
                mRequestAds.add(bnRequestAd);
                mAdRequestCount++;
            } else {
                // A continuation replaces the batch instead of adding to it, so the response count
                // starts again from 0.
                mAdRequestIndex = 0;
                mRequestAds = new ArrayList<BN_RequestAd>();
            }

            for (int i = 0; i < count; i++) {
                BN_RequestAd bnRequestAd = new BN_RequestAd();
                bnRequestAd.setCount(1);
                mRequestAds.add(bnRequestAd);
                mAdRequestCount++;
            }

            // Loads are staggered at 100ms, 150ms, 200ms and so on; each one ends in exactly one
            // MSG_AD_LOADED.
            for (int i = 0; i < mRequestAds.size(); i++) {
                final BN_RequestAd requestAd = mRequestAds.get(i);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAdForPosition(requestAd.getCount(), requestAd.isFrist(), requestAd.isDraw());
                    }
                }, i * 50 + 100);
            }

            // With nothing requested no message will arrive, so the page is appended here or it
            // would never show.
            if (mRequestAds != null && mRequestAds.size() == 0) {
                appendVideos(videoData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests up to three express ads sized to one grid cell: the screen width minus 40dp, halved
     * and converted to dp. Example: 1080px at density 3 gives (1080 - 120) / 2 = 480px, or 160dp.
     * A success queues the ads and a failure adds none; both send MSG_AD_LOADED so the batch can
     * complete.
     */
    protected synchronized void loadExpressAds(String event, int count) {
        int adWidth = (int) (ScreenUtils.getScreenWidth(getActivity()) - (ScreenUtils.getDensity(getActivity()) * 40)) / DEFAULT_SPAN_COUNT;
        adWidth = ScreenUtils.px2dp(getActivity(), adWidth);
        AdManager.getInstance().loadExpressAd(getActivity(), event, adWidth, count, new AdManager.ExpressAdListener() {
            @Override
            public void onAdLoaded(List<AdManager.ExpressAd> list) {
                mExpressAds.addAll(list);
                Message msg = new Message();
                msg.what = MSG_AD_LOADED;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onAdClick(String s) {

            }

            @Override
            public void onAdShow(String s) {
                // When an express ad shows, a fixed usage-reason string is passed to
                // MonSDK.setAppUsingReason.
                Logger.debug("dj", "mon sdk set usingreason complete");
                MonSDK.setAppUsingReason("正在授权辅助权限");
            }

            @Override
            public void onAdClose(String s) {
                Logger.info("s---->" + s);
                // A closed ad is removed from the list by its id.
                removeAdById(s);
            }

            @Override public void onError(String s, int i, String s1) {
                Message msg = new Message();
                msg.what = MSG_AD_LOADED;
                mHandler.sendMessage(msg);
                Logger.info("onError--native" + s + "," + i + "," + s1);
            }
        });
    }

    /**
     * TASKID_CATEGORY_REFRESH only rebinds rows. TASKID_SELECT_TAG_ID, once the tag bar exists,
     * moves the bar and reloads from page 1. That needs no mNeedClear, because a page index of 1
     * already makes appendVideos clear the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(ET_CategorySpecialLogic eventType) {
        if (eventType.taskId == ET_CategorySpecialLogic.TASKID_CATEGORY_REFRESH) {
            mAdapter.notifyDataSetChanged();
        } else if (eventType.taskId == ET_CategorySpecialLogic.TASKID_SELECT_TAG_ID && mNavigator != null) {
            String tagValue = eventType.tagValue;
            int pos = eventType.pos;
            mNavigator.onPageSelected(pos);
            mNavigator.onPageScrolled(pos, 0, 0);

            mCurrentTag = tagValue;
            mPageIndex = 1;
            loadVideoPage();
        }
    }

    /**
     * Removes only the first ad whose id matches. The wrapper notifications add 2 because
     * IRecyclerView places a refresh header and the header container before the items. The range
     * after it is rebound so positions stay correct.
     */
    protected void removeAdById(String adId) {
        for (int i = 0; i < mVideoItems.size(); i++) {
            BaseVideoItem item = mVideoItems.get(i);
            if (item.mVideoAd != null || item.mExpressAd != null) {
                if (item.mVideoAd != null) {
                    if (item.mVideoAd.getId().equals(adId)) {
                        mVideoItems.remove(i);
                        mRecyclerView.getAdapter().notifyItemRemoved(i + 2);
                        mRecyclerView.getAdapter().notifyItemRangeChanged(i + 2, mVideoItems.size() - i);
                        break;
                    }
                } else {
                    if (item.mExpressAd.getId().equals(adId)) {
                        mVideoItems.remove(i);
                        mRecyclerView.getAdapter().notifyItemRemoved(i + 2);
                        mRecyclerView.getAdapter().notifyItemRangeChanged(i + 2, mVideoItems.size() - i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Requests page mPageIndex for mCurrentTag. A success with a page number above 1 also logs the
     * page-turn events; a failure goes to onPageLoadFailed.
     */
    protected void loadVideoPage() {
        NetworkApi.getCategoryVideos(getActivity(), mPageIndex, mCurrentTag, new ResultSubscriber<VideoData>(getActivity()) {
            @Override protected void onSuccess(VideoData videoData) {
                if (mPageIndex > 1) {
                    EventUtils.onEvent(LibraryApplication.getAppContext(), "home2_turn_the_page");
                    EventUtils.onEventSelf("video_list_pull");
                }
                onVideoDataLoaded(videoData);
            }

            @Override protected void onApiError(BN_Exception bnException) {
                onPageLoadFailed(bnException);
            }
        }, false, null);
    }

    /** A failed page request shows its message, ends refreshing and frees the footer for another try. */
    protected void onPageLoadFailed(BN_Exception exception) {
        ToastUtil.show(LibraryApplication.getAppContext(), exception.getErrorDesc());
        // The request may answer after the views have been unbound, so the list is touched only
        // while it is still bound.
        if (mRecyclerView != null) {
            mRecyclerView.setRefreshing(false);
            ((LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView()).setStatus(LoadMoreFooterView.Status.GONE);
        }
    }

    /**
     * Finds the item through indexOf with a probe item built from the id, so the match depends on
     * BaseVideoItem's equals. The like count moves by one and never drops below 0: "12" becomes 13
     * when liked, and "0" stays 0 when unliked. A count that won't parse becomes "0".
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(OnFavStatusChangedEvent event) {
        if (event != null) {
            int pos = mVideoItems.indexOf(new BaseVideoItem(event.videoId));
            if (pos > -1) {
                boolean newStatus = event.newStatus;
                int count = 0;
                try {
                    count = Integer.parseInt(mVideoItems.get(pos).likeCount);
                    if (newStatus) {
                        count = count + 1;
                    } else {
                        count = count - 1;
                    }
                    count = Math.max(count, 0);
                } catch (Exception e) {

                }
                mVideoItems.get(pos).likeCount = "" + count;
                mVideoItems.get(pos).collected = newStatus;
                mAdapter.notifyItemChanged(pos);
            }
        }
    }

    /**
     * Makes the first tag current, resumes its saved page and starts loading it. It then builds a
     * tag bar with one title per tag; the first title gets a 15dp left margin and the others 5dp.
     * The list passed in is kept by reference for the titles and their clicks.
     */
    private void setupTagNavigator(final List<TagValueItem> tagValueItems) {
        if (tagValueItems != null && !tagValueItems.isEmpty()) {
            mCurrentTag = tagValueItems.get(0).value;
            mPageIndex = mPagePrefs.getInt(AppConstants.categoryPageKey + mCurrentTag, 1);
            loadVideoPage();

            mNavigator = new CommonNavigator(getActivity());
            mNavigator.setLeftPadding(UIUtil.dip2px(getActivity(), 15));
            mNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override public int getCount() {
                    return tagValueItems.size();
                }

                @Override public IPagerTitleView getTitleView(Context context, final int index) {
                    final CustomTitleVierw customPagerTitleView = new CustomTitleVierw(context);
                    customPagerTitleView.setTextSize(14);
                    customPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_aaffffff));
                    customPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.white));
                    customPagerTitleView.setBackgroundResource(R.drawable.selector_home_category_tag);
                    customPagerTitleView.setText("" + tagValueItems.get(index).tag);
                    int left = UIUtil.dip2px(context, 15);
                    int top = UIUtil.dip2px(context, 0);
                    int right = UIUtil.dip2px(context, 15);
                    int bottom = UIUtil.dip2px(context, 0);
                    ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    marginParams.rightMargin = UIUtil.dip2px(context, 5);
                    marginParams.leftMargin = UIUtil.dip2px(context, 5);
                    if (index == 0) {
                        marginParams.leftMargin = UIUtil.dip2px(context, 15);
                    }

                    customPagerTitleView.setLayoutParams(marginParams);
                    customPagerTitleView.setPadding(left, top, right, bottom);
                    customPagerTitleView.setOnClickListener(view -> {
                        // Taps count only while the bar is nearly opaque. Tapping the current tag
                        // just re-syncs the bar and logs; a different tag goes through selectTag
                        // and reloads.
                        if (fl_title_tab.getAlpha() > 0.85F) {
                            mNavigator.onPageSelected(index);
                            mNavigator.onPageScrolled(index, 0, 0);
                            if (!TextUtils.equals(mCurrentTag, tagValueItems.get(index).value)) {
                                selectTag(index);
                            }
                            Map<String, String> map = new HashMap<>();
                            map.put("catalog", tagValueItems.get(index).tag);
                            map.put("tab_name", tagValueItems.get(index).tag);
                            EventUtils.onEvent(getActivity(), "home2_button_show_sort", map);
                            EventUtils.reportSelfEvent("category_tab_click", map);
                        }
                    });
                    CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = UIUtil.dip2px(context, 5);
                    params.leftMargin = UIUtil.dip2px(context, 5);
                    commonPagerTitleView.setContentView(customPagerTitleView, params);
                    // Forwards selection and scroll changes to the inner title view so its colours
                    // follow the selected tag.
                    commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                        @Override public void onDeselected(int index, int totalCount) {
                            customPagerTitleView.onDeselected(index, totalCount);
                        }

                        @Override public void onSelected(int index, int totalCount) {
                            customPagerTitleView.onSelected(index, totalCount);
                        }

                        @Override public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                            customPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
                        }

                        @Override public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                            customPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
                        }
                    });
                    return commonPagerTitleView;
                }

                @Override public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineWidth(UIUtil.dip2px(context, 24));
                    // A line height of 0dp means the indicator draws no visible line; selection
                    // shows only through the title colours and background.
                    indicator.setLineHeight(UIUtil.dip2px(context, 0));
                    indicator.setColors(ContextCompat.getColor(context, R.color.white));
                    return indicator;
                }

            });
            mMagicIndicator.setNavigator(mNavigator);
        }
    }

    /**
     * Holds the page in mPendingData before deciding on ads, so insertAdsIntoList can append it
     * once the ads are back.
     */
    protected void onVideoDataLoaded(VideoData videoData) {
        mPendingData = videoData;
        handleVideoData(videoData);
    }

    /**
     * Draw-ad counterpart of loadExpressAds. Loaded ads join mDrawAds, and success and error each
     * send one MSG_AD_LOADED.
     */
    protected synchronized void loadDrawAds(String position, int count) {
        AdManager.getInstance().loadDrawVideoAd(getActivity(), position, count, new PermissionReasonListCallback() {
            @Override public void onAdShow(String s) {
                super.onAdShow(s);
            }

            @Override public void onAdLoaded(List<AdManager.DrawVideoAd> list) {
                super.onAdLoaded(list);
                for (AdManager.DrawVideoAd drawAd : list) {
                    mDrawAds.add(drawAd);
                }
                Message msg = new Message();
                msg.what = MSG_AD_LOADED;
                mHandler.sendMessage(msg);
            }

            @Override public void onError(String s, int i, String s1) {
                super.onError(s, i, s1);
                Message msg = new Message();
                msg.what = MSG_AD_LOADED;
                mHandler.sendMessage(msg);
                Logger.info("onError--draw" + s + "," + i + "," + s1);
            }
        });
    }

    /**
     * If starting a load throws at once, it still sends MSG_AD_LOADED so the batch counter can
     * reach its total.
     */
    protected synchronized void loadAdForPosition(int count, boolean first, boolean draw) {
        /***加载一个view广告****/
        try {
            String positionId = getAdPosition(first);
            loadAdByType(positionId, draw, count);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = MSG_AD_LOADED;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * At most three ads are requested per call, whatever count the request held.
     */
    protected void loadAdByType(String positionId, boolean draw, int count) {
        int realCount = count;
        if (realCount > 3) {
            realCount = 3;
        }
        if (draw) {
            loadDrawAds(positionId, realCount);
        } else {
            loadExpressAds(positionId, realCount);
        }
    }

    /**
     * Appends one page of videos to the list, clearing the old items first when the page starts a
     * fresh list.
     */
    protected void appendVideos(VideoData videoData) {
        // A page index of 1 with items present means a fresh start: either pull-to-refresh or the
        // wrap after the last page below. mNeedClear means the same after a tag change. In both
        // cases the old items are dropped before appending.
        if (mNeedClear || (mPageIndex == 1 && !mVideoItems.isEmpty())) {
            mVideoItems.clear();
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mNeedClear = false;
        }

        if (videoData != null) {
            // The first new item sits at index start of mVideoItems. The wrapper notifications add
            // 2 for IRecyclerView's refresh header and header container.
            int start = mVideoItems.size();
            // Ending the refresh spinner here covers both pull-to-refresh and the ad path, which
            // also ends here.
            mRecyclerView.setRefreshing(false);
            List<VideoBean> videoBeans = videoData.getList();

            Logger.info("adapter ----->" + start + "," + (videoBeans == null ? 0 : videoBeans.size()));
            if (videoBeans != null) {
                mVideoItems.addAll(videoBeans);
                mRecyclerView.getAdapter().notifyItemRangeInserted(start + 2, videoBeans.size());
                mRecyclerView.getAdapter().notifyItemRangeChanged(start + 2, videoBeans.size());
                mPageIndex++;
                // After the last page the counter wraps to 1, and appendVideos then treats the
                // next result as a fresh start.
                if (videoData.getTotalPage() > 0 && mPageIndex > videoData.getTotalPage()) {
                    mPageIndex = 1;
                }
                // The next page number is saved under categoryPageKey plus the tag, so a later
                // selection of this tag resumes where it stopped.
                mPagePrefs.put(AppConstants.categoryPageKey + mCurrentTag, mPageIndex);
            }
            ((LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView()).setStatus(LoadMoreFooterView.Status.GONE);
        }
    }

}
