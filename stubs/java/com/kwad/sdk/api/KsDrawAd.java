// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsDrawAd {
    private AdInteractionListener listener;
    private View drawView;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The placeholder reports the show and the start of its video when it first comes on screen.
     */
    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = Placeholder.view(context, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow();
                        listener.onVideoPlayStart();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
        }
        return drawView;
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onVideoPlayStart();

        void onVideoPlayResume();

        void onVideoPlayPause();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
