/*
 * Carries only a cover value, read through its single getter.
 */
package com.quateno.bean.op;

/**
 * 运营banner
 */
public class BN_OpVo {
    private String cover;

    public String getCover() {
        return cover;
    }
}
