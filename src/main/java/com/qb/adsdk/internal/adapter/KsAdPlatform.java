/*
 * Platform entry for KsAdSDK under the name "ks", built like BdAdPlatform. It runs a guarded
 * one-time init, takes the app name from the vendor config, the device or a fixed default, and
 * registers adapter fetchers afterwards. It registers six adapter kinds: the splash, full video,
 * interstitial and reward video set, plus "draw_feed" and "native".
 */
package com.qb.adsdk.internal.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.kuaishou.KsDrawVideoAdapter;
import com.qb.adsdk.kuaishou.KsFullVideoAdapter;
import com.qb.adsdk.kuaishou.KsInterstitialAdapter;
import com.qb.adsdk.kuaishou.KsNativeExpressAdapter;
import com.qb.adsdk.kuaishou.KsRewardVideoAdapter;
import com.qb.adsdk.kuaishou.KsSplashAdapter;
import com.qb.adsdk.util.DeviceUtils;

public class KsAdPlatform extends AdPlatform {
    public final static String NAME = "ks";
    private boolean initSuccess;
    private boolean isInitializing = false;

    @Override
    public boolean hasAdActivity(String activityName) {
        // Ownership is decided by a package substring in the activity's name; a null name would
        // throw.
        return activityName.contains("com.kwad.sdk");
    }

    @Override
    public void init(Context context, AdPolicyConfig.VendorConfig vendorConfig, boolean coppa, boolean isDebug) {
        // A finished or in-progress init makes this return at once, skipping the fetcher
        // registration as well.
        if (initSuccess || isInitializing) {
            return;
        }
        isInitializing = true;
        try {
            String appName = vendorConfig.getAppName();
            if (TextUtils.isEmpty(appName)) {
                appName = DeviceUtils.getAppName(context);
                if (TextUtils.isEmpty(appName)) {
                    appName = "APP测试媒体";
                }
            }
            // Debug mode follows the caller's isDebug flag, notifications are switched on, and the
            // app id comes from the vendor config's union app id.
            KsAdSDK.init(context, new SdkConfig.Builder()
                    .appId(vendorConfig.getUnionAppId()).appName(appName).showNotification(true).debug(isDebug).build());
            initSuccess = true;
            QBAdLog.e("init Ks sdk success ");
        } catch (Throwable e) {
            QBAdLog.e(e, "init Ks sdk failed exception");
        } finally {
            // Cleared on every path so that a failed attempt does not block retries.
            isInitializing = false;
        }
        // Reached whether or not KsAdSDK.init threw, so the adapters are registered even after a
        // failed start.
        registerAdapterFetcher("splash", KsSplashAdapter::new);
        registerAdapterFetcher("full_video", KsFullVideoAdapter::new);
        registerAdapterFetcher("interstitial", KsInterstitialAdapter::new);
        registerAdapterFetcher("draw_feed", KsDrawVideoAdapter::new);
        registerAdapterFetcher("native", KsNativeExpressAdapter::new);
        registerAdapterFetcher("reward_video", KsRewardVideoAdapter::new);
    }

    @Override
    public String platformName() {
        return NAME;
    }

    @Override
    public boolean initSuccess() {
        return initSuccess;
    }

}
