/*
 * Shows a two-column grid of videos for one category tag, with a tab bar built from the tags the
 * server returns. The flow is: loadTags, then initTabs, which selects the first tag and calls
 * loadVideos; each page then goes through handleVideoData. When ads are switched on, insertAds
 * queues ad requests and schedules them; every load result sends AD_LOAD_MESSAGE to handler, which
 * counts the messages and, once all have arrived, splices the loaded ads into the fetched page
 * before showVideoList appends it to items. items, adRequests, mLoadIndex, the two ad lists and
 * mPageIndex are shared across these steps. Event-bus events switch tags, redraw the list, update
 * like counts and start a rewarded video.
 */
package com.quateno.ttldx.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.log.Logger;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.eventtype.ActivityEventRegistry;
import com.common.android.library_common.util_common.recycleview.footer.LoadMoreFooterView;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.FG_Base;
import com.google.gson.Gson;
import com.quateno.activity.AC_Main;
import com.quateno.activity.ring.FG_VideoCategory_Filter;
import com.quateno.bean.BaseVideoItem;
import com.quateno.bean.TagValueItem;
import com.quateno.bean.VideoBean;
import com.quateno.bean.VideoData;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.ad.BN_RequestAd;
import com.quateno.bean.eventtypes.ET_CategorySpecialLogic;
import com.quateno.project.R;
import com.quateno.ttldx.AdSwitchManager;
import com.quateno.ttldx.adapter.CategoryAdapter;
import com.quateno.ttldx.sdk.PermissionReasonAdCallback;
import com.quateno.ttldx.sdk.PermissionReasonListCallback;
import com.quateno.ttldx.event.OnAdCountDownFinishEvent;
import com.quateno.ttldx.event.OnFavStatusChangedEvent;
import com.quateno.ttldx.event.OnHomeTabSwitchEvent;
import com.quateno.utils.EventUtils;
import com.quateno.utils.JsonUtils;
import com.qb.adsdk.AdManager;

import app.api.content.NetworkApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 分类页面
 */
public class CategoryFragment_V2 extends FG_Base {
    /**
     * The what code for handler messages; each ad load result (loaded, error or exception in
     * loadAdAt) sends one message with it.
     */
    public static final int AD_LOAD_MESSAGE = 51;
    @BindView(R.id.indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.recyclerview)
    IRecyclerView mRecyclerView;

    CommonNavigator mCommonNavigator;

    @BindView(R.id.ll_container)
    ViewGroup mLlContainer;
    @BindView(R.id.iv_more)
    ImageView iv_more;
    /**
     * The tag value sent with each video request. It is set from the first tag in initTabs, then
     * by a tab click or a TASKID_SELECT_TAG_ID event, and is handed to the filter dialog.
     */
    private String currentTag;
    /**
     * Built over the items list itself, so any change to items must be followed by a notify call
     * on the adapter.
     */
    private CategoryAdapter adapter;

    // RecyclerView的Layout布局管理器
    GridLayoutManager mRvlayoutManager;
    // 老的数据长度
    int previousItemCount;
    // 当前页的视频数据
    protected VideoData videoData;

    /**
     * Holds the stored ad configuration JSON. It is read once in onActivityCreated to derive
     * adPosition and adNum.
     */
    protected PrefStore adConfigPrefs;

    // 插入视频次数
    int adTag = 0;
    // （间隔均匀的每次插入视频的个数）
    int adNum = 0;
    // 首条视频广告默认的展示定位
    int adPosition = 0;

    /**
     * The current batch of ad requests. Its size is the number of AD_LOAD_MESSAGE messages handler
     * waits for before it merges ads into the page.
     */
    List<BN_RequestAd> adRequests;

    /**
     * Draw video ads delivered by loadDrawAds. handler takes them from the front and clears the
     * rest after each merge.
     */
    protected List<AdManager.DrawVideoAd> videoAds2Int = new ArrayList<>();

    /**
     * Express ads delivered by loadExpressAds. handler consumes and clears them the same way as
     * videoAds2Int.
     */
    protected List<AdManager.ExpressAd> xads = new ArrayList<>();

