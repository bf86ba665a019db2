package com.common.android.library_common.network;

public class CacheHelper
{
    /**
     * With forceNetwork the network source is returned unchanged. Otherwise it is combined with a
     * cached source that emits the stored value, or completes empty when the key has none.
     */
    public static <T> l.c_2<T> loadWithCache(final String key, l.c_2<T> networkData, boolean forceNetwork)
    {
        l.c_2<T> cacheData = l.c_2.a(new l.c_2.j0<T>()
        {
            @Override
            public void call(l.i_2<? super T> subscriber)
            {
                T t = (T) c.o.a.h_2.c(key);
                if (t != null)
                {
                    subscriber.onNext(t);
                }
                else
                {
                    subscriber.onCompleted();
                }
            }
        }).d(l.s.e_2.c()).a(l.k.e.a_2.a());
        return forceNetwork ? networkData : l.c_2.b(cacheData, networkData).h();
    }
}
