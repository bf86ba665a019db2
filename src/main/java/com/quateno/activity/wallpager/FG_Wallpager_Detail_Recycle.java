/*
 * Full-screen wallpaper pager that shows one page per screen. Its wallpagers list starts from a
 * preview list kept in prefs and grows with paged API loads. Ad rows, which are BN_Wallpager items
 * carrying an express or draw-video ad, are spliced into the same list as the user swipes forward.
 * Each page change goes through updateCurrentItem: it shows the preview image, plays dynamic
 * wallpapers on one shared TXVodPlayer, and may request another ad; ad callbacks queue the results
 * and post MSG_AD_LOADED to adHandler, which places them. Setting a wallpaper runs: button event,
 * then optional countdown and reward video, permission check, cached file or DownloadTask, and
 * finally applyWallpaper.
 */
package com.quateno.activity.wallpager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.content.NetworkApi;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.bumptech.glide.Glide;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.log.Logger;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.util_common.recycleview.footer.LoadMoreFooterView;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.util_ui.OnKeyDownListener;
import com.common.android.library_common.utils.ClickUtils;
import com.common.android.library_common.util.LoadingDialogUtil;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_custom_dialog.CustomDialog;
import com.common.android.library_imageloader.ImageLoaderManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.wallpager.adapter.AD_Wallpager_Recycle;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.ad.BN_RequestAd;
import com.quateno.bean.eventtypes.ET_WallpagerSpecialLogic;
import com.quateno.bean.wallpager.BN_Wallpager;
import com.quateno.bean.wallpager.BN_WallpagerBody;
import com.quateno.customview.PermissionToastUtil;
import com.quateno.project.R;
import com.quateno.ttldx.AdStateHolder;
import com.quateno.ttldx.OnViewPagerListener;
import com.quateno.ttldx.ViewPagerLayoutManager;
import com.quateno.ttldx.event.OnAdCountDownFinishEvent;
import com.quateno.ttldx.event.OnFuncSetSuccessEvent;
import com.quateno.ttldx.sdk.PermissionReasonAdCallback;
import com.quateno.ttldx.sdk.PermissionReasonListCallback;
import com.quateno.ttldx.service.LdxWallpaperService;
import com.quateno.ttldx.ui.fragment.dialog.AdCountDownDialogFragment;
import com.quateno.ttldx.ui.fragment.dialog.FuncSetSuccessDialogFragment;
import com.quateno.utils.AdHelper;
import com.quateno.utils.ConfigUtils;
import com.quateno.utils.EventUtils;
import com.quateno.utils.JsonUtils;
import com.qb.adsdk.AdManager;
import com.tencent.liteav.basic.util.TXCCommonUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * [全屏壁纸详情的Fragment]<br/>
 */

public class FG_Wallpager_Detail_Recycle extends FG_Tab implements EasyPermissions.PermissionCallbacks, OnKeyDownListener {

    /**
     * Matched in onPermissionsGranted to resume the download after the storage prompt.
     */
    private static final int REQUEST_CODE_STORAGE = 1059;
    /**
     * These keys are written by newArguments and read back by initArguments.
     */
    private static final String ARG_POSITION_KEY = "arg_position";
    private static final String ARG_PAGE_KEY = "arg_page";
    private static final String ARG_CATE_ID_KEY = "arg_cate_id";
    /**
     * Shared by the player cache config and buildCacheFileName. The download lookup and the video
     * cache therefore use the same folder and the same extension.
     */
    private static final String CACHE_EXTENSION = "ldx";

    /**
     * The only message adHandler acts on. It is sent after every ad load attempt, success or
     * error, and whenever queued ads wait on a forward swipe.
     */
    public static final int MSG_AD_LOADED = 51;
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;

    /// 预览视频使用的控件
    private TXCloudVideoView videoView;
    /**
     * One player for all pages. It is null after onDestroyView, which is why every use checks it.
     */
    private TXVodPlayer vodPlayer;
    /**
     * 是否界面被隐藏
     */
    private boolean isHidden;

