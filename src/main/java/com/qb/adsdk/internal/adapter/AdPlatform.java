/*
 * Base for an ad vendor platform. It maps adapter names such as "splash" to fetchers that build
 * adapters. It also declares the init, naming and activity-ownership hooks each vendor implements.
 * Subclasses fill the map through registerAdapterFetcher.
 */
package com.qb.adsdk.internal.adapter;

import android.content.Context;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.callback.AdResponse;

import java.util.HashMap;

public abstract class AdPlatform {
    protected HashMap<String, AdapterFetcher<?, ?>> adapterFetchers = new HashMap<>();

    /**
     * An unknown name gives null; a known name gives whatever the registered fetcher's get
     * returns.
     */
    public AdAdapter createAdapter(String adapterName) {
        AdapterFetcher<?, ?> fetcher = adapterFetchers.get(adapterName);
        if (fetcher == null) {
            return null;
        }
        return fetcher.get();
    }

    public abstract boolean hasAdActivity(String activityName);

    public abstract void init(Context context, AdPolicyConfig.VendorConfig vendorConfig, boolean coppa, boolean isDebug);

    public abstract String platformName();

    /**
     * Lets a platform register a constructor reference, such as SplashAdapter::new, in place of a
     * ready-made instance.
     */
    public interface AdapterFetcher<T extends AdResponse.AdInteractionListener, R> {
        AdAdapter<T, R> get();
    }

    public abstract boolean initSuccess();

    public <T extends AdResponse.AdInteractionListener, R> void registerAdapterFetcher(String adapterName, AdapterFetcher<T, R> adapterFetcher) {
        // A second registration under the same name replaces the first.
        adapterFetchers.put(adapterName, adapterFetcher);
    }
}
