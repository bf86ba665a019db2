package com.common.android.library_common.util;

/**
 * 请求头里的运行状态：渠道、设备、版本与登录信息
 */
public class AppState
{
    public static String channel = "";
    public static String deviceCode = "";
    public static String appVersion = "";
    public static String token = "";
    public static String uid = "";
    public static String createTime = "";
}
