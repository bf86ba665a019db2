/*
 * Splash screen that fills caches, signs in a guest user on first run, then plays up to two splash
 * ads in sequence before moving on. onCreate fires the config, video background and app config
 * requests, reports launch events, and starts two ad loads. Their event ids depend on whether this
 * is a hot launch, the privacy flag is still unset, or it is a normal cold start. Each load
 * result, ad or null, is appended to splashAds, and playback starts only once both have arrived;
 * dismissals, show errors and null slots advance through showAdOrEnter. A 15-second watchdog
 * enters the main page if fewer than two results arrive, and the pause flags hold back an advance
 * until the screen resumes.
 */
package com.quateno.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.log.Logger;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util.AppUtils;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_ui.AC_Base;
import com.google.gson.Gson;
import com.quateno.bean.ET_AC_Main_SpecialLogic;
import com.quateno.bean.VideoBean;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.eventtypes.ET_LaunchLogic;
import com.quateno.bean.home.BN_VideoBg;
import com.quateno.bean.my.BN_Person;
import com.quateno.bean.my.hm.HM_Login;
import com.quateno.bean.my.hm.HM_ReportLog;
import com.quateno.project.R;
import com.quateno.utils.EventUtils;
import app.api.config.ConfigRequests;
import app.api.content.NetworkApi;
import com.qb.adsdk.AdManager;
import com.qb.adsdk.AdLoader;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.booster.MonSDK;
import com.qb.report.ReportSdk;
import com.qb.report.ReportSdkHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LaunchActivity extends AC_Base {
    /**
     * Intent extra marking a hot launch; it is read into isAdAgain, which picks the hot-launch ad
     * ids and makes enterMainPage post an event instead of starting the main screen.
     */
    public static final String EXTRA_LAUNCH_FLAG = "extra_launch_flag";
    /**
     * False while the first ad slot is playing; showAdOrEnter sets it to true before playing the
     * second slot, and once it is true the next advance enters the main page.
     */
    protected boolean splashShown;
    private Handler handler = new Handler();
    private FrameLayout adContainer;
    private static final int AD_TIMEOUT_MS = 5000;
    /**
     * Same value as WindowManager.LayoutParams.FLAG_FULLSCREEN.
     */
    private static final int FULLSCREEN_FLAG = 1024;
    /**
     * Set by any successful ad load; onResume requires it before advancing after a dismissal that
     * happened while paused.
     */
    private boolean adLoaded;
    private boolean paused;
    private boolean dismissedWhilePaused;
    private ImageView coverImage;
    private ImageView bottomLogo;
    private long launchTime;

    private VideoBean videoBean;
    private int linkType;
    private boolean fromNotification;

    /**
     * 是否热启动开屏
     */
    private boolean isAdAgain = false;

    /**
     * 用户信息存储
     */
    private PrefStore prefs;

    /**
     * 配置信息请求
     */
    private void loadConfigs() {
        // Ad config and video backgrounds are cached as JSON in preferences; errors on either
        // request are ignored and leave any earlier cached value in place.
        ConfigRequests.fetchAdConfig(LaunchActivity.this,
                AppUtils.getMetaData(LaunchActivity.this,"UMENG_CHANNEL"),
                "1.2.0",
                AdManager.getInstance().getSdkVersion(),
                AppUtils.getDeviceId(LibraryApplication.getAppContext()),
                "YOUR_APP_KEY",
                new ResultSubscriber<BN_AdConfig>(LaunchActivity.this) {
                    @Override
                    protected void onSuccess(BN_AdConfig result) {
                        PrefStore prefstore = new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey);
                        String data = new Gson().toJson(result);
                        prefstore.put(AppConstants.adFileContentKey, data);
                    }

                    @Override
                    protected void onApiError(BN_Exception e) {
                    }
                }, false, null);

        NetworkApi.getVideoBgList(LaunchActivity.this, new ResultSubscriber<List<BN_VideoBg>>(LaunchActivity.this) {
            @Override
            protected void onSuccess(List<BN_VideoBg> result) {
                String data = new Gson().toJson(result);
                PrefStore prefstore = new PrefStore(LibraryApplication.getAppContext(), "sugarBean");
                prefstore.put("SP_VIDEO_BG", data);
            }

            @Override
            protected void onApiError(BN_Exception e) {
            }
        }, false, mLifeCycleEvents);
    }

    /**
     * 应用配置信息管理
     */
    protected void loadAppConfig() {
        // The app config map is stored as JSON in the APP_CONFIG_INFO file; unlike loadConfigs,
        // failures are shown to the user as a toast.
        NetworkApi.getAppConfig(LaunchActivity.this, new ResultSubscriber<Map<String, String>>(LaunchActivity.this) {
            @Override
            protected void onSuccess(Map<String, String> result) {
                String data = new Gson().toJson(result);
                PrefStore prefstore = new PrefStore(LibraryApplication.getAppContext(), "APP_CONFIG_INFO");
                prefstore.put("SP_APP_CONFIG_KEY", data);
            }

            @Override
            protected void onApiError(BN_Exception e) {
                ToastUtil.show(LibraryApplication.getAppContext(), e.getErrorDesc());
            }
        }, false, mLifeCycleEvents);
    }

    /**
     * 请求广告
     */
    protected void requestSplashAds() {
        // An unset privacy flag is treated as a first install and selects the first-install ad
        // ids.
        if (!new PrefStore(LaunchActivity.this, "sugarBean").getBoolean("AGREE_PRIVATE_FLAG", false)) {
            loadSplashAds(true);        //首次开屏
        } else {
            loadSplashAds(false);       //后续冷启动
        }
    }

    /**
     * 显示广告或进主页
     */
    protected void showAdOrEnter() {
        //第一次调用时展示第一个广告
        if (!splashShown) {
            // Setting the flag before showSplashAd makes it pick slot 1; the advance after that
            // enters the main page with a 500 ms delay.
            splashShown = true;
            showSplashAd();
        } else {  //广告已展示过时
            enterMainPage(true);      //跳到首页
        }
    }

    /**
     * 欢迎开屏页创建
     *
     * @param savedInstanceState
     * @return void
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so these run before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(FULLSCREEN_FLAG, FULLSCREEN_FLAG);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_launch);

        //获取广告配置信息和视频背景
        loadConfigs();
        //获取应用的配置信息
        loadAppConfig();

        //启动数据埋点
        EventUtils.onEventSelf("start_page");
        EventUtils.onEventSelf("start_page_show");

        // An empty stored passport id means no guest account has been created on this device yet,
        // so a guest login is started.
        prefs = new PrefStore(this, "USER_INFO");
        //判断首次安装获取登录信息
        String passportId = prefs.getString("S_USER_PASSPORTID", "");
        if (TextUtils.isEmpty(passportId)) {
            loginGuest();
        }

        //启动页埋点（上报当前时间）
        Map<String, String> map = new HashMap<>();
        map.put("value", System.currentTimeMillis() + "");
        EventUtils.onEvent("launchPage", map);
        HM_ReportLog hm_reportLog = new HM_ReportLog();
        hm_reportLog.setKey("launchPage");
        hm_reportLog.setValue(System.currentTimeMillis() + "");
        NetworkApi.reportLog(this, hm_reportLog, new ResultSubscriber(LaunchActivity.this) {
            @Override
            protected void onApiError(BN_Exception e) {
            }

            @Override
            protected void onSuccess(Object result) {
            }
        }, false, mLifeCycleEvents);

        // Start of the splash timing that onDestroy reports.
        launchTime = System.currentTimeMillis();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        adContainer = (FrameLayout) findViewById(R.id.frame_ad_container);
        bottomLogo = (ImageView) findViewById(R.id.iv_bottom_logo);
        coverImage = (ImageView) findViewById(R.id.iv_image);


        // Extras are kept so that enterMainPage can forward videoBean, linkType and the
        // notification flag to the main screen.
        if (getIntent() != null) {
            isAdAgain = getIntent().getBooleanExtra(EXTRA_LAUNCH_FLAG, false);
            videoBean = (VideoBean) getIntent().getSerializableExtra("videoBean");
            linkType = getIntent().getIntExtra("linkType", 0);
            fromNotification = getIntent().getBooleanExtra(AC_Main.EXTRA_FROM_NOTIFICATION, false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        Logger.log("mIsAdAgain = " + isAdAgain);
        // A hot launch skips the privacy check and hides the cover image before loading the
        // hot-launch ads.
        if (isAdAgain) {
            //热启动时直接加载热启动广告
            coverImage.setVisibility(View.GONE);
            loadSplashAds(false);
        } else {
            requestSplashAds();
        }

        handler.postDelayed(() -> {
            // Watchdog: if both load results have not arrived within 15 seconds, the main page is
            // entered at once. The non-hot-launch path of enterMainPage and onDestroy both clear
            // it.
            if (splashAds.size() != 2) {
                enterMainPage(false);
            }
        }, 15 * 1000);
    }

    @Override
    protected void onDestroy() {
        try {
            new PrefStore(LaunchActivity.this, "sugarBean").getBoolean("AGREE_PRIVATE_FLAG", false);
            // Elapsed milliseconds become seconds as a float, so a 3250 ms stay reports 3.25, sent
            // with brand and model in the time value and again on its own as show_time.
            float seconds = System.currentTimeMillis() - launchTime;
            seconds = seconds / 1000;
            Map<String, String> map = new HashMap<>();
            map.put("time", seconds + "," + Build.BRAND + " " + Build.MODEL);
            EventUtils.onEvent(LibraryApplication.getAppContext(), "start_page_time", map);

            map.put("show_time", String.valueOf(seconds));
            EventUtils.onEvent("start_page_end_show", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops the watchdog and any pending entry runnable, so nothing starts the main page after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_LaunchLogic event) {
        // Closes the splash when an ET_LaunchLogic with the finish task id is posted on the event
        // bus.
        if (event.taskId == ET_LaunchLogic.TASKID_FINISH_PAGE) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                switch (event.getAction()) {
                    // Back presses are consumed, so the user cannot leave the splash screen this
                    // way.
                    case KeyEvent.ACTION_DOWN:
                        return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by onAdDismiss, which only records an advance while this is true.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onAdDismiss does not advance while paused. Advancing waits until the screen resumes, and
        // only once some ad has loaded and was dismissed while paused.
        if (paused && adLoaded && dismissedWhilePaused) {
            dismissedWhilePaused = false;
            showAdOrEnter();
        }
        // Cleared after the check, because the check needs to know that the activity had been
        // paused.
        paused = false;
    }

    /**
     * 游客登录
     *
     * @param
     * @return void
     */
    protected void loginGuest() {
        // The guest account is keyed by the device id and tagged with brand, model and OS release.
        HM_Login hm_Login = new HM_Login();
        hm_Login.guid = AppUtils.getDeviceId(LibraryApplication.getAppContext());
        hm_Login.model = Build.BRAND + " " + Build.MODEL;
        hm_Login.osVersion = Build.VERSION.RELEASE + "";

        NetworkApi.login(LaunchActivity.this, hm_Login, new ResultSubscriber<BN_Person>(LaunchActivity.this) {

            @Override
            protected void onSuccess(BN_Person result) {
                MobclickAgent.onProfileSignIn(result.getUid());

                // Saving the uid makes later launches skip loginGuest.
                prefs.put("S_USER_PASSPORTID", result.getUid());
                prefs.put("S_USER_TOKEN", result.getToken());
                prefs.put("CREATE_USER_TIME", result.getCreateTime());

                ReportSdkHelper.setUserProperty("$userId", result.getUid());
                AdManager.getInstance().setUserId(result.getUid());
                HashMap<String, String> adMap = new HashMap<String, String>();
                adMap.put("userCreateTime", result.getCreateTime());
                AdManager.getInstance().setUserProperties(adMap);

                MonSDK.setUserCreateTime(result.getCreateTime());
                // 记录用户登录/注册时间
                HashMap<String, String> props = new HashMap<>();
                // action_type is 1 for a new registration and 2 for a returning login.
                props.put("action_type", result.isRegister() ? "1" : "2");
                props.put("register_time", result.getCreateTime());
                ReportSdk.onLogin(result.getUid(), props);
            }

            @Override
            protected void onApiError(BN_Exception e) {
                // On failure nothing is stored, so the next launch tries the guest login again.
                ToastUtil.show(LibraryApplication.getAppContext(), e.getErrorDesc());
            }

        }, false, mLifeCycleEvents);
    }

    /**
     * 冷启动广告展现埋点
     */
    protected void reportColdStartShown() {
        Map<String, String> map = new HashMap<>();
        map.put("value", System.currentTimeMillis() + "");
        EventUtils.onEvent("cold_start_show_o1", map);
        HM_ReportLog hm_reportLog = new HM_ReportLog();
        hm_reportLog.setKey("cold_start_show_o1");
        hm_reportLog.setValue(System.currentTimeMillis() + "");
        NetworkApi.reportLog(this, hm_reportLog, new ResultSubscriber(LaunchActivity.this) {
            @Override
            protected void onApiError(BN_Exception e) {
            }

            @Override
            protected void onSuccess(Object result) {
            }
        }, false, mLifeCycleEvents);
    }

    /**
     * Load results in completion order, not request order; a failed load adds null. showSplashAd
     * waits until the list holds exactly two entries.
     */
    protected List<AdSplashResponse> splashAds = new ArrayList<>();

    protected void showSplashAd() {
        if (splashAds.size() != 2) {
            return;
        }
        // Slot 0 plays first. splashShown becomes true only in showAdOrEnter, so dismissing slot 0
        // leads to slot 1 and dismissing slot 1 leads to the main page. A null slot or a show
        // error advances the same way without playing anything.
        AdSplashResponse ad = splashAds.get(splashShown ? 1 : 0);
        if (ad != null) {
            ad.show(adContainer, new AdSplashResponse.AdSplashInteractionListener() {
                @Override
                public void onAdDismiss() {
                    // While paused, the advance is only recorded and onResume performs it later.
                    if (!paused) showAdOrEnter(); else dismissedWhilePaused = true;
                    if (!new PrefStore(LaunchActivity.this, "sugarBean").getBoolean("AGREE_PRIVATE_FLAG", false)) {
                        EventUtils.onEvent("new_open_end");
                    }
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onAdShow() {
                    // The cold-start show events are reported only while the privacy flag is
                    // unset, that is, on the first-install flow.
                    if (!new PrefStore(LaunchActivity.this, "sugarBean").getBoolean("AGREE_PRIVATE_FLAG", false)) {
                        //冷启动埋点
                        reportColdStartShown();
                        EventUtils.onEvent("new_open_view");
                    }
                    // Fades the ad container and logo in when the logo is not yet fully opaque.
                    if (bottomLogo.getAlpha() != 1) {
                        adContainer.animate().alpha(1).start();
                        bottomLogo.animate().alpha(1).start();
                    }
                }

                @Override
                public void onAdShowError(int code, String msg) {
                    showAdOrEnter();
                }
            });
        } else {
            showAdOrEnter();
        }
    }

    /**
     * 进入首页
     *
     * @param
     * @return void
     */
    private void enterMainPage(boolean isDelay) {
        // Advances after an ad wait 500 ms; the watchdog enters immediately.
        int delay = isDelay ? 500 : 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isAdAgain) {
                        // Clears the watchdog before leaving so it cannot fire again.
                        handler.removeCallbacksAndMessages(null);
                        Intent intent = new Intent();
                        intent.setClass(LaunchActivity.this, AC_Main.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (videoBean != null) {
                            intent.putExtra("videoBean", videoBean);
                        }
                        intent.putExtra("linkType", linkType);
                        intent.putExtra(AC_Main.EXTRA_FROM_NOTIFICATION, fromNotification);
                        startActivity(intent);
                    } else {
                        // On a hot launch no activity is started; a hot-launch ad task is posted
                        // on the event bus and the splash then finishes.
                        EventBus.getDefault().post(new ET_AC_Main_SpecialLogic(ET_AC_Main_SpecialLogic.TASKID_SHOW_HOT_LAUNCHER_AD));
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delay);
    }

    private void loadSplashAds(boolean isFirstInstall) {
        List<String> eventList = new ArrayList<>();
        // Two event ids are loaded for each case: first install, hot launch or normal cold start,
        // with first install checked first.
        if (isFirstInstall) {
            eventList.add(AppConstants.eventO105);
            eventList.add(AppConstants.eventO106);
        } else if (isAdAgain) {
            //热启动开屏
            eventList.add(AppConstants.eventO102);
            eventList.add(AppConstants.eventO104);
        } else { //冷启动开屏
            eventList.add(AppConstants.eventO101);
            eventList.add(AppConstants.eventO103);
        }
        for (String event: eventList) {
            // Each load gets AD_TIMEOUT_MS, 5 seconds. Both callbacks append to splashAds and call
            // showSplashAd, so whichever result arrives second starts playback.
            AdLoader.loadSplash(this, event, AD_TIMEOUT_MS, new AdLoadListener<AdSplashResponse>() {
                @Override
                public void onLoaded(AdSplashResponse data) {
                    adLoaded = true;
                    splashAds.add(data);
                    showSplashAd();
                }

                @Override
                public void onError(String positionId, int code, String error) {
                    splashAds.add(null);
                    showSplashAd();
                }
            });
        }
    }
}
