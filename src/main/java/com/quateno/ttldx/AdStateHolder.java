package com.quateno.ttldx;

import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.AdManager;

import java.util.Map;

public class AdStateHolder {

    private AdNativeExpressResponse nativeExpressAd;
    private AdFullVideoResponse fullVideoAd;// 全屏视频广告
    private boolean isLoaded;
    private boolean isSkipAds;//是否跳过广告（全局标识 特别情况广告都不显示）
    private Map<Integer, AdInterstitialResponse> interstitialAds;

    public static AdStateHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public AdNativeExpressResponse getNativeExpressAd() {
        return nativeExpressAd;
    }

    public void setNativeExpressAd(AdNativeExpressResponse nativeExpressAd) {
        this.nativeExpressAd = nativeExpressAd;
    }

    public AdFullVideoResponse getFullVideoAd() {
        return fullVideoAd;
    }

    public void setFullVideoAd(AdFullVideoResponse fullVideoAd) {
        this.fullVideoAd = fullVideoAd;
    }

    public boolean isAdReady() {
        return AdManager.getInstance().isAdEnabled();
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    private static class InstanceHolder {
        private static AdStateHolder INSTANCE = new AdStateHolder();
    }

    private AdStateHolder() {

    }

    public boolean isSkipAds() {
        return isSkipAds;
    }

    public void setSkipAds(boolean skipAds) {
        isSkipAds = skipAds;
    }

    public Map<Integer, AdInterstitialResponse> getInterstitialAds() {
        return interstitialAds;
    }

    public void setInterstitialAds(Map<Integer, AdInterstitialResponse> interstitialAds) {
        this.interstitialAds = interstitialAds;
    }
}
