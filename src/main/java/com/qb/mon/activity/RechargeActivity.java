/*
 * Shows a full-screen charging page with the current time and date, the battery level as a square
 * water-wave fill, a charging or disconnected status line, and up to three ads. bindViews takes a
 * snapshot of the charging state into the charging field, and refreshUi then uses that field to
 * choose ad codes and initial visibility, so bindViews must run first. A BatteryReceiver
 * registered once by refreshUi sends battery, time and power broadcasts to onBatteryAction, which
 * refreshes the UI and reloads the feed ad when power is connected or removed. The feed ad waits
 * for the splash ad to finish, and closing the page goes through a full-video ad before finish.
 */
package com.qb.mon.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qb.adsdk.AdManager;
import com.qb.mon.ActivityGuard;
import com.quateno.utils.EventUtils;
import com.qb.booster.Modules;
import com.common.android.library_common.log.Logger;
import com.qb.mon.R;
import com.qb.mon.internal.core.base.BaseActivity;
import com.qb.mon.internal.core.base.ToolbarBinder;
import com.qb.mon.internal.recharge.RechargeFeature;
import com.qb.mon.internal.recharge.WaterWaveAnimator;
import com.qb.mon.internal.recharge.WaveView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 充电
 */
public class RechargeActivity extends BaseActivity {
    /**
     * Both time formats are static and shared by every caller of formatTime; they are created once
     * with the default locale at class load.
     */
    private final static SimpleDateFormat timeFormat24h = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final static SimpleDateFormat timeFormat12h = new SimpleDateFormat("hh:mm", Locale.getDefault());
    private TextView timeText;
    private TextView dateText;
    private ViewGroup adContainer;
    private ViewGroup splashAdContainer;

    private WaveView waveView;
    private TextView statusText;
    private ViewGroup rechargeContainer;
    private TextView percentText;
    private ImageView closeButton;
    /**
     * Registered at most once, by the first refreshUi call, and unregistered and cleared in
     * onDestroy; the null check is what stops onNewIntent from registering a second receiver.
     */
    protected BatteryReceiver batteryReceiver;
    /**
     * Chooses which ad codes and event names are used. It is set from the live battery status in
     * bindViews and changed by power connect and disconnect broadcasts.
     */
    private boolean charging = false;
    /**
     * Set only by onSplashAdFinished. Together with feedAd it decides whether the feed ad can be
     * shown as soon as it loads or must wait for the splash ad.
     */
    private boolean splashAdFinished = false;
    /**
     * Holds the first loaded feed ad so that onSplashAdFinished can show it when the feed ad
     * loaded before the splash ad ended.
     */
    private AdManager.ExpressAd feedAd = null;
    private Handler handler = new Handler();

    /**
     * Returns the raw EXTRA_LEVEL value of the sticky battery broadcast, or 0 when there is none.
     * Callers divide it by 100 to get the wave ratio.
     */
    public static int getBatteryLevel(Context context) {
        return getBatteryIntExtra(context, BatteryManager.EXTRA_LEVEL, 0);
    }

