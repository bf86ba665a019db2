/*
 * Single public field that callers assign directly; the class has no accessors.
 */
package com.quateno.bean.find.hm;

/**
 * 关注/取消关注参数
 */
public class HM_Follow {
    public String contentElementCode;
}
