// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which no registry serves.
package com.baidu.mobads.sdk.api;

import android.app.Dialog;
import android.content.Context;

public class FullScreenVideoAd {
    private final Context context;
    private final String placeId;
    private final FullScreenVideoAdListener listener;

    public FullScreenVideoAd(Context context, String placeId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    public void load() {
        Placeholder.answer(placeId, new Placeholder.Callback() {
            @Override
            public void onAnswer(String error) {
                if (error == null) {
                    listener.onAdLoaded();
                    listener.onVideoDownloadSuccess();
                } else {
                    listener.onAdFailed(error);
                }
            }
        });
    }

    /**
     * The SDK plays a video and reports its close later; this stub calls onAdShow, playCompletion
     * and onAdClose(1f) at once, and never onAdClick or onAdSkip.
     */
    public void show() {
        Dialog page = Placeholder.page(context);
        listener.onAdShow();
        listener.playCompletion();
        if (page != null) {
            page.dismiss();
        }
        listener.onAdClose(1f);
    }

    public interface FullScreenVideoAdListener {
        void onAdClick();

        void onAdClose(float progress);

        void onAdFailed(String message);

        void onAdLoaded();

        void onAdShow();

        void onAdSkip(float progress);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void playCompletion();
    }
}
