/*
 * Loads one full-screen video ad and later shows it on an Activity, with the adapter acting as its
 * own response object. load parses the unit id, stores the first returned ad in fullScreenAd and
 * passes this adapter to notifyLoaded. Because of that, show does anything only after a successful
 * load; otherwise it returns silently. During show, SDK playback events are mapped to the
 * interaction listener: video start becomes onAdShow, video end becomes onVideoComplete, and
 * click, skip, dismiss and play errors go to their counterparts.
 */
package com.qb.adsdk.kuaishou;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;

import java.util.List;

/**
 * 快手全屏视频
 */
public class KsFullVideoAdapter extends AdAdapter<AdFullVideoResponse.AdFullVideoInteractionListener, AdFullVideoResponse>
        implements AdFullVideoResponse{

    /**
     * Set only by a successful load and never cleared in this class, so a second show call shows
     * the same ad object again.
     */
    private KsFullScreenVideoAd fullScreenAd;

    @Override
    public void load() {
        QBAdLog.d("KsFullVideoAdapter load unitId {} timeout {}",unitConfig.getUnitId(),getTimeout());
        KsLoadManager loadManager = KsAdSDK.getLoadManager();

        // A parse failure leaves 0, so an unparseable or zero id reports -98 before any request is
        // made.
        long unitId = 0;
        try {
            unitId = Long.parseLong(unitConfig.getUnitId());
        } catch (Exception e) { }
        if (unitId == 0) {
            notifyError(-98, "");
            return;
        }

        loadManager.loadFullScreenVideoAd(new KsScene.Builder(unitId).build(), new KsLoadManager.FullScreenVideoAdListener() {
           @Override
           public void onError(int code, String message) {
               QBAdLog.d("KsFullVideoAdapter onError code({}) message({}) = ",code,message);
               loadListener.onError(unitConfig.getUnitId(),code,message);
           }


           @Override
           public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> fullScreenVideoAdList) {
               QBAdLog.d("KsFullVideoAdapter onFullScreenVideoAdLoad size" + (fullScreenVideoAdList == null ? 0 : fullScreenVideoAdList.size()));
               if (fullScreenVideoAdList != null && !fullScreenVideoAdList.isEmpty()) {
                   // Only the first ad is kept, even when the SDK returns several.
                   fullScreenAd = fullScreenVideoAdList.get(0);
                   notifyLoaded(KsFullVideoAdapter.this);
               }else {
                   notifyError(-30002, "");
               }
           }

           @Override
           public void onRequestResult(int adNumber) {
               QBAdLog.d("KsFullVideoAdapter onRequestResult {}",adNumber);
           }
       });
    }

    @Override
    public void show(Activity activity,AdFullVideoInteractionListener interactionListener) {
        if (fullScreenAd == null) {
            return;
        }

        // An unavailable activity ends show with no callback to the listener, so the caller gets
        // no error signal.
        if (!ActivityUtils.isAvailable(activity)) {
            return;
        }

        fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                QBAdLog.d("KsFullVideoAdapter onAdClicked");
                // A null listener is allowed: every callback checks it first, so the ad can play
                // without one.
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onPageDismiss() {
                QBAdLog.d("KsFullVideoAdapter onPageDismiss");
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }

            @Override
            public void onVideoPlayError(int errorCode, int extra) {
                QBAdLog.d("KsFullVideoAdapter onVideoPlayError {} {}",errorCode,extra);
                if (interactionListener != null) {
                    // The SDK's error code and extra appear only in the log; the listener always
                    // receives -30001.
                    interactionListener.onAdShowError(-30001,"");
                }
            }

            @Override
            public void onVideoPlayEnd() {
                QBAdLog.d("KsFullVideoAdapter onVideoPlayEnd");
                if (interactionListener != null) {
                    interactionListener.onVideoComplete();
                }
            }

            @Override
            public void onVideoPlayStart() {
                QBAdLog.d("KsFullVideoAdapter onVideoPlayStart");
                if (interactionListener != null) {
                    // The show event is driven by the video starting, not by a separate exposure
                    // callback.
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onSkippedVideo() {
                QBAdLog.d("KsFullVideoAdapter onSkippedVideo");
                if (interactionListener != null) {
                    interactionListener.onSkip();
                }
            }
        });
        // Sound is always enabled for this playback.
        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(true).build();
        fullScreenAd.showFullScreenVideoAd(activity, playConfig);
    }

}
