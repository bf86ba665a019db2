/*
 * Static lookup from platform name to AdPlatform instance. It is filled either directly or by
 * loading a platform class by name through reflection. It is used to create adapters by platform
 * name and adapter name. The map is a plain static HashMap with no synchronization.
 */
package com.qb.adsdk.internal.adapter;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AdapterRegistry {
    private static Map<String, AdPlatform> platforms = new HashMap<>();

    /**
     * The key is the platform's own platformName(), e.g. "bd" for BdAdPlatform; a later platform
     * with the same name replaces the earlier one.
     */
    public static void registerPlatformClass(String platformClass) throws IllegalAccessException, ClassNotFoundException, InstantiationException {
        AdPlatform platform = instantiatePlatform(platformClass);
        registerPlatform(platform.platformName(), platform);
    }

    private static AdPlatform instantiatePlatform(String platformClass) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        Class<?> clazz = Class.forName(platformClass);
        // Needs an accessible no-arg constructor. A class that is not an AdPlatform fails here
        // with a ClassCastException.
        return (AdPlatform) clazz.newInstance();
    }

    public static void registerPlatform(String platform, AdPlatform adapterPlatform) {
        platforms.put(platform, adapterPlatform);
    }

    public static AdAdapter createAdapter(String platform, String adapterName) {
        AdPlatform adapterPlatform = getPlatform(platform);
        // Gives null for an unregistered platform, and AdPlatform.createAdapter gives null for an
        // unknown adapter name, so callers get null in both cases.
        if (adapterPlatform == null) {
            return null;
        }
        return adapterPlatform.createAdapter(adapterName);
    }

    public static AdPlatform getPlatform(String platform) {
        return platforms.get(platform);
    }


    /**
     * Instance method over the static map; returns true when any registered platform claims the
     * activity name, and false for an empty name or empty map.
     */
    public boolean hasAdActivity(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return false;
        }
        if (platforms == null || platforms.isEmpty()) {
            return false;
        }
        Set<String> keys = platforms.keySet();
        boolean exist = false;
        for (String key : keys) {
            AdPlatform platform = platforms.get(key);
            if (platform != null) {
                // Once exist is true, short-circuiting skips the remaining platform calls while
                // the loop still visits every key; e.g. if "bd" claims a name containing
                // "com.baidu.mobads", no platform visited afterwards is asked.
                if (exist || platform.hasAdActivity(activityName)) {
                    exist = true;
                }
            }
        }
        return exist;
    }
}