    /**
     * Registering a null receiver for ACTION_BATTERY_CHANGED only returns the last sticky battery
     * intent and subscribes to nothing. When no such intent exists, defValue is returned.
     */
    private static int getBatteryIntExtra(Context context, String name, int defValue) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (null == intent) {
            return defValue;
        }
        return intent.getIntExtra(name, defValue);
    }

    /**
     * The 12-hour pattern is used only when the system TIME_12_24 setting is exactly "12". For
     * example, 15:20 then becomes "03:20" with no AM/PM marker. Any other value, or a failure
     * while formatting, falls back to "15:20".
     */
    public static String formatTime(Context context, long timestamp) {//15:20
        String timeStr = null;
        boolean is12h = "12".equals(Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24));
        if (is12h) {
            try {
                timeStr = timeFormat12h.format(timestamp);
            } catch (Exception e) {
            }
        }
        if (null == timeStr) {
            timeStr = timeFormat24h.format(timestamp);
        }
        return timeStr;
    }

    /**
     * A full battery counts as charging. A missing status gives -1, which matches neither constant
     * and returns false.
     */
    public static boolean isCharging(Context context) {
        int status = getBatteryIntExtra(context, BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * The receiver is registered only on the first call. ACTION_USER_PRESENT is in the filter, but
     * onBatteryAction has no branch for it.
     */
    private void refreshUi() {
        if (batteryReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);//监听电池状态变换
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            batteryReceiver = new BatteryReceiver();
            registerReceiver(batteryReceiver, intentFilter);
        }
        updateTime();
        //获得最新电电池量
        int newLevel = getBatteryLevel(this);
        percentText.setText(newLevel + "%");
        //设置波浪的形状（圆或正方形）
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        // The level is read as a percentage, so for example 57 gives a ratio of 0.57.
        float ratio = 1.0f * newLevel / 100;
        waveView.setWaterLevelRatio(ratio);

        //设置动画
        WaterWaveAnimator animator = new WaterWaveAnimator(waveView);
        // The splash ad is requested before the feed ad. The feed ad is shown only after
        // splashAdFinished is set, so whichever finishes last puts it on screen.
        loadSplashAd();
        loadFeedAd();
        //判断充电在充电，对UI进行相应改动
        if (charging) {
            updateChargeStatus();
            rechargeContainer.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.VISIBLE);
            statusText.setTextColor(ContextCompat.getColor(RechargeActivity.this, R.color.color_ff2b2b));
            statusText.setText("断开充电");
        }
        //开启动画
        animator.start();
    }

    private void onCloseRequested() {
        showFullScreenAd();
    }

    private void bindViews() {
        // Must run after setContentView; otherwise every findViewById call here returns null.
        timeText = findViewById(R.id.tv_time);
        dateText = findViewById(R.id.tv_date_week);
        adContainer = findViewById(R.id.ad_container);
        splashAdContainer = findViewById(R.id.splash_ad_container);
        statusText = findViewById(R.id.tv_recharge_status);
        percentText = findViewById(R.id.tv_percent);
        closeButton = findViewById(R.id.iv_close);
        rechargeContainer = findViewById(R.id.recharge_container);

        //状态栏高度
        final int statusBarHeight = getStatusBarHeight();
        // The close button and recharge container are pushed down by the status bar height so they
        // are not drawn under it. This assumes both views sit in a FrameLayout, because the cast
        // would fail otherwise.
        FrameLayout.LayoutParams layoutParamsIvClose = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        layoutParamsIvClose.topMargin = statusBarHeight;
        FrameLayout.LayoutParams layoutParamsRechargeContainer = (FrameLayout.LayoutParams) rechargeContainer.getLayoutParams();
        layoutParamsRechargeContainer.topMargin = statusBarHeight;
        waveView = findViewById(R.id.wave_view_recharge);
        // The live status is read here instead of in refreshUi, so that the ad loads in refreshUi
        // already use the right codes.
        charging = isCharging(this);
    }

    private void loadFeedAd() {
        // The ad code depends on the charging field at the time of the call. That is why
        // onBatteryAction reloads this ad after changing the field.
        String adCode = charging ? "l0501_mon" : "l0503_mon";
        AdManager.getInstance().loadExpressAd(this, adCode, ActivityGuard.getAdWidth(20), 1, new AdManager.ExpressAdListener() {
            @Override
            public void onAdLoaded(List<AdManager.ExpressAd> feedAds) {
                // Only the first ad in the list is used; a null or empty list leaves feedAd as it
                // was.
                if (feedAds == null || feedAds.isEmpty()) return;
                feedAd = feedAds.get(0);
                // Waits for the splash ad to finish. Otherwise onSplashAdFinished shows it
                // when the splash ends.
                if (splashAdFinished) {
                    adContainer.setVisibility(View.VISIBLE);
                    feedAd.show(adContainer);
                }
            }

            @Override
            public void onAdShow(String adId) {

            }

            @Override
            public void onAdClick(String adId) {
                EventUtils.onEvent(charging ? "batterycharge_startcharge_homepage_l_click" : "batterycharge_quitcharge_homepage_l_click");
            }

            @Override
            public void onAdClose(String adId) {
                Logger.d("RechargeActivity --- onAdClose");
                if (adContainer != null) {
                    adContainer.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(String adId, int errorCode, String errorMsg) {
                if (adContainer != null) {
                    adContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * The activity is finished only from onComplete, whether or not the video succeeded. The close
     * event is logged only when success is false.
     */
    private void showFullScreenAd() {
        String adCode = charging ? "fv0501_mon" : "fv0502_mon";
        this.showFullVideoAd(adCode, new FullVideoAdCallback() {
            @Override
            public void onComplete(boolean success) {
                if (!success) {
                    EventUtils.onEvent(charging ? "batterycharge_startcharge_homepage_fv_close" : "batterycharge_quitcharge_homepage_fv_close");
                }
                finish();
            }

            @Override
            public void onAdClick() {
                EventUtils.onEvent(charging ? "batterycharge_startcharge_homepage_fv_click" : "batterycharge_quitcharge_homepage_fv_click");
            }

            @Override
            public void onAdShow() {
                EventUtils.onEvent(charging ? "batterycharge_startcharge_homepage_fv_show" : "batterycharge_quitcharge_homepage_fv_show");
            }
        });
    }

    private void loadSplashAd() {
        String adCode = charging ? "o0501_mon" : "o0502_mon";
        // Both a dismissal and a load error end in onSplashAdFinished, so a failed splash ad still
        // lets the feed ad appear.
        AdManager.getInstance().loadSplashAd(this, adCode, splashAdContainer, 5000, new AdManager.SplashAdListener() {
            @Override
            public void onAdDismiss(String adId) {
                onSplashAdFinished();
            }

            @Override
            public void onAdLoad(String adId) {

            }


            @Override
            public void onAdShow(String adId) {
                EventUtils.onAdShow();
                EventUtils.onEvent(charging ? "batterycharge_startcharge_homepage_o_show" : "batterycharge_quitcharge_homepage_o_show");
            }

            @Override
            public void onAdClick(String adId) {
                EventUtils.onEvent(charging ? "batterycharge_startcharge_homepage_o_click" : "batterycharge_quitcharge_homepage_o_click");
            }

            @Override
            public void onError(String adId, int errorCode, String errorMsg) {
                onSplashAdFinished();
            }
        });
    }

    /**
     * Clearing the splash container removes the splash ad views before the feed ad is shown in its
     * own container.
     */
    private void onSplashAdFinished() {
        splashAdFinished = true;
        splashAdContainer.removeAllViews();
        if (feedAd != null) {
            adContainer.setVisibility(View.VISIBLE);
            feedAd.show(adContainer);
        }
    }

    //更新充电状态之后，UI的变动
    private void updateChargeStatus() {
        //获取新的电池量刷新涨涨
        int level = getBatteryLevel(this);
        //判断状态，更新UI
        if (isCharging(this)) {
            rechargeContainer.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setTextColor(ContextCompat.getColor(this, R.color.white));
            statusText.setText("正在充电");
        } else {
            statusText.setVisibility(View.VISIBLE);
            statusText.setTextColor(ContextCompat.getColor(RechargeActivity.this, R.color.color_ff2b2b));
            statusText.setText("断开充电");
        }
        waveView.setWaterLevelRatio(level * 1.0f / 100);
        percentText.setText(level + "%");
    }

    private Calendar calendar = GregorianCalendar.getInstance();
    private SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMMd日", Locale.getDefault());

    /**
     * The date line combines the month and day pattern with the weekday name, separated by three
     * spaces. Both use the default locale.
     */
    private void updateTime() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        timeText.setText(formatTime(this, System.currentTimeMillis()));
        dateText.setText(dateFormat.format(calendar.getTime()) + "   " + weekFormat.format(calendar.getTime()));
    }

    /**
     * Only connect and disconnect change the charging field, and both then load a new feed ad with
     * the matching ad code. Any other action takes no branch.
     */
    protected void onBatteryAction(String action) {
        if (TextUtils.isEmpty(action)) return;
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            updateChargeStatus();
        } else if (action.equals(Intent.ACTION_TIME_TICK)) {
            updateTime();
        } else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
            this.charging = true;
            updateChargeStatus();
            loadFeedAd();
        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            this.charging = false;
            updateChargeStatus();
            loadFeedAd();
        }
    }

    /**
     * Looks up the framework's status_bar_height dimension by name. If that resource is missing,
     * the method returns 0 and no top margin is added.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        Resources res = getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }


    /**
     * A non-static inner class, so it calls the activity's onBatteryAction directly. It lives only
     * as long as the registration made in refreshUi.
     */
    private class BatteryReceiver extends BroadcastReceiver {

        public BatteryReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            System.out.println("action = " + action);
            if (!TextUtils.isEmpty(action)) {
                onBatteryAction(action);
            }
        }
    }


    /**
     * Order matters here: the layout is set before bindViews, and bindViews runs before refreshUi
     * so that the charging field and views exist when the ads load. The close listener is attached
     * after a delay read from the feature config, which defaults to 0.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qb_recharge_layout);
        overridePendingTransition(0, 0);
        bindViews();
        refreshUi();
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtils.onEvent(charging ? "batterycharge_startcharge_homepage_close" : "batterycharge_quitcharge_homepage_close");
                onCloseRequested();
            }
        };
        int closeDelay = Modules.getInt(RechargeFeature.class, "closeDelay", 0);
        ToolbarBinder.with(RechargeActivity.this, closeButton).bind(closeDelay, onClickListener);
        EventUtils.onEvent(isCharging(this) ? "batterycharge_startcharge_homepage_show" : "batterycharge_quitcharge_homepage_show");
    }

    /**
     * The receiver field is cleared after unregistering so that a second teardown cannot
     * unregister it again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Repeats the onCreate setup for a reused instance. Views are bound again and a new splash ad
     * and feed ad are requested, but the receiver is not registered twice.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        bindViews();
        refreshUi();
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtils.onEvent(charging ? "batterycharge_startcharge_homepage_close" : "batterycharge_quitcharge_homepage_close");
                onCloseRequested();
            }
        };
        int closeDelay = Modules.getInt(RechargeFeature.class, "closeDelay", 0);
        ToolbarBinder.with(RechargeActivity.this, closeButton).bind(closeDelay, onClickListener);
        EventUtils.onEvent(isCharging(this) ? "batterycharge_startcharge_homepage_show" : "batterycharge_quitcharge_homepage_show");
    }
}