    @BindView(R.id.recyclerview)
    IRecyclerView mRecyclerview;
    /**
     * Ad requests built by insertAdsIntoList and replayed by delayed runnables.
     */
    List<BN_RequestAd> requestAds;
    /**
     * Filled from the f7 ad config in onCreateView. Together with adRequestIndex they go to
     * AdHelper.shouldShowAd, which picks draw-video or native for each request. They stay 0 when
     * no config is stored.
     */
    int drawAdInterval = 0;
    int nativeAdInterval = 0;
    int drawAdLimit = 0;
    int nativeShowCount = 0;
    /**
     * Only insertAdsIntoList's loop advances it. updateCurrentItem passes it without changing it.
     */
    int adRequestIndex = 0;
    /**
     * Sum of drawAdLimit and nativeShowCount, for example 2 + 3 = 5.
     */
    int adShowThreshold = 0;
    protected PrefStore prefs;
    /**
     * Both unlock-dialog handlers dismiss it after they act.
     */
    CustomDialog unlockDialog;
    /**
     * Zero or less turns off ad requests in updateCurrentItem and ad planning in loadFirstPage.
     */
    int adStepInterval = 0;  //全屏壁纸中广告插入的间隔
    /**
     * Ads that are loaded but not yet placed. Each MSG_AD_LOADED places at most one ad, and
     * express ads go before draw ads.
     */
    protected List<AdManager.DrawVideoAd> drawVideoAds = new ArrayList<>();
    protected List<AdManager.ExpressAd> expressAds = new ArrayList<>();
    protected AD_Wallpager_Recycle adapter;
    /**
     * Set while dragging or settling, so that idle only resumes Glide requests that a scroll had
     * paused.
     */
    boolean isScrolling;
    protected int adPlacedCount = 0;
    private ViewPagerLayoutManager layoutManager;
    /**
     * Page currently on screen. It is -1 until onInitComplete, and onPageSelected compares against
     * it to tell forward moves from backward ones.
     */
    private int currentPosition = -1;
    /**
     * The first forward page change requests a first-slot (advanced) ad; every later one requests
     * a regular ad.
     */
    private boolean isFirstPage = true;
    /**
     * Row whose set-wallpaper button was last pressed. The reward, permission and download paths
     * all read it later.
     */
    protected BN_Wallpager currentWallpager;
    protected Bitmap currentBitmap;
    /**
     * Gate for setWallpaperIfPending, which clears it so that one grant sets the wallpaper only
     * once.
     */
    private boolean rewardOk = false;
    public int countDownTaskId = UUID.randomUUID().hashCode();
    public int setWallpaperTaskId = UUID.randomUUID().hashCode();
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so ad
     * placement and adapter notifications run there rather than on the ad SDK's callback thread.
     */
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_AD_LOADED:
                    try {
                        // Express ads are placed before draw ads. Each message inserts at most one
                        // row and then drops that ad from its queue.
                        if (expressAds.size() > 0 || drawVideoAds.size() > 0) {
                            if (expressAds.size() > 0) {
                                // On the first page the ad goes at index 3. For example, with 10
                                // rows it is inserted at 3 and rows 3 to 9 are marked changed;
                                // with 3 or fewer rows it is appended.
                                if (currentPosition == 0) {
                                    BN_Wallpager bn_wallpager = new BN_Wallpager();
                                    bn_wallpager.mExpressAd = expressAds.get(0);
                                    if (adapter.getData().size() > 3) {
                                        adapter.getData().add(3, bn_wallpager);
                                        mRecyclerview.getAdapter().notifyItemInserted(3);
                                        mRecyclerview.getAdapter().notifyItemRangeChanged(3, adapter.getData().size() - 3);
                                    } else {
                                        adapter.getData().add(bn_wallpager);
                                        mRecyclerview.getAdapter().notifyItemInserted(adapter.getData().size() - 1);
                                        mRecyclerview.getAdapter().notifyItemRangeChanged(adapter.getData().size() - 1, adapter.getData().size());
                                    }
                                } else {
                                    // position is the last ad row. If the user is already more
                                    // than adStepInterval rows past it, the ad goes right after
                                    // the current page; otherwise it goes adStepInterval + 1 rows
                                    // after the last ad. Example: last ad 4, interval 5, current
                                    // 12 gives 9 < 12, so insert at 13; current 7 gives insert at
                                    // 10.
                                    int position = findLastAdIndex();
                                    if (position != -1) {
                                        if (adStepInterval + position < currentPosition) {
                                            // If the target index is past the end, no row is
                                            // added, but the ad is still removed from the queue
                                            // below.
                                            if (currentPosition + 1 < adapter.getData().size()) {
                                                BN_Wallpager bn_wallpager = new BN_Wallpager();
                                                bn_wallpager.mExpressAd = expressAds.get(0);
                                                adapter.getData().add(currentPosition + 1, bn_wallpager);
                                                mRecyclerview.getAdapter().notifyItemInserted(currentPosition + 1);
                                                mRecyclerview.getAdapter().notifyItemRangeChanged(currentPosition + 1, adapter.getData().size() - (currentPosition + 1));
                                            }
                                        } else {
                                            if (adStepInterval + position + 1 < adapter.getData().size()) {
                                                BN_Wallpager bn_wallpager = new BN_Wallpager();
                                                bn_wallpager.mExpressAd = expressAds.get(0);
                                                adapter.getData().add(adStepInterval + position + 1, bn_wallpager);
                                                mRecyclerview.getAdapter().notifyItemInserted(adStepInterval + position + 1);
                                                mRecyclerview.getAdapter().notifyItemRangeChanged(adStepInterval + position + 1, adapter.getData().size() - (position + adStepInterval + 1));
                                            }
                                        }
                                    } else {
                                        // With no ad in the list yet, the ad goes three rows ahead
                                        // of the current page, or at the end if that is past the
                                        // last row. For example, current 2 with 10 rows inserts at
                                        // 5, and current 2 with 4 rows appends.
                                        if (currentPosition + 1 < adapter.getData().size()) {
                                            BN_Wallpager bn_wallpager = new BN_Wallpager();
                                            bn_wallpager.mExpressAd = expressAds.get(0);
                                            int current = currentPosition + 3;
                                            if (current > adapter.getData().size() - 1) {
                                                adapter.getData().add(bn_wallpager);
                                                mRecyclerview.getAdapter().notifyItemInserted(adapter.getData().size() - 1);
                                                mRecyclerview.getAdapter().notifyItemRangeChanged(adapter.getData().size() - 1, adapter.getData().size());
                                            } else {
                                                adapter.getData().add(current, bn_wallpager);
                                                mRecyclerview.getAdapter().notifyItemInserted(current);
                                                mRecyclerview.getAdapter().notifyItemRangeChanged(current, adapter.getData().size() - current);
                                            }

                                        }
                                    }
                                }
                                // The ad leaves the queue whether or not a row was inserted for
                                // it.
                                expressAds.remove(0);
                            } else {
                                // Same placement rules as above, applied to a draw-video ad.
                                if (currentPosition == 0) {
                                    BN_Wallpager bn_wallpager = new BN_Wallpager();
                                    bn_wallpager.mDrawVideoAd = drawVideoAds.get(0);
                                    if (adapter.getData().size() > 3) {
                                        adapter.getData().add(3, bn_wallpager);
                                        mRecyclerview.getAdapter().notifyItemInserted(3);
                                        mRecyclerview.getAdapter().notifyItemRangeChanged(3, adapter.getData().size() - 3);
                                    } else {
                                        adapter.getData().add(bn_wallpager);
                                        mRecyclerview.getAdapter().notifyItemInserted(adapter.getData().size() - 1);
                                        mRecyclerview.getAdapter().notifyItemRangeChanged(adapter.getData().size() - 1, adapter.getData().size());
                                    }
                                } else {
                                    int position = findLastAdIndex();
                                    if (position != -1) {
                                        if (adStepInterval + position < currentPosition) {
                                            if (currentPosition + 1 < adapter.getData().size()) {
                                                BN_Wallpager bn_wallpager = new BN_Wallpager();
                                                bn_wallpager.mDrawVideoAd = drawVideoAds.get(0);
                                                adapter.getData().add(currentPosition + 1, bn_wallpager);
                                                mRecyclerview.getAdapter().notifyItemInserted(currentPosition + 1);
                                                mRecyclerview.getAdapter().notifyItemRangeChanged(currentPosition + 1, adapter.getData().size() - (currentPosition + 1));
                                            }
                                        } else {
                                            if (adStepInterval + position + 1 < adapter.getData().size()) {
                                                BN_Wallpager bn_wallpager = new BN_Wallpager();
                                                bn_wallpager.mDrawVideoAd = drawVideoAds.get(0);
                                                adapter.getData().add(adStepInterval + position + 1, bn_wallpager);
                                                mRecyclerview.getAdapter().notifyItemInserted(adStepInterval + position + 1);
                                                mRecyclerview.getAdapter().notifyItemRangeChanged(adStepInterval + position + 1, adapter.getData().size() - (position + adStepInterval + 1));
                                            }
                                        }
                                    } else {
                                        if (currentPosition + 1 < adapter.getData().size()) {
                                            BN_Wallpager bn_wallpager = new BN_Wallpager();
                                            bn_wallpager.mDrawVideoAd = drawVideoAds.get(0);
                                            int current = currentPosition + 3;
                                            if (current > adapter.getData().size() - 1) {
                                                adapter.getData().add(bn_wallpager);
                                                mRecyclerview.getAdapter().notifyItemInserted(adapter.getData().size() - 1);
                                                mRecyclerview.getAdapter().notifyItemRangeChanged(adapter.getData().size() - 1, adapter.getData().size());
                                            } else {
                                                adapter.getData().add(current, bn_wallpager);
                                                mRecyclerview.getAdapter().notifyItemInserted(current);
                                                mRecyclerview.getAdapter().notifyItemRangeChanged(current, adapter.getData().size() - current);
                                            }
                                        }
                                    }
                                }
                                drawVideoAds.remove(0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Last page body from the API, passed along to the ad loaders.
     */
    protected BN_WallpagerBody wallpagerBody;
    protected String categoryId;
    private int pageSize = 10;
    /**
     * Start page taken from the arguments. initArguments shifts it for dropped rows, and
     * onInitComplete shows it.
     */
    private int currentIndex = 0;
    protected int pageNumber = 1;
    /**
     * One backing list holds both wallpapers and ad rows. Indices from the pager, findLastAdIndex
     * and adHandler all refer into it.
     */
    protected List<BN_Wallpager> wallpagers = new ArrayList<>();


    /**
     * The one-element array lets a click handler flip a shared flag. The icon shown is the one for
     * the new state: unselected when the flag was true.
     */
    private static void toggleRememberChoice(boolean[] isChecked, ImageView view, View dialog) {
        if (isChecked[0]) {
            view.setImageResource(R.drawable.icon_remember_unselect);
        } else {
            view.setImageResource(R.drawable.icon_remember_selected);
        }
        isChecked[0] = !isChecked[0];
    }

    private void onUnlockDialogQuit(View view) {
        EventUtils.onEvent("ldx_unlock_page_quit_click");
        unlockDialog.dismiss();
    }

    /**
     * Records the agreement for the current wallpaper and stores the download confirmation only
     * when "remember" is ticked. It then starts the reward ad, which also starts a silent
     * pre-download.
     */
    private void onUnlockDialogConfirm(boolean[] isChecked, View view) {
        if (currentWallpager != null) {
            ConfigUtils.recordAgreement(2, currentWallpager.getId());
        }
        EventUtils.onEvent("ldx_unlock_page_unlock_click");
        if (isChecked[0]) {
            ConfigUtils.setDownloadConfirmed();
        }

        showRewardVideoAd();
        unlockDialog.dismiss();
    }

    /**
     * Fire-and-forget usage report: both success and API error are ignored.
     */
    protected void reportWallpaperEvent(String type, String id) {
        NetworkApi.reportUsage(getActivity(), type, id, new ResultSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Object data) {
            }

            @Override
            protected void onApiError(BN_Exception exception) {
            }
        }, false, null);
    }

    /**
     * Fetches page pageNumber of categoryId; callers adjust pageNumber beforehand. An API error
     * shows a toast and steps a failed later page back.
     */
    protected void loadWallpagers() {
        NetworkApi.getWallpaperList(getContext(), this.categoryId, this.pageNumber, this.pageSize, new ResultSubscriber<BN_WallpagerBody>(getActivity()) {
            @Override
            protected void onSuccess(BN_WallpagerBody data) {
                FG_Wallpager_Detail_Recycle.this.wallpagerBody = data;
                List<BN_Wallpager> list = data.getList();
                // Page results go straight to appendWallpagers.
                FG_Wallpager_Detail_Recycle.this.appendWallpagers(list);
            }

            @Override
            protected void onApiError(BN_Exception exception) {
                ToastUtil.show(LibraryApplication.getAppContext(), exception.getErrorDesc());
                stepBackFailedPage();
            }
        }, false, this.mLifeCycleEvents);
    }

    /** A failed later page is asked for again by the next load-more. */
    protected void stepBackFailedPage() {
        // On page 1, a failed refresh, neither pageNumber nor the footer changes.
        if (pageNumber > 1) {
            pageNumber = pageNumber - 1;
            LoadMoreFooterView footerView = (LoadMoreFooterView) mRecyclerview.getLoadMoreFooterView();
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
        }
    }

    /**
     * A null list changes nothing, not even the refresh indicator. Page 1 (a refresh) replaces the
     * rows shown so far. An empty list sets the footer to THE_END, which stops load-more.
     */
    protected void appendWallpagers(List<BN_Wallpager> list) {
        if (list != null) {
            if (pageNumber == 1) {
                wallpagers.clear();
                // The recycler is told the old rows are gone before the new range is announced.
                mRecyclerview.getAdapter().notifyDataSetChanged();
            }
            mRecyclerview.setRefreshing(false);
            // Taken before addAll, so the new rows start at prevSize. The range notified starts at
            // prevSize + 2; for example, 10 rows plus a page of 10 notifies positions 12 to 21.
            int prevSize = adapter.getData().size();
            if (list != null) {
                wallpagers.addAll(list);
                mRecyclerview.getAdapter().notifyItemRangeInserted(prevSize + 2, list.size());
                mRecyclerview.getAdapter().notifyItemRangeChanged(prevSize + 2, list.size());
            }
            LoadMoreFooterView footerView = (LoadMoreFooterView) mRecyclerview.getLoadMoreFooterView();
            // An empty page marks the end; any rows at all hide the footer so load-more can fire
            // again.
            if (list.isEmpty()) {
                footerView.setStatus(LoadMoreFooterView.Status.THE_END);
            } else {
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }
    }

    /**
     * Wires up the pager. Glide pauses while scrolling, page changes call updateCurrentItem,
     * load-more advances pageNumber, and refresh resets it to 1. The initial scroll to position
     * happens before any listener is attached.
     */
    private void setupRecycler(int position) {
        layoutManager = new ViewPagerLayoutManager(getActivity());
        mRecyclerview.setAdapter(new AD_Wallpager_Recycle((AC_Base) getActivity(), wallpagers));
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.scrollToPosition(position);
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);

                try {
                    switch (state) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            if (isScrolling) {
                                // Glide.with rejects a destroyed activity, hence this check before
                                // touching Glide.
                                if (getActivity() != null && !getActivity().isDestroyed()) {
                                    Glide.with(getActivity()).resumeRequests();
                                }
                            }
                            isScrolling = false;
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            isScrolling = true;

                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                Glide.with(getActivity()).pauseRequests();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                // Uses the start index adjusted by initArguments. isNext is true so the first page
                // can also start an ad request.
                currentPosition = currentIndex;

                updateCurrentItem(currentIndex, true);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Logger.log("onPageRelease isNext = " + isNext + " position = " + position + " isPlay = " + vodPlayer.isPlaying());
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Direction is computed before currentPosition is overwritten; only forward moves
                // request ads.
                boolean isNext = currentPosition < position;
                currentPosition = position;

                Logger.log("onPageSelected position = " + position + " mCurrentPosition = " + currentIndex + " isBottom = " + isBottom);
                EventUtils.onEvent(getActivity(), "fullscreen_wallpaper_switch");

                updateCurrentItem(position, isNext);
            }
        });

        mRecyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadMoreFooterView footerView = (LoadMoreFooterView) mRecyclerview.getLoadMoreFooterView();
                // Loads only when the footer allows it and there are rows. The footer goes to
                // LOADING first, and pageNumber is advanced before loadWallpagers reads it.
                if (footerView.canLoadMore() && mRecyclerview.getAdapter().getItemCount() > 0) {
                    footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                    pageNumber = pageNumber + 1;
                    loadWallpagers();
                }
            }
        });

        mRecyclerview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // pageNumber 1 makes appendWallpagers clear the list before adding the fresh page.
                pageNumber = 1;
                LoadMoreFooterView footerView = (LoadMoreFooterView) mRecyclerview.getLoadMoreFooterView();
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
                loadWallpagers();
            }
        });
    }

    /**
     * Builds the Bundle that initArguments reads: position becomes currentIndex, page becomes
     * pageNumber, and cateId becomes categoryId.
     */
    public static Bundle newArguments(int position, int page, String cateId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION_KEY, position);
        bundle.putInt(ARG_PAGE_KEY, page);
        bundle.putString(ARG_CATE_ID_KEY, cateId);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedEventBus(true);

        if (getActivity() instanceof AC_ContainFGBase) {
            AC_ContainFGBase act = (AC_ContainFGBase) getActivity();
            // Registers this fragment as the host activity's key listener, so onKeyDown receives
            // back presses.
            act.setOnKeyDownListener(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fgRoot = bindView(R.layout.fg_wallpager_detail_recycle, container);
        View contentView = addChildView(fgRoot, "");

        // Reads the f7 ad block from the stored ad config JSON. With no config, or a null params
        // or f7, the counters stay 0. A parse error keeps whatever values were set before it.
        prefs = new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey);
        Gson gson = new Gson();
        String adConfigJson = prefs.getString(AppConstants.adFileContentKey, "");
        try {
            if (!TextUtils.isEmpty(adConfigJson)) {
                BN_AdConfig adAlterConfigBean = gson.fromJson(adConfigJson, BN_AdConfig.class);
                BN_AdConfig.ParamsBean params = adAlterConfigBean.getParams();
                if (params != null) {
                    BN_AdConfig.ParamsBean.F7Bean f7Bean = params.getF7();
                    if (f7Bean != null) {
                        adStepInterval = Integer.parseInt(f7Bean.getN());
                        drawAdInterval = Integer.parseInt(f7Bean.getDrawl());
                        nativeAdInterval = Integer.parseInt(f7Bean.getNative());
                        drawAdLimit = Integer.parseInt(f7Bean.getDrawl());
                        nativeShowCount = Integer.parseInt(f7Bean.getNative_show());
                    }
                    // Computed whenever params exists, so a missing f7 gives 0. For example, drawl
                    // "2" and native_show "3" give 5.
                    adShowThreshold = drawAdLimit + nativeShowCount;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the layout is bound, because it configures mRecyclerview and needs the
        // activity for the player.
        initArguments();

        return contentView;
    }

    protected void loadAdByMode(BN_WallpagerBody data, String adid, boolean isDrawAd, int requestedCount) {
        // Never more than 3 ads per request; for example, a requested count of 5 asks for 3.
        int adCount = Math.min(requestedCount, 3);
        // The flag decides which queue receives the result: drawVideoAds or expressAds.
        if (isDrawAd) {
            loadDrawVideoAd(data, adid, adCount, false);
        } else {
            loadNativeAd(data, adid, adCount, false);
        }
    }

    /**
     * Requests express ads sized to the screen width. Loaded ads join expressAds and a
     * MSG_AD_LOADED follows. An error also posts one, so ads already queued can still be placed.
     */
    protected synchronized void loadNativeAd(BN_WallpagerBody data, String adid, int requestCount, final boolean updatePrefs) {
        AdManager.getInstance().loadExpressAd(
                getActivity(),
                adid,
                ScreenUtils.getScreenWidth(getActivity()),
                requestCount,
                new AdManager.ExpressAdListener() {

                    @Override
                    public void onAdLoaded(List<AdManager.ExpressAd> list) {
                        expressAds.addAll(list);
                        Message message = new Message();
                        message.what = MSG_AD_LOADED;

                        adHandler.sendMessage(message);
                    }

                    @Override
                    public void onAdShow(String s) {

                    }

                    @Override
                    public void onAdClick(String s) {

                    }

                    @Override
                    public void onAdClose(String s) {
                        // Closing an ad removes its row from the list.
                        removeAdById(s);
                    }

                    @Override
                    public void onError(String p1, int p2, String p3) {
                        Message message = new Message();
                        message.what = MSG_AD_LOADED;
                        adHandler.sendMessage(message);
                        Logger.log("onError--native" + p1 + "," + p2 + "," + p3);
                    }
                });
    }

    /**
     * Same flow as loadNativeAd, filling drawVideoAds. The superclass callbacks run before the
     * queue and the handler are touched.
     */
    protected synchronized void loadDrawVideoAd(final BN_WallpagerBody data, String adid, int requestCount, final boolean updatePrefs) {

        AdManager.getInstance().loadDrawVideoAd(getActivity(), adid, requestCount, new PermissionReasonListCallback() {

            @Override
            public void onAdLoaded(List<AdManager.DrawVideoAd> list) {
                super.onAdLoaded(list);
                drawVideoAds.addAll(list);
                Message message = new Message();
                message.what = MSG_AD_LOADED;
                adHandler.sendMessage(message);
            }

            @Override
            public void onError(String p1, int p2, String p3) {
                super.onError(p1, p2, p3);
                Message message = new Message();
                message.what = MSG_AD_LOADED;
                adHandler.sendMessage(message);
                Logger.log("onError--draw" + p1 + "," + p2 + "," + p3);
            }
        });

    }

    /**
     * advanced selects the first-slot ids, otherwise the regular ones, and isDrawAd picks
     * draw-video or express. If building the request throws, MSG_AD_LOADED is still posted so
     * queued ads get placed.
     */
    protected void loadAdSlot(final BN_WallpagerBody data, final int numberCount, boolean advanced, boolean isDrawAd) {
        try {
            String drawAdId = advanced ? AppConstants.eventDv602 : AppConstants.eventDv601;
            String expressAdId = advanced ? AppConstants.eventL604 : AppConstants.eventL103;
            String finalId = isDrawAd ? drawAdId : expressAdId;
            loadAdByMode(data, finalId, isDrawAd, numberCount);
        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = MSG_AD_LOADED;

            if (adHandler != null) {
                adHandler.sendMessage(message);
            }
        }
    }

    /**
     * Removes the first row whose ad id matches and refreshes the whole list, since every later
     * row shifts up by one. It then re-binds the page at currentPosition with isNext false, so no
     * new ad is requested.
     */
    protected void removeAdById(String adId) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            BN_Wallpager bn_wallpager = adapter.getData().get(i);
            if (bn_wallpager.mDrawVideoAd != null || bn_wallpager.mExpressAd != null) {
                if (bn_wallpager.mDrawVideoAd != null) {
                    if (bn_wallpager.mDrawVideoAd.getId().equals(adId)) {
                        adapter.getData().remove(i);
                        mRecyclerview.getAdapter().notifyDataSetChanged();
                        updateCurrentItem(currentPosition, false);
                        break;
                    }
                } else {
                    if (bn_wallpager.mExpressAd.getId().equals(adId)) {
                        adapter.getData().remove(i);
                        mRecyclerview.getAdapter().notifyDataSetChanged();
                        updateCurrentItem(currentPosition, false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Pauses the shared player with the host lifecycle; onResume resumes it.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (vodPlayer != null) {
                vodPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (vodPlayer != null) {
                vodPlayer.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is detached before the player is dropped, so it no longer points at this
        // page's views.
        if (vodPlayer != null) {
            vodPlayer.stopPlay(false); // true代表清除最后一帧画面
            vodPlayer.setVodListener(null);
        }
        vodPlayer = null;
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void updateCurrentItem(int position, boolean isNext) {
        // Returns early when the page's view is not laid out yet. In that case no video starts and
        // no ad is requested for this move.
        View contentView = layoutManager.findViewByPosition(position);

        if (contentView == null) {
            return;
        }

        // Indexed into wallpagers, which also holds ad rows, so position must be a list index.
        final BN_Wallpager wallpager = wallpagers.get(position);

        // Ad pages pause the shared video. Wallpaper pages load the middle-size image, then play
        // the source video if dynamic, otherwise pause the video.
        if (wallpager.mDrawVideoAd != null || wallpager.mExpressAd != null) {
            if (vodPlayer != null) {
                vodPlayer.pause();
            }
        } else {
            RelativeLayout rlRoot = (RelativeLayout) contentView.findViewById(R.id.rl_root);
            ImageView ivBg = (ImageView) contentView.findViewById(R.id.iv_wallpager);
            TextView tvSetWallpaper = (TextView) contentView.findViewById(R.id.tv_set_wallpaper);

            String downloadUrl = wallpager.getSourceUrl();

            ImageLoaderManager.getInstance().getLoader().displayImage(getActivity(), wallpager.getMiddleUrl(), ivBg, R.drawable.icon_wallpager_default);
            ivBg.setVisibility(View.VISIBLE);

            // 如果是动态壁纸进行播放
            if (wallpager.isDynamic()) {
                // A view can have only one parent, so attachVideoView detaches it from the
                // previous page. Adding it at index 0 draws it beneath the preview image, which
                // stays visible until the first frame.
                attachVideoView(rlRoot);
                if (vodPlayer != null) {
                    vodPlayer.setVodListener(new ITXVodPlayListener() {
                        @Override
                        public void onPlayEvent(TXVodPlayer player, int event, Bundle bundle) {
                            switch (event) {
                                case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                                    // The preview is hidden only once a frame is decoded, so the
                                    // page is never blank.
                                    ivBg.setVisibility(View.GONE);
                                    break;
                                case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                                case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED:
                                    // setAutoPlay(true) starts the video as soon as it is ready.
                                    // If the user has since moved to an ad row, or the fragment is
                                    // hidden, that playback is paused here.
                                    try {
                                        BN_Wallpager bn_wallpager = adapter.getData().get(currentPosition > 0 ? currentPosition : 0);
                                        if (bn_wallpager != null && (bn_wallpager.mExpressAd != null || bn_wallpager.mDrawVideoAd != null)) {
                                            vodPlayer.pause();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (isHidden && vodPlayer != null) {
                                        vodPlayer.pause();
                                    }
                                    break;
                                case TXLiveConstants.PLAY_EVT_PLAY_END:
                                    // Looping: playback seeks back to 0 on end.
                                    restartVideo();
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onNetStatus(TXVodPlayer player, Bundle status) {
                        }
                    });

                    // Streams the source URL. The player config caches it under the downloads
                    // folder with the shared extension.
                    vodPlayer.startPlay(downloadUrl);
                }
            } else {
                if (vodPlayer != null) {
                    vodPlayer.pause();
                }
            }
        }

        // Ads are requested only when AdStateHolder reports ready, the interval is positive, and
        // the move is forward.
        if (AdStateHolder.getInstance().isAdReady() && adStepInterval > 0) {
            if (isNext) {
                if (expressAds.size() > 0 || drawVideoAds.size() > 0) {
                    // Ads already queued are placed before asking for more.
                    adHandler.sendEmptyMessage(MSG_AD_LOADED);
                }

                if (isFirstPage) {
                    isFirstPage = false;

                    boolean isDrawAd = AdHelper.shouldShowAd(adShowThreshold, adRequestIndex, drawAdInterval, nativeAdInterval, drawAdLimit, nativeShowCount);
                    loadAdSlot(wallpagerBody, 1, true, isDrawAd);
                } else {
                    int lastAdPosition = findLastAdIndex();

                    if (lastAdPosition == -1) {
                        boolean isDrawAd = AdHelper.shouldShowAd(adShowThreshold, adRequestIndex, drawAdInterval, nativeAdInterval, drawAdLimit, nativeShowCount);
                        loadAdSlot(wallpagerBody, 1, false, isDrawAd);
                    } else {
                        // Requests another ad once the user is within two rows of the next slot.
                        // Example: last ad 4 and interval 5 means requests start at
                        // currentPosition 8. adHandler then puts it at 10, or right after the
                        // current page if the user is already past 9.
                        if (lastAdPosition + adStepInterval - 2 < currentPosition) {
                            boolean isDrawAd = AdHelper.shouldShowAd(adShowThreshold, adRequestIndex, drawAdInterval, nativeAdInterval, drawAdLimit, nativeShowCount);
                            loadAdSlot(wallpagerBody, 1, false, isDrawAd);
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans wallpagers from the end and returns the index of the last ad row, or -1 when the list
     * is empty or holds no ad.
     */
    protected int findLastAdIndex() {
        if (wallpagers.size() == 0) {
            return -1;
        }
        int position = -1;
        for (int i = wallpagers.size() - 1; i >= 0; i--) {
            if (wallpagers.get(i).mExpressAd != null || wallpagers.get(i).mDrawVideoAd != null) {
                return i;
            }
        }

        return position;
    }

    /**
     * Builds the player and the adapter, then seeds wallpagers from the preview list stored under
     * wallpaperListDataPreviewKey. Without arguments, the list and the recycler are left unset.
     */
    private void initArguments() {
        initVideoPlayer();
        adapter = new AD_Wallpager_Recycle((AC_Base) getActivity(), wallpagers);
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentIndex = bundle.getInt(ARG_POSITION_KEY, 0);
            pageNumber = bundle.getInt(ARG_PAGE_KEY, 1);
            categoryId = bundle.getString(ARG_CATE_ID_KEY, "");
            PrefStore prefs = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
            String previewList = prefs.getString(AppConstants.wallpaperListDataPreviewKey, "{}");
            Type listType = new TypeToken<List<BN_Wallpager>>() {
            }.getType();
            List<BN_Wallpager> data = JsonUtils.fromJson(previewList, listType);
            List<Integer> positionList = new ArrayList<>();
            List<BN_Wallpager> wallpagerList = new ArrayList<>();
            int removeCount = 0;

            for (int i = 0; i < data.size(); i++) {
                BN_Wallpager wallpager = data.get(i);
                // Rows with an id are kept; rows with an empty id are collected for removal.
                if (!TextUtils.isEmpty(wallpager.getId())) {
                    continue;
                }

                positionList.add(i);
                wallpagerList.add(wallpager);

                // Each dropped row before the start index shifts the start left. For example,
                // start 5 with rows 1 and 3 dropped gives 3.
                if (i < currentIndex) {
                    removeCount++;
                }
            }

            if (wallpagerList.size() > 0) {
                data.removeAll(wallpagerList);
            }

            wallpagers.addAll(data);

            // Clamped so the start index never goes below 0.
            currentIndex = (currentIndex - removeCount >= 0) ? (currentIndex - removeCount) : 0;
            setupRecycler(currentIndex);
        }
    }

    /**
     * 计算预览视频的本地缓存文件名
     *
     * @param downloadUrl 视频下载地址
     * @return 本地缓存文件名字符串
     */
    protected String buildCacheFileName(final String downloadUrl) {
        // The query string is cut before hashing, so URLs that differ only after '?' share one
        // cache file. For example, a.mp4?t=1 and a.mp4?t=2 map to the same name; a '?' at index 0
        // is kept.
        String md5Url = downloadUrl;
        int i = md5Url.indexOf("?");

        if (i > 0) {
            md5Url = md5Url.substring(0, i);
        }

        Logger.log("md5Url = " + md5Url);
        return TXCCommonUtil.getMD5(md5Url) + "." + CACHE_EXTENSION;
    }

    /**
     * Creates the one video view and player used for every page. The cache folder and extension
     * match the lookup in downloadAndSetWallpaper, and at most 15 items are cached.
     */
    public void initVideoPlayer() {
        videoView = new TXCloudVideoView(getActivity());
        videoView.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);// 画面填充方式
        videoView.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);

        vodPlayer = new TXVodPlayer(getActivity());

        TXVodPlayConfig mPlayConfig = new TXVodPlayConfig();
        File cacheFolder = LibraryApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        mPlayConfig.setCacheFolderPath(cacheFolder.getAbsolutePath());// 缓存目录
        mPlayConfig.setCacheMp4ExtName(CACHE_EXTENSION);  // 缓存文件扩展名
        mPlayConfig.setMaxCacheItems(15);
        mPlayConfig.setProgressInterval(200);
        mPlayConfig.setHeaders(new HashMap<String, String>());
        vodPlayer.setConfig(mPlayConfig);
        vodPlayer.setAutoPlay(true);
        vodPlayer.setPlayerView(videoView);
    }

    private void attachVideoView(ViewGroup parentView) {
        ViewGroup group = (ViewGroup) videoView.getParent();
        if (group != null) {
            group.removeView(videoView);
        }

        parentView.addView(videoView, 0);
    }

    private void setWallpaperWithPermission(final String downloadUrl, final boolean isDynamic) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return;
        }
        Context context = getActivity();
        if (!EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.ring_permission_hint),
                    REQUEST_CODE_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            downloadAndSetWallpaper(downloadUrl, isDynamic, false);
        }
    }

    /**
     * OnFuncSetSuccessEvent, tagged with setWallpaperTaskId, is posted only when setStream
     * succeeds; an IOException is only logged.
     */
    public void setWallpaperStream(InputStream stream) {
        WallpaperManager manager = WallpaperManager.getInstance(getActivity());

        try {
            manager.setStream(stream);
            OnFuncSetSuccessEvent event = new OnFuncSetSuccessEvent();
            event.taskId = setWallpaperTaskId;
            EventBus.getDefault().post(event);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread after a download or a cache hit. A static wallpaper is an image and
     * goes to WallpaperManager through setWallpaperStream. A dynamic one stores the file path before
     * launching the service, which reports back with setWallpaperTaskId.
     */
    protected void applyWallpaper(boolean isDynamic, String filePath) {
        // Dismissed on both paths, because the call that led here showed it.
        LoadingDialogUtil.dismiss();
        if (!isDynamic) {
            // The try-with-resources block closes the file whether or not setStream succeeds.
            try (InputStream in = new FileInputStream(filePath)) {
                setWallpaperStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        PrefStore prefs = new PrefStore(LibraryApplication.getAppContext(), AppConstants.exportFileSpName);
        prefs.put(AppConstants.firstSetFilePathKey, filePath);
        setMonSdkUsingReason(true);
        LdxWallpaperService.launchDynamic(getActivity(), setWallpaperTaskId, isDynamic);
    }

    /**
     * A hit counts when the file named by buildCacheFileName already exists in the downloads
     * folder. isTempDownload makes the call silent: no loading dialog, no apply on a hit, and a
     * quiet DownloadTask on a miss.
     */
    private void downloadAndSetWallpaper(final String url, final boolean isDynamic, final boolean isTempDownload) {
        if (!isTempDownload) {
            LoadingDialogUtil.show(getActivity(), "设置中...");
        }

        String cachedFileName = buildCacheFileName(url);
        File storageFolder = LibraryApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File f = new File(storageFolder.getAbsolutePath(), cachedFileName);
        boolean isVideoFileExist = f.exists();

        Logger.log("视频文件url = " + url + " 视频文件缓存地址 = " + cachedFileName + " isVideoFileExist = " + isVideoFileExist);

        if (isVideoFileExist) {
            if (!isTempDownload) {
                applyWallpaper(isDynamic, f.getAbsolutePath());
            }
        } else {
            // Runs on its own thread. A quiet task only saves the file, so a later non-temp call
            // finds it cached and applies it at once.
            Thread thread = new Thread(new DownloadTask(this, url, isTempDownload, f, isDynamic));
            thread.start();
        }
    }

    /**
     * rewardOk is cleared before acting, so the reward ad's close and error callbacks, or a
     * repeated event, apply the wallpaper at most once per grant.
     */
    public void setWallpaperIfPending() {
        if (rewardOk) {
            rewardOk = false;

            if (currentWallpager != null) {
                if (currentWallpager.isDynamic()) {
                    LoadingDialogUtil.show(getActivity(), getResources().getString(R.string.loading_hint));
                    setWallpaperWithPermission(currentWallpager.getSourceUrl(), true);
                } else {
                    setWallpaperWithPermission(currentWallpager.getSourceUrl(), false);
                }
            }
        }
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        // Same action as a hardware back press in onKeyDown; ClickUtils filters repeated taps.
        if (ClickUtils.isValidClick()) {
            EventUtils.onEvent(getActivity(), "fullscreen_wallpaper_return");
            AdHelper.showAdKeepActivity(getActivity(), 2);
        }
    }

    @SuppressLint("LongLogTag")
    private void onAdCountDownFinished() {
        // The countdown is followed by the reward ad, which also starts the silent pre-download.
        showRewardVideoAd();
    }

    private void restartVideo() {
        if (vodPlayer != null) {
            vodPlayer.seek(0);
            vodPlayer.resume();
        }
    }

    /**
     * Counts how many rows the new page adds since the last ad and requests one ad per
     * adStepInterval rows. With no ad yet, a page of 10 and interval 4, the first page gives (10 -
     * 2) / 4 = 2 requests plus one first-slot request, and a later page gives 10 / 4 = 2.
     */
    private void insertAdsIntoList(BN_WallpagerBody data, boolean firstPage) {
        int numberOffset = 0;
        int lastAdPosition = findLastAdIndex();
        List<BN_Wallpager> listWallpagers = data.getList();
        if (lastAdPosition != -1) {
            // Example: 20 rows, last ad at 15, interval 4 and 10 new rows: 19 < 29, so the offset
            // is 5 + 10 = 15 and a later page gets 3 ads. When the test fails, the offset stays 0
            // and no regular ad is planned.
            if (adStepInterval + lastAdPosition < wallpagers.size() - 1 + listWallpagers.size()) {
                int beforeList = wallpagers.size() - lastAdPosition;
                numberOffset = beforeList + listWallpagers.size();
            }
        } else {
            numberOffset = listWallpagers.size();
        }
        int adCount = 0;
        if (!firstPage) {
            // Integer division by adStepInterval; loadFirstPage calls this only when the interval
            // is positive.
            adCount = numberOffset / adStepInterval;
        } else {
            adCount = (numberOffset - 2) / adStepInterval;
        }

        if (firstPage) {
            if (requestAds == null) {
                requestAds = new ArrayList<>();
            }
            BN_RequestAd firstAd = new BN_RequestAd();
            boolean isDrawAd = AdHelper.shouldShowAd(adShowThreshold, adRequestIndex, drawAdInterval, nativeAdInterval, drawAdLimit, nativeShowCount);
            firstAd.setDraw(isDrawAd);
            firstAd.setCount(1);
            firstAd.setFrist(true);
            requestAds.add(firstAd);
        } else {
            // A later page replaces the request list. The first page appends to whatever list
            // exists.
            adPlacedCount = 0;
            requestAds = new ArrayList<>();
        }
        for (int i = 0; i < adCount; i++) {
            boolean isDrawAd = AdHelper.shouldShowAd(adShowThreshold, adRequestIndex, drawAdInterval, nativeAdInterval, drawAdLimit, nativeShowCount);
            BN_RequestAd requestAd = new BN_RequestAd();
            requestAd.setDraw(isDrawAd);
            requestAd.setCount(1);
            requestAds.add(requestAd);
            adRequestIndex++;
        }
        for (int j = 0; j < requestAds.size(); j++) {
            BN_RequestAd requestAd = requestAds.get(j);
            // Requests are staggered 50 ms apart from 100 ms: 100, 150, 200 ms and so on.
            int delay = (j * 50) + 100;
            Runnable adRequestRunnable = new Runnable() {
                @Override
                public void run() {
                    // isFrist selects the first-slot ad ids in loadAdSlot.
                    loadAdSlot(data, requestAd.getCount(), requestAd.isFrist(), requestAd.isDraw());
                }
            };
            adHandler.postDelayed(adRequestRunnable, delay);
        }
    }

    /**
     * Handles the set-wallpaper button. If ads are ready, it shows the countdown dialog unless one
     * with that tag is already open, and the countdown's finish leads to the reward ad. Otherwise
     * it grants the reward itself and proceeds directly.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(ET_WallpagerSpecialLogic e) {
        // 全屏视频设置壁纸按钮的统一处理流程
        if (e.taskId == ET_WallpagerSpecialLogic.TASKID_WALL_ITEM_CLICK) {
            int position = e.pos;

            // e.pos indexes the adapter's data, ad rows included.
            currentWallpager = adapter.getData().get(position);

            EventUtils.onEvent(getActivity(), "fullscreen_button_set_wallpaper");

            if (currentWallpager == null) {
                return;
            }

            ConfigUtils.hasAgreedProtocol(2, currentWallpager.getId());

            if (AdStateHolder.getInstance().isAdReady()) {
                if (getFragmentManager().findFragmentByTag("AdCountDownDialogFragment") == null) {
                    AdCountDownDialogFragment.newInstance(0, countDownTaskId, 1).show(getFragmentManager(), "AdCountDownDialogFragment");
                }
            } else {
                rewardOk = true;
                setWallpaperIfPending();
            }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onFuncSetSuccessEvent(OnFuncSetSuccessEvent e) {
        // Only this fragment's setWallpaperTaskId counts: setWallpaperStream posts it, and the
        // dynamic service is launched with it.
        if (e.taskId == setWallpaperTaskId) {
            if (currentWallpager != null) {
                reportWallpaperEvent("WALLPAPER", currentWallpager.getId());
            }

            EventUtils.onEvent(getActivity(), "fullscreen_button_set_wallpaper_completed");

            if (AdStateHolder.getInstance().isAdReady()) {
                if (getFragmentManager().findFragmentByTag("FuncSetSuccessDialogFragment") == null) {
                    FuncSetSuccessDialogFragment fragment = FuncSetSuccessDialogFragment.newInstance(false, 1);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.add(fragment, "FuncSetSuccessDialogFragment");
                    // commitAllowingStateLoss lets the dialog be added even if the event arrives
                    // after the activity saved its state.
                    ft.commitAllowingStateLoss();
                }
            } else {
                FuncSetSuccessDialogFragment fragment = FuncSetSuccessDialogFragment.newInstance(FuncSetSuccessDialogFragment.TYPE_WALLPAPER);
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(fragment, "FG_SetSuccessDialog");
                ft.commitAllowingStateLoss();
            }

        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onAdCountDownFinishEvent(OnAdCountDownFinishEvent e) {
        // mAdPosition 0 matches the first argument passed to AdCountDownDialogFragment.newInstance
        // above.
        if (e != null && e.taskId == countDownTaskId && e.mAdPosition == 0) {
            onAdCountDownFinished();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Kept for the play listener, which pauses a video that becomes ready while the fragment
        // is hidden.
        isHidden = hidden;
        try {
            if (hidden) {
                if (vodPlayer != null) {
                    vodPlayer.pause();
                }
            } else {
                if (vodPlayer != null) {
                    vodPlayer.resume();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        String[] array;
        array = perms.toArray(new String[perms.size()]);
        if (requestCode == REQUEST_CODE_STORAGE) {
            // Re-checks the permission, then resumes the non-temp download for currentWallpager.
            if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (currentWallpager != null) {
                    downloadAndSetWallpaper(currentWallpager.getSourceUrl(), currentWallpager.isDynamic(), false);
                }
            } else {
                ToastUtil.show(LibraryApplication.getAppContext(), "用户没有开启存储权限，影响后续操作");
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial opens the settings prompt; an ordinary denial does nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog
                    .Builder(this)
                    .setTitle("提示")
                    .setRationale("此功能需要存储权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("是")
                    .setNegativeButton("否")
                    .build().show();

        }
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        // Acts once per press: only ACTION_DOWN of the back key, filtered by ClickUtils.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (ClickUtils.isValidClick()) {
                    AdHelper.showAdKeepActivity(getActivity(), 2);
                }
            }
        }
    }

    private void loadFirstPage(BN_WallpagerBody data) {
        // With ads off or no positive interval, the page is appended as is.
        if (!AdStateHolder.getInstance().isAdReady() || adStepInterval <= 0) {
            appendWallpagers(data.getList());
            return;
        }

        boolean isEmpty = wallpagers.size() == 0;
        // Page 1, or an empty list, starts over. Ads are planned only when the page has more than
        // one row, since the first-page count subtracts 2 before dividing.
        if (isEmpty || pageNumber == 1) {
            wallpagers.clear();
            adapter.notifyDataSetChanged();
            if (data != null && data.getList() != null && data.getList().size() > 1) {
                if (requestAds == null) {
                    requestAds = new ArrayList<>();
                }
                insertAdsIntoList(data, true);
            }
        } else {
            insertAdsIntoList(data, false);
        }
    }

    private void showRewardVideoAd() {
        String adPosId = AppConstants.eventRv601;
        // handler comes from the base class; the toast icon appears one second after the reward ad
        // is requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionToastUtil.showIcon(R.drawable.icon_wallpager_toast);
            }
        }, 1000);
        if (currentWallpager != null) {
            // The silent pre-download runs while the ad plays, so the file is often already cached
            // when setWallpaperIfPending applies it.
            downloadAndSetWallpaper(currentWallpager.getSourceUrl(), currentWallpager.isDynamic(), true);
        }
        AdManager.getInstance().loadRewardVideo(getActivity(),
                adPosId,
                false,
                new PermissionReasonAdCallback() {

                    @Override
                    public void onAdShow(String s) {
                        super.onAdShow(s);
                    }

                    @Override
                    public void onAdClick(String s) {
                        super.onAdClick(s);
                    }

                    @Override
                    public void onAdClose(String s) {
                        super.onAdClose(s);
                        // Close applies the wallpaper. onAdReward below only sets the flag and
                        // leaves the apply to close.
                        rewardOk = true;
                        setWallpaperIfPending();
                    }

                    @Override
                    public void onAdReward(String s) {
                        Logger.log("RewardVideoAd onReward");
                        rewardOk = true;
                        Logger.log("激励视频观看完毕 mRewardVideoOk = " + rewardOk);
                    }


                    @Override
                    public void onError(String adid, int code, String msg) {
                        super.onError(adid, code, msg);
                        // A failed ad still grants the wallpaper, so an ad error never blocks
                        // setting it.
                        rewardOk = true;
                        setWallpaperIfPending();
                    }
                });
    }
}
