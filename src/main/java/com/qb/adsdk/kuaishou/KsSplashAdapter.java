package com.qb.adsdk.kuaishou;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;

/**
 * 快手开屏
 */
public class KsSplashAdapter extends AdAdapter<AdSplashResponse.AdSplashInteractionListener, AdSplashResponse>
        implements AdSplashResponse {

    private KsSplashScreenAd splashAd;

    @Override
    public void load() {
        QBAdLog.d("KsSplashAdapter load unitId {} timeout {}", unitConfig.getUnitId(), getTimeout());
        long unitId = 0;
        try {
            unitId = Long.parseLong(unitConfig.getUnitId());
        } catch (Exception e) { }
        if (unitId == 0) {
            notifyError(-98, "");
            return;
        }

        KsAdSDK.getLoadManager().loadSplashScreenAd(new KsScene.Builder(unitId).build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String message) {
                QBAdLog.d("KsSplashAdapter onError code({}) message({}) = ", code, message);
                notifyError(code, message);
            }

            @Override
            public void onRequestResult(int adNumber) {
                QBAdLog.d("KsSplashAdapter onRequestResult {}", adNumber);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                if (ad != null) {
                    splashAd = ad;
                    notifyLoaded(KsSplashAdapter.this);
                } else {
                    notifyError(-30002, "");
                }
            }
        });
    }

    @Override
    public void show(ViewGroup container, AdSplashInteractionListener listener) {
        if (splashAd == null) {
            return;
        }
        View view = splashAd.getView(container.getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onAdClick();
            }

            @Override
            public void onAdShowError(int code, String message) {
                listener.onAdShowError(code, message);
            }

            @Override
            public void onAdShowEnd() {
                listener.onAdDismiss();
            }

            @Override
            public void onAdShowStart() {
                listener.onAdShow();
            }

            @Override
            public void onSkippedAd() {
                listener.onAdDismiss();
            }
        });
        container.removeAllViews();
        container.addView(view);
    }
}
