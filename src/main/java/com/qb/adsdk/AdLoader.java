/*
 * Turns a placement code and an ad type name into a load by a platform adapter. It parses the
 * stored policy JSON, finds the unit for the code, initialises the platform registered for that
 * unit's vendor and asks it for an adapter of the requested type. Platform classes are registered
 * by name once, when the class is first loaded. A missing unit or missing adapter is reported
 * through the listener's onError with one of the two codes below; otherwise the adapter gets the
 * listener and reports the result itself.
 */
package com.qb.adsdk;

import android.content.Context;
import android.text.TextUtils;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.google.gson.Gson;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.callback.AdDrawVideoResponse;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.internal.adapter.AdPlatform;
import com.qb.adsdk.internal.adapter.AdapterRegistry;

import java.util.List;

/**
 * 广告加载：按广告位 code 从广告配置里取平台和代码位，交给该平台对应类型的适配器加载
 */
public class AdLoader {
    /**
     * 广告位在配置里没有代码位
     */
    public static final int ERROR_NO_UNIT = -10001;
    /**
     * 平台不支持该类型的广告
     */
    public static final int ERROR_NO_ADAPTER = -10002;

    /**
     * Platform implementations named by class name.
     */
    private static final String[] PLATFORM_CLASSES = {
            "com.qb.adsdk.internal.adapter.BdAdPlatform",
            "com.qb.adsdk.internal.adapter.KsAdPlatform"};

    static {
        for (String platformClass : PLATFORM_CLASSES) {
            try {
                // Each entry is caught separately, so one class that fails to register is logged
                // and the rest still register; if getPlatform then returns null for that vendor,
                // load reports ERROR_NO_ADAPTER.
                AdapterRegistry.registerPlatformClass(platformClass);
            } catch (Exception e) {
                QBAdLog.e(e, "register platform failed " + platformClass);
            }
        }
    }

    public static void loadSplash(Context context, String code, int timeout, AdLoadListener<AdSplashResponse> listener) {
        // Splash builds its own params, so only the timeout (in ms) differs from the defaults.
        load(context, code, "splash", AdRequestParams.builder().setTimeout(timeout).build(), listener);
    }

    public static void loadNativeList(Context context, String code, AdRequestParams params, AdLoadListener<List<AdNativeExpressResponse>> listener) {
        load(context, code, "native", params, listener);
    }

    public static void loadFullVideo(Context context, String code, AdRequestParams params, AdLoadListener<AdFullVideoResponse> listener) {
        load(context, code, "full_video", params, listener);
    }

    public static void loadInterstitial(Context context, String code, AdRequestParams params, AdLoadListener<AdInterstitialResponse> listener) {
        load(context, code, "interstitial", params, listener);
    }

    static void loadRewardVideo(Context context, String code, AdLoadListener<AdRewarResponse> listener) {
        // Reward video passes null, so the adapter is given null as its config.
        load(context, code, "reward_video", null, listener);
    }

    static void loadDrawVideo(Context context, String code, AdRequestParams params, AdLoadListener<List<AdDrawVideoResponse>> listener) {
        load(context, code, "draw_feed", params, listener);
    }

    @SuppressWarnings("unchecked")
    private static <R> void load(Context context, String code, String adapterName, AdRequestParams params, AdLoadListener<R> listener) {
        // The policy is read and parsed again on every load, so a newly saved config applies to
        // the next request.
        AdPolicyConfig policy = readPolicy(context);
        AdPolicyConfig.VendorUnitConfig unit = policy == null ? null : policy.getUnit(code);
        // A missing config, an unknown code and an empty unit id all end here; this error carries
        // the placement code, while the adapter error below carries the unit id.
        if (unit == null || TextUtils.isEmpty(unit.getUnitId())) {
            QBAdLog.d("AdLoader no unit for {}", code);
            listener.onError(code, ERROR_NO_UNIT, "广告位未配置");
            return;
        }
        AdPlatform platform = AdapterRegistry.getPlatform(unit.getVendor());
        AdAdapter adapter = null;
        if (platform != null) {
            // init runs on every load, before createAdapter, with the application context rather
            // than the caller's. The vendor entry passed in is null when the config has no media
            // entry for that vendor.
            platform.init(context.getApplicationContext(), policy.getVendor(unit.getVendor()), false, QBAdLog.isDebug());
            adapter = platform.createAdapter(adapterName);
        }
        if (adapter == null) {
            QBAdLog.d("AdLoader no {} adapter on {} for {}", adapterName, unit.getVendor(), code);
            listener.onError(unit.getUnitId(), ERROR_NO_ADAPTER, "不支持的广告类型");
            return;
        }
        // All setters run before load() so the adapter has its context, params, unit and listener
        // when it starts; here it gets the caller's own context, unlike init.
        adapter.setContext(context);
        adapter.setConfig(params);
        adapter.setUnitConfig(unit);
        adapter.setLoadListener(listener);
        adapter.load();
    }

    /**
     * 启动页拉取并存下的广告配置
     */
    private static AdPolicyConfig readPolicy(Context context) {
        // A missing key reads as an empty string, which returns null below.
        String json = new PrefStore(context.getApplicationContext(), AppConstants.adFileNameAltKey).getString(AppConstants.adFileContentKey, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Malformed JSON is logged and treated like no config, so load then reports
            // ERROR_NO_UNIT.
            return new Gson().fromJson(json, AdPolicyConfig.class);
        } catch (Exception e) {
            QBAdLog.e(e, "ad config parse failed");
            return null;
        }
    }
}
