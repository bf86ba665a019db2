package com.qb.booster;

/**
 * 网络测速模块：Modules 里它的配置节名
 */
public final class WifiCheckConfig {
    private WifiCheckConfig() {
    }
}
