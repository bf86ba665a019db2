/*
 * Base class for the vendor ad adapters. The owner injects the request params, context, unit
 * config and load listener through setters before load. Subclasses get null-checked helpers for
 * reporting load results. K is the interaction listener type, and R is the response type handed to
 * the load listener.
 */
package com.qb.adsdk.internal.adapter;

import android.app.Activity;
import android.content.Context;

import com.qb.adsdk.AdRequestParams;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdResponse;

public abstract class AdAdapter<K extends AdResponse.AdInteractionListener, R> {

    /**
     * Used by getTimeout whenever no request params have been set.
     */
    private final static int DEFAULT_TIMEOUT = 5000;

    protected AdRequestParams config;
    protected Context context;
    protected AdPolicyConfig.VendorUnitConfig unitConfig;
    protected AdLoadListener<R> loadListener;

    public int getTimeout() {
        // Returns config.getTimeout() when config is set; otherwise returns 5000.
        return config == null ? DEFAULT_TIMEOUT : config.getTimeout();
    }

    public abstract void load();

    public boolean isActivityContext() {
        return context instanceof Activity;
    }

    public void notifyError(int code, String message) {
        if (loadListener != null) {
            // Reads unitConfig, so setUnitConfig must have been called whenever a load listener is
            // present.
            loadListener.onError(unitConfig.getUnitId(), code, message);
        }
    }

    public void notifyLoaded(R response) {
        if (loadListener != null) {
            loadListener.onLoaded(response);
        }
    }

    public void setLoadListener(AdLoadListener<R> listener) {
        this.loadListener = listener;
    }

    public void setConfig(AdRequestParams config) {
        this.config = config;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public void setUnitConfig(AdPolicyConfig.VendorUnitConfig unitConfig) {
        this.unitConfig = unitConfig;
    }
}
