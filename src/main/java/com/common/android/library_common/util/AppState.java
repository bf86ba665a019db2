/*
 * Static mutable fields shared by the whole process. Each starts non-null, so code that reads them
 * before setup gets an empty string rather than null.
 */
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
    /**
     * H5页面的根地址，相对地址都拼在它后面
     */
    public static String H5_BASE_URL = "https://app-api.example/h5/";
}
