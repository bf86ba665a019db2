/*
 * Read-only result of a device login: uid, session token and createTime as strings, plus the
 * register flag, all exposed through getters with no setters.
 */
package com.quateno.bean.my;

/**
 * 设备登录结果
 */
public class BN_Person {
    private String uid;
    private String token;
    private String createTime;
    private boolean register;// 本次是否新注册

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isRegister() {
        return register;
    }
}
