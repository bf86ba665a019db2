package com.qb.booster;

import org.json.JSONObject;

/**
 * 一次过滤检查的对象：页面名（计数、黑名单的 key）和该页面的配置
 */
public class FilterRequest {
    private final String key;
    private final JSONObject config;

    public FilterRequest(String key, JSONObject config) {
        this.key = key;
        this.config = config;
    }

    public String getKey() {
        return key;
    }

    public JSONObject getConfig() {
        return config;
    }
}
