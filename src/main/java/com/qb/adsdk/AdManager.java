/*
 * Public facade over AdLoader: each method loads one kind of ad for a placement code. Splash,
 * reward, full-screen and interstitial ads are shown at once; list results are wrapped per
 * response in ExpressAd or DrawVideoAd for the caller to show later. Internal load and interaction
 * callbacks are translated into the caller's listener interfaces, with the placement code or a
 * generated per-item id attached. Load errors arrive carrying AdLoader's unit id, but each wrapper
 * here reports the placement code instead. The singleton also holds an enable flag, user data and
 * a code-keyed cache map reached through accessors.
 */
package com.qb.adsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.qb.adsdk.callback.AdDrawVideoResponse;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.callback.AdSplashResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告SDK入口：按广告位 code 加载并展示各类广告，结果回调给调用方的监听（回调里的 id 为广告位 code，列表广告为该条广告的 id）
 */
public class AdManager {
    private static final String SDK_VERSION = "1.0.0";
    /**
     * Created eagerly, so getInstance needs no synchronisation.
     */
    private static final AdManager INSTANCE = new AdManager();

    private boolean enabled = true;
    private String userId;
    private Map<String, String> userProperties;
    /**
     * Keyed by placement code; the values are untyped, so callers cast what getCachedAd returns. A
     * HashMap gives no thread safety of its own, unlike nextId, which is synchronized.
     */
    private final Map<String, Object> cachedAds = new HashMap<>();
    /**
     * Counter behind nextId; it is shared across all codes and never reset within this class.
     */
    private int adSequence;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserProperties(Map<String, String> userProperties) {
        this.userProperties = userProperties;
    }

    public boolean isAdEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean hasCachedAd(String code) {
        // A key mapped to null counts as absent, the same as a missing key.
        return cachedAds.get(code) != null;
    }

    public Object getCachedAd(String code) {
        return cachedAds.get(code);
    }

    public void removeCachedAd(String code) {
        cachedAds.remove(code);
    }

    /**
     * Synchronized so callbacks on different threads never get the same number. Example: the first
     * two express ads for code "feed" get "feed_1" and "feed_2", and a later load for any code
     * continues from 3.
     */
    private synchronized String nextId(String code) {
        return code + "_" + (++adSequence);
    }

