/*
 * Lazily creates one shared instance that holds the application context; initialize builds Hawk
 * storage with it unless Hawk is already built, so repeated calls do nothing.
 */
package storage.cache.core;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

/**
 * 请求结果的缓存（Hawk）
 */
public class CacheStore
{
    private static CacheStore instance;
    private final Context context;

    private CacheStore(Context context)
    {
        // Keeps the application context, not the caller's, so the singleton never holds on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads cannot both create an instance; contexts passed on later
     * calls are ignored.
     */
    public static synchronized CacheStore getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new CacheStore(context);
        }
        return instance;
    }

    public void initialize()
    {
        if (!Hawk.isBuilt())
        {
            Hawk.init(context).build();
        }
    }
}
