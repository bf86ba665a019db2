/*
 * Declares Retrofit endpoints for device registration, sync and boot reports, upgrade lookup, ad
 * configuration, server time and app configuration. Each path is relative, so it resolves against
 * whatever base URL the service is created with. Each method returns an rx Observable wrapping an
 * HttpResult of its bean type.
 */
package app.api.config;

import com.common.android.library_common.http.bean.BN_BaseObj;
import com.common.android.library_common.http.bean.HttpResult;
import com.quateno.bean.ad.BN_AdConfig;
import com.quateno.bean.system.BN_AppConfiguration;
import com.quateno.bean.system.BN_AppVersion;
import com.quateno.bean.system.BN_Time;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ConfigApi {
    /**
     * Like the two POSTs below, this call declares no parameters, so the caller supplies nothing
     * beyond the fixed JSON Content-type header.
     */
    @Headers("Content-type: application/json")
    @POST("device")
    Observable<HttpResult<BN_BaseObj>> registerDevice();

    @Headers("Content-type: application/json")
    @POST("device/sync")
    Observable<HttpResult<BN_BaseObj>> syncDevice();

    @Headers("Content-type: application/json")
    @POST("device/boot")
    Observable<HttpResult<BN_BaseObj>> bootDevice();

    /**
     * The Java parameter named device is sent under the key appType and version under appVersion;
     * ConfigRequests always passes ANDROID as the first.
     */
    @GET("dzldx/api/config/appUpgradeInfo")
    Observable<HttpResult<BN_AppVersion>> getAppUpgradeInfo(@Query("appType") String device, @Query("appVersion") String version);

    /**
     * Relative path meant to be resolved against the SDK host. Some arguments map to a query key
     * of a different name, for example appVersion goes out as "version".
     */
    @GET("adsdk/api/control/cfg")
    Observable<HttpResult<BN_AdConfig>> getAdConfig(@Query("channel") String channel,
                                             @Query("version") String appVersion,
                                             @Query("sdkVersion") String sdkVersion,
                                             @Query("deviceId") String androidId,
                                             @Query("appId") String keyAppid);

    @GET("sys/time")
    Observable<HttpResult<BN_Time>> getServerTime();

    @GET("sys/appConfig")
    Observable<HttpResult<BN_AppConfiguration>> getAppConfiguration();
}
