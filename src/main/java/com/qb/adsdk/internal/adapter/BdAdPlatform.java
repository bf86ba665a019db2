/*
 * Platform entry for the com.baidu.mobads SDK under the name "bd". init configures and starts the
 * vendor SDK once, then registers four adapter fetchers. The app name comes from the vendor
 * config, then the device's app name, then a fixed default. initSuccess reports whether starting
 * the SDK completed without throwing.
 */
package com.qb.adsdk.internal.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.qb.adsdk.baidu.adapter.FullVideoAdapter;
import com.qb.adsdk.baidu.adapter.InterstitialAdapter;
import com.qb.adsdk.baidu.adapter.RewardVideoAdapter;
import com.qb.adsdk.baidu.adapter.SplashAdapter;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.DeviceUtils;

public class BdAdPlatform extends AdPlatform {
    public final static String NAME = "bd";
    private boolean initSuccess;
    private boolean isInitializing = false;

    @Override
    public boolean hasAdActivity(String activityName) {
        // Ownership is decided by a package substring in the activity's name; a null name would
        // throw.
        return activityName.contains("com.baidu.mobads");
    }

    @Override
    public void init(Context context, AdPolicyConfig.VendorConfig vendorConfig, boolean coppa, boolean isDebug) {
        // Returns at once when already initialized or while an init is in progress; this also
        // skips the fetcher registration below.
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
            // The app sid is the vendor config's union app id.
            BDAdConfig config = new BDAdConfig.Builder().setAppName(appName).setAppsid(vendorConfig.getUnionAppId()).build(context);
            config.init();
            initSuccess = true;
            QBAdLog.e("init Baidu sdk success ");
        } catch (Throwable e) {
            QBAdLog.e(e, "init Baidu sdk failed exception");
        } finally {
            // Cleared on every path so a failed attempt does not block retries.
            isInitializing = false;
        }
        // Runs after the try even when init failed, so adapters can still be created for a
        // platform whose SDK did not start.
        registerAdapterFetcher("splash", SplashAdapter::new);
        registerAdapterFetcher("full_video", FullVideoAdapter::new);
        registerAdapterFetcher("interstitial", InterstitialAdapter::new);
        registerAdapterFetcher("reward_video", RewardVideoAdapter::new);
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
