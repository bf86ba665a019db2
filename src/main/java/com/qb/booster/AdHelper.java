package com.qb.booster;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.android.library_common.log.Logger;
import com.qb.adsdk.AdLoader;
import com.qb.adsdk.AdRequestParams;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.List;

import org.json.JSONObject;

public class AdHelper {

    private AdFullVideoResponse fullVideoAd;
    private AdInterstitialResponse interstitialAd;

    private long fullVideoLoadTime = 0;
    private long interstitialLoadTime = 0;

    private AdHelper() {
    }

    public static AdHelper getInstance() {
        return AdHelper.SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final AdHelper INSTANCE = new AdHelper();
    }

    private void loadAd(Context context, boolean isFullVideoAd) {
        if (isFullVideoAd) {
            loadFullVideoAd(context);
        } else {
            loadInterstitialAd(context);
        }
    }


    private void loadFullVideoAd(Context context) {
        Logger.log("FullVideoAdHelper#loadFullVideoAd: fullVideoLoadTime " + fullVideoLoadTime);

        if (fullVideoLoadTime == 0 || System.currentTimeMillis() - fullVideoLoadTime > 45 * 60 * 1000) {
            AdLoader.loadFullVideo(context, "fv0101_mon", null, new AdLoadListener<AdFullVideoResponse>() {
                @Override
                public void onLoaded(AdFullVideoResponse ad) {
                    fullVideoAd = ad;
                    fullVideoLoadTime = System.currentTimeMillis();
                }

                @Override
                public void onError(String requestId, int code, String message) {

                }
            });
        }
    }

    private void loadInterstitialAd(Context context) {
        Logger.log("FullVideoAdHelper#loadFullVideoAd: interstitialLoadTime " + interstitialLoadTime);

        if (interstitialLoadTime == 0 || System.currentTimeMillis() - interstitialLoadTime > 45 * 60 * 1000) {
            AdRequestParams params = AdRequestParams.builder()
                    .setSize(360, -2.0F)
                    .build();

            AdLoader.loadInterstitial(context, "t0101_mon", params, new AdLoadListener<AdInterstitialResponse>() {
                @Override
                public void onLoaded(AdInterstitialResponse ad) {
                    interstitialAd = ad;
                    interstitialLoadTime = System.currentTimeMillis();
                }

                @Override
                public void onError(String requestId, int code, String message) {

                }
            });
        }
    }

    public void loadAd(Context context) {
        loadAdWithConfig(context, Modules.getConfig(DesktopPage.class));
    }

    public void loadAdWithConfig(Context context, JSONObject config) {
        int tSequence = config == null ? 0 : config.optInt("t_sequence", 0);
        int videoSequence = config == null ? 0 : config.optInt("fv_sequence", 0);
        int tTimes = config == null ? 1 : config.optInt("t_times", 1);
        int videoTimes = config == null ? 1 : config.optInt("fv_times", 1);

        int tCount = Modules.get("func_d_t_t", 0);
        int videoCount = Modules.get("func_d_fv_t", 0);

        // The type with the lower sequence is preferred until its show count is used up
        boolean isFullVideoAd = true;
        if (tSequence <= videoSequence) {
            if (videoCount >= videoTimes) {
                isFullVideoAd = false;
            } else {
                if (tCount >= tTimes) {
                    isFullVideoAd = true;
                } else {
                    isFullVideoAd = false;
                }
            }
        } else {
            if (tCount >= tTimes) {
                isFullVideoAd = true;
            } else {
                if (videoCount >= videoTimes) {
                    isFullVideoAd = false;
                } else {
                    isFullVideoAd = true;
                }
            }
        }

        loadAd(context, isFullVideoAd);
    }

    private CachedNativeAd nativeCache;

