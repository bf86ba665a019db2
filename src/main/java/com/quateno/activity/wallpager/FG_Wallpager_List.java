package com.quateno.activity.wallpager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import app.api.content.NetworkApi;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.recycleview.footer.LoadMoreFooterView;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.Gson;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.wallpager.adapter.AD_Wallpager_List;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.ad.BN_RequestAd;
import com.quateno.bean.wallpager.BN_Wallpager;
import com.quateno.bean.wallpager.BN_WallpagerBody;
import com.quateno.project.R;
import com.quateno.ttldx.AdStateHolder;
import com.quateno.ttldx.sdk.PermissionReasonListCallback;
import com.quateno.utils.EventUtils;
import com.qb.adsdk.AdManager;
import com.qb.booster.MonSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two-column wallpaper grid for one category that pages data from the network and, when ads are
 * ready, mixes express and draw-video ad items into the same list before showing each page.
 */
public class FG_Wallpager_List extends FG_Tab implements OnLoadMoreListener, OnRefreshListener, AD_Wallpager_List.ItemClickListener {

    private List<BN_Wallpager> wallpagers = new ArrayList<>();
    protected AD_Wallpager_List adapter;
    protected LoadMoreFooterView loadMoreFooter;

    @BindView(R.id.recyclerview)
    IRecyclerView mRecyclerView;
    @BindView(R.id.iv_no_data_recommend)
    ImageView mIvNoDataRecommend;
    @BindView(R.id.ll_no_data_recommend)
    LinearLayout mLlNoDataRecommend;
    @BindView(R.id.tv_no_comment_data)
    TextView mTvNoCommentData;

    /**
     * Next page to request; starts at 1 and is incremented by showWallpapers after every response,
     * so page - 1 is the last page shown.
     */
    private int page = 1;
    private int pageSize = 10;
    private String cateId;
    private boolean viewEventLogged;

    protected PrefStore prefs;
    public static final int MSG_AD_LOADED = 51;
    int requestCount = 0;
    int adInterval = 0;
    int firstAdIndex = 0;
    protected BN_WallpagerBody wallpagerBody;
    protected List<AdManager.DrawVideoAd> drawVideoAds = new ArrayList<>();
    protected List<AdManager.ExpressAd> expressAds = new ArrayList<>();
    /**
     * Number of ad callbacks received for the current batch; insertAds only lays out the page once
     * this reaches adRequests.size().
     */
    protected int responseCount = 0;
    List<BN_RequestAd> adRequests;


