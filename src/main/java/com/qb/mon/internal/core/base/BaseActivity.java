package com.qb.mon.internal.core.base;

import android.app.Activity;
import android.os.Bundle;

import com.qb.adsdk.AdManager;
import com.qb.booster.ActivityMonitor;

/**
 * 外部弹窗页面的基类：登记到 ActivityMonitor，并提供关闭前的全屏视频广告
 */
public class BaseActivity extends Activity {

    /**
     * 全屏视频结束：success 为视频播放完成后关闭；没有广告或展示失败时为 false
     */
    public interface FullVideoAdCallback {
        void onComplete(boolean success);

        void onAdClick();

        void onAdShow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMonitor.onCreated(this);
    }

    @Override
    protected void onDestroy() {
        ActivityMonitor.onDestroyed(this);
        super.onDestroy();
    }

    public void showFullVideoAd(String code, final FullVideoAdCallback callback) {
        AdManager.getInstance().showFullScreenAd(this, code, true, new AdManager.FullScreenAdListener() {
            private boolean completed;

            @Override
            public void onAdLoad(String id) {
            }

            @Override
            public void onAdShow(String id) {
                callback.onAdShow();
            }

            @Override
            public void onAdClick(String id) {
                callback.onAdClick();
            }

            @Override
            public void onAdClose(String id) {
                callback.onComplete(completed);
            }

            @Override
            public void onVideoComplete(String id) {
                completed = true;
            }

            @Override
            public void onSkippedVideo(String id) {
            }

            @Override
            public void onAdReward(String id) {
            }

            @Override
            public void onError(String id, int code, String message) {
                callback.onComplete(false);
            }
        });
    }
}