    /**
     * 开屏广告：加载成功后展示在 container 里
     */
    public void loadSplashAd(Activity activity, final String code, final ViewGroup container, int timeout, final SplashAdListener listener) {
        // The Activity serves as the load context; onAdLoad fires before show is called, so the
        // caller gets the load event first.
        AdLoader.loadSplash(activity, code, timeout, new AdLoadListener<AdSplashResponse>() {
            @Override
            public void onLoaded(AdSplashResponse response) {
                listener.onAdLoad(code);
                // Shown straight into container on load; show failures go to the same onError as
                // load failures, both tagged with the code.
                response.show(container, new AdSplashResponse.AdSplashInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onAdShow(code);
                    }

                    @Override
                    public void onAdClick() {
                        listener.onAdClick(code);
                    }

                    @Override
                    public void onAdDismiss() {
                        listener.onAdDismiss(code);
                    }

                    @Override
                    public void onAdShowError(int errorCode, String message) {
                        listener.onError(code, errorCode, message);
                    }
                });
            }

            @Override
            public void onError(String unitId, int errorCode, String message) {
                // Receives both AdLoader's own errors (missing unit or adapter) and failures
                // reported by the adapter.
                listener.onError(code, errorCode, message);
            }
        });
    }

    /**
     * 信息流模板广告列表，宽度单位 dp；每条广告由调用方 show 到自己的容器里
     */
    public void loadExpressAd(Activity activity, final String code, float widthDp, int count, final ExpressAdListener listener) {
        // Height -2 equals the AdRequestParams default, so only the width in dp and the count
        // differ from the defaults.
        AdRequestParams params = AdRequestParams.builder().setSize(widthDp, -2).setCount(count).build();
        AdLoader.loadNativeList(activity, code, params, new AdLoadListener<List<AdNativeExpressResponse>>() {
            @Override
            public void onLoaded(List<AdNativeExpressResponse> responses) {
                // Ids are assigned once, here, and reused in every later callback for that item;
                // an empty response list still reaches onAdLoaded as an empty list rather than
                // onError.
                List<ExpressAd> ads = new ArrayList<>();
                for (AdNativeExpressResponse response : responses) {
                    ads.add(new ExpressAd(nextId(code), response, listener));
                }
                listener.onAdLoaded(ads);
            }

            @Override
            public void onError(String unitId, int errorCode, String message) {
                listener.onError(code, errorCode, message);
            }
        });
    }

    /**
     * Draw视频广告列表，每条广告由调用方 show 到自己的容器里
     */
    public void loadDrawVideoAd(Activity activity, final String code, int count, final DrawVideoAdListener listener) {
        // Only the count is set, so width and height keep their defaults.
        AdLoader.loadDrawVideo(activity, code, AdRequestParams.builder().setCount(count).build(), new AdLoadListener<List<AdDrawVideoResponse>>() {
            @Override
            public void onLoaded(List<AdDrawVideoResponse> responses) {
                List<DrawVideoAd> ads = new ArrayList<>();
                for (AdDrawVideoResponse response : responses) {
                    ads.add(new DrawVideoAd(nextId(code), response, listener));
                }
                listener.onAdLoaded(ads);
            }

            @Override
            public void onError(String unitId, int errorCode, String message) {
                listener.onError(code, errorCode, message);
            }
        });
    }

    /**
     * 激励视频：加载成功后立即展示（第三个参数旧接口保留，不再使用）
     */
    public void loadRewardVideo(final Activity activity, final String code, boolean unused, final FullScreenAdListener listener) {
        // Unlike the list loads, no params are passed.
        AdLoader.loadRewardVideo(activity, code, new AdLoadListener<AdRewarResponse>() {
            @Override
            public void onLoaded(AdRewarResponse response) {
                listener.onAdLoad(code);
                // One VideoInteraction type serves both reward and full-screen responses, since it
                // implements both interaction listeners.
                response.show(activity, new VideoInteraction(code, listener));
            }

            @Override
            public void onError(String unitId, int errorCode, String message) {
                listener.onError(code, errorCode, message);
            }
        });
    }

    /**
     * 全屏视频：加载成功后立即展示（第三个参数旧接口保留，不再使用）
     */
    public void showFullScreenAd(final Activity activity, final String code, boolean unused, final FullScreenAdListener listener) {
        // Full-screen video is also loaded with null params.
        AdLoader.loadFullVideo(activity, code, null, new AdLoadListener<AdFullVideoResponse>() {
            @Override
            public void onLoaded(AdFullVideoResponse response) {
                listener.onAdLoad(code);
                response.show(activity, new VideoInteraction(code, listener));
            }

            @Override
            public void onError(String unitId, int errorCode, String message) {
                listener.onError(code, errorCode, message);
            }
        });
    }

    /**
     * 全屏视频、激励视频展示时的回调，转给调用方（带广告位 code）
     */
    private static class VideoInteraction implements AdFullVideoResponse.AdFullVideoInteractionListener,
            AdRewarResponse.AdRewardInteractionListener {
        private final String code;
        private final FullScreenAdListener listener;

        VideoInteraction(String code, FullScreenAdListener listener) {
            this.code = code;
            this.listener = listener;
        }

        @Override
        public void onAdShow() {
            listener.onAdShow(code);
        }

        @Override
        public void onAdClick() {
            listener.onAdClick(code);
        }

        /**
         * A dismiss from the ad reaches the caller as onAdClose.
         */
        @Override
        public void onAdDismiss() {
            listener.onAdClose(code);
        }

        @Override
        public void onAdShowError(int errorCode, String message) {
            listener.onError(code, errorCode, message);
        }

        /**
         * Skip, reward and completion events are forwarded unchanged apart from the added code.
         */
        @Override
        public void onSkip() {
            listener.onSkippedVideo(code);
        }

        @Override
        public void onReward() {
            listener.onAdReward(code);
        }

        @Override
        public void onVideoComplete() {
            listener.onVideoComplete(code);
        }
    }

    /**
     * 模板插屏：宽度单位 dp，加载成功后立即展示
     */
    public void showTemplateAd(final Activity activity, final String code, float widthDp, final TemplateAdListener listener) {
        // Width is in dp; the -1 width that showInterstitialAd passes equals the AdRequestParams
        // default.
        AdRequestParams params = AdRequestParams.builder().setSize(widthDp, -2).build();
        AdLoader.loadInterstitial(activity, code, params, new AdLoadListener<AdInterstitialResponse>() {
            @Override
            public void onLoaded(AdInterstitialResponse response) {
                listener.onAdLoad(code);
                // Shown at once on the Activity after onAdLoad; dismiss is reported as onAdClose.
                response.show(activity, new AdInterstitialResponse.AdInterstitialInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onAdShow(code);
                    }

                    @Override
                    public void onAdClick() {
                        listener.onAdClick(code);
                    }

                    @Override
                    public void onAdDismiss() {
                        listener.onAdClose(code);
                    }

                    @Override
                    public void onAdShowError(int errorCode, String message) {
                        listener.onError(code, errorCode, message);
                    }
                });
            }

            @Override
            public void onError(String unitId, int errorCode, String message) {
                listener.onError(code, errorCode, message);
            }
        });
    }

    /**
     * 插屏：与模板插屏同一加载，不限宽度（第三个参数旧接口保留，不再使用）
     */
    public void showInterstitialAd(Activity activity, String code, boolean unused, final InterstitialAdListener listener) {
        // Reuses the template flow and renames its events for the older listener: each show fires
        // onAdShow and then onAdExpose, and close becomes onAdDismiss. The id passed through is
        // the placement code.
        showTemplateAd(activity, code, -1, new TemplateAdListener() {
            @Override
            public void onAdLoad(String id) {
                listener.onAdLoad(id);
            }

            @Override
            public void onAdShow(String id) {
                listener.onAdShow(id);
                listener.onAdExpose(id);
            }

            @Override
            public void onAdClick(String id) {
                listener.onAdClick(id);
            }

            @Override
            public void onAdClose(String id) {
                listener.onAdDismiss(id);
            }

            @Override
            public void onError(String id, int code, String message) {
                listener.onError(id, code, message);
            }
        });
    }

    /**
     * 信息流模板广告列表里的一条
     */
    public static class ExpressAd {
        /**
         * Generated by nextId, for example "feed_3", and passed to every callback of this item in
         * place of the code.
         */
        private final String id;
        private final AdNativeExpressResponse response;
        private final ExpressAdListener listener;

        ExpressAd(String id, AdNativeExpressResponse response, ExpressAdListener listener) {
            this.id = id;
            this.response = response;
            this.listener = listener;
        }

        public String getId() {
            return id;
        }

        /**
         * Each call registers a new interaction listener; a dismiss reports this item's id to
         * onAdClose without passing on the response argument.
         */
        public void show(ViewGroup container) {
            response.show(container, new AdNativeExpressResponse.AdNativeExpressInteractionListener() {
                @Override
                public void onAdShow() {
                    listener.onAdShow(id);
                }

                @Override
                public void onAdClick() {
                    listener.onAdClick(id);
                }

                @Override
                public void onAdDismiss(AdNativeExpressResponse response) {
                    listener.onAdClose(id);
                }

                @Override
                public void onAdShowError(int code, String message) {
                    listener.onError(id, code, message);
                }
            });
        }

        /**
         * Delegates release to the wrapped response; the wrapper itself holds nothing else to
         * free.
         */
        public void destroy() {
            response.destroy();
        }
    }

    /**
     * Draw视频广告列表里的一条
     */
    public static class DrawVideoAd {
        private final String id;
        private final AdDrawVideoResponse response;
        private final DrawVideoAdListener listener;

        DrawVideoAd(String id, AdDrawVideoResponse response, DrawVideoAdListener listener) {
            this.id = id;
            this.response = response;
            this.listener = listener;
        }

        public String getId() {
            return id;
        }

        public void show(ViewGroup container) {
            // The Draw interaction listener has no dismiss callback, so DrawVideoAdListener has no
            // close event.
            response.show(container, new AdDrawVideoResponse.AdDrawVideoInteractionListener() {
                @Override
                public void onAdShow() {
                    listener.onAdShow(id);
                }

                @Override
                public void onAdClick() {
                    listener.onAdClick(id);
                }

                @Override
                public void onAdShowError(int code, String message) {
                    listener.onError(id, code, message);
                }
            });
        }

        public void destroy() {
            response.destroy();
        }
    }

    /**
     * onAdLoaded gets the whole batch, and later events carry one item's generated id; onError
     * also gets load failures, and those carry the placement code.
     */
    public interface ExpressAdListener {
        void onAdLoaded(List<ExpressAd> ads);

        void onAdShow(String id);

        void onAdClick(String id);

        void onAdClose(String id);

        void onError(String id, int code, String message);
    }

    /**
     * Same id rules as ExpressAdListener, without a close event.
     */
    public interface DrawVideoAdListener {
        void onAdLoaded(List<DrawVideoAd> ads);

        void onAdShow(String id);

        void onAdClick(String id);

        void onError(String id, int code, String message);
    }

    /**
     * 全屏视频、激励视频共用
     */
    public interface FullScreenAdListener {
        /**
         * Every callback here receives the placement code, since full-screen ads have no per-item
         * ids.
         */
        void onAdLoad(String id);

        void onAdShow(String id);

        void onAdClick(String id);

        void onAdClose(String id);

        void onVideoComplete(String id);

        void onSkippedVideo(String id);

        void onAdReward(String id);

        void onError(String id, int code, String message);
    }

    /**
     * Used directly by showTemplateAd, and by showInterstitialAd through an adapting listener.
     */
    public interface TemplateAdListener {
        void onAdLoad(String id);

        void onAdShow(String id);

        void onAdClick(String id);

        void onAdClose(String id);

        void onError(String id, int code, String message);
    }

    /**
     * When driven by showInterstitialAd, onAdShow and onAdExpose fire together for each show.
     */
    public interface InterstitialAdListener {
        void onAdLoad(String id);

        void onAdShow(String id);

        void onAdExpose(String id);

        void onAdClick(String id);

        void onAdDismiss(String id);

        void onVideoComplete(String id);

        void onVideoSkip(String id);

        void onError(String id, int code, String message);
    }

    /**
     * Every id is the placement code; onError covers both load and show failures.
     */
    public interface SplashAdListener {
        void onAdLoad(String id);

        void onAdShow(String id);

        void onAdClick(String id);

        void onAdDismiss(String id);

        void onError(String id, int code, String message);
    }
}
