/*
 * Builds the one shared OkHttp client for the library and signs each request that passes through
 * it. getClient creates the client on its first call, with TokenInterceptor ahead of an
 * HttpLoggingInterceptor, 30-second timeouts and a disk cache. TokenInterceptor runs signRequest,
 * which adds identity headers from AppState and a "sign" value computed over the sorted request
 * parameters. A status other than 200, a refused connection or a timeout on a call through this
 * client posts an ET_TokenLogic event on EventBus. isNetworkAvailable and checkNetwork are
 * separate connectivity checks, and the latter also shows a toast.
 */
package com.common.android.library_common.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.common.android.library_common.log.Logger;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.util.AppState;
import com.common.android.library_common.util.AppUtils;
import com.common.android.library_common.util.Md5Util;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.R;
import com.common.android.library_common.http.bean.ET_TokenLogic;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient
{

    /**
     * Tag passed to Logger by LoggingInterceptor.
     */
    private static final String LOG_TAG = "okhttp";
    /**
     * Built lazily by getClient and then reused; gson is created at the same moment.
     */
    private static OkHttpClient client;
    private static Gson gson;
    private static final String GET = "GET";
    private static final String POST = "POST";
    /**
     * Resolved when the class loads, so LibraryApplication must already hold an app context by
     * then.
     */
    private static File cacheDir = new File(LibraryApplication.getAppContext().getCacheDir().getAbsolutePath(), "MyCache");
    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes, handed to the client that getClient builds through
     * .cache(cache).
     */
    private static Cache cache = new Cache(cacheDir, 1024 * 1024 * 10);

    /**
     * Returns a new request carrying the common headers and a signature, and leaves the input
     * request as it is. The signature covers GET query parameters or the top-level fields of a
     * JSON body, never the headers added here.
     */
    private static Request signRequest(Request request)
    {
        // An empty channel marks the device fields as not loaded yet, so channel, deviceCode and
        // appVersion are filled together once and then kept in AppState.
        if (TextUtils.isEmpty(AppState.channel))
        {
            AppState.channel = AppUtils.getMetaData(LibraryApplication.getAppContext(), "UMENG_CHANNEL");
            AppState.deviceCode = AppUtils.getDeviceId(LibraryApplication.getAppContext());
            AppState.appVersion = AppUtils.getVersionName(LibraryApplication.getAppContext());
        }
        // The login values are read from the "USER_INFO" preferences only while AppState.token is
        // empty; once a token is held, later changes to those preferences are not picked up here.
        if (TextUtils.isEmpty(AppState.token))
        {
            PrefStore sp = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
            AppState.token = sp.getString("S_USER_TOKEN", "");
            AppState.uid = sp.getString("S_USER_PASSPORTID", "");
            AppState.createTime = sp.getString("CREATE_USER_TIME", "");
        }
        // addHeader appends rather than replaces, so a request that already carries one of these
        // names sends both values. ts and requestId change on every call, and device and osVersion
        // carry the same text, for example brand-model-sdk-release.
        Request rq = request.newBuilder().addHeader("token", AppState.token).addHeader("uid", AppState.uid).addHeader("channel", AppState.channel)
                .addHeader("platform", "android").addHeader("appId", "YOUR_APP_ID").addHeader("ts", String.valueOf(System.currentTimeMillis())).addHeader("deviceCode", AppState.deviceCode)
                .addHeader("appVersion", AppState.appVersion).addHeader("device", Build.BRAND + "-" + Build.MODEL + "-" + Build.VERSION.SDK_INT + "-" + Build.VERSION.RELEASE)
                .addHeader("osVersion", Build.BRAND + "-" + Build.MODEL + "-" + Build.VERSION.SDK_INT + "-" + Build.VERSION.RELEASE)
                .addHeader("requestId", UUID.randomUUID().toString())
                .addHeader("userCreateTime", AppState.createTime)
                .build();
        StringBuilder sb = new StringBuilder();
        // TreeMap keeps keys in ascending String order, so the signature does not depend on the
        // order in which parameters were added; a repeated key keeps the last value put.
        TreeMap<String, String> treeMap = new TreeMap<>();
        // A request that is neither GET nor carries a body leaves the map empty, so its signature
        // is the MD5 of an empty string.
        if (GET.equals(rq.method()))
        {
            HttpUrl url = rq.url();
            Set<String> keys = url.queryParameterNames();
            for (String key : keys)
            {
                // Only the first value of a repeated query name is signed, e.g. ?id=1&id=2 signs
                // "1".
                List<String> vList = url.queryParameterValues(key);
                //存入treemap
                treeMap.put(key, vList.get(0));
            }
        }
        else if (rq.body() != null)
        {
            // Other methods with a body sign the body. It is copied to a buffer and decoded with the
            // Content-Type charset, falling back to UTF-8.
            RequestBody body = rq.body();
            // An IOException while copying is printed, and signing goes on with whatever reached
            // the buffer.
            okio.Buffer requestBuffer = new okio.Buffer();
            try
            {
                body.writeTo(requestBuffer);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = body.contentType();
            if (contentType != null)
            {
                // charset(default) returns the charset named in Content-Type, or UTF-8 when none
                // is named.
                charset = contentType.charset(Charset.forName("UTF-8"));
            }
            String bodyStr = requestBuffer.readString(charset);
            try
            {
                // The body must be a JSON object. A non-JSON body leaves nothing to sign.
                // Non-string values are signed as their JSON text.
                JsonObject map = new Gson().fromJson(bodyStr, JsonObject.class);
                // An empty body parses to null, and the NullPointerException that follows is
                // caught below like any parse error, so nothing is signed.
                for (Map.Entry<String, JsonElement> entry : map.entrySet())
                {
                    JsonElement element = entry.getValue();
                    // A JSON null stays null here and becomes "" below; "abc" is stored without
                    // quotes, 5 as "5", and {"x":1} as that JSON text.
                    treeMap.put(entry.getKey(), element.isJsonNull() ? null : element.isJsonPrimitive() ? element.getAsString() : element.toString());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Example: params b=1 and a=" 2 " sort to a, b and the values are trimmed, so most URLs
        // hash "21" while the control config path hashes "a2b1".
        for (String key : treeMap.keySet())
        {
            String value = treeMap.get(key) == null ? "" : treeMap.get(key).trim();
            // Only URLs containing this path put each key before its value.
            if (rq.url().toString().contains("adsdk/api/control/cfg"))
            {
                sb.append(key).append(value);
            }
            else
            {
                sb.append(value);
            }
        }
        // The digest from Md5Util.md5 is uppercased before use.
        String sign = Md5Util.md5(sb.toString()).toUpperCase();
        Request rqWithSign;
        // The control config path gets sign as a query parameter, added after hashing so it is not
        // part of the signed text; every other URL gets it as a header.
        if (rq.url().toString().contains("adsdk/api/control/cfg"))
        {
            HttpUrl newUrl = rq.url().newBuilder().addQueryParameter("sign", sign).build();
            rqWithSign = rq.newBuilder().url(newUrl).build();
        }
        else
        {
            rqWithSign = rq.newBuilder().addHeader("sign", sign).build();
        }
        return rqWithSign;
    }

    /**
     * Interceptors run in the order added, so the logging interceptor sees requests already signed
     * by TokenInterceptor. Bodies are logged only when the app is built debuggable; otherwise
     * logging is off.
     */
    public static OkHttpClient getClient()
    {
        if (client == null)
        {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new TokenInterceptor()).connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).cache(cache);
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            boolean debuggable = (LibraryApplication.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            logging.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            builder.addInterceptor(logging);
            client = builder.build();
            gson = new Gson();
        }
        return client;
    }

    /**
     * Returns false when there is no active network, otherwise whether the active one reports
     * itself available.
     */
    public static Boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
        if (nwInfo == null)
        {
            return false;
        }
        else
        {
            return nwInfo.isAvailable();
        }
    }

    /**
     * 没有网络时提示一下
     */
    public static boolean checkNetwork(Context context)
    {
        // Shows the no_network toast on the given context and returns the same answer, so a caller
        // can warn and bail out in one call.
        boolean available = isNetworkAvailable(context);
        if (!available)
        {
            ToastUtil.show(context, R.string.no_network);
        }
        return available;
    }

    /**
     * 给请求加签名，请求失败时发送网络异常事件
     **/
    private static class TokenInterceptor implements Interceptor
    {

        /**
         * Signs every request. A status other than 200 posts a network-invalid event carrying the
         * path and the code, e.g. "(/user/info:500)". A refused connection or a timeout posts the
         * event with the path only. Exceptions are printed and rethrown.
         */
        @Override
        public Response intercept(Chain chain) throws IOException
        {
            // The path is read before signing; signing only adds a header or a query parameter, so
            // the path named in events is the one the caller asked for.
            Request request = chain.request();
            String action = request.url().encodedPath();
            request = signRequest(request);
            Response response = null;
            try
            {
                response = chain.proceed(request);
                // The response is still returned to the caller; the event is an extra notice to
                // listeners alongside the status the caller sees.
                if (response.code() != 200)
                {
                    ET_TokenLogic evt = new ET_TokenLogic(ET_TokenLogic.TASKID_NETWORK_INVALIDE);
                    evt.setErrorDesc("(" + action + ":" + response.code() + ")");
                    org.greenrobot.eventbus.EventBus.getDefault().post(evt);
                }
            }
            catch (ConnectException e)
            {
                e.printStackTrace();
                ET_TokenLogic evt = new ET_TokenLogic(ET_TokenLogic.TASKID_NETWORK_INVALIDE);
                evt.setErrorDesc("(" + action + ")");
                org.greenrobot.eventbus.EventBus.getDefault().post(evt);
                throw e;
            }
            catch (SocketTimeoutException e)
            {
                e.printStackTrace();
                ET_TokenLogic evt = new ET_TokenLogic(ET_TokenLogic.TASKID_NETWORK_INVALIDE);
                evt.setErrorDesc("(" + action + ")");
                org.greenrobot.eventbus.EventBus.getDefault().post(evt);
                throw e;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw e;
            }

            return response;
        }

    }

    /**
     * Logs the URL, the full response body and the elapsed time of a call. Reading the body with
     * string() consumes it, so the response is rebuilt with a new body made from the same text and
     * media type.
     */
    public static class LoggingInterceptor implements Interceptor
    {
        @Override
        public Response intercept(Chain chain) throws IOException
        {
            Request request = chain.request();
            Logger.d(LOG_TAG, "------------------start--------------------");
            // Elapsed nanoseconds are shown in milliseconds, e.g. 12,345,678 ns prints as
            // "12.3ms", with the default locale's decimal mark.
            long t1 = System.nanoTime();
            Response response = null;
            try
            {
                response = chain.proceed(chain.request());
            }
            catch (UnknownHostException e)
            {
                // An unknown host is printed and rethrown, so nothing is logged for that call.
                e.printStackTrace();
                throw e;
            }
            long t2 = System.nanoTime();

            // The media type is taken before string() reads and closes the original body.
            MediaType mediaType = response.body().contentType();
            String content = response.body().string();

            Logger.print(LOG_TAG, "response body:" + request.url().url().toString() + "\ncontent:" + content);
            Logger.d(LOG_TAG, "------------------end in " + String.format(Locale.getDefault(), "%.1fms", (t2 - t1) / 1e6d) + "--------------------");
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();
        }
    }

}
