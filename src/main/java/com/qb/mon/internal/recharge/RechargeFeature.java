package com.qb.mon.internal.recharge;

/**
 * 充电页模块：Modules 里它的配置节名
 */
public final class RechargeFeature {
    private RechargeFeature() {
    }
}
