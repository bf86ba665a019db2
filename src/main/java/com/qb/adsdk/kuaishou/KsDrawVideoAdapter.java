/*
 * Loads Draw-style video ads through the SDK load manager, wraps each returned ad as an
 * AdDrawVideoResponse, and later renders a wrapper's view into a container. load checks the unit
 * id and then requires an Activity context before it sends the request. It reports either the full
 * wrapper list or an error code through the base adapter. Each wrapper forwards show, click and
 * play-error events to the listener passed to its show method, and only logs the other playback
 * events.
 */
package com.qb.adsdk.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.callback.AdDrawVideoResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手Draw视频
 */
public class KsDrawVideoAdapter extends AdAdapter<AdDrawVideoResponse.AdDrawVideoInteractionListener, List<AdDrawVideoResponse>> {

    @Override
    public void load() {
        QBAdLog.d("KsDrawVideoAdapter load unitId {}",unitConfig.getUnitId());
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // unitId starts at 0 and the parse exception is swallowed, so a blank or non-numeric id
        // such as "abc" ends up as 0 and is reported as -98, exactly like a literal "0".
        long unitId = 0;
        try {
            unitId = Long.parseLong(unitConfig.getUnitId());
        } catch (Exception e) { }
        if (unitId == 0) {
            notifyError(-98, "");
            return;
        }

        // One ad is requested by default, but a present config's count is used as it stands, with
        // no bound checked here.
        int adNum = 1;
        if (config != null) {
            adNum = config.getAdCount();
        }

        // This check runs after the unit-id check, so a bad id reports -98 even from a
        // non-Activity context; the Activity cast below relies on this guard.
        if (!isActivityContext()) {
            notifyError(-400, "\u4e0d\u652f\u6301\u975eActivity\u8bf7\u6c42\u5e7f\u544a");
            return;
        }

        Activity activity = (Activity) context;
        loadManager.loadDrawAd(new KsScene.Builder(unitId).adNum(adNum).build(), new KsLoadManager.DrawAdListener() {

            @Override
            public void onError(int code, String message) {
                QBAdLog.d("KsDrawVideoAdapter onError code({}) message({}) = ",code,message);
                // SDK load errors go straight to loadListener with the raw unit id string, not
                // through notifyError.
                loadListener.onError(unitConfig.getUnitId(),code,message);
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> drawAdList) {
                QBAdLog.d("KsDrawVideoAdapter onNativeExpressAdLoad size" + (drawAdList == null ? 0 : drawAdList.size()));
                // A null or empty list is treated as a failure with -30002, never as an empty
                // success.
                if (drawAdList != null && !drawAdList.isEmpty()) {
                    List<AdDrawVideoResponse> list = new ArrayList<AdDrawVideoResponse>(drawAdList.size());
                    for (KsDrawAd drawAd : drawAdList) {
                        // Each SDK ad gets its own wrapper, so the reported list has the same size
                        // and order; unitConfig is passed but the wrapper keeps only the ad.
                        list.add(new KsDrawAdWrapper(drawAd, unitConfig));
                    }
                    notifyLoaded(list);
                } else {
                    notifyError(-30002, "");
                }
            }
        });

        // Re-apply the window's UI visibility and flags after the load request
        View decorView = activity.getWindow().getDecorView();
        int uiVis = decorView.getSystemUiVisibility();
        int flags = activity.getWindow().getAttributes().flags;
        decorView.setSystemUiVisibility(uiVis);
        // Flags are read again after setSystemUiVisibility, so the restore below runs only when
        // that call changed them.
        if (activity.getWindow().getAttributes().flags != flags) {
            // With the all-ones mask, setFlags overwrites every flag bit, which leaves the window
            // with exactly the flags captured before the visibility was set.
            activity.getWindow().setFlags(flags, 0xFFFFFFFF);
        }

    }


    public static class KsDrawAdWrapper implements AdDrawVideoResponse {

        private KsDrawAd drawAd;

        public KsDrawAdWrapper(KsDrawAd drawAd, AdPolicyConfig.VendorUnitConfig unitConfig) {
            this.drawAd = drawAd;
        }

        @Override
        public void destroy() {

        }

        @Override
        public void show(ViewGroup adContainer,AdDrawVideoInteractionListener interactionListener) {
            Context context = adContainer.getContext();
            // The listener is installed on every show call and replaces any earlier one, so events
            // reach the listener from the most recent show.
            drawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdShow() {
                    QBAdLog.d("KsDrawVideoAdapter onAdShow");
                    interactionListener.onAdShow();
                }

                @Override
                public void onAdClicked() {
                    QBAdLog.d("KsDrawVideoAdapter onAdClicked");
                    interactionListener.onAdClick();
                }

                @Override
                public void onVideoPlayStart() {
                    QBAdLog.d("KsDrawVideoAdapter onVideoPlayStart");
                }

                @Override
                public void onVideoPlayResume() {
                    QBAdLog.d("KsDrawVideoAdapter onVideoPlayResume");
                }

                @Override
                public void onVideoPlayPause() {
                    QBAdLog.d("KsDrawVideoAdapter onVideoPlayPause");
                }

                @Override
                public void onVideoPlayEnd() {
                    QBAdLog.d("KsDrawVideoAdapter onVideoPlayEnd");
                }

                @Override
                public void onVideoPlayError() {
                    QBAdLog.d("KsDrawVideoAdapter onVideoPlayError");
                    // A play error is reported as -20001 on the show-error callback; start,
                    // resume, pause and end stay log-only.
                    interactionListener.onAdShowError(-20001,"");
                }


            });

            View view = drawAd.getDrawView(context);
            // The view is added only if it has no parent; a null view or one already attached
            // elsewhere leaves the container, including its old children, untouched.
            if (view != null && view.getParent() == null) {
                adContainer.removeAllViews();
                adContainer.addView(view);
            }
        }
    }

}
