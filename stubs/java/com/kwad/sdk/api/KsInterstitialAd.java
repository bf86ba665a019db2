// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;

public class KsInterstitialAd {
    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        Dialog page = Placeholder.page(activity);
        listener.onAdShow();
        listener.onVideoPlayStart();
        listener.onVideoPlayEnd();
        page.dismiss();
        listener.onAdClosed();
        listener.onPageDismiss();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }
}
