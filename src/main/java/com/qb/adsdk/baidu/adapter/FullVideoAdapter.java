/*
 * Wraps the com.baidu.mobads full-screen video ad in the SDK's AdAdapter contract. load builds the
 * vendor ad with an anonymous listener. That listener reports load success or failure to the base
 * class's loadListener. It forwards playback events (click, close, show, skip, download failure,
 * completion) to the interaction listener that show stores. That listener is null until show runs,
 * so each playback callback checks it before forwarding. show plays only after onAdLoaded has set
 * the loaded flag, so load must come first.
 */
package com.qb.adsdk.baidu.adapter;

import android.app.Activity;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;

public class FullVideoAdapter extends AdAdapter<AdFullVideoResponse.AdFullVideoInteractionListener, AdFullVideoResponse> implements AdFullVideoResponse {

    /**
     * Set only by onAdLoaded; show will not play while it is false.
     */
    private boolean loaded;
    private FullScreenVideoAd fullScreenAd;
    /**
     * Supplied by show and null until then, so events arriving before show are dropped.
     */
    private AdFullVideoResponse.AdFullVideoInteractionListener listener;

    @Override
    public void load() {
        QBAdLog.d("BdFullVideoAdapter load unitId {} timeout {}", unitConfig.getUnitId(), getTimeout());
        // Each call to load replaces any previous ad object together with its callbacks.
        fullScreenAd = new FullScreenVideoAd(context, unitConfig.getUnitId(), new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdClick() {
                QBAdLog.d("BdFullVideoAdapter onAdClick");
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdClose(float progress) {
                QBAdLog.d("BdFullVideoAdapter onAdClose");
                // Closing the ad is reported to the caller as a dismiss at any progress; the
                // progress value is not forwarded.
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }

            @Override
            public void onAdFailed(String message) {
                // The vendor callback carries only a message, so a fixed code of -1 goes to
                // notifyError, which adds the unit id.
                int code = -1;
                QBAdLog.d("BdFullVideoAdapter onAdFailed code({}) message({}) = ", code, message);
                notifyError(code, message);
            }

            @Override
            public void onAdLoaded() {
                QBAdLog.d("BdFullVideoAdapter onAdLoaded");
                loaded = true;
                // The adapter passes itself as the response object, since it implements
                // AdFullVideoResponse.
                notifyLoaded(FullVideoAdapter.this);
            }

            @Override
            public void onAdShow() {
                QBAdLog.d("BdFullVideoAdapter onAdShow");
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdSkip(float progress) {
                QBAdLog.d("BdFullVideoAdapter onAdSkip");
                if (listener != null) {
                    listener.onSkip();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                QBAdLog.d("BdFullVideoAdapter onVideoDownloadFailed");
                if (listener != null) {
                    // A failed video download is surfaced as a show error with code -1 and an
                    // empty message, not as a load error.
                    listener.onAdShowError(-1, "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                QBAdLog.d("BdFullVideoAdapter onVideoDownloadSuccess");
            }

            @Override
            public void playCompletion() {
                QBAdLog.d("BdFullVideoAdapter playCompletion");
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }
        }, true);
        fullScreenAd.load();
    }

    @Override
    public void show(Activity activity, AdFullVideoResponse.AdFullVideoInteractionListener listener) {
        // Returns silently when the activity fails ActivityUtils.isAvailable; the previous
        // listener then stays in place and nothing plays.
        if (!ActivityUtils.isAvailable(activity)) {
            return ;
        }
        this.listener = listener;
        // Without a completed load this does nothing and no callback fires, although the new
        // listener has already been stored.
        if (fullScreenAd != null && loaded) {
            fullScreenAd.show();
        }
    }

}
