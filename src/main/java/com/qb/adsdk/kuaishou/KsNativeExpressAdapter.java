/*
 * Loads template feed ads sized from the request config and wraps each one so it can be placed
 * into a caller's container. load converts the optional width and height from dp to pixels on the
 * scene, requests the configured number of ads, and reports the wrapper list or an error through
 * the base adapter. Each wrapper caches its feed view after the first show, so later shows only
 * move that view into the new container. The dislike callback detaches the view and reports the
 * wrapper as dismissed.
 */
package com.qb.adsdk.kuaishou;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.common.android.library_common.util.screen.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手native模板
 */
public class KsNativeExpressAdapter extends AdAdapter<AdNativeExpressResponse.AdNativeExpressInteractionListener, List<AdNativeExpressResponse>> {
    @Override
    public void load() {
        QBAdLog.d("KsNativeExpressAdapter load unitId {}",unitConfig.getUnitId());
        long unitId = 0;
        try {
            unitId = Long.parseLong(unitConfig.getUnitId());
        } catch (Exception e) { }
        if (unitId == 0) {
            notifyError(-98, "");
            return;
        }

        // Defaults to one ad; a config's count is passed through unchecked.
        int adNum = 1;
        if (config != null) {
            adNum = config.getAdCount();
        }

        // A width of -1 or a height of -2, whether defaulted here for a null config or supplied by
        // the config, leaves that dimension unset; for example, a width of 300 is converted by
        // dp2px into pixels for the current screen density.
        float width = config == null ? -1 : config.getWidth();
        float height = config == null ? -2 : config.getHeight();

        final KsScene scene = new KsScene.Builder(unitId).adNum(adNum).build();
        if (width !=-1) {
            scene.setWidth(ScreenUtils.dp2px(context, width));
        }
        if (height != -2) {
            scene.setHeight(ScreenUtils.dp2px(context, height));
        }

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                QBAdLog.d("KsNativeExpressAdapter onError code({}) message({}) = ",code,message);
                // Unlike the sibling adapters, load errors pass through notifyError and keep the
                // SDK's own code and message.
                notifyError(code, message);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                if (QBAdLog.isDebug()) {
                    QBAdLog.d("KsNativeExpressAdapter onNativeExpressAdLoad size {} ",(list == null ? 0 : list.size()));
                }

                // A null or empty list is a failure (-30002); otherwise every feed ad becomes one
                // wrapper, in order.
                if (list != null && !list.isEmpty()) {
                    List<AdNativeExpressResponse> responses = new ArrayList<AdNativeExpressResponse>(list.size());
                    for (KsFeedAd feedAd : list) {
                        responses.add(new KsFeedAdWrapper(feedAd, unitConfig));
                    }
                    notifyLoaded(responses);
                }else {
                    notifyError(-30002, "");
                }
            }
        });
    }

    public static class KsFeedAdWrapper implements AdNativeExpressResponse {

        private KsFeedAd feedAd;
        /**
         * Null until the first show obtains a view; after that, show reuses it instead of asking
         * the SDK again.
         */
        private View feedView;

        public KsFeedAdWrapper(KsFeedAd feedAd, AdPolicyConfig.VendorUnitConfig unitConfig) {
            this.feedAd = feedAd;
        }


        @Override
        public void destroy() {

        }

        @Override
        public void show(ViewGroup adContainer,AdNativeExpressInteractionListener interactionListener) {


            Context context = adContainer.getContext();
            // On a repeat show the interaction listener is not set again, so events keep going to
            // the listener from the first show.
            if (feedView != null) {
                adContainer.removeAllViews();
                ViewParent viewParent = feedView.getParent();
                // The cached view is detached from its current parent first, because Android
                // rejects adding a view that already has a parent.
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(feedView);
                }
                adContainer.addView(feedView);
                return;
            }

            feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    QBAdLog.d("KsNativeExpressAdapter onAdClicked");
                    interactionListener.onAdClick();
                }

                @Override
                public void onAdShow() {
                    QBAdLog.d("KsNativeExpressAdapter onAdShow");
                    interactionListener.onAdShow();
                }

                @Override
                public void onDislikeClicked() {
                    QBAdLog.d("KsNativeExpressAdapter onDislikeClicked");
                    // The view is fetched again through getFeedView rather than read from
                    // feedView, and it is removed only if it is attached.
                    View view = feedAd.getFeedView(context);
                    if (view != null && view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    // The wrapper itself is passed so the caller can tell which ad in the list was
                    // dismissed.
                    interactionListener.onAdDismiss(KsFeedAdWrapper.this);
                }
            });

            View view = feedAd.getFeedView(context);
            // If the SDK returns no view, feedView stays null, so the next show repeats the
            // listener setup and asks for a view again.
            if (view != null ) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                adContainer.removeAllViews();
               adContainer.addView(view);
               feedView = view;
            }
        }

    }

}
