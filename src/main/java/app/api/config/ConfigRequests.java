/*
 * Static entry points that build a ConfigApi client for one call and hand its Observable to the
 * inherited sendRequest, together with the caller's context tag, subscriber, loading flag and
 * stop-event subject. Every method first calls rollbackBaseUrl so the shared static host fields
 * hold their defaults. It then creates the service against the app host, except for ad
 * configuration, which uses the SDK host.
 */
package app.api.config;

import android.content.Context;

import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.network.RetrofitFactory;
import com.common.android.library_common.network.StopEvent;
import com.common.android.library_common.http.bean.BN_BaseObj;
import com.common.android.library_common.http.bean.HttpResult;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.system.BN_AppVersion;

import app.api.BaseRequest;

import rx.subjects.PublishSubject;

public class ConfigRequests extends BaseRequest {
    /**
     * Package-visible and non-final, so both hosts can be reassigned; rollbackBaseUrl restores
     * both before each request is built.
     */
    static String baseUrl = "https://app-api.example/";
    static String sdkBaseUrl = "https://sdk-api.example/";

    protected static void rollbackBaseUrl() {
        baseUrl = "https://app-api.example/";
        sdkBaseUrl = "https://sdk-api.example/";
    }

    /**
     * 上报设备启动
     */
    public static void bootDevice(Context tag, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        // Must run before createService, otherwise a host left changed by an earlier assignment
        // would be used for this request.
        rollbackBaseUrl();
        rx.Observable<HttpResult<BN_BaseObj>> flowable = RetrofitFactory.createService(ConfigApi.class, baseUrl).bootDevice();
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    /**
     * 升级信息
     */
    public static void requestUpgradeInfo(Context tag, String version, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        rollbackBaseUrl();
        rx.Observable<HttpResult<BN_AppVersion>> flowable = RetrofitFactory.createService(ConfigApi.class, baseUrl).getAppUpgradeInfo("ANDROID", version);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 注册设备
    public static void registerDevice(Context tag, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        rollbackBaseUrl();
        rx.Observable<HttpResult<BN_BaseObj>> flowable = RetrofitFactory.createService(ConfigApi.class, baseUrl).registerDevice();
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }

    // 拉取广告配置（使用 SDK 地址）
    public static void fetchAdConfig(Context tag,String channel,String version, String sdkVersion,String androidId,String keyAppid, ResultSubscriber subscriber, boolean isLoadingShow, PublishSubject<StopEvent> event) {
        rollbackBaseUrl();
        // Uses sdkBaseUrl rather than baseUrl, so the relative path adsdk/api/control/cfg resolves
        // on the SDK host.
        rx.Observable<HttpResult<BN_AdConfig>> flowable = RetrofitFactory.createService(ConfigApi.class, sdkBaseUrl).getAdConfig(channel, version,sdkVersion,androidId,keyAppid);
        sendRequest(tag, flowable, subscriber, isLoadingShow, event);
    }
}
