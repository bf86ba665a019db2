package com.qb.adsdk.callback;

import android.view.ViewGroup;

/**
 * 开屏广告：展示在调用方给出的容器里
 */
public interface AdSplashResponse {

    void show(ViewGroup container, AdSplashInteractionListener listener);

    interface AdSplashInteractionListener extends AdResponse.AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismiss();

        void onAdShowError(int code, String message);
    }
}
