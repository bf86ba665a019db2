package com.qb.booster;

import android.content.Context;
import android.content.Intent;

import com.a.b.c.f.g.QbMonWifiCheckAct;
import com.qb.mon.activity.RechargeActivity;
import com.qb.mon.activity.RechargeControlActivity;
import com.rentavan.BatteryReceiver;
import com.rentavan.ScreenReceiver;
import com.rentavan.WifiReceiver;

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

    /**
     * 应用启动时调用：登记场景监听。解锁回到桌面时走首页触发点；插拔电源时弹充电页，
     * 拔掉且电量不高于 30% 时弹低电量页；WiFi 重新打开时弹测速页
     */
    public static void init(final Context context) {
        new ScreenReceiver(context, new ScreenReceiver.ScreenListener() {
            public void onScreenOn() {
            }

            public void onUserPresent() {
                Modules.getTrigger(HomePage.class).start();
            }

            public void onScreenOff() {
            }

            public void onReady() {
            }
        }, false).startReceiving();
        new BatteryReceiver(context, new BatteryReceiver.BatteryListener() {
            public void onBatteryChanged() {
                boolean low = !RechargeActivity.isCharging(context) && RechargeActivity.getBatteryLevel(context) <= 30;
                context.startActivity(new Intent(context, low ? RechargeControlActivity.class : RechargeActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }).startReceiving();
        new WifiReceiver(context, new WifiReceiver.WifiListener() {
            public void onWifiEnabled() {
                QbMonWifiCheckAct.start(context, null);
            }
        }).startReceiving();
    }
}
