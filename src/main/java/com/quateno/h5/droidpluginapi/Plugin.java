/*
 * Base for plugins that a page drives through DroidGap.exec. PluginManager creates the subclass,
 * sets ctx and calls execute. success later pushes a result back to the page.
 */
package com.quateno.h5.droidpluginapi;

import android.content.Intent;

import com.quateno.h5.droidplugin.DroidGap;

import org.json.JSONArray;

/**
 * JS插件基类：页面经桥调用execute；ctx是承载页面的DroidGap
 */
public abstract class Plugin {

    public DroidGap ctx;

    public abstract PluginResult execute(String action, JSONArray args, String callbackId);

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /**
     * 把结果回调给页面上登记了callbackId的函数
     */
    public void success(PluginResult result, String callbackId) {
        // Builds a call like droidGapCallback('cb1',
        // {"status":1,"message":"x","keepCallback":true}); with the id in single quotes and the
        // result as an object literal.
        ctx.sendJavascript("droidGapCallback('" + callbackId + "', " + result.toJSONString() + ");");
    }
}
