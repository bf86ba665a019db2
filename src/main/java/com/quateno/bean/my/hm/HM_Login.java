/*
 * Public fields that callers fill with the device guid, model and OS version.
 */
package com.quateno.bean.my.hm;

/**
 * 设备登录参数
 */
public class HM_Login {
    public String guid;// 设备id
    public String model;
    public String osVersion;
}
