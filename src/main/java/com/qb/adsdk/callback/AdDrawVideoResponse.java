package com.qb.adsdk.callback;

import android.view.ViewGroup;

/**
 * Draw视频广告（列表里的一条）
 */
public interface AdDrawVideoResponse {

    void show(ViewGroup container, AdDrawVideoInteractionListener listener);

    void destroy();

    interface AdDrawVideoInteractionListener extends AdResponse.AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdShowError(int code, String message);
    }
}
