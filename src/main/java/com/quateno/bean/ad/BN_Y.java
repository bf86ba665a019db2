/*
 * Shared by f12 and f15 in the ad config. y is text, so callers must allow for null or non-numeric
 * values.
 */
package com.quateno.bean.ad;

/**
 * 列表广告策略：y 为首个广告的位置
 */
public class BN_Y {
    private String y;

    public String getY() {
        return y;
    }
}
