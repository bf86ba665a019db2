// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which no registry serves.
package com.baidu.mobads.sdk.api;

import android.app.Dialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private final String placeId;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String placeId) {
        this.context = context;
        this.placeId = placeId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.answer(placeId, new Placeholder.Callback() {
            @Override
            public void onAnswer(String error) {
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    ready = true;
                    listener.onAdReady();
                } else {
                    listener.onAdFailed(error);
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * An interstitial is shown once.
     */
    public void showAd() {
        // The SDK keeps the ad up until the user closes it; here onAdPresent and onAdDismissed
        // both fire within this call, and onAdClick never does.
        ready = false;
        Dialog page = Placeholder.page(context);
        listener.onAdPresent();
        if (page != null) {
            page.dismiss();
        }
        listener.onAdDismissed();
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
