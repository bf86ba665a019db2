/*
 * Adapts the com.baidu.mobads rewarded video ad to AdAdapter. load builds the ad with a listener
 * that reports load results through notifyError and notifyLoaded. The same listener forwards
 * playback events to the listener set in show. The end of playback grants the reward:
 * playCompletion fires onReward and then onVideoComplete. Unlike the other adapters in this
 * package, show does not check the loaded flag; it needs only an existing ad object and an
 * available activity.
 */
package com.qb.adsdk.baidu.adapter;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;

public class RewardVideoAdapter extends AdAdapter<AdRewarResponse.AdRewardInteractionListener, AdRewarResponse> implements AdRewarResponse {

    private boolean loaded;
    /**
     * Null until show runs, so callbacks arriving earlier are not forwarded.
     */
    private AdRewardInteractionListener listener;
    private RewardVideoAd rewardVideoAd;

    @Override
    public void load() {
        QBAdLog.d("BdRewardVideoAdapter load unitId {}", unitConfig.getUnitId());
        rewardVideoAd = new RewardVideoAd(context, unitConfig.getUnitId(), new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdClick() {
                QBAdLog.d("BdRewardVideoAdapter onAdClick");
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                QBAdLog.d("BdRewardVideoAdapter onAdClose");
                if (listener != null) {
                    // A close is reported as a dismiss; the play scale passed in is not forwarded.
                    listener.onAdDismiss();
                }
            }

            @Override
            public void onAdFailed(String message) {
                // The vendor supplies only a message, so the code is fixed at -1.
                int code = -1;
                QBAdLog.d("BdRewardVideoAdapter onAdFailed code({}) message({}) = ", code, message);
                notifyError(code, message);
            }

            @Override
            public void onAdLoaded() {
                QBAdLog.d("BdRewardVideoAdapter onAdLoaded");
                loaded = true;
                notifyLoaded(RewardVideoAdapter.this);
            }

            @Override
            public void onAdShow() {
                QBAdLog.d("BdRewardVideoAdapter onAdShow");
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdSkip(float progress) {
                // A skip is only logged; nothing reaches the caller's listener.
                QBAdLog.d("BdRewardVideoAdapter onAdSkip");
            }

            @Override
            public void onVideoDownloadFailed() {
                QBAdLog.d("BdRewardVideoAdapter onVideoDownloadFailed");
                if (listener != null) {
                    listener.onAdShowError(-1, "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                QBAdLog.d("BdRewardVideoAdapter onVideoDownloadSuccess");
            }

            @Override
            public void playCompletion() {
                QBAdLog.d("BdRewardVideoAdapter playCompletion");
                if (listener != null) {
                    // onReward is sent before onVideoComplete, so the caller sees the reward
                    // first.
                    listener.onReward();
                    listener.onVideoComplete();
                }
            }
        }, true);
        rewardVideoAd.load();
    }

    /**
     * Has no body, so the RewardVideoAd reference stays held until the adapter itself is dropped.
     */
    @Override
    public void destroy() {
    }

    @Override
    public void show(Activity activity, AdRewardInteractionListener listener) {
        // Calling show before load returns without storing the listener.
        if (rewardVideoAd == null) {
            return;
        }
        if (!ActivityUtils.isAvailable(activity)) {
            return;
        }
        this.listener = listener;
        rewardVideoAd.show();
    }

}
