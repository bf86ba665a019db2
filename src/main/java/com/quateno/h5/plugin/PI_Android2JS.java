/*
 * Lets native code push data to a page at any time. The page calls exec once to register its
 * callback, and later invokeJsFromAndroid delivers OK results to that same callback.
 */
package com.quateno.h5.plugin;

import com.quateno.h5.droidpluginapi.Plugin;
import com.quateno.h5.droidpluginapi.PluginResult;

import org.json.JSONArray;

/**
 * 页面调用一次登记回调，之后由应用把事件推给页面
 */
public class PI_Android2JS extends Plugin {
    private String callbackId;

    @Override
    public PluginResult execute(String action, JSONArray args, String callbackId) {
        // A new exec replaces the stored id, so only the latest registration receives later
        // pushes.
        this.callbackId = callbackId;
        PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
        // NO_RESULT plus keepCallback tells the page to keep the callback for later results.
        pluginResult.setKeepCallback(true);
        return pluginResult;
    }

    public void invokeJsFromAndroid(String data) {
        // Nothing is sent before the page has registered.
        if (callbackId == null) {
            return;
        }
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, data);
        pluginResult.setKeepCallback(true);
        success(pluginResult, callbackId);
    }
}
