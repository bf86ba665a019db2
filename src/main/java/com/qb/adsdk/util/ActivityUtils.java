package com.qb.adsdk.util;

import android.app.Activity;

public class ActivityUtils {

    /**
     * 页面还在（未结束、未销毁）才能展示广告
     */
    public static boolean isAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
