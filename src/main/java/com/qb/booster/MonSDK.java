package com.qb.booster;

/**
 * 外部弹窗 SDK 的入口。应用在这里告诉它：此刻的使用原因（非空时应用正忙，如"正在授权辅助权限"，
 * 外部弹窗不应打扰；空串表示已结束），以及用户的注册时间（来自登录结果）。
 */
public class MonSDK {
    static volatile String appUsingReason = "";
    static volatile String userCreateTime;

    public static void setAppUsingReason(String reason) {
        appUsingReason = reason;
    }

    public static void setUserCreateTime(String createTime) {
        userCreateTime = createTime;
    }
}
