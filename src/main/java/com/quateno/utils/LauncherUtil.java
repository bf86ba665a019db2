package com.quateno.utils;

import android.app.Activity;

/**
 * 进入首页后的启动广告：冷启动（274）用首页广告位（slot 0），热启动（275）用首页热启动广告位（slot 273），
 * 插屏还是全屏视频由 AdHelper 按广告配置轮换决定，首页保持不关
 */
public class LauncherUtil {

    public static void showLaunchAd(Activity activity, int launchType) {
        AdHelper.showAdKeepActivity(activity, launchType == 275 ? 273 : 0);
    }
}
