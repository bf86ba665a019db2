/*
 * Adapts the com.baidu.mobads interstitial ad to AdAdapter. load creates the ad and attaches a
 * listener. That listener reports readiness or failure through the base class and relays click,
 * dismiss and present events to the interaction listener stored by show. load then starts the
 * request. show asks the vendor's own isAdReady instead of the local loaded flag. destroy releases
 * the vendor ad.
 */
package com.qb.adsdk.baidu.adapter;

import android.app.Activity;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;

public class InterstitialAdapter extends AdAdapter<AdInterstitialResponse.AdInterstitialInteractionListener, AdInterstitialResponse> implements AdInterstitialResponse {

    private boolean loaded;
    private InterstitialAd interstitialAd;
    private AdInterstitialInteractionListener listener;

    @Override
    public void load() {
        QBAdLog.d("BdFullVideoAdapter load unitId {} timeout {}", unitConfig.getUnitId(), getTimeout());
        interstitialAd = new InterstitialAd(context, unitConfig.getUnitId());
        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdClick(InterstitialAd interstitialAd) {
                QBAdLog.d("BdInterstitialAdapter onAdClick");
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdDismissed() {
                QBAdLog.d("BdInterstitialAdapter onAdDismissed");
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }

            @Override
            public void onAdFailed(String message) {
                QBAdLog.d("BdInterstitialAdapter onAdFailed {}", message);
                // The vendor gives no numeric code, so -1 is used.
                notifyError(-1, message);
            }

            @Override
            public void onAdPresent() {
                QBAdLog.d("BdInterstitialAdapter onAdPresent");
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdReady() {
                QBAdLog.d("BdInterstitialAdapter onAdPresent");
                loaded = true;
                // Calls loadListener directly rather than through notifyLoaded, so setLoadListener
                // must have been called before the ad becomes ready.
                loadListener.onLoaded(InterstitialAdapter.this);
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            // Does nothing when load has not yet created the ad.
            interstitialAd.destroy();
        }
    }

    @Override
    public void show(Activity activity, AdInterstitialInteractionListener listener) {
        // Readiness here comes from the vendor's isAdReady, not from the loaded field.
        if (interstitialAd != null && interstitialAd.isAdReady()) {
            // The activity check follows the readiness check, so an unavailable activity leaves
            // the previous listener in place and shows nothing.
            if (!ActivityUtils.isAvailable(activity)) {
                return ;
            }
            this.listener = listener;
            interstitialAd.showAd();
        }
    }
}
