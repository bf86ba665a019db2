/*
 * Serves a value cached under key in Hawk before going to the network: unless forceNetwork is set,
 * a stored value is emitted first and networkData is only subscribed when nothing is stored.
 */
package com.common.android.library_common.network;

public class CacheHelper
{
    public static <T> rx.Observable<T> loadWithCache(final String key, rx.Observable<T> networkData, boolean forceNetwork)
    {
        rx.Observable<T> cacheData = rx.Observable.create(new rx.Observable.OnSubscribe<T>()
        {
            @Override
            public void call(rx.Subscriber<? super T> subscriber)
            {
                T t = (T) com.orhanobut.hawk.Hawk.get(key);
                if (t != null)
                {
                    subscriber.onNext(t);
                }
                else
                {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        // first() stops after the first item; if neither source emits, it fails with
        // NoSuchElementException.
        return forceNetwork ? networkData : rx.Observable.concat(cacheData, networkData).first();
    }
}
