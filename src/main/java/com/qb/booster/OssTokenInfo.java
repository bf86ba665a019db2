package com.qb.booster;

/**
 * 网络测速上传下载用的阿里云临时凭证（服务端 getTmpFileSign 的 data）
 */
public class OssTokenInfo {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String testDownUrl;
    private String bucket;
    private String expiration;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getTestDownUrl() {
        return testDownUrl;
    }

    public void setTestDownUrl(String testDownUrl) {
        this.testDownUrl = testDownUrl;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }
}
