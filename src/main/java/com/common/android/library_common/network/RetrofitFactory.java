/*
 * Holds the shared Retrofit instance that services are created from, and the stream transformer
 * that unwraps server replies. The static block reads the base URL from the string resource named
 * server_interface and builds Retrofit over ApiClient's client, so every service call is signed
 * and cached the same way. createService(Class) uses the current instance, while
 * createService(Class, String) replaces it for all later calls. takeUntilEvent turns each
 * HttpResult into its data or into an HttpTimeException that ResultSubscriber.onError decodes, and
 * ends the stream on a matching StopEvent.
 */
package com.common.android.library_common.network;

import android.net.Uri;
import android.text.TextUtils;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.http.bean.BN_BaseObj;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.http.bean.HttpResult;
import com.common.android.library_common.http.exception.HttpTimeException;
import com.google.gson.Gson;

import rx.functions.Func1;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitFactory
{


    /**
     * toServer drops the last character of this value for bare hosts, so it is expected to end
     * with "/".
     */
    protected static String serverUrl;
    private static Retrofit retrofit;
    private static OkHttpClient client;

    static
    {
        // getIdentifier returns 0 when no such resource exists, and getString then throws, so this
        // class fails to load.
        int serverInterfaceId = LibraryApplication.getAppContext().getResources().getIdentifier("server_interface", "string", LibraryApplication.getAppContext().getPackageName());
        serverUrl = LibraryApplication.getAppContext().getResources().getString(serverInterfaceId);
        if (retrofit == null)
        {
            if (client == null)
            {
                // Sharing ApiClient's client gives every service the signing interceptor, the
                // timeouts and the disk cache.
                client = ApiClient.getClient();
            }

            retrofit = new Retrofit.Builder()
                    .baseUrl(serverUrl)
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client)
                    .build();
        }

    }

    /**
     * 将一个Value转换成Observable对象
     *
     * @param content 需要转换的Value值
     * @param <T>     需要转换的Value值的类型
     * @return 转换后的Observable对象
     */
    private static <T> rx.Observable<T> wrapObservable(final T content)
    {
        // Emits content once, even when it is null, and then completes; an exception thrown from
        // the subscriber's onNext is passed to its onError instead.
        return rx.Observable.create(new rx.Observable.OnSubscribe<T>()
        {
            @Override
            public void call(rx.Subscriber<? super T> subscriber)
            {
                try
                {
                    subscriber.onNext(content);
                    subscriber.onCompleted();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

            }
        });
    }

    /**
     * Replaces the shared Retrofit instance, so later calls to createService(Class) use this URL
     * too. An empty url falls back to serverUrl. If building fails, the error is printed and the
     * previous instance is used. The code's fixed hosts (*.example) are placeholders: the setting
     * server_interface names the server that they stand for.
     */
    public static <T> T createService(final Class<T> serviceClass, String url)
    {
        try
        {
            // An empty url or one containing ".example/" is swapped for serverUrl.
            if (TextUtils.isEmpty(url) || url.contains(".example/"))
            {
                url = serverUrl;
            }

            // Retrofit rejects a base URL that cannot be parsed or does not end in "/"; that
            // exception is printed and the instance built before stays in use.
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client)
                    .build();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return retrofit.create(serviceClass);
    }

    /**
     * The same path and query on the server that server_interface names, for a URL on one of the
     * code's fixed hosts: "https://sdk-api-cdn.example/adsdk/x" gives server_interface + "adsdk/x";
     * a bare host (an SDK endpoint) gives the server without the trailing "/".
     */
    public static String toServer(String url)
    {
        Uri uri = Uri.parse(url);
        // substring(1) drops the leading "/"; e.g. a URL with path /adsdk/x and query a=1 gives
        // serverUrl + "adsdk/x?a=1".
        String path = TextUtils.isEmpty(uri.getEncodedPath()) ? "" : uri.getEncodedPath().substring(1);
        if (path.isEmpty() && TextUtils.isEmpty(uri.getEncodedQuery()))
        {
            // Reached when the URL has no path beyond "/" and no query; the last character of
            // serverUrl, its "/", is dropped.
            return serverUrl.substring(0, serverUrl.length() - 1);
        }
        return serverUrl + path + (TextUtils.isEmpty(uri.getEncodedQuery()) ? "" : "?" + uri.getEncodedQuery());
    }

    public static <T> T createService(final Class<T> serviceClass)
    {
        // Uses whichever instance was last set, which may be one built by createService(Class,
        // String) with another base URL.
        return retrofit.create(serviceClass);
    }


    /**
     * 统一处理返回结果：code为1时取出data，否则转成HttpTimeException交给onError；
     * lifecycleEvents发出与stopEvent相同的事件时停止。
     *
     * @param stopEvent    停止订阅的事件
     * @param lifecycleEvents 发出事件的事件流
     * @param <T>          需要处理的结果
     * @return 返回处理完成的Result<T>
     */
    public static <T> rx.Observable.Transformer<HttpResult<T>, T> takeUntilEvent(final StopEvent stopEvent, final rx.subjects.PublishSubject<StopEvent> lifecycleEvents)
    {

        return new rx.Observable.Transformer<HttpResult<T>, T>()
        {
            // lifecycleEvents is a PublishSubject, so only stop events emitted after subscription
            // can end the stream.
            @Override
            public rx.Observable<T> call(rx.Observable<HttpResult<T>> httpResultObservable)
            {
                //只保留与stopEvent相同的事件
                rx.Observable<StopEvent> stopObservable = lifecycleEvents.filter(new Func1<StopEvent, Boolean>()
                {
                    @Override
                    public Boolean call(StopEvent event)
                    {
                        //如果stopEvent与bus中的stopEvent一致，那么加入chain
                        return event.equals(stopEvent);
                    }
                });
                // In the chain below, the subscribeOn nearest the source wins, so the request runs
                // on an io thread and results reach observers on the main thread. takeUntil
                // completes the stream and unsubscribes upstream once stopObservable emits.
                return httpResultObservable.flatMap(new Func1<HttpResult<T>, rx.Observable<T>>()
                {
                    @Override
                    public rx.Observable<T> call(HttpResult<T> result)
                    {
                        //解析返回结果（被封装为result）
                        if (result.getCode() == 1)
                        {
                            if (result.getData() == null)
                            {
                                return wrapObservable(null);
                            }
                            else
                            {
                                if (result.getData() instanceof BN_BaseObj)
                                {
                                    BN_BaseObj bnBaseObj = (BN_BaseObj) result.getData();
                                    // A BN_BaseObj payload also gets the envelope's message.
                                    bnBaseObj.setMessage(result.getMessage());
                                }
                                return wrapObservable(result.getData());
                            }
                        }
                        else
                        {
                            //错误码转成HttpTimeException，交给onError处理
                            BN_Exception e = new BN_Exception(result.getCode(), result.getMessage());
                            // The code and message travel as JSON in the exception text, which
                            // ResultSubscriber.onError parses back.
                            return rx.Observable.error(new HttpTimeException(new Gson().toJson(e)));
                        }
                    }
                }).takeUntil(stopObservable)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .unsubscribeOn(rx.schedulers.Schedulers.io())
                        .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
            }
        };
    }

}
