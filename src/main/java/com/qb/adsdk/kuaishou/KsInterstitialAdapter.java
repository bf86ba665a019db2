/*
 * Loads one interstitial ad and shows it on an Activity, with the adapter itself serving as the
 * loaded response. load rejects an unparseable or zero unit id with -98 and keeps the first result
 * in interstitialAd. It then reports this adapter through notifyLoaded, while a null or empty
 * result becomes -30002. show needs a prior successful load and an available activity; it then
 * installs an interaction listener and plays with sound on. Click, show, page dismiss and play
 * errors are forwarded, while close, video start, video end and skip are only logged.
 */
package com.qb.adsdk.kuaishou;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;

import java.util.List;

/**
 * 快手插屏广告
 */
public class KsInterstitialAdapter extends AdAdapter<AdInterstitialResponse.AdInterstitialInteractionListener, AdInterstitialResponse>
        implements AdInterstitialResponse {

    /**
     * Null until a load succeeds; show returns early while it is null.
     */
    private KsInterstitialAd interstitialAd;

    @Override
    public void load() {
        QBAdLog.d("KsInterstitialAdapter load unitId {} timeout {}",unitConfig.getUnitId(),getTimeout());

        KsLoadManager loadManager = KsAdSDK.getLoadManager();

        long unitId = 0;
        try {
            // A swallowed NumberFormatException leaves unitId at 0, which the next check turns
            // into -98.
            unitId = Long.parseLong(unitConfig.getUnitId());
        } catch (Exception e) { }
        if (unitId == 0) {
            notifyError(-98, "");
            return;
        }

        // The scene carries only the unit id, so the SDK's default ad count and size apply.
        KsScene scene = new KsScene.Builder(unitId).build();
        loadManager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {

            @Override
            public void onError(int code, String message) {
                QBAdLog.d("KsInterstitialAdapter onError code({}) message({}) = ",code,message);
                // SDK errors bypass notifyError and reach loadListener directly with the unit id
                // string.
                loadListener.onError(unitConfig.getUnitId(),code,message);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adList) {
                QBAdLog.d("KsInterstitialAdapter onInterstitialAdLoad size" + (adList == null ? 0 : adList.size()));
                if (adList != null && !adList.isEmpty()) {
                    // Extra ads beyond the first are dropped.
                    interstitialAd = adList.get(0);
                    notifyLoaded(KsInterstitialAdapter.this);
                } else {
                    notifyError(-30002, "");
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                QBAdLog.d("KsInterstitialAdapter onRequestResult {}",adNumber);
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void show(Activity activity,AdInterstitialInteractionListener interactionListener) {
        if (interstitialAd == null) {
            return;
        }

        // An unavailable activity returns without notifying the listener.
        if (!ActivityUtils.isAvailable(activity)) {
            return;
        }

        interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                QBAdLog.d("KsInterstitialAdapter onAdClicked");
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onAdShow() {
                QBAdLog.d("KsInterstitialAdapter onAdShow");
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onAdClosed() {
                // Close does not reach the listener; dismissal is reported only through
                // onPageDismiss.
                QBAdLog.d("KsInterstitialAdapter onAdClosed");
            }

            @Override
            public void onPageDismiss() {
                QBAdLog.d("KsInterstitialAdapter onPageDismiss");
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }

            @Override
            public void onVideoPlayError(int code,  int extra) {
                QBAdLog.d("KsInterstitialAdapter onVideoPlayError {} {}",code,extra);
                if (interactionListener != null) {
                    // Whatever the SDK code, the listener sees -30001; the original values are
                    // only logged.
                    interactionListener.onAdShowError(-30001,"");
                }
            }

            @Override
            public void onVideoPlayEnd() {
                QBAdLog.d("KsInterstitialAdapter onVideoPlayEnd");

            }

            @Override
            public void onVideoPlayStart() {
                QBAdLog.d("KsInterstitialAdapter onVideoPlayStart");
            }

            @Override
            public void onSkippedAd() {
                QBAdLog.d("KsInterstitialAdapter onSkippedAd");
            }
        });

        // Playback always has sound enabled.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(true).build();
        interstitialAd.showInterstitialAd(activity, videoPlayConfig);

    }
}
