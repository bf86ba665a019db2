/*
 * Read-only user profile carrying userId, token, name, avatarUrl and createTime plus the
 * phoneLogin and register flags; the class has getters but no setters, so nothing here assigns
 * these values.
 */
package com.quateno.bean.my;

/**
 * 用户信息（获取用户信息、绑定手机）
 */
public class BN_UserInfo {
    private String userId;
    private String token;
    private String name;
    private String avatarUrl;
    private String createTime;
    private boolean phoneLogin;
    private boolean register;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isPhoneLogin() {
        return phoneLogin;
    }

    public boolean isRegister() {
        return register;
    }
}
