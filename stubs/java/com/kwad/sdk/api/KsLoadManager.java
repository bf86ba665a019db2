// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves.
// Each load answers on the main thread with one placeholder ad.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    private static final int ERROR_NOT_INIT = 40001;
    private static final int ERROR_POS_ID = 40002;
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Null when the scene can be served, else the error code.
     */
    private Integer check(KsScene scene) {
        if (KsAdSDK.config == null || TextUtils.isEmpty(KsAdSDK.config.appId)) {
            return ERROR_NOT_INIT;
        }
        return scene.posId > 0 ? null : ERROR_POS_ID;
    }

    private void answer(final KsScene scene, final Answer answer) {
        // Nothing goes over the network in this stub: the answer depends only on init and the
        // position id, and comes on a later main-loop turn, whereas the Kuaishou SDK fetches its
        // ads from its servers.
        main.post(new Runnable() {
            @Override
            public void run() {
                Integer error = check(scene);
                if (error == null) {
                    answer.ad();
                } else {
                    answer.error(error, error == ERROR_NOT_INIT ? "sdk not init" : "posId invalid");
                }
            }
        });
    }

    public void loadDrawAd(KsScene scene, final DrawAdListener listener) {
        answer(scene, new Answer() {
            @Override
            public void ad() {
                listener.onDrawAdLoad(Collections.singletonList(new KsDrawAd()));
            }

            @Override
            public void error(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener listener) {
        answer(scene, new Answer() {
            @Override
            public void ad() {
                listener.onRequestResult(1);
                listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd()));
            }

            @Override
            public void error(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    public void loadInterstitialAd(KsScene scene, final InterstitialAdListener listener) {
        answer(scene, new Answer() {
            @Override
            public void ad() {
                listener.onRequestResult(1);
                listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd()));
            }

            @Override
            public void error(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    public void loadConfigFeedAd(KsScene scene, final FeedAdListener listener) {
        answer(scene, new Answer() {
            @Override
            public void ad() {
                listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd()));
            }

            @Override
            public void error(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        answer(scene, new Answer() {
            @Override
            public void ad() {
                listener.onRequestResult(1);
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
            }

            @Override
            public void error(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        answer(scene, new Answer() {
            @Override
            public void ad() {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            }

            @Override
            public void error(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    private interface Answer {
        void ad();

        void error(int code, String message);
    }

    public interface DrawAdListener {
        void onError(int code, String message);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);

        void onRequestResult(int adNumber);
    }

    public interface InterstitialAdListener {
        void onError(int code, String message);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);

        void onRequestResult(int adNumber);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String message);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    /**
     * The content page of the scene, or null while the SDK is not initialised or the scene has no
     * position id.
     */
    public KsContentPage loadContentPage(KsScene scene) {
        return check(scene) == null ? new KsContentPage(scene) : null;
    }
}
