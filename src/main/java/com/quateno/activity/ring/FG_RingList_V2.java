/*
 * Shows a paged, category-tabbed list of rings with ad rows mixed in, previews rings through one
 * shared MediaPlayer, and downloads a chosen ring and applies it as the phone ringtone or alarm.
 * Loading runs from the category request to loadRingList. handleRingBody then either calls
 * showRings directly or queues ad requests whose callbacks all funnel into adHandler, which shows
 * the page and inserts the ads once every request has answered. Play, pause, set and collect
 * actions arrive as ET_RingSpecialLogic bus events, and most are accepted only for this instance's
 * taskId. Setting a ring passes through an optional reward ad, a pendingResume flag consumed in
 * onResume, storage and write-settings permission checks, a download, and applyRingFile, all
 * sharing the adapter's ring list, pageIndex and the current sound fields.
 */
package com.quateno.activity.ring;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import app.launch.lifecycle.AppLifecycleMonitor;
import app.api.content.NetworkApi;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.devDownload.DLFileInfo;
import com.common.android.library_common.devDownload.DownloadEvent;
import com.common.android.library_common.devDownload.DownloadManager;
import com.common.android.library_common.devDownload.DownloadService;
import com.common.android.library_common.devDownload.DownloadTaskManager;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.fragment.utils.PathUtil;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.log.Logger;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.util_common.recycleview.footer.LoadMoreFooterView;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.util_ui.ActivityResultListener;
import com.common.android.library_common.util.DialogBuilder;
import com.common.android.library_common.util.LoadingDialogUtil;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_custom_dialog.CustomDialog;
import com.google.gson.Gson;
import com.quateno.activity.AC_Main;
import com.quateno.activity.FG_Tab;
import com.quateno.activity.ring.adapter.AD_RvRingList;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.ad.BN_RequestAd;
import com.quateno.bean.eventtypes.ET_EngageAd;
import com.quateno.bean.eventtypes.ET_HomePageDataSpecailLogic;
import com.quateno.bean.eventtypes.ET_RingSpecialLogic;
import com.quateno.bean.ring.BN_Ring;
import com.quateno.bean.ring.BN_RingBody;
import com.quateno.bean.ring.BN_RingCataorgyBody;
import com.quateno.bean.ring.BN_Ring_Cataorgy;
import com.quateno.customview.PermissionToastUtil;
import com.quateno.h5.utils.H5_PageForward;
import com.quateno.project.R;
import com.quateno.ttldx.AdStateHolder;
import com.quateno.ttldx.event.OnAdCountDownFinishEvent;
import com.quateno.ttldx.sdk.PermissionReasonAdCallback;
import com.quateno.ttldx.sdk.PermissionReasonListCallback;
import com.quateno.ttldx.ui.activity.VideoPlayListActivity;
import com.quateno.ttldx.ui.fragment.CustomTitleVierw;
import com.quateno.ttldx.ui.fragment.dialog.FavSuccessDialogFragment;
import com.quateno.ttldx.ui.fragment.dialog.FuncSetSuccessDialogFragment;
import com.quateno.utils.ConfigUtils;
import com.quateno.utils.EventUtils;
import com.quateno.utils.PermissionUtils;
import com.qb.adsdk.AdManager;
import com.qb.booster.MonSDK;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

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

import pl.droidsonroids.gif.GifImageView;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own load-more, refresh, permission and activity-result listener. The activity result
 * arrives through the listener registered with the host activity in onCreate, and the
 * write-settings flow depends on that registration.
 */
