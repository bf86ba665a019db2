package com.qb.mon.internal.recharge;

/**
 * 低电量页模块：Modules 里它的配置节名
 */
public final class LowBatteryKey {
    private LowBatteryKey() {
    }
}
