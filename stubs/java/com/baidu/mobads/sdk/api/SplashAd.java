// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which no registry serves.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    private final Context context;
    private final String placeId;
    private final SplashLpCloseListener listener;

    public SplashAd(Context context, String placeId, RequestParameters parameters, SplashLpCloseListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    public void load() {
        Placeholder.answer(placeId, new Placeholder.Callback() {
            @Override
            public void onAnswer(String error) {
                if (error == null) {
                    listener.onADLoaded();
                } else {
                    listener.onAdFailed(error);
                }
            }
        });
    }

    /**
     * Puts the placeholder into the container; the splash is over at once.
     */
    public void show(ViewGroup container) {
        View view = Placeholder.view(context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The SDK's splash stays up for its countdown; this stub calls onAdDismissed right after
        // onAdPresent, and never calls onLpClosed.
        listener.onAdPresent();
        listener.onAdDismissed();
    }
}
