/*
 * Keys and ids read elsewhere in the app. The collect, download and wallpaper units share one
 * value.
 */
package com.common.android.library_common.fragment.utils;

/**
 * 页面用到的广告位、存储名和统计类型
 */
public class FragmentConstants {
    /** 退出弹窗里的信息流广告 */
    public static final String AD_POS_EXIT_DIALOG = "l801";
    /** 首页空闲一段时间后的插屏广告 */
    public static final String AD_POS_TOUCH_WINDOW = "t203";
    /** 收藏、下载、设置壁纸完成弹窗里的信息流广告 */
    public static final String AD_UNIT_COLLECT = "l901";
    public static final String AD_UNIT_DOWNLOAD = "l901";
    public static final String AD_UNIT_SET_WALLPAPER = "l901";

    /** 广告配置的存储，与启动页写入的是同一份 */
    public static final String SP_AD_CONFIG = AppConstants.adFileNameAltKey;
    /**
     * Both names come from AppConstants, so changing them there moves the stored config for every
     * reader.
     */
    public static final String SP_KEY_AD_CONFIG = AppConstants.adFileContentKey;
    /** 是否已从退出弹窗退出过 */
    public static final String SP_KEY_APP_QUIT = "APP_QUIT";
    /** 是否第一次设置本地壁纸 */
    public static final String FIRST_LOCAL = "FIRST_LOCAL";

    public static final String TYPE_DYNAMIC = "dynamic";
    public static final String TYPE_STATIC = "static";
}
