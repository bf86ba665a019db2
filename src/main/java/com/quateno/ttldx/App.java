package com.quateno.ttldx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.android.library_common.log.Logger;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.util_common.ActivityMgr;
import com.common.android.library_common.util.screen.ScreenUtils;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.Gson;
import com.quateno.activity.AC_Main;
import com.quateno.activity.LaunchActivity;
import com.quateno.activity.hint.AC_OuterDialog;
import com.quateno.activity.hint.FG_Outer_Notification;
import com.quateno.activity.my.AC_PermissionCheck;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.my.hm.HM_ReportLog;
import com.quateno.ttldx.sdk.PermissionReasonLoadCallback;
import com.quateno.ttldx.ui.activity.CategoryActivity;
import com.quateno.ttldx.ui.activity.VideoPlayListActivity;
import com.quateno.utils.ConfigUtils;
import com.quateno.utils.EventUtils;
import com.quateno.utils.startup.AppInitializer;
import com.qb.adsdk.AdManager;
import com.qb.booster.MonSDK;
import com.rentavan.SystemDialogReceiver;

import app.api.content.NetworkApi;
import app.launch.MainApplication;

public class App extends MainApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        HM_ReportLog hm_reportLog = new HM_ReportLog();
        hm_reportLog.setKey("cold_start");
        hm_reportLog.setValue(System.currentTimeMillis() + "");
        NetworkApi.reportLog(this, hm_reportLog, new ResultSubscriber(this) {
            @Override
            protected void onSuccess(Object o) {

            }

            @Override
            protected void onApiError(BN_Exception e) {

            }
        }, false, null);

        PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), "sugarBean");
        prefStore.put(AppConstants.AD_CLOSED_KEY, Boolean.valueOf(false));
        registerForegroundAdCallbacks();

        AppInitializer.init("");

        MonSDK.init(this);
        // 按 home 键回到桌面时，按配置弹出外部通知卡片
        new SystemDialogReceiver(this, new SystemDialogReceiver.DialogListener() {
            @Override
            public void onHomeKeyPressed() {
                if (ConfigUtils.shouldShowEjectAd()) {
                    startActivity(AC_OuterDialog.createIntent(App.this, FG_Outer_Notification.class.getName())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }

            @Override
            public void onRecentAppsPressed() {
            }
        }).startReceiving();
    }

    private static final int DEFAULT_INTERVAL_SECONDS = 60;

    /**
     * 监听应用前后台切换，回到前台时按间隔展示广告或过渡页
     */
    private void registerForegroundAdCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            private int activityStartCount = 0;
            private long lastStopTime;//最后一个activity停止显示的时间

            @Override
            public void onActivityCreated(@NonNull final Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull final Activity activity) {
                if ((activityStartCount++) == 0) {
                    String topActivityName = ActivityMgr.getTopActivityName(LibraryApplication.getAppContext());
                    if (AC_PermissionCheck.class.getName().equals(topActivityName)) {// 授权界面不显示广告，专门处理防止反复弹出广告
                        return;
                    }
                    PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), AppConstants.adFileNameAltKey);
                    Gson gson = new Gson();
                    String contentJson = prefStore.getString(AppConstants.adFileContentKey, "");
                    BN_AdConfig adConfig;
                    if (!TextUtils.isEmpty(contentJson)) {
                        adConfig = gson.fromJson(contentJson, BN_AdConfig.class);
                        BN_AdConfig.ParamsBean paramsBean = adConfig.getParams();
                        int intervalTime = DEFAULT_INTERVAL_SECONDS, adIntervalTime = 15;
                        try {
                            if (paramsBean.getF1() != null) {
                                intervalTime = Integer.parseInt(paramsBean.getF1().getTime());
                                adIntervalTime = Integer.parseInt(paramsBean.getF1().getTime_1());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        PrefStore prefStoreAdClosed = new PrefStore(LibraryApplication.getAppContext(), "sugarBean");
                        if(!prefStoreAdClosed.getBoolean(AppConstants.AD_CLOSED_KEY,false)){

                            if (activity instanceof AC_ContainFGBase
                                    || activity instanceof AC_Main
                                    || activity instanceof VideoPlayListActivity
                                    || activity instanceof CategoryActivity) {
                                if(AdStateHolder.getInstance().isAdReady()
                                        && !AdStateHolder.getInstance().isSkipAds()) {

                                    long nowTime = System.currentTimeMillis();
                                    long interval = nowTime - lastStopTime;

                                    if (interval > adIntervalTime * 1000) {// 间隔判断
                                        if (interval >= intervalTime * 1000L) {
                                            AdManager.getInstance().showFullScreenAd(activity, AppConstants.eventFv101, true, new AdManager.FullScreenAdListener() {
                                                @Override
                                                public void onAdLoad(String s) {

                                                }

                                                @Override
                                                public void onAdShow(String s) {

                                                }

                                                @Override
                                                public void onAdClose(String s) {
                                                    Logger.log("onAdClose = " + s);
                                                    showBannerAd(activity);
                                                }

                                                @Override
                                                public void onVideoComplete(String s) {

                                                }

                                                @Override
                                                public void onError(String s, int i, String s1) {
                                                    Logger.log("onError = " + s + " s1 = " + s1);
                                                    showBannerAd(activity);
                                                }

                                                @Override
                                                public void onSkippedVideo(String s) {

                                                }

                                                @Override
                                                public void onAdClick(String s) {
                                                    Logger.debug("dj", "mon sdk set usingreason complete");
                                                    MonSDK.setAppUsingReason("正在授权辅助权限");
                                                }

                                                @Override
                                                public void onAdReward(String s) {

                                                }
                                            });
                                        } else {
                                            Intent intent = new Intent(activity, LaunchActivity.class);// 启动过渡页面
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            intent.putExtra("extra_launch_flag", true);
                                            activity.startActivity(intent);
                                        }

                                    }
                                }
                            }
                        }

                        AdStateHolder.getInstance().setSkipAds(false);

                    }

                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                /**
                 * 所有界面均停止显示时 记录最后进入后台的时间
                 */
                if ((--activityStartCount) == 0) {
                    lastStopTime = System.currentTimeMillis();

                    EventUtils.onEvent(LibraryApplication.getAppContext(), "back_to_background");
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    private void showBannerAd(@NonNull final Activity activity) {
        int screenWidth = net.lucode.hackware.magicindicator.buildins.UIUtil.getScreenWidth(activity);
        float w = ScreenUtils.px2dp(activity, screenWidth - ScreenUtils.dp2px(activity, 40f) * 2);
        AdManager.getInstance().showTemplateAd(activity, AppConstants.eventT203, w, new PermissionReasonLoadCallback());
    }

    public void initAd(String ratio) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo == null) {
            throw new IllegalArgumentException(" get application info = null ");
        } else {
            Bundle bundle = appInfo.metaData;
            bundle.putString("android.max_aspect", ratio);
        }
    }
}