    public void showNativeAd(final ViewGroup container, final AdNativeExpressResponse.AdNativeExpressInteractionListener listener) {

        // Reuse the preloaded native ad while it is younger than 45 minutes
        if (nativeCache != null && System.currentTimeMillis() - nativeCache.loadTime <= 45 * 60 * 1000 && nativeCache.ad != null) {
            nativeCache.ad.show(container, listener);
            nativeCache = null;
            return;
        }

        AdRequestParams params = AdRequestParams.builder()
                .setSize(Modules.dpToPx(40), -2.0F)
                .setCount(1)
                .build();

        AdLoader.loadNativeList(Modules.getContext(), "l0401_mon", params, new AdLoadListener<List<AdNativeExpressResponse>>() {
            @Override
            public void onLoaded(List<AdNativeExpressResponse> ads) {
                ads.get(0).show(container, listener);
            }

            @Override
            public void onError(String requestId, int code, String message) {
                Logger.log("loadAdCache.onError---------------------- " + message);
                if (container != null) {
                    container.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    public interface AdCloseListener {
        void onResult(boolean isVideo);
    }

    public boolean showVideoOrInterstitial(Activity activity, AdCloseListener listener) {
        Logger.log("FullVideoAdHelper#show: fullvideo = " + fullVideoAd + " " + interstitialAd);

        if (fullVideoAd != null) {
            fullVideoAd.show(activity, new AdFullVideoResponse.AdFullVideoInteractionListener() {
                @Override
                public void onAdShow() {
                    JSONObject config = Modules.getConfig(DesktopPage.class);
                    int tTimes = config == null ? 1 : config.optInt("t_times", 1);
                    int videoTimes = config == null ? 1 : config.optInt("fv_times", 1);

                    int tCount = Modules.get("func_d_t_t", 0);
                    int videoCount = Modules.get("func_d_fv_t", 0);

                    // Reset both counters once both show limits are reached
                    if (videoCount >= videoTimes) {
                        if (tCount >= tTimes) {
                            videoCount = 0;
                            Modules.put("func_d_t_t", 0);
                            Modules.put("func_d_fv_t", videoCount);
                        }
                    } else {
                        Modules.put("func_d_fv_t", ++videoCount);
                    }
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdShowError(int code, String msg) {
                    if (listener != null) {
                        listener.onResult(true);
                    }
                }

                @Override
                public void onAdDismiss() {
                    if (listener != null) {
                        listener.onResult(true);
                    }
                }

                @Override
                public void onSkip() {
                }

                @Override
                public void onVideoComplete() {
                }
            });
            fullVideoLoadTime = 0;
            fullVideoAd = null;
            return true;
        }
        if (interstitialAd != null) {
            interstitialAd.show(activity, new AdInterstitialResponse.AdInterstitialInteractionListener() {
                @Override
                public void onAdShow() {
                    JSONObject config = Modules.getConfig(DesktopPage.class);
                    int tTimes = config == null ? 1 : config.optInt("t_times", 1);
                    int videoTimes = config == null ? 1 : config.optInt("fv_times", 1);

                    int tCount = Modules.get("func_d_t_t", 0);
                    int videoCount = Modules.get("func_d_fv_t", 0);

                    if (tCount < tTimes) {
                        Modules.put("func_d_t_t", ++tCount);
                    } else {
                        if (videoCount >= videoTimes) {
                            tCount = 0;
                            videoCount = 0;
                            Modules.put("func_d_t_t", tCount);
                            Modules.put("func_d_fv_t", videoCount);
                        }
                    }
                }

                @Override
                public void onAdDismiss() {
                    if (listener != null) {
                        listener.onResult(false);
                    }
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdShowError(int code, String msg) {
                    if (listener != null) {
                        listener.onResult(false);
                    }
                }
            });
            interstitialLoadTime = 0;
            interstitialAd = null;
            return true;
        }
        return false;
    }

    public void preloadNativeAd() {
        AdRequestParams params = AdRequestParams.builder()
                .setSize(Modules.dpToPx(40), -2.0F)
                .setCount(1)
                .build();

        AdLoader.loadNativeList(Modules.getContext(), "l0601_mon", params, new AdLoadListener<List<AdNativeExpressResponse>>() {
            @Override
            public void onLoaded(List<AdNativeExpressResponse> ads) {
                nativeCache = CachedNativeAd.create(ads.get(0));
            }

            @Override
            public void onError(String requestId, int code, String message) {

            }
        });
    }

    static class CachedNativeAd {

        AdNativeExpressResponse ad;
        long loadTime;

        static CachedNativeAd create(AdNativeExpressResponse ad) {
            CachedNativeAd cache = new CachedNativeAd();
            cache.ad = ad;
            cache.loadTime = System.currentTimeMillis();
            return cache;
        }
    }

}
