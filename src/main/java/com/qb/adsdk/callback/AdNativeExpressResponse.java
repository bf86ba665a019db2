package com.qb.adsdk.callback;

import android.view.ViewGroup;

/**
 * 信息流模板广告（列表里的一条）
 */
public interface AdNativeExpressResponse {

    void show(ViewGroup container, AdNativeExpressInteractionListener listener);

    void destroy();

    interface AdNativeExpressInteractionListener extends AdResponse.AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismiss(AdNativeExpressResponse response);

        void onAdShowError(int code, String message);
    }
}
