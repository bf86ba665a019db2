/*
 * Loads one reward video ad and shows it on an Activity, with the adapter acting as its own
 * response object. load rejects bad unit ids with -98, requests the ad and stores the first
 * result. It then reports this adapter directly to loadListener.onLoaded, while an empty or null
 * result becomes -30002. show needs a loaded ad that still passes isAdEnable and an available
 * activity. It then maps SDK events to the listener, with reward verification reported as onReward
 * and video start as onAdShow.
 */
package com.qb.adsdk.kuaishou;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;

import java.util.List;

/**
 * 快手激励视频
 */
public class KsRewardVideoAdapter extends AdAdapter<AdRewarResponse.AdRewardInteractionListener, AdRewarResponse>
        implements AdRewarResponse{

    /**
     * Holds the first loaded ad; it is never cleared here, so show checks isAdEnable before each
     * use.
     */
    private KsRewardVideoAd rewardAd;

    @Override
    public void load() {
        QBAdLog.d("KsRewardVideoAdapter load unitId {}",unitConfig.getUnitId());
        KsLoadManager loadManager = KsAdSDK.getLoadManager();

        long unitId = 0;
        // An unparseable id leaves 0 and is reported as -98 below.
        try {
            unitId = Long.parseLong(unitConfig.getUnitId());
        } catch (Exception e) { }
        if (unitId == 0) {
            notifyError(-98, "");
            return;
        }

       loadManager.loadRewardVideoAd(new KsScene.Builder(unitId).screenOrientation(1).build(), new KsLoadManager.RewardVideoAdListener() {
           @Override
           public void onError(int code, String message) {
               QBAdLog.d("ksSplashAdapter onError code({}) message({}) = ",code,message);
               // SDK errors go to loadListener with the unit id and skip notifyError.
               loadListener.onError(unitConfig.getUnitId(),code,message);
           }


           @Override
           public void onRequestResult(int adNumber) {
               QBAdLog.d("ksSplashAdapter onRequestResult {}",adNumber);
           }

           @Override
           public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {

               if (adList != null && adList.size() > 0) {
                   rewardAd = adList.get(0);
                   // Success is reported straight to loadListener.onLoaded, bypassing
                   // notifyLoaded, which the sibling adapters use.
                   loadListener.onLoaded(KsRewardVideoAdapter.this);
               } else {
                   notifyError(-30002, "");
               }
           }
       });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void show(Activity activity,AdRewardInteractionListener interactionListener) {
        // show returns silently, without calling the listener, when no ad is loaded or the SDK
        // reports it as no longer enabled.
        if (rewardAd == null || !rewardAd.isAdEnable()) {
            return;
        }

        if (!ActivityUtils.isAvailable(activity)) {
            return;
        }

        // interactionListener must be non-null, because none of these callbacks checks it before
        // calling.
        rewardAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                QBAdLog.d("KsRewardVideoAdapter onAdClicked");
                interactionListener.onAdClick();
            }

            @Override
            public void onPageDismiss() {
                QBAdLog.d("KsRewardVideoAdapter onPageDismiss");
                interactionListener.onAdDismiss();
            }

            @Override
            public void onVideoPlayError(int errorCode, int extra) {
                QBAdLog.d("KsRewardVideoAdapter onVideoPlayError");
                // The SDK's errorCode and extra are neither logged nor forwarded; the listener
                // always receives -30001.
                interactionListener.onAdShowError(-30001,"");
            }

            @Override
            public void onVideoPlayEnd() {
                QBAdLog.d("KsRewardVideoAdapter onVideoPlayEnd");
                interactionListener.onVideoComplete();
            }

            @Override
            public void onVideoPlayStart() {
                QBAdLog.d("KsRewardVideoAdapter onVideoPlayStart");
                interactionListener.onAdShow();
            }

            @Override
            public void onRewardVerify() {
                QBAdLog.d("KsRewardVideoAdapter onRewardVerify");
                // The reward is granted only from the SDK's verify callback, independently of
                // video completion.
                interactionListener.onReward();
            }
        });



        // Playback always has sound enabled.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(true)
                .build();
        rewardAd.showRewardVideoAd(activity,videoPlayConfig);
    }

}
