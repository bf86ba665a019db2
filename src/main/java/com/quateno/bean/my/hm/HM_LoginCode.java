/*
 * Single public field holding the phone number that should receive the code.
 */
package com.quateno.bean.my.hm;

/**
 * 发送验证码参数
 */
public class HM_LoginCode {
    public String phone;
}
