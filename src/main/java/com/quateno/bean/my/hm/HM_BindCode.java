/*
 * Phone number and its verification code, assigned directly through public fields.
 */
package com.quateno.bean.my.hm;

/**
 * 绑定手机参数
 */
public class HM_BindCode {
    public String phone;
    public String code;
}
