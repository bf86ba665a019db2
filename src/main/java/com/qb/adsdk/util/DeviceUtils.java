package com.qb.adsdk.util;

import android.content.Context;

public class DeviceUtils {

    /**
     * 应用名称，取不到时为 null
     */
    public static String getAppName(Context context) {
        try {
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Exception e) {
            return null;
        }
    }
}
