package com.qb.adsdk.callback;

import android.app.Activity;

/**
 * 激励视频广告
 */
public interface AdRewarResponse {

    void show(Activity activity, AdRewardInteractionListener listener);

    void destroy();

    interface AdRewardInteractionListener extends AdResponse.AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismiss();

        void onAdShowError(int code, String message);

        void onReward();

        void onVideoComplete();
    }
}
