/*
 * Holds a status, an optional message and the keep-callback flag, and serializes them into the
 * JSON that exec returns and that success passes to droidGapCallback.
 */
package com.quateno.h5.droidpluginapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件执行结果，以JSON交给页面：status为状态序号，message为内容，keepCallback为true时回调保留，之后还可再回调
 */
public class PluginResult {

    /**
     * The page sees only ordinals, from NO_RESULT = 0 to ERROR = 4, so reordering these constants
     * changes the numbers scripts receive.
     */
    public enum Status {
        NO_RESULT,
        OK,
        CLASS_NOT_FOUND_EXCEPTION,
        JSON_EXCEPTION,
        ERROR
    }

    private final Status status;
    private final String message;
    private boolean keepCallback = false;

    public PluginResult(Status status) {
        this(status, null);
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status.ordinal());
            // org.json drops a key that is put with a null value, so a result with no message has
            // no "message" field.
            json.put("message", message);
            json.put("keepCallback", keepCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
