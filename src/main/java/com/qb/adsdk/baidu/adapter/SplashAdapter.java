/*
 * Adapts the com.baidu.mobads splash ad to AdAdapter and draws the ad into a ViewGroup the caller
 * supplies. load builds RequestParameters with a fixed 360 by 640 size and the configured timeout
 * as an extra, creates the SplashAd with a listener, and starts loading. Load success goes
 * straight to loadListener, failures go through notifyError, and display events go to the listener
 * set in show. Both onAdDismissed and onLpClosed map to onAdDismiss, so the caller's dismiss
 * handler can be reached from either path.
 */
package com.qb.adsdk.baidu.adapter;

import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashLpCloseListener;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;

public class SplashAdapter extends AdAdapter<AdSplashResponse.AdSplashInteractionListener, AdSplashResponse> implements AdSplashResponse {

    private boolean loaded;
    private SplashAd splashAd;
    private AdSplashInteractionListener listener;

    @Override
    public void load() {
        QBAdLog.d("BdSplashAdapter load unitId {} timeout {}", unitConfig.getUnitId(), getTimeout());
        // The timeout is sent as a string, e.g. "5000" when no request params were set. The other
        // extras are passed as literal strings to the vendor.
        RequestParameters.Builder builder = (new RequestParameters.Builder())
                .setHeight(640)
                .setWidth(360)
                .addExtra("timeout", String.valueOf(getTimeout()))
                .addExtra("fetchAd", "false")
                .addExtra("displayDownloadInfo", "true")
                .addExtra("use_dialog_frame", "true")
                .addExtra("region_click", "true");
        splashAd = new SplashAd(context, unitConfig.getUnitId(), builder.build(), new SplashLpCloseListener() {
            @Override
            public void onADLoaded() {
                QBAdLog.d("BdSplashAdapter onADLoaded");
                loaded = true;
                // Calls loadListener directly, so it must be set before load.
                loadListener.onLoaded(SplashAdapter.this);
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("BdSplashAdapter onAdClick");
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdDismissed() {
                QBAdLog.d("BdSplashAdapter onAdDismissed");
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }

            @Override
            public void onAdFailed(String message) {
                QBAdLog.d("BdSplashAdapter onAdFailed {}", message);
                // The vendor reports only a message, so -1 stands as the code.
                notifyError(-1, message);
            }

            @Override
            public void onAdPresent() {
                QBAdLog.d("BdSplashAdapter onAdPresent");
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onLpClosed() {
                QBAdLog.d("BdSplashAdapter onLpClosed");
                if (listener != null) {
                    // Closing the landing page is also reported to the caller as a dismiss.
                    listener.onAdDismiss();
                }
            }
        });
        splashAd.load();
    }

    @Override
    public void show(ViewGroup container, AdSplashInteractionListener listener) {
        // The listener is stored before the loaded check, so it receives later callbacks even if
        // this call shows nothing.
        this.listener = listener;
        if (splashAd != null && loaded) {
            splashAd.show(container);
        }
    }
}
