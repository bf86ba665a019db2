/*
 * Shows a low-battery page with the battery level as a square water-wave fill, one express ad, and
 * a close button that goes through a full-video ad before finishing. The wave level is read once
 * in setupWave and is not updated later, because this page registers no broadcast receiver.
 * bindViews must run before setupWave, which uses its views. onNewIntent repeats the whole setup
 * on a reused instance.
 */
package com.qb.mon.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qb.adsdk.AdManager;
import com.quateno.utils.EventUtils;
import com.qb.mon.ActivityGuard;
import com.qb.booster.Modules;
import com.common.android.library_common.log.Logger;
import com.qb.mon.R;
import com.qb.mon.internal.core.base.BaseActivity;
import com.qb.mon.internal.core.base.ToolbarBinder;
import com.qb.mon.internal.recharge.LowBatteryKey;
import com.qb.mon.internal.recharge.WaterWaveAnimator;
import com.qb.mon.internal.recharge.WaveView;

import java.util.List;

/**
 * 省电
 */
public class RechargeControlActivity extends BaseActivity {

    private ViewGroup adContainer;

    private WaveView waveView;
    private ViewGroup lowBatteryContainer;
    /**
     * Replaced by a new animator on every setupWave call, so after onNewIntent the field refers
     * only to the latest one.
     */
    private WaterWaveAnimator waterWaveAnimator;//动画
    private ImageView closeButton;
    private Handler handler = new Handler();

    public static int getBatteryLevel(Context context) {
        return getBatteryIntExtra(context, BatteryManager.EXTRA_LEVEL, 0);
    }

    /**
     * Gets the sticky ACTION_BATTERY_CHANGED intent by registering a null receiver, and returns
     * defValue when there is none.
     */
    private static int getBatteryIntExtra(Context context, String name, int defValue) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (null == intent) {
            return defValue;
        }
        return intent.getIntExtra(name, defValue);
    }


    /**
     * A full battery counts as charging; a missing status gives -1, which returns false.
     */
    public static boolean isCharging(Context context) {
        int status = getBatteryIntExtra(context, BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    private void setupWave() {
        //获得电电池量
        int newLevel = getBatteryLevel(this);
        //设置波浪的形状（圆或正方形）
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        // The level is read as a percentage; for example, 18 gives a ratio of 0.18.
        float ratio = 1.0f * newLevel / 100;
        waveView.setWaterLevelRatio(ratio);

        //设置动画
        waterWaveAnimator = new WaterWaveAnimator(waveView);
        loadLowBatteryAd();//低电量卡片广告
        lowBatteryContainer.setVisibility(View.VISIBLE);
        //开启动画
        waterWaveAnimator.start();
    }

    private void bindViews() {
        adContainer = findViewById(R.id.ad_container);
        closeButton = findViewById(R.id.iv_close_low_battery);
        lowBatteryContainer = findViewById(R.id.low_battery_container);
        waveView = findViewById(R.id.wave_view_low_battery);
    }

    /**
     * Unlike the charging page, there is no splash ad here, so the first loaded ad is shown as
     * soon as it arrives.
     */
    private void loadLowBatteryAd() {
        String adCode = "l0502_mon";
        AdManager.getInstance().loadExpressAd(this, adCode, ActivityGuard.getAdWidth(42), 1, new AdManager.ExpressAdListener() {
            @Override
            public void onAdLoaded(List<AdManager.ExpressAd> feedAds) {
                if (feedAds == null || feedAds.isEmpty())
                    return;
                AdManager.ExpressAd feedAd = feedAds.get(0);
                feedAd.show(adContainer);
            }


            @Override
            public void onAdShow(String adId) {
                EventUtils.onAdShow();
            }

            @Override
            public void onAdClick(String adId) {
                // The event name is chosen when the ad is clicked: charging wins first, then a
                // level of 30 or less. For example, a device that is not charging at level 25 logs
                // the batterycontrol name, and at level 45 the quitcharge name.
                EventUtils.onEvent(isCharging(RechargeControlActivity.this) ? "batterycharge_startcharge_homepage_l_click" : getBatteryLevel(RechargeControlActivity.this) <= 30 ? "batterycharge_batterycontrol_homepage_l_click" : "batterycharge_quitcharge_homepage_l_click");
            }

            @Override
            public void onAdClose(String adId) {
                Logger.d("RechargeControlActivity --- onAdClose");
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
     * The activity finishes from onComplete in every case; the close event is logged only when the
     * video did not succeed.
     */
    private void showFullScreenAd() {
        String adCode = "fv0503_mon";
        this.showFullVideoAd(adCode, new FullVideoAdCallback() {
            @Override
            public void onComplete(boolean success) {
                if (!success) {
                    EventUtils.onEvent("batterycharge_batterycontrol_homepage_fv_close");
                }
                finish();
            }

            @Override
            public void onAdClick() {
                EventUtils.onEvent("batterycharge_batterycontrol_homepage_fv_click");
            }

            @Override
            public void onAdShow() {
                EventUtils.onEvent("batterycharge_batterycontrol_homepage_fv_show");
            }
        });
    }


    /**
     * The layout is set before bindViews, and bindViews runs before setupWave. The close listener
     * is attached after a delay from the low-battery config, which defaults to 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qb_mon_activity_recharge_control);
        overridePendingTransition(0, 0);
        bindViews();
        setupWave();
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtils.onEvent("batterycharge_batterycontrol_homepage_close");
                showFullScreenAd();
            }
        };
        int closeDelay = Modules.getInt(LowBatteryKey.class, "closeDelay", 0);
        ToolbarBinder.with(RechargeControlActivity.this, closeButton).bind(closeDelay, onClickListener);
        EventUtils.onEvent("batterycharge_batterycontrol_homepage_show");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The incoming intent is not stored with setIntent, so getIntent still returns the one that
     * first started this instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bindViews();
        setupWave();
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtils.onEvent("batterycharge_batterycontrol_homepage_close");
                showFullScreenAd();
            }
        };
        int closeDelay = Modules.getInt(LowBatteryKey.class, "closeDelay", 0);
        ToolbarBinder.with(RechargeControlActivity.this, closeButton).bind(closeDelay, onClickListener);
        EventUtils.onEvent("batterycharge_batterycontrol_homepage_show");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
