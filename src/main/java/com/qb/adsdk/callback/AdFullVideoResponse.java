package com.qb.adsdk.callback;

import android.app.Activity;

/**
 * 全屏视频广告
 */
public interface AdFullVideoResponse {

    void show(Activity activity, AdFullVideoInteractionListener listener);

    interface AdFullVideoInteractionListener extends AdResponse.AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismiss();

        void onAdShowError(int code, String message);

        void onSkip();

        void onVideoComplete();
    }
}
