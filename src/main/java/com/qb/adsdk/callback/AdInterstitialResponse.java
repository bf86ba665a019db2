package com.qb.adsdk.callback;

import android.app.Activity;

/**
 * 插屏广告
 */
public interface AdInterstitialResponse {

    void show(Activity activity, AdInterstitialInteractionListener listener);

    void destroy();

    interface AdInterstitialInteractionListener extends AdResponse.AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismiss();

        void onAdShowError(int code, String message);
    }
}
