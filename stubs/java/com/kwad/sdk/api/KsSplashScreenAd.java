// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsSplashScreenAd {

    /**
     * The placeholder splash starts and ends as soon as it is on screen.
     */
    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        return Placeholder.view(context, new Runnable() {
            @Override
            public void run() {
                listener.onAdShowStart();
                listener.onAdShowEnd();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String message);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }
}