public class FG_RingList_V2 extends FG_Tab implements OnLoadMoreListener,OnRefreshListener, EasyPermissions.PermissionCallbacks, ActivityResultListener {
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.indicator)
    MagicIndicator mMagicIndicator;

    /**
     * Category whose rings are loaded. It is seeded from the arguments, then replaced by the first
     * fetched category and again by each tab tap.
     */
    protected String cataId;
    /**
     * Position of this list among sibling pages, compared with ET_RingSpecialLogic.pagePos so rows
     * collapse and playback pauses when a different page is selected; reads as 0 when the argument
     * is absent.
     */
    protected int pagePos;
    protected boolean firstPlay;

    @BindView(R.id.recyclerview)
    IRecyclerView recyclerview;
    protected AD_RvRingList ringAdapter;
    protected LoadMoreFooterView footerView;
    /**
     * One field serves both the default-dialer confirmation in applyRingFile and the unlock
     * handlers, which dismiss whatever dialog it currently holds.
     */
    CustomDialog permissionDialog;

    @BindView(R.id.iv_engage_ad)
    GifImageView iv_engage_ad;

    /**
     * Latest fetched page. It is kept so adHandler can show it after the ad requests for that page
     * finish, and adHandler sets it to null once the ads are placed.
     */
    protected BN_RingBody ringBody;

    /**
     * One entry per pending ad load for the current page; adHandler compares the number of
     * MSG_AD_LOADED messages received with its size.
     */
    List<BN_RequestAd> adRequests;

    @BindView(R.id.tv_no_comment_data)
    TextView tv_no_comment_data;
    @BindView(R.id.ll_no_data_recommend)
    protected LinearLayout ll_no_data_recommend;

    /**
     * Single player shared by every row. playSound creates it lazily and onDestroyView releases it
     * and sets it to null.
     */
    protected MediaPlayer mediaPlayer;

    /**
     * Timer and task that refresh the playing row's progress every 500 ms. Both are dropped on
     * pause, because a cancelled Timer cannot schedule again and a TimerTask can be scheduled only
     * once.
     */
    protected Timer progressTimer;
    protected TimerTask progressTimerTask;
    /**
     * Ring targeted by the latest play or set action. It is also the sound id sent in usage
     * reports and agreement records.
     */
    protected String currentSoundId;// 当前播放的声音
    /**
     * Ring whose data source is loaded in mediaPlayer. A play event for the same id resumes
     * instead of reloading, and a stop event clears it.
     */
    private String playingSoundId;
    protected String soundUrl;

    protected String soundName;

    /**
     * Row index of the playing ring, taken from the play event; the progress timer writes position
     * and duration into this row.
     */
    protected int playPos;

    /**
     * True while the fragment is hidden or paused. Play and set events, and playFirstRing, are
     * ignored while it is set.
     */
    protected boolean hidden;

    /**
     * Set while the list is dragged or settling; the progress timer skips its UI update then, so
     * rows are not rebound mid-scroll.
     */
    protected boolean scrolling;

    protected PrefStore adPrefs;

    /**
     * drawAdCount counts queued ad requests. showCount is the number of ring rows between ads,
     * computed in onCreate, and while it stays 0 no ads are requested. extraAdCount comes from the
     * saved ad config and is added to the rows per screen.
     */
    int drawAdCount = 0;
    int showCount = 0;
    int extraAdCount = 0;

    /**
     * Loaded ads waiting to be placed. adHandler takes them from the front and removes each one it
     * inserts.
     */
    protected List<AdManager.DrawVideoAd> drawAds = new ArrayList<>();
    protected List<AdManager.ExpressAd> expressAds = new ArrayList<>();

    /**
     * Number of ad callbacks received for the current batch of adRequests; it returns to 0 when
     * the batch completes or a new batch starts.
     */
    protected int adIndex = 0;

    /**
     * Sent by every ad load callback, whether it succeeds or fails, so the batch count advances
     * either way.
     */
    public static final int MSG_AD_LOADED = 51;

    private AppLifecycleMonitor.Listener lifecycleListener;
    /**
     * Built with the creating thread's Looper, so ad SDK callbacks are handed back to that thread
     * before the adapter list is changed.
     */
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each MSG_AD_LOADED adds one to adIndex, and only the message that raises it to
            // adRequests.size() goes on. With three requests, the first two messages return early;
            // the third resets adIndex to 0, shows the stored page and places the ads.
            if (msg.what == MSG_AD_LOADED) {
                try {
                    if (adRequests != null) {
                        int size = adRequests.size();
                        adIndex++;
                        if (adIndex == size) {
                            adIndex = 0;
                        } else {
                            return;
                        }
                        // The page is shown first so the ring rows exist before ads are inserted
                        // between them. This also advances pageIndex past 1, so the index search
                        // below always runs.
                        showRings(ringBody.getList());
                        for (BN_RequestAd bn_requestAd : adRequests) {
                            boolean draw = bn_requestAd.isDraw();
                            int count = bn_requestAd.getCount();
                            for (int j = 0; j < count; j++) {
                                // Position after which the next ad goes: the last express ad row,
                                // or -1 when there is none. Draw ad rows are not searched for.
                                int index = findExpressAdIndex(pageIndex == 1);

                                if (index != -1) {
                                    // Worked example with showCount 10: an express ad at row 4
                                    // puts the next ad at row 15, which needs at least 15 rows to
                                    // exist; with fewer rows, placement of all remaining ads stops
                                    // here. Without any express ad, the ad goes to row 1, below
                                    // the first ring.
                                    if ((index + showCount) > ringAdapter.getRings().size() - 1) {
                                        return;
                                    }
                                    index = index + 1 + showCount;
                                } else {
                                    index = 1;
                                }

                                // If nothing of the requested ad type is loaded, that slot is
                                // skipped, and ads of the other type stay queued for a later
                                // batch.
                                if (draw) {
                                    BN_Ring ring = new BN_Ring();
                                    if (drawAds.size() > 0) {
                                        ring.mDrawVideoAd = drawAds.get(0);
                                        drawAds.remove(0);
                                    } else {
                                        continue;
                                    }

                                    ringAdapter.getRings().add(index, ring);
                                    ringAdapter.notifyItemRangeInserted(index, 1);
                                    // Rows after the insertion shift down by one, so they are
                                    // rebound as well.
                                    ringAdapter.notifyItemRangeChanged(index, ringAdapter.getRings().size() - 1 - index);
                                } else {
                                    BN_Ring ring = new BN_Ring();
                                    if (expressAds.size() > 0) {
                                        ring.mExpressAd = expressAds.get(0);
                                        expressAds.remove(0);
                                    } else {
                                        continue;
                                    }

                                    ringAdapter.getRings().add(index, ring);
                                    ringAdapter.notifyItemRangeInserted(index, 1);
                                    ringAdapter.notifyItemRangeChanged(index, ringAdapter.getRings().size() - 1 - index);
                                }
                            }
                        }
                        // The page is used only once; the next loadRingList stores a new one.
                        ringBody = null;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Random per instance, so bus events and ad countdown events can be matched to the fragment
     * that triggered them; the adapter receives the same value.
     */
    public int taskId = UUID.randomUUID().hashCode();

    /**
     * -1 marks the home list; it picks the home-prefixed analytics event names in onResume and
     * applyRingFile.
     */
    protected int sourceType = -1;

    /**
     * 1-based page to request next. showRings advances it after each page and clears the list
     * whenever it is 1.
     */
    protected int pageIndex = 1;
    protected int pageSize = 20;
    /**
     * RingtoneManager type passed to applyRingtone. The phone ring and alarm events set it before
     * the flow starts.
     */
    protected int ringType = RingtoneManager.TYPE_RINGTONE;

    /**
     * The engage ad image opens its link in an H5 page, but only when refreshEngageAd found a link
     * in prefs.
     */
    @OnClick(R.id.iv_engage_ad)
    public void onViewClicked() {
        if (!TextUtils.isEmpty(adLink)){
            Map<String, String> params = new HashMap<String, String>();
            params.put("source", "home3");
            EventUtils.onEvent("interantive_ad_click", params);
            H5_PageForward.h5ForwardToH5Page(getActivity(), adLink, "", 2999,true);
        }
    }

    /**
     * Instance without a category; loadCategories still selects the first fetched one.
     */
    public static FG_RingList_V2 newInstance() {
        FG_RingList_V2 fragment = new FG_RingList_V2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only cataId is stored, so pagePos reads as 0 and firstPlay as false in onCreate.
     */
    public static FG_RingList_V2 newInstance(String cataId) {
        FG_RingList_V2 fragment = new FG_RingList_V2();
        Bundle args = new Bundle();
        args.putString("cataId", cataId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedEventBus(true);

        // The host activity forwards activity results to this fragment. This is how the
        // write-settings result reaches onActivityResultReceived.
        if (getActivity() instanceof AC_Main){
            AC_Main mainActivity = (AC_Main) getActivity();
            mainActivity.setOnActivityForResultListener(this);
        } else if (getActivity() instanceof AC_ContainFGBase || getActivity() instanceof VideoPlayListActivity){
            AC_ContainFGBase containFGBase = (AC_ContainFGBase) getActivity();
            containFGBase.setOnActivityForResultListener(this);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            cataId = bundle.getString("cataId");
            pagePos = bundle.getInt("pagePos");
            firstPlay = bundle.getBoolean("firstPlay");
        }

        // The saved ad config JSON decides showCount. With no saved config, no params, or a parse
        // error, showCount stays 0 and pages load without ads.
        adPrefs = new PrefStore(LibraryApplication.getAppContext(),
                AppConstants.adFileNameAltKey);

        Gson gson = new Gson();
        String saveJson = adPrefs.getString(AppConstants.adFileContentKey, "");
        try {
            if (!TextUtils.isEmpty(saveJson)){
                BN_AdConfig listAdConfig = gson.fromJson(saveJson, BN_AdConfig.class);
                BN_AdConfig.ParamsBean paramsBean = listAdConfig.getParams();
                if (paramsBean != null){
                    BN_AdConfig.ParamsBean.F4Bean f4 = paramsBean.getF4();
                    if (f4 != null){
                        extraAdCount = Integer.parseInt(f4.getY());
                    }

                    // Screen height minus 105 dp and the status bar, in pixels: the height left
                    // for ring rows.
                    int availableHeight = (int) (ScreenUtils.getScreenHeight(
                            getActivity())
                            - 105 * ScreenUtils.getDensity(getActivity())
                            - ScreenUtils.getStatusBarHeight(getActivity()));

                    int rowHeight = (int) (70 * ScreenUtils
                            .getDensity(getActivity()));

                    // Rounds up so a partly visible row counts. At density 3, 1400 px available
                    // and 210 px rows give 6 rows with 140 px left, so 7; with extraAdCount 3,
                    // showCount becomes 10.
                    int rowsPerScreen = (availableHeight / rowHeight
                            + ((availableHeight % rowHeight == 0) ? 0 : 1));

                    Logger.e("showCount3 ----> " + rowsPerScreen);

                    showCount = rowsPerScreen + extraAdCount;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Playback and progress updates stop when the app is interrupted; onDestroy removes
        // the listener again.
        lifecycleListener = new AppLifecycleMonitor.Listener(){
            @Override
            public void onInterrupted() {
                pausePlaybackTimer();
            }

            @Override
            public void onRestored() {

            }
        };
        AppLifecycleMonitor.getInstance().addListener(lifecycleListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = bindView(R.layout.fg_ring_list_v2, container);

        View rootView = addChildView(view,  "");

        addHeaderIcons();

        initRecyclerView();
        loadCategories();

        return rootView;
    }

    /**
     * 初始化数据
     */
    protected void loadCategories() {
        // Requests the first 100 categories. On success it builds the tabs and loads the first
        // category's rings; an empty list leaves the page with neither tabs nor rings.
        NetworkApi.getRingCategories(getActivity(), 1, 100, new ResultSubscriber<BN_RingCataorgyBody>(getActivity()) {
            @Override
            protected void onSuccess(BN_RingCataorgyBody cataBody) {
                List<BN_Ring_Cataorgy> cataList = cataBody.getList();
                if (cataList != null && cataList.size() > 0) {
                    initCategoryTabs(cataList);

                    cataId = cataList.get(0).getCateId();

                    loadRingList();
                }
            }

            @Override
            protected void onApiError(BN_Exception exception) {
                ToastUtil.show(LibraryApplication.getAppContext(), exception.getErrorDesc());
            }
        }, false, mLifeCycleEvents);
    }

    protected void loadRingList() {
        // Loads page pageIndex of cataId with pageSize rows. The body is kept in ringBody for
        // adHandler and then handed to handleRingBody.
        NetworkApi.getRingList(getActivity(), cataId, false, pageIndex, pageSize, new ResultSubscriber<BN_RingBody>(getActivity()) {
            @Override
            protected void onSuccess(BN_RingBody ringBody) {
                FG_RingList_V2.this.ringBody = ringBody;

                ringBody.getList();
                // Read before handleRingBody, which can advance pageIndex through showRings, so
                // only pages after the first are logged as a page turn.
                boolean turnPage = pageIndex > 1;
                handleRingBody(ringBody);

                if (turnPage) {
                    EventUtils.onEvent(LibraryApplication.getAppContext(), "ring_turn_the_page");
                }
            }

            @Override
            protected void onApiError(BN_Exception exception) {
                ToastUtil.show(LibraryApplication.getAppContext(), exception.getErrorDesc());
                // On failure the refresh spinner and the loading footer are reset, so pulling or
                // scrolling can retry.
                recyclerview.setRefreshing(false);
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            }
        }, false, mLifeCycleEvents);
    }

    /**
     * 添加Header部分
     */
    protected void addHeaderIcons() {
        // The shortcut header is added only when the remote config value equals "1". Each button
        // logs its own event before opening its target.
        if ("1".equals(ConfigUtils.getConfigValue("buttonShow", "showRingIcon"))) {
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fg_ring_list_header, null);
            LinearLayout ll_set_phone_ring = headerView.findViewById(R.id.ll_set_phone_ring);
            LinearLayout ll_set_ring = headerView.findViewById(R.id.ll_set_ring);
            LinearLayout ll_set_video_ring = headerView.findViewById(R.id.ll_set_video_ring);
            LinearLayout ll_set_naozhong = headerView.findViewById(R.id.ll_set_naozhong);
            ll_set_phone_ring.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventUtils.onEvent(getActivity(), "home2_button_ring_icon");
                    openRingFilter();
                }
            });// 来电铃声
            ll_set_ring.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventUtils.onEvent(getActivity(), "home2_button_colorring_icon");
                    Intent intent = AC_ContainFGBase.createIntent(
                            getActivity(), FG_RingList_By_Filter.class.getName(), "",
                            FG_RingList_By_Filter.createBundle(1));
                    startActivity(intent);
                }
            });// 彩铃开通
            ll_set_video_ring.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });// 视频彩铃
            ll_set_naozhong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventUtils.onEvent(getActivity(), "home2_button_alarmclock_icon");
                    openAlarmFilter();
                }
            });// 闹钟铃声
            recyclerview.addHeaderView(headerView);
        }
    }

    /**
     * filterMode is recorded so resumePendingAction can reopen the same filter later. The filter
     * entries pass different createBundle values: 0 from openRingFilter, 1 from the second header
     * button and 2 here.
     */
    private void openAlarmFilter() {
        filterMode = FILTER_TYPE_ALARM;
        Intent intent = AC_ContainFGBase.createIntent(
                getActivity(), FG_RingList_By_Filter.class.getName(), "",
                FG_RingList_By_Filter.createBundle(2));
        startActivity(intent);
    }

    /**
     * Values for filterMode, which decides what resumePendingAction repeats, which download folder
     * is used, and which reward-date key is read or written.
     */
    private static final int FILTER_TYPE_RING = 111;
    private static final int FILTER_TYPE_PHONE_RING = 222;
    private static final int FILTER_TYPE_ALARM = 333;
    private static final int FILTER_TYPE_NAOZHONG = 444;
    private static final int MAX_PAGE_SIZE = 4096;

    private void openRingFilter() {
        filterMode = FILTER_TYPE_RING;
        Intent intent = AC_ContainFGBase.createIntent(
                getActivity(), FG_RingList_By_Filter.class.getName(), "",
                FG_RingList_By_Filter.createBundle(0));
        startActivity(intent);
    }

    /**
     * Request code for the system write-settings screen, matched in onActivityResultReceived.
     */
    public static final int REQUEST_WRITE_SETTINGS = 2001;

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        footerView = (LoadMoreFooterView) recyclerview.getLoadMoreFooterView();
        ringAdapter = new AD_RvRingList(getActivity(), this, sourceType, taskId);
        recyclerview.setIAdapter(ringAdapter);
        recyclerview.setOnLoadMoreListener(this);
        recyclerview.setOnRefreshListener(this);

        // Tracks only whether the list is moving, for the progress timer's scrolling check.
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        scrolling = true;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        scrolling = false;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        scrolling = true;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Shows the engage ad image as soon as the list exists; onResume repeats the check.
        refreshEngageAd();
    }

    /**
     * Reacts only to countdown events carrying this instance's taskId with ad position 2, and
     * those start the reward ad flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdCountDownFinishEvent(OnAdCountDownFinishEvent event) {
        if (event != null) {
            if (event.taskId == taskId) {
                if (event.mAdPosition == 2) {
                    startRewardFlow();
                }
            }
        }
    }

    /**
     * Builds one tab per category; the tabs stay in step with the list only through the click
     * handler below.
     */
    private void initCategoryTabs(List<BN_Ring_Cataorgy> cataList) {
        CommonNavigator commonNavigator = new CommonNavigator((getActivity()));
        commonNavigator.setLeftPadding(UIUtil.dip2px(getActivity(), 15));

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return cataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CustomTitleVierw simplePagerTitleView = new CustomTitleVierw(context);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_aaffffff));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.white));
                simplePagerTitleView.setBackgroundResource(R.drawable.selector_home_category_tag);
                simplePagerTitleView.setText(cataList.get(index).getName());
                // Padding
                int paddingLeft = UIUtil.dip2px(context, 15);
                int paddingTop = UIUtil.dip2px(context, 0);
                int paddingRight = UIUtil.dip2px(context, 15);
                int paddingBottom = UIUtil.dip2px(context, 0);

                ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                margin.rightMargin = UIUtil.dip2px(context, 5);
                margin.leftMargin = UIUtil.dip2px(context, 5);
                // Tabs are spaced 5 dp apart, and the first tab gets a 15 dp left margin instead.
                if (index == 0) {
                    margin.leftMargin = UIUtil.dip2px(context, 15);
                }

                simplePagerTitleView.setLayoutParams(margin);
                simplePagerTitleView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                // No ViewPager is attached, so a tap drives the navigator directly. onPageSelected
                // changes the selected title and onPageScrolled(index, 0, 0) moves the indicator.
                // Playback pauses, and pageIndex returns to 1 so the new category's first page
                // replaces the list.
                simplePagerTitleView.setOnClickListener(v -> {
                    commonNavigator.onPageSelected(index);
                    commonNavigator.onPageScrolled(index, 0, 0);

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("catalog", cataList.get(index).getName());
                    EventUtils.onEvent(getActivity(), "home2_button_ring_sort", params);

                    pausePlaybackTimer();

                    pageIndex = 1;
                    cataId = cataList.get(index).getCateId();

                    loadRingList();
                });

                CommonPagerTitleView tagTvItem = new CommonPagerTitleView(context);

                FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tagParams.rightMargin = UIUtil.dip2px(context, 5);
                tagParams.leftMargin = UIUtil.dip2px(context, 5);
                tagTvItem.setContentView(simplePagerTitleView, tagParams);

                tagTvItem.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        simplePagerTitleView.onDeselected(index, totalCount);
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        simplePagerTitleView.onSelected(index, totalCount);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        simplePagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        simplePagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
                    }
                });

                return tagTvItem;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 24));
                // A zero line height hides the indicator line, so selection shows only through
                // title colors and the background selector.
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 0));
                linePagerIndicator.setColors(ContextCompat.getColor(context, R.color.white));
                return linePagerIndicator;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Hiding pauses the player but leaves its source loaded, so a later play of the same ring
     * resumes where it stopped.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Logger.info(getClass().getSimpleName() + " onHiddenChanged-->" + hidden);

        this.hidden = hidden;
        if (hidden) {// 隐藏
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Marks the fragment hidden, so play and set events and playFirstRing are ignored until
     * onResume clears the flag.
     */
    @Override
    public void onPause() {
        super.onPause();

        Logger.info(getClass().getSimpleName() + " onPause");

        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }

        hidden = true;
    }

    /**
     * Releases the player and cancels the timer, so no progress task runs against views that are
     * gone. playSound creates a new player if playback is requested again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (progressTimerTask != null) {
            progressTimerTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment's handler from the shared download manager, where downloadRing
        // registered it, and the lifecycle listener added in onCreate.
        DownloadTaskManager.getInstance(getActivity()).handlers.remove(downloadHandler);
        AppLifecycleMonitor.getInstance().removeListener(lifecycleListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the engage ad image, logs the home view for the home list, then runs any action
        // left pending by the reward ad flow.
        refreshEngageAd();
        if (sourceType == -1) {
            EventUtils.onEvent(getActivity(), "home3_view");
        }

        hidden = false;

        resumePendingAction();
    }

    /**
     * Dispatches ring actions posted on the bus by rows, by playFirstRing and by other pages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_RingSpecialLogic event) {
        // Pause, page-select, sound-pause and stop events are handled whatever the hidden state
        // and taskId. The remaining kinds are handled only while visible and addressed to this
        // instance.
        if (event.taskId == ET_RingSpecialLogic.TASKID_RING_HOME_PAGE_PAUSE) {
            hidden = event.hidden;
        } else if (event.taskId == ET_RingSpecialLogic.TASKID_RING_LIST_PAGE_SELECT) {
            int pagePos2 = event.pagePos;
            // A different page was selected: every row collapses and playback pauses, while the
            // player keeps its source.
            if (pagePos != pagePos2) {
                List<BN_Ring> ringList = ringAdapter.getRings();
                for (BN_Ring ring : ringList) {
                    ring.setExpand(false);
                }
                ringAdapter.notifyDataSetChanged();

                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (event.taskId == ET_RingSpecialLogic.TASKID_SOUND_PAUSE) {
            String soundId = event.soundId;
            pausePlaybackTimer();
            // Collapses the paused sound's row; the progress timer has already stopped.
            setExpandedRing(soundId, false/*NOT select*/);
        } else if (event.taskId == ET_RingSpecialLogic.TASKID_SOUND_STOP) {
            // Stops the player and forgets the loaded id, so the next play of any ring reloads its
            // URL.
            stopPlayback();
            playingSoundId = null;
        } else if (!hidden) {

            if (event.currentTaskId != taskId)
                return;

            if (event.taskId == ET_RingSpecialLogic.TASKID_SOUND_PLAY) {
                String soundId = event.soundId;
                soundUrl = event.soundUrl;
                soundName = event.soundName;
                playPos = event.playPos;

                // The same sound as the one loaded resumes from its current position; any other
                // sound resets the player and loads the new URL.
                if (soundId.equals(playingSoundId)) {
                    startPlayback();
                } else {
                    playSound(soundUrl);
                }

                // currentSoundId and playingSoundId are updated only after playback is started, so
                // the comparison above still sees the previous ring.
                currentSoundId = soundId;
                playingSoundId = soundId;

                setExpandedRing(currentSoundId, true/*select*/);
            } else if (event.taskId == ET_RingSpecialLogic.TASKID_SET_RING) {
                String soundId = event.soundId;
                soundName = event.soundName;

                // Opens an H5 page built from the sound id, titled with ring_hint_2. This path
                // needs no download, permission or reward ad.
                String urls = "https://iring.diyring.cc/friend/YOUR_PARTNER_ID?wno=" + soundId;
                H5_PageForward.h5ForwardToH5Page(getActivity(), urls, getResources().getString(R.string.ring_hint_2), 2023, true);

            } else if (event.taskId == ET_RingSpecialLogic.TASKID_SET_PHONE_RING) {
                // Phone ring and alarm share one flow. They differ in ringType and filterMode,
                // which later choose the download folder and the usage report type.
                ringType = RingtoneManager.TYPE_RINGTONE;
                currentSoundId = event.soundId;
                soundUrl = event.soundUrl;
                soundName = event.soundName;
                filterMode = FILTER_TYPE_PHONE_RING;
                checkRewardAd();
            } else if (event.taskId == ET_RingSpecialLogic.TASKID_SET_NAOZHONG) {
                ringType = RingtoneManager.TYPE_ALARM;
                soundUrl = event.soundUrl;
                currentSoundId = event.soundId;
                soundName = event.soundName;
                filterMode = FILTER_TYPE_NAOZHONG;
                checkRewardAd();
            } else if (event.taskId == ET_RingSpecialLogic.TASKID_SET_COLLECT) {
                String soundId = event.soundId;
                int position = event.playPos;
                soundName = event.soundName;
                boolean collection = event.collection;
                // event.collection is the current state, so true means the ring is removed from
                // the collection.
                toggleCollection(soundId, position, collection);
            }
        }
    }

    /**
     * Opens the system page where the user lets this package modify system settings; the host
     * activity returns the result with REQUEST_WRITE_SETTINGS.
     */
    protected void requestWriteSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + LibraryApplication.getAppContext().getPackageName()));
        getActivity().startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only when a denied permission is marked as never ask again does it offer the app
        // settings screen; other denials end here without a message.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("提示").setRationale("此功能需要存储权限，否则无法正常使用，是否打开设置").setPositiveButton("是").setNegativeButton("否").build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Downloads only when all reported permissions are held and, on API 23 and above, the app
        // may write system settings; otherwise it sends the user to the write-settings screen
        // first.
        String[] permissions = perms.toArray(new String[perms.size()]);
        if (EasyPermissions.hasPermissions(getContext(), permissions)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(LibraryApplication.getAppContext())) {
                    downloadRing(soundUrl, "acc");
                } else {
                    requestWriteSettings();
                }
            }
        }
    }

    @Override
    public void onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        // Called when the write-settings screen returns. If the permission is now granted, the
        // download starts with the soundUrl stored before leaving; otherwise a toast explains the
        // requirement.
        if (requestCode == REQUEST_WRITE_SETTINGS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(LibraryApplication.getAppContext())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(LibraryApplication.getAppContext())) {
                        downloadRing(soundUrl, "acc");
                    } else {
                        requestWriteSettings();
                    }
                }
            } else {
                ToastUtil.show(LibraryApplication.getAppContext(), "次功能需要修改系统设置权限，否则无法正常使用!");
            }
        }
    }

    @Override
    public void onLoadMore() {
        // The next page is loaded only when the footer allows it and the list already has rows, so
        // an empty list never asks for more.
        if (footerView.canLoadMore()) {
            if (ringAdapter.getItemCount() > 0) {
                footerView.setStatus(LoadMoreFooterView.Status.LOADING);

                loadRingList();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes showRings clear the list. Pending ad requests are dropped and
        // playback pauses because the rows will be replaced.
        pageIndex = 1;

        if (adRequests != null) {
            adRequests.clear();
        }

        loadRingList();
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
        pausePlaybackTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to EasyPermissions, which in turn calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Requests count express ads whose width is the screen width minus 20 dp, given in dp. Loaded
     * ads are appended to expressAds, and every load result sends MSG_AD_LOADED. Closing an ad
     * removes its row.
     */
    protected synchronized void loadExpressAd(String codeId, int count) {
        int adWidthPx = (int) (ScreenUtils.getScreenWidth(getActivity())
                - 20 * ScreenUtils.getDensity(getActivity()));
        int adWidth = ScreenUtils.px2dp(getActivity(), adWidthPx);
        AdManager.getInstance().loadExpressAd(getActivity(), codeId, adWidth, count, new AdManager.ExpressAdListener() {
            @Override
            public void onAdLoaded(List<AdManager.ExpressAd> expressAdList) {
                expressAds.addAll(expressAdList);
                Message message = new Message();
                message.what = MSG_AD_LOADED;
                adHandler.sendMessage(message);
            }

            @Override
            public void onAdClose(String s) {
                removeAd(s);
            }

            @Override
            public void onError(String s, int i, String s1) {
                Message message = new Message();
                message.what = MSG_AD_LOADED;
                adHandler.sendMessage(message);

                Logger.e("onError--native" + s + "," + i + "," + s1);
            }

            @Override
            public void onAdClick(String adName) {
                Logger.d("dj", "mon sdk set usingreason complete");
                MonSDK.setAppUsingReason("正在授权辅助权限");
            }

            @Override
            public void onAdShow(String s) {

            }
        });
    }

    /**
     * Searches from the end and returns the index of the last express ad. It returns -1 when first
     * is true, when the list is empty, or when the list holds no express ad.
     */
    protected int findExpressAdIndex(boolean first) {
        int index = -1;
        if (first) {
            return index;
        }
        if (ringAdapter.getRings().size() != 0) {
            for (int i = ringAdapter.getRings().size() - 1; i >= 0; i--) {
                if (ringAdapter.getRings().get(i).mExpressAd != null) {
                    return i;
                }
            }
        }

        return index;
    }

    /**
     * Removes the first ad row whose draw or express id matches adId. The notify positions add 2
     * because IRecyclerView's wrapping adapter places its refresh header and header container
     * ahead of the data rows.
     */
    protected void removeAd(String adId) {
        for (int index = 0; index < ringAdapter.getRings().size(); index++) {
            BN_Ring ring = ringAdapter.getRings().get(index);
            if (ring.mDrawVideoAd != null || ring.mExpressAd != null) {
                if (ring.mDrawVideoAd != null) {
                    if (ring.mDrawVideoAd.getId().equals(adId)) {
                        ringAdapter.getRings().remove(index);
                        recyclerview.getAdapter().notifyItemRemoved(index + 2);
                        recyclerview.getAdapter().notifyItemRangeChanged(index + 2, ringAdapter.getRings().size() - index);
                        break;
                    }
                } else {
                    if (ring.mExpressAd.getId().equals(adId)) {
                        ringAdapter.getRings().remove(index);
                        recyclerview.getAdapter().notifyItemRemoved(index + 2);
                        recyclerview.getAdapter().notifyItemRangeChanged(index + 2, ringAdapter.getRings().size() - index);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Resets the shared player, sets it to loop, and prepares the new source asynchronously;
     * startPlayback runs when preparation finishes. Errors such as an unreadable URL are only
     * logged, leaving the player unstarted.
     */
    protected void playSound(String soundUrl) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            mediaPlayer.setLooping(true);

            mediaPlayer.setDataSource(soundUrl);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    startPlayback();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starting from a state that cannot play throws IllegalStateException, which is caught; the
     * progress timer starts in every case.
     */
    protected void startPlayback() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        startProgressTimer();
    }

    /**
     * Stops without releasing. playSound resets the player before the next source is set.
     */
    protected void stopPlayback() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the sound and stops progress updates together; all exceptions are caught, so callers
     * never need to check the player's state.
     */
    protected void pausePlaybackTimer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }

            if (progressTimer != null) {
                // A cancelled Timer cannot schedule again, so it is set to null for
                // startProgressTimer to replace. The task is dropped as well because a TimerTask
                // can be scheduled only once.
                progressTimer.cancel();
                progressTimer = null;
            }

            if (progressTimerTask != null) {
                progressTimerTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each run reads position and duration on the timer thread. When the fragment is attached and
     * the list is not scrolling, it posts to the UI thread, stores the values on the row at
     * playPos and rebinds that row.
     */
    protected void startProgressTimer() {
        if (progressTimer == null) {
            progressTimer = new Timer();
        }

        if (progressTimerTask == null) {
            progressTimerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (mediaPlayer != null) {
                            final int currPosition = mediaPlayer.getCurrentPosition();
                            final int duration = mediaPlayer.getDuration();

                            if (getActivity() != null) {
                                if (!scrolling) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // A playPos outside the current list throws here and
                                                // is caught, so the update is skipped.
                                                BN_Ring ring = ringAdapter.getRings().get(playPos);
                                                ring.setCurrDuration(currPosition);
                                                ring.setDuration(duration);
                                                ringAdapter.notifyItemChanged(playPos);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }

        try {
            // Runs at once and then every 500 ms. If the task is already scheduled, as when a
            // resumed ring starts without a pause before it, schedule throws IllegalStateException
            // and the existing schedule continues.
            progressTimer.schedule(progressTimerTask, 0, 500);
        } catch (Exception e) {

        }
    }

    /**
     * Expands and plays the first row, but only while visible; firstPlay is cleared either way.
     */
    protected void playFirstRing() {
        if (!hidden) {
            List<BN_Ring> rings = ringAdapter.getRings();
            if (rings != null && rings.size() > 0) {
                BN_Ring ring = rings.get(0);
                ring.setExpand(true);
                ringAdapter.notifyDataSetChanged();

                // Posting to the bus instead of calling playSound lets the normal play path set
                // the sound fields and expand the row; currentTaskId makes this same instance
                // accept the event.
                ET_RingSpecialLogic event = new ET_RingSpecialLogic(ET_RingSpecialLogic.TASKID_SOUND_PLAY);
                event.currentTaskId = taskId;
                event.soundUrl = ring.getAudioUrl();
                event.soundName = ring.getTitle();
                event.soundId = ring.getId();
                event.playPos = 0;
                EventBus.getDefault().post(event);
            }
        }

        firstPlay = false;
    }

    /**
     * Set when an action must run after the reward ad; resumePendingAction consumes it once.
     */
    private boolean pendingResume = false;

    /**
     * Last requested action, read by resumePendingAction, downloadAndSetRing and the reward-date
     * keys.
     */
    private int filterMode = FILTER_TYPE_RING;

    /**
     * Storage read and write permissions come first, then, on API 23 and above, permission to
     * write system settings; with both, the ring at soundUrl is downloaded. Missing storage
     * permissions start the EasyPermissions request, whose result comes back through
     * onPermissionsGranted.
     */
    protected void checkPermissionAndDownload() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(LibraryApplication.getAppContext())) {
                    downloadRing(soundUrl, "acc");
                } else {
                    requestWriteSettings();
                    PermissionToastUtil.showMessage(getResources().getString(R.string.hint_msg_12), true);
                }
            }
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.ring_permission_hint),
                    0,
                    permissions
            );
        }
    }

    /**
     * A ready reward ad starts the ad flow, and the action runs after the ad ends. Without one,
     * the action runs immediately through the same pendingResume path.
     */
    private void checkRewardAd() {
        ConfigUtils.hasAgreedProtocol(3, currentSoundId);

        if (AdStateHolder.getInstance().isAdReady()) {
            startRewardFlow();
        } else {
            pendingResume = true;
            resumePendingAction();
        }
    }

    /**
     * Clears the flag before acting, so a repeated onResume does not run the action twice. Filter
     * modes reopen their filter screen; phone ring and alarm modes go to the permission check and
     * download.
     */
    private void resumePendingAction() {
        if (!pendingResume) {
            return;
        }
        pendingResume = false;
        if (filterMode == FILTER_TYPE_RING) {
            openRingFilter();
        } else if (filterMode == FILTER_TYPE_ALARM) {
            openAlarmFilter();
        } else if (filterMode == FILTER_TYPE_PHONE_RING || filterMode == FILTER_TYPE_NAOZHONG) {
            checkPermissionAndDownload();
        }
    }

    /**
     * Reports the applied ring as ALARM or RBT, ignoring the response, then shows the success
     * dialog or a toast.
     */
    private void setRingAfterAd() {
        String ringtoneType;
        if (ringType == RingtoneManager.TYPE_ALARM) {
            ringtoneType = "ALARM";
        } else {
            ringtoneType = "RBT";
        }
        NetworkApi.reportUsage(getActivity(), ringtoneType, currentSoundId, new ResultSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Object object) {
            }

            @Override
            protected void onApiError(BN_Exception exception) {
            }
        }, false, mLifeCycleEvents);
        showSetSuccessDialog();
    }

    /**
     * Returns true when no reward ad is ready, so the ad counts as already shown. Otherwise it
     * compares today's yyyy-MM-dd with the date stored by the reward callbacks:
     * AD_ALARM_CLOCK_TIME for FILTER_TYPE_ALARM and AD_RING_TIME for every other mode.
     */
    private boolean isAdShownToday() {
        if (AdStateHolder.getInstance().isAdReady()) {
            PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), "AD_INFO");
            String adTimeKey = "AD_RING_TIME";
            if (filterMode == FILTER_TYPE_ALARM) {
                adTimeKey = "AD_ALARM_CLOCK_TIME";
            }
            String dataTimeStr = prefStore.getString(adTimeKey, "");
            String todayTimeStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            Logger.info("dataTimeStr = " + dataTimeStr + " todayTimeStr = " + todayTimeStr);
            return todayTimeStr.equals(dataTimeStr);
        }
        return true;
    }

    private void startRewardFlow() {
        loadRewardAd();
    }

    private void loadRewardAd() {
        // The toast icon appears one second after the request, whether or not the ad has shown by
        // then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionToastUtil.showIcon(R.drawable.icon_ring_toast);
            }
        }, 1000L);
        AdManager.getInstance().loadRewardVideo(getActivity(), AppConstants.eventRv701, false,
                new PermissionReasonAdCallback() {
                    @Override
                    public void onAdShow(String s) {
                        super.onAdShow(s);
                    }

                    // Closing sets pendingResume, and the action then runs the next time onResume
                    // calls resumePendingAction.
                    @Override
                    public void onAdClose(String s) {
                        super.onAdClose(s);
                        pendingResume = true;
                    }

                    // Records today's date under the mode's key. The pending action still waits
                    // for resumePendingAction.
                    @Override
                    public void onAdReward(String s) {
                        pendingResume = true;
                        Logger.info("激励视频观看完毕 ");
                        PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), "AD_INFO");
                        String formatTime = new SimpleDateFormat("yyyy-MM-dd").format((new Date()));
                        String adTimeKey = "AD_RING_TIME";
                        if (filterMode == FILTER_TYPE_ALARM) {
                            adTimeKey = "AD_ALARM_CLOCK_TIME";
                        }
                        prefStore.put(adTimeKey, formatTime);
                    }

                    // A failed ad records the date just like a reward and runs the pending action
                    // immediately when the fragment is attached, so the set flow continues without
                    // an ad.
                    @Override
                    public void onError(String tag, int code, String msg) {
                        super.onError(tag, code, msg);
                        pendingResume = true;
                        PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), "AD_INFO");
                        String formatTime = new SimpleDateFormat("yyyy-MM-dd").format((new Date()));
                        String adTimeKey = "AD_RING_TIME";
                        if (filterMode == FILTER_TYPE_ALARM) {
                            adTimeKey = "AD_ALARM_CLOCK_TIME";
                        }
                        prefStore.put(adTimeKey, formatTime);
                        if (getActivity() != null) {
                            resumePendingAction();
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_EngageAd event) {
        if (event.taskId == ET_EngageAd.TASKID_REFRESH) {
            if (event.type == 2) {
                refreshEngageAd();
            }
        }
    }

    protected String adImagePath;
    protected String adLink;
    protected boolean adLoaded = false;

    /**
     * The first time it reads the image path and link from prefs, and it marks them loaded once a
     * path exists. After that it only rechecks the file.
     */
    protected void refreshEngageAd() {
        if (!adLoaded) {
            PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), AppConstants.findDataKey);
            String findData = prefStore.getString(AppConstants.findDataContentKey, "");
            adImagePath = prefStore.getString(AppConstants.findEngageAdImage3Key, "");
            adLink = prefStore.getString(AppConstants.findEngageAdNavigate3Key, "");
            if (!TextUtils.isEmpty(adImagePath)) {
                adLoaded = true;
                File file = new File(adImagePath);
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    iv_engage_ad.setImageURI(uri);
                    iv_engage_ad.setVisibility(View.VISIBLE);
                }
            } else if (TextUtils.isEmpty(findData)) {
                // With no saved image and no saved find data, it asks over the bus for the home
                // page data that fills these prefs. adLoaded stays false, so the next call reads
                // the prefs again.
                EventBus.getDefault().post(new ET_HomePageDataSpecailLogic(ET_HomePageDataSpecailLogic.TASKID_FIND_DATA_STRUCT));
            }
        } else {
            // Later calls only check the file again, hiding the view if the image was deleted.
            File file = new File(adImagePath);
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
     * The save folder is the alarm or ring folder, chosen by filterMode, and falls back to
     * DownloadManager.rootPath.
     */
    private void downloadAndSetRing(String downloadUrl, String fileType) {
        String fileRootPath = DownloadManager.rootPath;

        String customPath = "";

        if (filterMode == FILTER_TYPE_ALARM || filterMode == FILTER_TYPE_NAOZHONG) {
            customPath = PathUtil.getDirPath(fileRootPath, AppConstants.alarmFileName);
        } else {
            customPath = PathUtil.getDirPath(fileRootPath, AppConstants.ringFileName);
        }

        if (!TextUtils.isEmpty(customPath)) {
            fileRootPath = customPath;
        }

        // The file name includes the current time through buildFileName, so every call produces a
        // new name even for the same URL.
        DownloadManager.init(LibraryApplication.getAppContext());

        DLFileInfo fileInfo = new DLFileInfo();

        fileInfo.setSavePath(fileRootPath);
        fileInfo.setDownloadUrl(downloadUrl);
        fileInfo.setFileType(fileType);

        fileInfo.setFileName(buildFileName(downloadUrl, fileType));

        Logger.d("Add DL File() --> = " + fileInfo.getSavePath() + fileInfo.getFileName());

        File ringFile = new File(fileInfo.getSavePath(), fileInfo.getFileName());
        // A file already present skips the download and is applied at once. Otherwise
        // DownloadService queues it, completion arrives through downloadHandler, and the callback
        // here only reports storage and queue-full failures.
        if (ringFile.exists()) {
            LoadingDialogUtil.dismiss();
            applyRingFile(ringFile);
        } else {
            DownloadService.addTask(getActivity(), fileInfo, new DownloadService.DownloadCallback() {
                @Override
                public void onNoSdCard(int state, String savedPath) {
                    Toast.makeText(LibraryApplication.getAppContext(), "没有SD卡", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSdCardUnwritable(int errorCode, String msg) {
                    Toast.makeText(LibraryApplication.getAppContext(), "不能读写SD卡", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onTaskListFull(int errorCode, String msg) {
                    Toast.makeText(LibraryApplication.getAppContext(), "任务列表已满", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 应用下载的文件
     */
    protected void applyRingFile(File ringFile) {
        // Applies the file as an alarm directly, or as a ringtone after a confirmation when this
        // app is the default dialer. Each path logs its completion event according to sourceType.
        try {
            if (getActivity() == null) {
                return;
            }
            // Handed to applyRingtone; when it fires, setRingAfterAd reports the usage and shows
            // success.
            PermissionUtils.Callback2 callback2 = new PermissionUtils.Callback2() {
                @Override
                public void callback() {
                    setRingAfterAd();
                }
            };
            if (ringType == RingtoneManager.TYPE_ALARM) {
                if (sourceType == -1) {
                    EventUtils.onEvent(getActivity(), "home2_button_set_alarmclock_completed");
                } else {
                    EventUtils.onEvent(getActivity(), "alarmclock2_button_set_alarmclock_completed");
                }
                PermissionUtils.applyRingtone(getActivity(), ringFile, soundName, ringType, callback2);
            } else {
                // When this app is the default dialer, replacing the ring needs the user's
                // confirmation. Confirming stores defaultSoundPlayKey as true before applying;
                // cancelling applies nothing.
                if (PermissionUtils.isDefaultDialer(getActivity())) {
                    permissionDialog = DialogBuilder.with(getActivity()).createDialog(null, null,
                            getResources().getString(R.string.replace_shows_sound_hint),
                            getResources().getString(R.string.sure), getResources().getString(R.string.cancel),
                            null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (sourceType == -1) {
                                        EventUtils.onEvent(getActivity(), "home3_button_set_ring_completed");
                                    } else {
                                        EventUtils.onEvent(getActivity(), "ring2_button_set_ring_completed");
                                    }
                                    userSharedPreferences.put(AppConstants.defaultSoundPlayKey, true);
                                    PermissionUtils.applyRingtone(getActivity(), ringFile, soundName, ringType, callback2);
                                    permissionDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    permissionDialog.dismiss();
                                }
                            });
                    permissionDialog.show();
                } else {
                    if (sourceType == -1) {
                        EventUtils.onEvent(getActivity(), "home3_button_set_ring_completed");
                    } else {
                        EventUtils.onEvent(getActivity(), "ring2_button_set_ring_completed");
                    }
                    PermissionUtils.applyRingtone(getActivity(), ringFile, soundName, ringType, callback2);
                }
            }
            // The loading dialog is dismissed here even while the confirmation dialog is still
            // open.
            LoadingDialogUtil.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the expanded state. It collapses the last expanded row and then sets the row matching
     * soundId to expand. For example, expanded row 3 and sound at row 7 with expand true leaves
     * only row 7 expanded; with expand false, both end collapsed. An unmatched or empty soundId
     * falls back to row 0.
     */
    protected void setExpandedRing(String soundId, boolean expand) {
        List<BN_Ring> rings = ringAdapter.getRings();
        int oldPos = 0;
        int newPos = 0;
        for (int i = 0; i < rings.size(); i++) {
            BN_Ring ring = rings.get(i);
            if (ring.isExpand()) {
                oldPos = i;
            }

            if (!TextUtils.isEmpty(soundId)) {
                if (soundId.equals(ring.getId())) {
                    newPos = i;
                }
            }
        }

        BN_Ring oldRing = rings.get(oldPos);
        oldRing.setExpand(false/*old Ring NOT select*/);
        ringAdapter.notifyItemRangeChanged(oldPos, 1);

        BN_Ring newRing = rings.get(newPos);
        newRing.setExpand(expand/*new Ring Select*/);
        ringAdapter.notifyItemRangeChanged(newPos, 1);
    }

    /**
     * Flips remember[0] and shows the icon for the new state: selected when it becomes true,
     * unselected when it becomes false.
     */
    private static void toggleRememberChoice(boolean[] remember, ImageView rememberIv, View view2) {
        if (remember[0]) {
            rememberIv.setImageResource(R.drawable.icon_remember_unselect);
        } else {
            rememberIv.setImageResource(R.drawable.icon_remember_selected);
        }
        remember[0] = !remember[0];
    }

    /**
     * Logs the quit tap and closes the dialog held in permissionDialog.
     */
    private void onUnlockQuitClick(View view) {
        EventUtils.onEvent("ldx_unlock_page_quit_click");
        permissionDialog.dismiss();
    }

    /**
     * Records agreement for the current sound, saves the download confirmation only when
     * remember[0] is set, then starts the reward ad and closes the dialog.
     */
    private void onUnlockConfirmClick(boolean[] remember, View view2) {
        String cataId = currentSoundId;
        ConfigUtils.recordAgreement(3, cataId);
        EventUtils.onEvent("ldx_unlock_page_unlock_click");
        if (remember[0]) {
            ConfigUtils.setDownloadConfirmed();
        }
        loadRewardAd();
        permissionDialog.dismiss();
    }

    /**
     * 收藏或取消收藏操作
     *
     * @param soundId  声音ID
     * @param position 列表位置
     */
    protected void toggleCollection(final String soundId, final int position, boolean favorite) {

        // favorite true means the ring is already collected, so it is removed; false adds it. Only
        // a successful response changes the row at position.
        if (favorite) {
            // 取消收藏
            NetworkApi.cancelCollectRing(getActivity(), soundId, new ResultSubscriber(getActivity()) {
                @Override
                protected void onSuccess(Object response) {

                    // After removal the empty view is rechecked; it is shown if the adapter list
                    // has no rows.
                    ringAdapter.getRings().get(position).setCollection(false);
                    ringAdapter.notifyItemChanged(position);
                    updateEmptyView();
                }

                @Override
                protected void onApiError(BN_Exception exception) {
                    ToastUtil.show(LibraryApplication.getAppContext(), exception.getErrorDesc());
                }

            }, false, mLifeCycleEvents);
        } else {
            // 收藏
            NetworkApi.collectRing(getActivity(), soundId, new ResultSubscriber(getActivity()) {
                @Override
                protected void onSuccess(Object response) {

                    ringAdapter.getRings().get(position).setCollection(true);
                    ringAdapter.notifyItemChanged(position);
                    showFavSuccessDialog();
                }

                @Override
                protected void onApiError(BN_Exception exception) {
                    ToastUtil.show(LibraryApplication.getAppContext(), exception.getErrorDesc());
                }
            }, false, mLifeCycleEvents);
        }
    }

    /**
     * The tag lookup keeps a second dialog from opening while one is showing; nothing appears when
     * no reward ad is ready.
     */
    private void showFavSuccessDialog() {
        if (AdStateHolder.getInstance().isAdReady()) {
            FragmentManager fragmentManager = getFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("FavSuccessDialogFragment");
            if (fragment == null) {
                fragment = FavSuccessDialogFragment.newInstance();
                ((FavSuccessDialogFragment) fragment).show(fragmentManager, "FavSuccessDialogFragment");
            }
        }
    }

    /**
     * Shows the success dialog once per tag when a reward ad is ready; otherwise a plain toast
     * confirms the change.
     */
    private void showSetSuccessDialog() {
        if (AdStateHolder.getInstance().isAdReady()) {
            FragmentManager fragmentManager = getFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("FuncSetSuccessDialogFragment");
            if (fragment == null) {
                fragment = FuncSetSuccessDialogFragment.newInstance(0);
                ((FuncSetSuccessDialogFragment) fragment).show(fragmentManager, "FuncSetSuccessDialogFragment");
            }
        } else {
            ToastUtil.show(LibraryApplication.getAppContext(), "设置成功");
        }
    }

    /**
     * Shows the no-data view and hides the list when the adapter has no rows, and the reverse
     * otherwise.
     */
    protected void updateEmptyView() {
        if (ringAdapter.getRings() == null || ringAdapter.getRings().size() == 0) {
            ll_no_data_recommend.setVisibility(View.VISIBLE);
            tv_no_comment_data.setText(getResources().getString(R.string.no_more_data));
            recyclerview.setVisibility(View.GONE);
        } else {
            recyclerview.setVisibility(View.VISIBLE);
            ll_no_data_recommend.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading dialog, routes download messages to this fragment, and starts the
     * download; it does nothing while the fragment is detached.
     */
    protected void downloadRing(String downloadUrl, String fileType) {
        try {
            if (getActivity() != null) {
                LoadingDialogUtil.show(getActivity(), getResources().getString(R.string.loading_hint));
                // Clears every handler on the shared download manager before adding this one, so
                // completion messages reach only this fragment.
                DownloadTaskManager.getInstance(getActivity()).handlers.clear();
                DownloadTaskManager.getInstance(getActivity()).addHandler(downloadHandler);
                downloadAndSetRing(downloadUrl, fileType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles completion messages from the download manager and applies the finished file.
     */
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Object eventObj = msg.obj;
            DownloadEvent event = null;
            if (eventObj instanceof DownloadEvent) {
                event = (DownloadEvent) eventObj;
            }
            // 下载完成的消息
            if (msg.what == DownloadTaskManager.MSG_DOWNLOAD_COMPLETE) {
                DLFileInfo dfInfo = event.getFileInfo();
                // Only files typed acc, the type every downloadRing call here uses, are applied.
                if (dfInfo.getFileType().equalsIgnoreCase("acc")) {
                    Log.i("apiJsonfilelocal", dfInfo.getSavePath() + dfInfo.getFileName());
                    File ringFile = new File(dfInfo.getSavePath(), dfInfo.getFileName());
                    LoadingDialogUtil.dismiss();
                    applyRingFile(ringFile);
                }
            }
        }
    };

    /**
     * Loads count draw video ads into drawAds. Success and error both send MSG_AD_LOADED, so the
     * batch in adHandler completes either way.
     */
    protected synchronized void loadDrawAd(String codeId, int count) {
        AdManager.getInstance().loadDrawVideoAd(getActivity(), codeId, count, new PermissionReasonListCallback() {

            @Override
            public void onAdLoaded(List<AdManager.DrawVideoAd> drawAD) {
                super.onAdLoaded(drawAD);
                drawAds.addAll(drawAD);
                Message message = new Message();
                message.what = MSG_AD_LOADED;
                adHandler.sendMessage(message);
            }

            @Override
            public void onError(String tag, int code, String msg) {
                super.onError(tag, code, msg);
                Message message = new Message();
                message.what = MSG_AD_LOADED;
                adHandler.sendMessage(message);

                Logger.e("onError--draw" + tag + "," + code + "," + msg);
            }
        });
    }

    /**
     * The leading slot on a page uses position eventL704 and every other slot uses eventL703.
     */
    protected void loadAdByType(int adCount, boolean firstAd, boolean draw) {
        try {
            String adPositionId = null;
            if (firstAd) {
                // 首条广告位
                adPositionId = AppConstants.eventL704;
            } else {
                // 普通广告位加载
                adPositionId = AppConstants.eventL703;
            }

            loadAdsOfType(adPositionId, draw, adCount);
        } catch (Exception e) {
            e.printStackTrace();

            // A failed request still sends MSG_AD_LOADED, so the batch can complete and the page
            // is shown.
            Message message = new Message();
            message.what = MSG_AD_LOADED;
            if (adHandler != null) {
                adHandler.sendMessage(message);
            }

        }
    }

    /**
     * At most 3 ads are requested per call; larger counts are lowered to 3.
     */
    protected void loadAdsOfType(String codeId, boolean draw, int adCount) {
        if (adCount > 3) {
            adCount = 3;
        }

        if (draw) {
            loadDrawAd(codeId, adCount);
        } else {
            loadExpressAd(codeId, adCount);
        }
    }

    /**
     * Decides how many ads a page gets, queues one request per ad, and lets adHandler show the
     * page once every request has answered. With no requests, it shows the page directly.
     */
    protected void prepareAdSlots(BN_RingBody ringBody, boolean first) {
        try {
            int index = findExpressAdIndex(first);
            int size = 0;
            List<BN_Ring> newRings = ringBody.getList();
            if (index != -1) {
                // For an appended page, the rows from the last express ad to the end plus the new
                // rows decide how many ads fit. With the last express ad at 15, 21 rows shown, 20
                // new rows and showCount 10: 25 < 40, so size is 6 + 20 = 26 and adCount is 2.
                // When the test fails, size stays 0 and no regular ad is requested.
                if ((index + showCount) < (ringAdapter.getRings().size() - 1 + newRings.size())) {
                    size = (ringAdapter.getRings().size() - index) + newRings.size();
                }
            } else {
                size = newRings.size();
            }

            int adCount = 0;

            if (first) {
                // On the first page two rows are held back for the leading ad. For example, 20
                // rings with showCount 10 give (20 - 2) / 10 = 1 regular ad plus the leading one.
                adCount = (size - 2) / showCount;
            } else {
                adCount = size / showCount;
            }

            // The first page always queues one express request marked as the leading slot. An
            // appended page starts a fresh request list and resets adIndex.
            if (first) {
                if (adRequests == null) {
                    adRequests = new ArrayList<>();
                }
                BN_RequestAd bn_requestAd = new BN_RequestAd();
                bn_requestAd.setDraw(false);
                bn_requestAd.setCount(1);
                bn_requestAd.setFrist(true);
                adRequests.add(bn_requestAd);
                drawAdCount += 1;
            } else {
                adIndex = 0;
                adRequests = new ArrayList<>();
            }

            for (int i = 0; i < adCount; i++) {
                BN_RequestAd bn_requestAd = new BN_RequestAd();
                bn_requestAd.setCount(1);
                adRequests.add(bn_requestAd);
                drawAdCount += 1;
            }

            for (int i = 0; i < adRequests.size(); i++) {
                BN_RequestAd bn_requestAd = adRequests.get(i);
                // Loads are staggered 50 ms apart starting at 100 ms, so three requests start at
                // 100, 150 and 200 ms. They are posted to adHandler, so a reload of the first page
                // removes those not yet started.
                adHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAdByType(bn_requestAd.getCount(), bn_requestAd.isFrist(), bn_requestAd.isDraw());
                    }
                }, 50 * i + 100);
            }

            // With no requests there will be no MSG_AD_LOADED to wait for, so the page is shown
            // here.
            if (adRequests != null && adRequests.size() == 0) {
                showRings(ringBody.getList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ads are mixed in only when a reward ad is ready, showCount is positive and the page has
     * rows. An appended page adds to the current batch logic. A first page of more than one ring
     * starts a fresh batch; a single-ring first page is shown plain.
     */
    private void handleRingBody(BN_RingBody ringBody) {
        if (AdStateHolder.getInstance().isAdReady() && showCount > 0 && ringBody.getList().size() > 0) {
            if (ringAdapter.getRings().size() != 0 && pageIndex != 1) {
                prepareAdSlots(ringBody, false);
            } else if (ringBody != null && ringBody.getList() != null && ringBody.getList().size() > 1) {
                if (adRequests == null) {
                    adRequests = new ArrayList<>();
                } else {
                    adRequests.clear();
                }
                adIndex = 0;
                // Drops staggered loads and MSG_AD_LOADED messages still pending from an earlier
                // page or category, so they cannot count toward the new batch.
                adHandler.removeCallbacksAndMessages(null);
                prepareAdSlots(ringBody, true);
            } else {
                showRings(ringBody.getList());
            }
        } else {
            showRings(ringBody.getList());
        }
    }

    /**
     * Replaces the list on page 1 and appends on later pages. It then updates the footer and empty
     * view and advances pageIndex.
     */
    protected void showRings(List<BN_Ring> list) {
        int positionStart = 0;
        if (pageIndex == 1) {
            ringAdapter.getRings().clear();
            positionStart = ringAdapter.getRings().size();
            ringAdapter.notifyDataSetChanged();
            ringAdapter.getRings().addAll(list);
        } else {
            positionStart = ringAdapter.getRings().size();
            ringAdapter.getRings().addAll(list);
        }
        // Offsets of 2 skip the wrapping adapter's refresh header and header container, so the
        // notices land on the data rows.
        recyclerview.getAdapter().notifyItemRangeInserted(positionStart + 2, list.size());
        recyclerview.getAdapter().notifyItemRangeChanged(positionStart + 2, list.size());

        recyclerview.setRefreshing(false);
        // A short page, such as 12 rows with pageSize 20, ends paging with THE_END. An empty first
        // result leaves the footer hidden and shows the empty view.
        if (list.size() < pageSize && ringAdapter.getRings().size() != 0) {
            // 没有更多数据
            footerView.setStatus(LoadMoreFooterView.Status.THE_END);
        } else {
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
        }

        pageIndex++;

        updateEmptyView();
    }

    /**
     * 获取文件名
     */
    public String buildFileName(String downloadUrl, String fileType) {
        return Integer.toHexString((downloadUrl + System.currentTimeMillis()).hashCode()) + "." + fileType;
    }
}