    public static FG_Wallpager_List newInstance(String cateId) {
        FG_Wallpager_List fragment = new FG_Wallpager_List();
        Bundle bundle = new Bundle();
        bundle.putString("cateId", cateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadWallpapers() {
        NetworkApi.getWallpaperList(getContext(), cateId, page, pageSize, new ResultSubscriber<BN_WallpagerBody>(getActivity()) {

            @Override
            protected void onSuccess(BN_WallpagerBody body) {
                // Kept so insertAds can show this page once all ad callbacks arrive; insertAds
                // clears it after laying the page out.
                wallpagerBody = body;
                List<BN_Wallpager> list = body.getList();

                handleWallpagerBody(body);

                if (page > 1) {
                    EventUtils.onEvent(LibraryApplication.getAppContext(), "wallpaper_turn_the_page");
                }

            }

            @Override
            protected void onApiError(BN_Exception e) {
                ToastUtil.show(LibraryApplication.getAppContext(), e.getErrorDesc());
                mRecyclerView.setRefreshing(false);
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
            }

        }, false, mLifeCycleEvents);
    }


    private void initView() {

        Bundle bundle = this.getArguments();

        if (bundle != null) {
            this.cateId = bundle.getString("cateId");
        }

        loadMoreFooter = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
        // 列表到底的"告诉我们"打开壁纸心愿
        loadMoreFooter.setOnFootClickListener(v -> startActivity(AC_ContainFGBase.createIntent(getActivity(), FG_WallGuestion.class.getName(), "")));
        adapter = new AD_Wallpager_List((AC_Base) getActivity(), wallpagers, this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        mRecyclerView.setIAdapter(adapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnRefreshListener(this);

        Map<String, String> event1 = new HashMap();
        event1.put("category_id", cateId);
        EventUtils.onEvent(getActivity(), "wallpaper_view", event1);
        viewEventLogged = true;

        loadWallpapers();
    }

    /**
     * Runs once per ad callback, success or error. Nothing is shown until every request in
     * adRequests has answered, so a request that never calls back leaves the page unshown.
     */
    protected synchronized void insertAds() {
        try {
            // A late callback after a refresh cleared the state, or after the page was already
            // laid out, is ignored here.
            if (adRequests == null || wallpagerBody == null) {
                return;
            }
            int total = adRequests.size();
            responseCount++;
            if (responseCount == total) {
                List<BN_Wallpager> pageWallpapers = wallpagerBody.getList();
                responseCount = 0;
                showWallpapers(pageWallpapers);

                for (BN_RequestAd ad : adRequests) {

                    boolean draw = ad.isDraw();
                    int count = ad.getCount();

                    for (int i = 0; i < count; i++) {
                        // 没有广告时插入到位置2，否则插在最后一个广告之后
                        int lastPos = findLastExpressAdIndex(page == 1);
                        int adIndex;
                        if (lastPos != -1) {
                            // Stops all further insertion once the next slot would fall past the
                            // end of the list. Ads already loaded but not placed stay queued in
                            // drawVideoAds and expressAds.
                            if ((lastPos + adInterval) > this.wallpagers.size()-1) {
                                return;
                            }
                            /**
                             * 如果已有广告，则获取到最后一个广告索引值之后，再前进adInterval+1
                             */
                            adIndex = lastPos + adInterval + 1;
                        } else {
                            adIndex = 2;
                        }

                        if (draw) {
                            BN_Wallpager adWallpager = new BN_Wallpager();
                            // Ads are taken first in, first out. If the queue is empty, such as
                            // after a failed request, no empty placeholder is inserted.
                            if (drawVideoAds.size() > 0) {
                                adWallpager.mDrawVideoAd = drawVideoAds.get(0);
                                drawVideoAds.remove(0);

                                this.wallpagers.add(adIndex, adWallpager);
                                adapter.notifyItemRangeInserted(adIndex, 1);
                                adapter.notifyItemRangeChanged(adIndex, this.wallpagers.size() - 1 - adIndex);
                            }
                        } else {
                            BN_Wallpager adWallpager = new BN_Wallpager();
                            if (expressAds.size() > 0) {
                                adWallpager.mExpressAd = expressAds.get(0);
                                expressAds.remove(0);

                                this.wallpagers.add(adIndex, adWallpager);
                                adapter.notifyItemRangeInserted(adIndex, 1);
                                adapter.notifyItemRangeChanged(adIndex, this.wallpagers.size() - 1 - adIndex);
                            }
                        }
                    }
                }
                wallpagerBody = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View content = bindView(R.layout.fg_show_collect, container);
        View view = addChildView(content, "");

        // When the stored ad config is missing or fails to parse, adInterval stays 0, and
        // handleWallpagerBody then shows pages without ads.
        prefs = new PrefStore(LibraryApplication.getAppContext(), com.common.android.library_common.fragment.utils.AppConstants.adFileNameAltKey);


        Gson gson = new Gson();
        String adJson = prefs.getString(com.common.android.library_common.fragment.utils.AppConstants.adFileContentKey, "");
        try {
            if (!TextUtils.isEmpty(adJson)) {
                BN_AdConfig config = gson.fromJson(adJson, BN_AdConfig.class);
                BN_AdConfig.ParamsBean adParam = config.getParams();
                if (adParam != null) {
                    BN_AdConfig.ParamsBean.F5Bean f5Bean = adParam.getF5();
                    if (f5Bean != null) {
                        firstAdIndex = Integer.parseInt(f5Bean.getY());

                        // 可用高度 = 屏幕高度 - 135dp - getStatusBarHeight()
                        int usedScreenHeight = (int) (com.common.android.library_common.util.screen.ScreenUtils.getScreenHeight(getActivity())
                                - com.common.android.library_common.util.screen.ScreenUtils.getDensity(getActivity()) * 135.0F
                                - com.common.android.library_common.util.screen.ScreenUtils.getStatusBarHeight(getActivity()));

                        // 每行高度310dp，每行2个
                        int itemHeight = (int) (com.common.android.library_common.util.screen.ScreenUtils.getDensity(getActivity()) * 310);
                        // This rounds up partial rows. For example, 2340px height, density 3 and
                        // an 80px status bar give 1855px usable and 930px rows, so 2 rows and
                        // showCount 4.
                        int mod = usedScreenHeight % itemHeight;
                        int showCount = (usedScreenHeight / itemHeight) + (mod == 0 ? 0 : 1);
                        showCount *= 2;
                        com.common.android.library_common.log.Logger.info("showCount ----> " + showCount);


                        // Ads are spaced one screenful plus the configured offset apart, for
                        // example 4 + 3 = 7 items.
                        adInterval = showCount + firstAdIndex;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    @Override
    public void onLoadMore() {
        // Blocks paging while the footer is at THE_END or already loading, and before the first
        // page has arrived.
        if (loadMoreFooter.canLoadMore() && adapter.getItemCount() > 0) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
            loadWallpapers();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Drops the pending batch so callbacks from the previous load return early in insertAds.
        if (adRequests != null) {
            adRequests.clear();
        }
        loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        loadWallpapers();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!viewEventLogged) {
            Map<String, String> event1 = new HashMap();
            event1.put("category_id", cateId);
            EventUtils.onEvent(getActivity(), "wallpaper_view", event1);
        }
        viewEventLogged = false;
    }

    protected synchronized void loadExpressAd(String adId, int count) {
        int width = (int) (com.common.android.library_common.util.screen.ScreenUtils.getScreenWidth(
                getActivity()) - com.common.android.library_common.util.screen.ScreenUtils.getDensity(getActivity()) * 32);
        // One column of the two-column grid after 32dp of margins. For example, 1080px at density
        // 3 gives 984px, then 492px, sent as 164dp.
        int imageWidth = width / 2;
        int adWidthDp = com.common.android.library_common.util.screen.ScreenUtils.px2dp(getActivity(), imageWidth);
        AdManager.getInstance().loadExpressAd(getActivity(), adId, adWidthDp,
                count, new AdManager.ExpressAdListener() {
                    @Override
                    public void onAdLoaded(List<AdManager.ExpressAd> loadedAds) {
                        // Each callback, success or error, posts exactly one MSG_AD_LOADED so
                        // insertAds can count responses on the handler's thread.
                        expressAds.addAll(loadedAds);

                        Message msg = new Message();
                        msg.what = MSG_AD_LOADED;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onAdClose(String s) {
                        // This path removes an ad item that is already shown and posts no message,
                        // so it does not count as a response.
                        removeAdById(s);
                    }

                    @Override
                    public void onError(String adId, int code, String message) {
                        Message msg = new Message();
                        msg.what = MSG_AD_LOADED;
                        handler.sendMessage(msg);
                        com.common.android.library_common.log.Logger.info("onError--native" + adId + "," + code + "," + message);
                    }

                    @Override
                    public void onAdShow(String adId) {

                    }

                    @Override
                    public void onAdClick(String s) {
                        com.common.android.library_common.log.Logger.debug("dj", "mon sdk set usingreason complete");
                        MonSDK.setAppUsingReason("正在授权辅助权限");
                    }
                });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_AD_LOADED) {
                insertAds();
            }

        }
    };


    /**
     * Builds one BN_RequestAd per ad slot the new page can hold and fires them. The first page
     * always gets an extra "first" request for index 2.
     */
    protected void prepareAdRequests(BN_WallpagerBody body, boolean startRequest) {
        int lastAdIndex = findLastExpressAdIndex(startRequest);
        List<BN_Wallpager> pageWallpapers = body.getList();
        int total = 0;
        if (lastAdIndex != -1) {
            // New slots are counted from the last ad onward. For example, last ad 8, 12 items
            // shown, 10 new and adInterval 4 give total (12 - 8) + 10 = 14, so 3 ads.
            if ((lastAdIndex + adInterval) < (this.wallpagers.size() - 1 + pageWallpapers.size())) {
                total = (this.wallpagers.size() - lastAdIndex)
                        + pageWallpapers.size();
            }
        } else {
            total = pageWallpapers.size();
        }
        int adCount = 0;
        if (startRequest) {
            // Two items come before the first ad. For example, 10 items with adInterval 4 give (10
            // - 2) / 4 = 2 extra requests.
            adCount = (total - 2) / adInterval;
        } else {
            adCount = total / adInterval;
        }

        if (startRequest) {
            responseCount = 0;
            if (adRequests == null) {
                adRequests = new ArrayList<>();
            }
            BN_RequestAd requestAd = new BN_RequestAd();
            requestAd.setDraw(false);
            requestAd.setCount(1);
            requestAd.setFrist(true);
            adRequests.add(requestAd);
            requestCount++;
        } else {
            responseCount = 0;
            adRequests = new ArrayList<>();
        }
        for (int i = 0; i < adCount; i++) {
            BN_RequestAd requestAd = new BN_RequestAd();
            requestAd.setCount(1);
            adRequests.add(requestAd);
            requestCount++;
        }

        // 依次延迟发起广告请求
        for (int i = 0; i < adRequests.size(); i++) {
            BN_RequestAd requestAd = adRequests.get(i);
            // Requests are spaced 50ms apart, starting at 100ms, so the requests go out one after
            // another rather than all at once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd(requestAd.getCount(), requestAd.isFrist(), requestAd.isDraw());
                }
            }, i * 50 + 100);
        }

        // With no requests insertAds never runs, so the page is shown here. The first page always
        // has at least one request.
        if (adRequests != null && adRequests.size() == 0) {
            showWallpapers(body.getList());
        }
    }

    //根据位置找到最后一次广告的位置
    protected int findLastExpressAdIndex(boolean startRequest) {
        if (startRequest) {
            return -1;
        }
        if (wallpagers.size() != 0) {
            for (int i = wallpagers.size() - 1; i >= 0; i--) {
                if (wallpagers.get(i).mExpressAd != null) {
                    return i;
                }
            }
        }
        return -1;
    }


    protected synchronized void loadAd(final int count, boolean startRequest, boolean draw) {
        try {
            String adPositionId = "";
            if (startRequest) {
                adPositionId = com.common.android.library_common.fragment.utils.AppConstants.eventL606;
            } else {
                adPositionId = com.common.android.library_common.fragment.utils.AppConstants.eventL605;
            }

            requestAd(adPositionId, draw, count);

        } catch (Exception e) {
            e.printStackTrace();
            // A request that throws still counts as a response, so the batch can complete.
            Message msg = new Message();
            msg.what = MSG_AD_LOADED;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    protected void requestAd(String adId, boolean draw, int number) {
        // At most 3 ads are requested per call.
        if (number > 3) {
            number = 3;
        }

        if (draw) {
            loadDrawVideoAd(adId, number);
        } else {
            loadExpressAd(adId, number);
        }
    }


    protected void removeAdById(String adId) {

        for (int i = 0; i < wallpagers.size(); i++) {
            BN_Wallpager wallpager = wallpagers.get(i);
            if (wallpager.mDrawVideoAd != null || wallpager.mExpressAd != null) {
                if (wallpager.mDrawVideoAd != null) {
                    if (wallpager.mDrawVideoAd.getId().equals(adId)) {
                        wallpagers.remove(i);
                        // The wrapped adapter from getAdapter() puts two rows before the data, so
                        // list index i is position i + 2, the same offset showWallpapers uses.
                        mRecyclerView.getAdapter().notifyItemRemoved(i + 1 + 1);
                        mRecyclerView.getAdapter().notifyItemRangeChanged(i + 1 + 1, wallpagers.size() - i);
                        break;
                    }
                } else {
                    if (wallpager.mExpressAd.getId().equals(adId)) {
                        wallpagers.remove(i);
                        mRecyclerView.getAdapter().notifyItemRemoved(i + 1 + 1);
                        mRecyclerView.getAdapter().notifyItemRangeChanged(i + 1 + 1, wallpagers.size() - i);
                        break;
                    }
                }
            }
        }
    }

    private void showWallpapers(List<BN_Wallpager> list) {
        int itemCount = 0;
        if (list != null) {
            mRecyclerView.setRefreshing(false);
            // The first page replaces the list, and notifyDataSetChanged runs while it is empty,
            // before the new items are added.
            if (page == 1) {
                wallpagers.clear();

                itemCount = wallpagers.size();
                adapter.notifyDataSetChanged();
                wallpagers.addAll(list);
            } else {
                itemCount = wallpagers.size();
                wallpagers.addAll(list);
            }
            mRecyclerView.getAdapter().notifyItemRangeInserted(itemCount + 2, list.size());
            mRecyclerView.getAdapter().notifyItemRangeChanged(itemCount + 2, list.size());
        }

        // Advances even on an empty or null list. The THE_END footer then stops onLoadMore from
        // asking again.
        page++;
        if (list == null || list.isEmpty()) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
        }
        else {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
        }

        //设置空页面
        if (adapter.getData() == null || adapter.getData().size()==0) {
            mLlNoDataRecommend.setVisibility(View.VISIBLE);
            mTvNoCommentData.setText(getResources().getString(R.string.no_more_data));
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mLlNoDataRecommend.setVisibility(View.GONE);
        }
    }

    protected synchronized void loadDrawVideoAd(String adId, final int count) {
        AdManager.getInstance().loadDrawVideoAd(getActivity(), adId, count, new PermissionReasonListCallback() {
            @Override
            public void onAdLoaded(List<AdManager.DrawVideoAd> loadedAds) {
                super.onAdLoaded(loadedAds);

                drawVideoAds.addAll(loadedAds);
                Message msg = new Message();
                msg.what = MSG_AD_LOADED;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(String adId, int code, String message) {
                super.onError(adId, code, message);
                Message msg = new Message();
                msg.what = MSG_AD_LOADED;
                handler.sendMessage(msg);
                com.common.android.library_common.log.Logger.info("onError--draw" + adId + "," + code + "," + message);
            }
        });
    }


    private void handleWallpagerBody(BN_WallpagerBody body) {
        // Ads are skipped when the ad state is not ready, the interval is unset, or the page is
        // empty.
        if (!AdStateHolder.getInstance().isAdReady() || adInterval <= 0
                || body.getList() == null || body.getList().size() <= 0) {
            showWallpapers(body.getList());
            return;
        }

        // Later pages continue after the existing ads. The first page, or an empty list, starts a
        // fresh batch and needs at least 2 items.
        if (wallpagers.size() != 0 && page != 1) {
            prepareAdRequests(body, false);
        } else if (body != null && body.getList() != null && body.getList().size() > 1) {
            if (adRequests == null) {
                adRequests = new ArrayList<>();
            } else {
                adRequests.clear();
            }
            prepareAdRequests(body, true);
        } else {
            // 数据不足以插入广告时直接显示列表
            showWallpapers(body.getList());
        }
    }


    @Override
    public void onItemClick(int pos) {
        List<BN_Wallpager> wallpagers = adapter.getData();
        // Taps on ad items are ignored.
        if (wallpagers.get(pos).mDrawVideoAd == null &&
                wallpagers.get(pos).mExpressAd == null) {
            //统计
            Map<String, String> event = new HashMap();
            event.put("wallpaper_id", wallpagers.get(pos).getId());
            EventUtils.onEvent(getActivity(), "wallpaper_click_wallpaper", event);

            Gson gson = new Gson();
            // The whole list, ads included, is saved so the detail screen can page through the
            // same items starting at pos.
            String json = gson.toJson(wallpagers);
            userSharedPreferences.put(com.common.android.library_common.fragment.utils.AppConstants.wallpaperListDataPreviewKey, json);

            startActivity(AC_ContainFGBase.createIntent(getActivity(),FG_Wallpager_Detail_Recycle.class.getName(), "",
                    FG_Wallpager_Detail_Recycle.newArguments(pos, page - 1 < 0 ? 0 : page - 1, cateId)));
        }
    }
}