    /**
     * Counts completion messages for the current batch. It is reset to 0 when a batch starts and
     * again when the batch completes.
     */
    protected int mLoadIndex = 0;

    /**
     * The next page to request; 1 means the list is being rebuilt. It is raised only in
     * showVideoList, and only when a page has a non-null list, so a failed request retries the
     * same page.
     */
    private int mPageIndex = 1;
    // 视频列表
    private List<BaseVideoItem> items = new ArrayList<>();
    /**
     * Set by every rewarded-video callback and consumed by refreshPendingAd.
     */
    private boolean mNeedRefreshAd = false;

    /**
     * Runs from onResume and from the rewarded-video error callback. It calls playSelected at most
     * once for each time the flag is set.
     */
    private void refreshPendingAd() {
        if (mNeedRefreshAd) {
            mNeedRefreshAd = false;
            adapter.playSelected();
        }
    }

    /**
     * Needs the views bound by ButterKnife, so it runs from onActivityCreated after onCreateView.
     */
    private void initRecyclerView() {
        mRvlayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mRvlayoutManager);
        adapter = new CategoryAdapter((AC_Base) getActivity(), items);
        mRecyclerView.setIAdapter(adapter);

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadMoreFooterView loadMoreFooterView = (LoadMoreFooterView) mRecyclerView
                        .getLoadMoreFooterView();
                // The footer must allow loading and the list must already show something, so an
                // empty list never asks for a next page.
                if (loadMoreFooterView.canLoadMore() && mRecyclerView.getAdapter()
                        .getItemCount() > 0) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    loadVideos();
                }
            }
        });

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 1 and drops queued ad requests. With
                // mPageIndex at 1, handleVideoData or showVideoList then clears the old items
                // before showing the new page.
                mPageIndex = 1;
                if (adRequests != null) {
                    adRequests.clear();
                }
                ((LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView())
                        .setStatus(LoadMoreFooterView.Status.GONE);
                loadVideos();
            }
        });
    }
    /**
     * Loads a rewarded video for position eventRv501. Close, reward and error all set
     * mNeedRefreshAd. Reward and error also store today's date as yyyy-MM-dd under
     * AD_CATEGORY_TIME in the AD_INFO prefs. Only the error path plays the selected item at once;
     * the other paths wait for onResume.
     */
    private void loadRewardAd() {
        String adPositionId = AppConstants.eventRv501;
        AdManager.getInstance().loadRewardVideo(getActivity(), adPositionId, false, new PermissionReasonAdCallback() {
            @Override
            public void onAdClose(String adId) {
                super.onAdClose(adId);
                mNeedRefreshAd = true;
            }

            @Override
            public void onAdReward(String adId) {
                Logger.log("激励视频观看完毕 ");

                PrefStore adPref = new PrefStore(LibraryApplication.getAppContext(), "AD_INFO");
                adPref.put("AD_CATEGORY_TIME", (Object) new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                mNeedRefreshAd = true;
            }

            @Override
            public void onError(String adId, int code, String msg) {
                super.onError(adId, code, msg);
                mNeedRefreshAd = true;
                PrefStore adPref = new PrefStore(LibraryApplication.getAppContext(), "AD_INFO");
                adPref.put("AD_CATEGORY_TIME", (Object) new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                refreshPendingAd();
            }
        });
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static CategoryFragment_V2 newInstance() {
        CategoryFragment_V2 fragment = new CategoryFragment_V2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    // 在item中找到最后一个广告，确保连存几个广告都能找到
    protected int findLastAdIndex() {
        // Scans from the end and returns the index of the last item carrying either kind of ad, or
        // -1 for an empty or ad-free list. Example: with items [video, ad, video, video] it
        // returns 1.
        if (items.size() != 0) {
            for (int i = items.size() - 1; i >= 0; i--) {
                BaseVideoItem baseVideoItem = items.get(i);
                if (baseVideoItem.mExpressAd != null || baseVideoItem.mVideoAd != null) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Paired with the unregister call in onDestroy.
        ActivityEventRegistry.register(this);

        // When there is no activity or it is AC_Main, the container keeps its layout padding;
        // under any other activity the padding is removed.
        if (getActivity() == null || getActivity() instanceof AC_Main) {

        } else {
            mLlContainer.setPadding(0, 0, 0, 0);
        }

        // 广告
        adConfigPrefs = new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey);
        Gson gson = new Gson();
        // When this content is empty, adNum stays 0, and handleVideoData then never inserts ads.
        String adContent = adConfigPrefs.getString(AppConstants.adFileContentKey, "");

        // 服务端给的广告参数都在这里配置好了
        if (!TextUtils.isEmpty(adContent)) {
            BN_AdConfig configBeans = gson.fromJson(adContent, BN_AdConfig.class);
            BN_AdConfig.ParamsBean mParamsBean = configBeans.getParams();
            if (mParamsBean != null) {
                int interval = 0;

                BN_AdConfig.ParamsBean.F3Bean mF3Bean = mParamsBean.getF3();
                if (mF3Bean != null) {
                    String adPosition = mF3Bean.getY();
                    // The local adPosition string shadows the field here. parseInt throws on
                    // non-numeric text.
                    this.adPosition = Integer.parseInt(adPosition);
                }

                int videoWidthDp = 310; // 310dp
                // Despite its name, this value is the screen height minus 135 dp minus the status
                // bar.
                int screenWidthPixel = (int) (ScreenUtils.getScreenHeight(getActivity())
                        - ScreenUtils.getDensity(
                        getActivity()) * 135 - ScreenUtils.getStatusBarHeight(getActivity()));
                int videoWidthPixel = (int) (ScreenUtils.getDensity(getActivity())
                        * videoWidthDp);

                // Counts how many 310 dp rows fit in that height, rounding up, then doubles it for
                // the two columns. Example: height 2340 px, density 3, status bar 72 px gives 1863
                // px; 1863 / 930 is 2 with a remainder, so 3 rows, and interval is 6.
                interval += (screenWidthPixel / videoWidthPixel) + (screenWidthPixel % videoWidthPixel != 0 ? 1
                        : 0);
                interval = interval * 2;
                Logger.debug("showCount ----> " + interval);
                // Ad spacing in items. Here adPosition is the field again, so interval 6 with
                // adPosition 2 gives adNum 8.
                adNum = interval + adPosition;
            }
        }

        // The list is set up before tags are requested, because a successful tag load goes on to
        // loadVideos, whose results pass through the adapter.
        initRecyclerView();

        loadTags();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdCountDownFinishEvent(OnAdCountDownFinishEvent event) {
        if (event == null) {
            return;
        }

        // Only position 1 starts a rewarded video. Larger values return early, and 0 or negative
        // values also do nothing.
        if (event.mAdPosition > 1) {
            return;
        } else if (event.mAdPosition == 1) {
            loadRewardAd();
        }
    }

    @OnClick({R.id.iv_more})
    public void onClick() {
        EventUtils.onEvent(getActivity(), "home0_button_more");
        FG_VideoCategory_Filter fragment = new FG_VideoCategory_Filter();
        Bundle bundle = FG_VideoCategory_Filter.createBundle(currentTag);
        fragment.setArguments(bundle);
        fragment.show(getChildFragmentManager(), "FG_VideoCategory_Filter");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflates without a parent and binds the annotated fields to this view.
        View view = inflater.inflate(R.layout.fragment_category, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ActivityEventRegistry.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_CategorySpecialLogic event) {
        // A refresh task only redraws. A tag selection moves the indicator to event.pos and
        // reloads page 1 for the given tag, even when that tag is already current.
        if (event.taskId == ET_CategorySpecialLogic.TASKID_CATEGORY_REFRESH) {
            adapter.notifyDataSetChanged();
        } else if (event.taskId == ET_CategorySpecialLogic.TASKID_SELECT_TAG_ID) {
            String tagId = event.tagValue;

            int index = event.pos;
            // Selecting and then scrolling with a zero offset moves the indicator without a
            // ViewPager.
            mCommonNavigator.onPageSelected(index);
            mCommonNavigator.onPageScrolled(index, 0, 0);

            currentTag = tagId;
            mPageIndex = 1;
            loadVideos();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log(CategoryFragment_V2.class.getSimpleName() + " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();

        EventUtils.onEvent(getActivity(), "home2_view");
        Logger.log(CategoryFragment_V2.class.getSimpleName() + " onResume");

        // Posts a tab-switch event with hidden set on every resume, then plays any item that a
        // rewarded-video callback left pending.
        OnHomeTabSwitchEvent event = new OnHomeTabSwitchEvent(true);
        event.hidden = true;
        EventBus.getDefault().post(event);
        refreshPendingAd();
    }

    /**
     * Requests page mPageIndex for currentTag. On success the page is kept in videoData, which
     * handler later reads as the page to merge ads into. On failure the toast is shown and the
     * refresh spinner and footer are stopped, leaving mPageIndex unchanged.
     */
    protected void loadVideos() {
        NetworkApi.getCategoryVideos(getActivity(), this.mPageIndex, this.currentTag,
                new ResultSubscriber<VideoData>(getActivity()) {
                    @Override
                    protected void onSuccess(VideoData data) {
                        videoData = data;
                        if (mPageIndex > 1) {
                            EventUtils.onEvent(LibraryApplication.getAppContext(), "home2_turn_the_page");
                        }
                        handleVideoData(data);
                    }

                    @Override
                    protected void onFailure(BN_Exception exc) {
                        ToastUtil.show(LibraryApplication.getAppContext(), exc.getErrorDesc());
                        mRecyclerView.setRefreshing(false);
                        ((LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView()).setStatus(LoadMoreFooterView.Status.GONE);
                    }
                }, false, null);
    }

    /**
     * Tabs are built only for a non-empty tag list. Because initTabs makes the first video
     * request, no videos load when the tag list is empty or the request fails.
     */
    protected void loadTags() {
        NetworkApi.getVideoTags(getActivity(), new ResultSubscriber<List<TagValueItem>>(getActivity()) {
            @Override
            protected void onSuccess(List<TagValueItem> data) {
                Logger.log("返回结果 = " + JsonUtils.toJson(data));
                if (data != null && !data.isEmpty()) {
                    initTabs(data);
                }
            }

            @Override
            protected void onFailure(BN_Exception exc) {
                ToastUtil.show(LibraryApplication.getAppContext(), exc.getErrorDesc());
            }
        }, false, null);
    }

    /**
     * The ad width is half of (screen width minus 40 dp), converted to dp. Example: 1080 px at
     * density 3 gives (1080 − 120) / 2 = 480 px, which is 160 dp. Both onError and onAdLoaded send
     * one completion message, and closing an ad removes its item.
     */
    protected synchronized void loadExpressAds(String eventId, int numAdsToLoad) {
        int videoItemWidth = (int) (ScreenUtils.getScreenWidth(getActivity()) -
                ScreenUtils.getDensity(getActivity()) * 40) / 2;
        int videoItemWidthPixel = ScreenUtils.px2dp(getActivity(), videoItemWidth);
        AdManager.getInstance().loadExpressAd(getActivity(), eventId, videoItemWidthPixel, numAdsToLoad, new AdManager.ExpressAdListener() {
            @Override
            public void onAdShow(String expressAdListId) {
            }

            @Override
            public void onAdClose(String adId) {
                Logger.debug("s---->" + adId);
                removeAdById(adId);
            }

            @Override
            public void onError(String num, int errorCode, String errorMsg) {
                Message msg = new Message();
                msg.what = AD_LOAD_MESSAGE;
                handler.sendMessage(msg);
                Logger.debug("onError--native" + num + "," + errorCode + "," + errorMsg);
            }

            @Override
            public void onAdClick(String num) {
            }

            @Override
            public void onAdLoaded(List<AdManager.ExpressAd> adDetailItems) {
                // Ads are only collected here; handler places them once the whole batch has
                // reported.
                xads.addAll(adDetailItems);
                Message msg = new Message();
                msg.what = AD_LOAD_MESSAGE;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Works out how many ads the page can hold, builds adRequests, and schedules the loads. For a
     * reload, adRequests must already exist and be empty, because the leading request is appended
     * to it rather than replacing it.
     */
    protected void insertAds(final VideoData videoData, boolean isReload) {
        try {
            List<BaseVideoItem> items = this.items;
            List<VideoBean> videoBeans = videoData.getList();

            // Counts the video slots available since the last ad. If the last ad is far enough
            // from the end, only the new page counts. Otherwise the items after that ad are added.
            // Example: 10 items, last ad at 6, adNum 6: 12 < 9 fails, so total is 3 + page size.
            int index = findLastAdIndex();
            int total;
            if (index != -1) {
                if (index + adNum < items.size() - 1) {
                    total = videoBeans.size();
                } else {
                    total = items.size() - 1 - index;
                    total = total + videoBeans.size();
                }
            } else {
                total = videoBeans.size();
            }

            int number;
            // For a reload, two items are taken off before dividing. Example: 20 videos and adNum
            // 6 give 18 / 6 = 3 regular requests plus the leading one.
            if (isReload) {
                total = total - 2;
                number = total / adNum;
            } else {
                number = total / adNum;
            }

            if (isReload) {
                // The leading request is an express ad, count 1, marked first, so loadAdAt loads
                // it from position eventL504.
                if (adRequests == null) {
                    adRequests = new ArrayList<>();
                }
                BN_RequestAd bean = new BN_RequestAd();
                bean.setDraw(false);
                bean.setCount(1);
                bean.setFrist(true);
                adRequests.add(bean);
                adTag++;
            } else {
                // A following page starts a fresh batch, so the message counter and the request
                // list are both reset.
                mLoadIndex = 0;
                adRequests = new ArrayList<>();
            }

            for (int i = 0; i < number; i++) {
                BN_RequestAd rAd = new BN_RequestAd();
                rAd.setCount(1);
                adRequests.add(rAd);
                adTag++;
            }

            // The loads are staggered 50 ms apart, starting at 100 ms, and posted to handler so
            // they run on its thread.
            for (int i = 0; i < adRequests.size(); i++) {
                final BN_RequestAd requestAd = adRequests.get(i);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAdAt(requestAd.getCount(), requestAd.isFrist(), requestAd.isDraw());
                    }
                }, 100 + i * 50);
            }

            // With no requests, handler would never get a message, so the page is shown here
            // without ads.
            if (adRequests != null && adRequests.size() == 0) {
                showVideoList(videoData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the first item whose draw or express ad has the given id, then redraws the whole
     * list. Items without ads are skipped, and the loop stops after one removal.
     */
    protected void removeAdById(String num) {

        for (int i = 0; i < items.size(); i++) {
            BaseVideoItem item = items.get(i);
            if (item.mVideoAd != null || item.mExpressAd != null) {
                if (item.mVideoAd != null) {
                    AdManager.DrawVideoAd videoAd = item.mVideoAd;
                    if (videoAd.getId().equals(num)) {
                        items.remove(i);
                        mRecyclerView.getAdapter()
                                .notifyDataSetChanged();
                        break;
                    }
                } else {
                    if (item.mExpressAd.getId().equals(num)) {
                        items.remove(i);
                        mRecyclerView.getAdapter()
                                .notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Collects one AD_LOAD_MESSAGE per queued ad request, whether it loaded, failed or threw. The
     * ads are merged into the page only when mLoadIndex reaches adRequests.size(). Every path in the
     * load methods must therefore send exactly one message, or the page is never shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AD_LOAD_MESSAGE) {
                try {
                    if (adRequests != null) {
                        // Each message advances the counter. Only the message that brings it to
                        // the batch size does the merge, and the counter is reset first so a later
                        // batch starts from zero.
                        int size = adRequests.size();
                        mLoadIndex += 1;
                        if (mLoadIndex == size) {
                            mLoadIndex = 0;
                            int numm = findLastAdIndex();
                            // The ads are inserted into the fetched page's own list, not into
                            // items; showVideoList then appends that list.
                            List videoData = CategoryFragment_V2.this.videoData.getList();

                            int start = 0;
                            // With no ad yet, the first ad goes to offset 1. If at least adNum
                            // items follow the last ad, the offset is 0. Otherwise it is adNum
                            // minus the items after that ad. Example: 10 items, last ad at 6,
                            // adNum 6 gives space 3 and start 3.
                            if (numm != -1) {
                                if (numm + adNum <= items.size() - 1) {
                                    start += 0;
                                } else {
                                    int space = items.size() - numm - 1;
                                    start += adNum - space;
                                }
                            } else {
                                start += 1;
                            }

                            int tag = 0;
                            for (BN_RequestAd item : adRequests) {
                                boolean plays = item.isDraw();
                                int oneVideoAdcount = item.getCount();
                                for (int i = 0; i < oneVideoAdcount; i++) {
                                    // start grows by adNum times the number of ads already placed,
                                    // and each ad goes to start + tag. Example: start 1, adNum 6
                                    // puts ads at 1, then 8 (start 7), then 21 (start 19).
                                    start += adNum * tag;
                                    if (plays) {
                                        BaseVideoItem videoBean = new VideoBean();
                                        // If no loaded ad remains, the slot is skipped, but tag
                                        // still advances, so later positions move on regardless.
                                        if (videoAds2Int.size() > 0) {
                                            videoBean.mVideoAd = videoAds2Int.get(0); // 视频广告
                                            videoAds2Int.remove(0);
                                            // A position past the end of the page is appended
                                            // instead.
                                            if (start + tag > videoData.size() - 1) {
                                                videoData.add(videoBean);
                                            } else {
                                                videoData.add(start + tag, videoBean);
                                            }
                                        }
                                    } else {
                                        BaseVideoItem videoBean = new VideoBean();
                                        if (xads.size() > 0) {
                                            videoBean.mExpressAd = xads.get(0); // 综合广告
                                            xads.remove(0);
                                            if (start + tag > videoData.size() - 1) {
                                                videoData.add(videoBean);
                                            } else {
                                                videoData.add(start + tag, videoBean);
                                            }
                                        }
                                    }
                                    tag++;
                                }
                            }
                            // The merged page is shown first; then any ads left unused are dropped
                            // so the next batch starts empty.
                            showVideoList(CategoryFragment_V2.this.videoData);
                            xads.clear();
                            videoAds2Int.clear();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Appends the delivered draw ads to videoAds2Int. Success and error each send one completion
     * message.
     */
    protected synchronized void loadDrawAds(String eventId, int numAdsToLoad) {
        AdManager.getInstance().loadDrawVideoAd(getActivity(), eventId, numAdsToLoad, new PermissionReasonListCallback() {
            @Override
            public void onAdLoaded(List<AdManager.DrawVideoAd> ads) {
                super.onAdLoaded(ads);
                videoAds2Int.addAll(ads);
                Message msg = new Message();
                msg.what = AD_LOAD_MESSAGE;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(String num, int errorCode, String errorMsg) {
                super.onError(num, errorCode, errorMsg);
                Message msg = new Message();
                msg.what = AD_LOAD_MESSAGE;
                handler.sendMessage(msg);
                Logger.debug("onError--draw" + num + "," + errorCode + "," + errorMsg);
            }
        });
    }

    /**
     * A request marked first loads from position eventL504 and every other request from eventL503.
     * If starting the load throws, the completion message is sent here so the batch count can
     * still finish.
     */
    protected synchronized void loadAdAt(int numAdsToLoad, boolean isReload, boolean isDraw) {
        try {
            String adPosId;
            if (isReload) {
                adPosId = AppConstants.eventL504;
            } else {
                adPosId = AppConstants.eventL503;
            }
            loadAds(adPosId, isDraw, numAdsToLoad);
        } catch (Exception e1) {
            e1.printStackTrace();
            Message msg = new Message();
            msg.what = AD_LOAD_MESSAGE;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }
    protected void loadAds(String eventId, boolean isDraw, int numAdsToLoad) {
        // Caps each load at 3 ads.
        if (numAdsToLoad > 3) {
            numAdsToLoad = 3;
        }
        if (isDraw) {
            loadDrawAds(eventId, numAdsToLoad);
        } else {
            loadExpressAds(eventId, numAdsToLoad);
        }
    }
    private void showVideoList(VideoData data) {
        // When page 1 arrives over existing items, as on refresh or a tag switch, the old items
        // are cleared first.
        if (this.mPageIndex == 1 && !items.isEmpty()) {
            this.items.clear();
            mRecyclerView.getAdapter()
                    .notifyDataSetChanged();
        }
        if (data != null) {
            // Notify positions are offset by two from the item index.
            previousItemCount = items.size() + 2;
            this.mRecyclerView.setRefreshing(false);
            List<VideoBean> recommends = data.getList();
            if (recommends != null) {
                this.items.addAll(recommends);
                this.mRecyclerView.getAdapter()
                        .notifyItemRangeInserted(previousItemCount, recommends.size());
                this.mRecyclerView.getAdapter()
                        .notifyItemRangeChanged(previousItemCount, recommends.size());
                // The page number advances only when the page had a list, so an empty page is
                // requested again on the next load.
                this.mPageIndex++;
            }

            LoadMoreFooterView loadMoreView = (LoadMoreFooterView) mRecyclerView
                    .getLoadMoreFooterView();
            // A null or empty page marks the end; otherwise the footer is hidden, ready for the
            // next load-more.
            if (recommends == null || recommends.isEmpty()) {
                loadMoreView.setStatus(LoadMoreFooterView.Status.THE_END);
            } else {
                loadMoreView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnFavStatusChangedEvent event) {
        if (event == null) {
            return;
        }

        // The lookup uses indexOf on a BaseVideoItem built from the event's video id, so matching
        // follows that class's equals.
        int index = items.indexOf(new BaseVideoItem(event.videoId));
        if (index > -1) {
            boolean selected = event.newStatus;
            int likeCount = 0;
            try {
                // The count moves by one in the new direction and is floored at 0, so "0" unliked
                // stays 0. If the count is not an integer, the exception is swallowed and "0" is
                // written.
                likeCount = Integer.parseInt(items.get(index).likeCount);
                if (selected) {
                    likeCount += 1;
                } else {
                    likeCount -= 1;
                }

                likeCount = Math.max(likeCount, 0);
            } catch (Exception e) {

            }

            items.get(index).likeCount = "" + likeCount;
            // Only the changed cell is redrawn.
            items.get(index).collected = selected;
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Selects the first tag and requests its videos before the navigator exists. Each tab is a
     * CustomTitleVierw wrapped in a CommonPagerTitleView, which forwards the selection and scroll
     * callbacks to it.
     */
    private void initTabs(final List<TagValueItem> data) {


        if (data == null || data.isEmpty()) {
            return;
        }
        currentTag = data.get(0).value;
        final List<TagValueItem> tags = data;

        loadVideos();

        mCommonNavigator = new CommonNavigator(getActivity());
        mCommonNavigator.setLeftPadding(UIUtil.dip2px(getActivity(), 15));
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tags.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CustomTitleVierw mCustomTitleVierw = new CustomTitleVierw(context);
                mCustomTitleVierw.setTextSize(14);
                mCustomTitleVierw.setNormalColor(ContextCompat
                        .getColor(context, R.color.color_aaffffff));
                mCustomTitleVierw.setSelectedColor(ContextCompat
                        .getColor(context, R.color.white));
                mCustomTitleVierw
                        .setBackgroundResource(R.drawable.selector_home_category_tag);
                mCustomTitleVierw.setText("" + tags.get(index).tag);

                int paddingLeft, paddingTop, paddingRight, paddingBottom;
                paddingLeft = UIUtil.dip2px(context, 15);
                paddingTop = UIUtil.dip2px(context, 0);
                paddingRight = UIUtil.dip2px(context, 15);
                paddingBottom = UIUtil.dip2px(context, 0);

                // -2 is WRAP_CONTENT. The first tab gets a 15 dp left margin and the others 5 dp.
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(-2, -2);
                lp.rightMargin = UIUtil.dip2px(context, 5);
                lp.leftMargin = UIUtil.dip2px(context, 5);

                if (index == 0) {
                    lp.leftMargin = UIUtil.dip2px(context, 15);
                }
                mCustomTitleVierw.setLayoutParams(lp);

                mCustomTitleVierw.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                mCustomTitleVierw.setOnClickListener(v -> {
                    // A tap always moves the indicator and logs the tag label. Page 1 is reloaded
                    // only when the tapped tag differs from the current one.
                    mCommonNavigator.onPageSelected(index);
                    mCommonNavigator.onPageScrolled(index, 0, 0);
                    if (!TextUtils.equals(currentTag, tags.get(index).value)) {
                        currentTag = tags.get(index).value;
                        mPageIndex = 1;
                        loadVideos();
                    }

                    Map<String, String> params = new HashMap<>();
                    params.put("catalog", tags.get(index).tag);
                    EventUtils
                            .onEvent(getActivity(), "home2_button_show_sort", params);
                });


                //放入自定
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                params.rightMargin = UIUtil.dip2px(context, 5);
                params.leftMargin = UIUtil.dip2px(context, 5);
                commonPagerTitleView.setContentView(mCustomTitleVierw, params);

                commonPagerTitleView.setOnPagerTitleChangeListener(new
                        CommonPagerTitleView.OnPagerTitleChangeListener() {
                            @Override
                            public void onDeselected(int index, int totalCount) {
                                mCustomTitleVierw.onDeselected(index, totalCount);
                            }

                            @Override
                            public void onSelected(int index, int totalCount) {
                                mCustomTitleVierw.onSelected(index, totalCount);
                            }

                            @Override
                            public void onLeave(int index, int totalCount,
                                    float leavePercent, boolean leftToRight) {
                                mCustomTitleVierw.onLeave(index, totalCount, leavePercent,
                                        leftToRight);
                            }

                            @Override
                            public void onEnter(int index, int totalCount, float enterPercent,
                                    boolean leftToRight) {
                                mCustomTitleVierw.onEnter(index, totalCount, enterPercent,
                                        leftToRight);
                            }
                        });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line is 24 dp wide and 0 dp high.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 24));
                indicator.setLineHeight(UIUtil.dip2px(context, 0));
                indicator.setColors(ContextCompat.getColor(context, R.color.white));
                return indicator;

            }
        });
        mMagicIndicator.setNavigator(mCommonNavigator);
    }
    /**
     * Ads are inserted only when the switch is on, adNum is positive and the page is non-empty. A
     * following page onto existing items gets a normal batch. Otherwise items are cleared: a page
     * with more than one video gets a reload batch with a leading ad, and a single video is shown
     * as is.
     */
    private void handleVideoData(VideoData data) {
        if (AdSwitchManager.getInstance().isAdOpen() && adNum > 0 && data.getList()
                .size() > 0) {
            // The list counts as first when items is empty, as on a new tag or after a clear.
            boolean isFirst = items.size() == 0 ? true : false;
            if (!isFirst && mPageIndex != 1) {
                this.insertAds(data, false);
            } else {
                items.clear();
                adapter.notifyDataSetChanged();

                if (data != null && data.getList() != null &&
                        data.getList()
                                .size() > 1) {
                    if (adRequests == null) {
                        adRequests = new ArrayList<>();
                    } else {
                        adRequests.clear();
                    }
                    mLoadIndex = 0;
                    this.insertAds(data, true);
                } else {
                    this.showVideoList(data);
                }
            }
        } else {
            this.showVideoList(data);
        }

    }
}
