/*
 * Lets the web page open another page through the action "startSkipApp". It reads the fields from
 * the first JSON argument and prefixes a relative url with the H5 base url. It then routes the
 * request on jumpType in skipApp. Every call returns NO_RESULT with the callback kept open. When a
 * launched activity returns RESULT_OK with request code 200, it tells the page "3001" through the
 * plugin that the hosting FG_WebviewPage has registered as "PluginCommon".
 */
package com.quateno.h5.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.launch.MainApplication;

import com.common.android.library_common.util.AppState;
import com.common.android.library_common.util.PrefStore;
import com.quateno.h5.droidpluginapi.Plugin;
import com.quateno.h5.droidpluginapi.PluginResult;
import com.quateno.h5.ui.activity.home.FG_WebviewPage;
import com.quateno.h5.utils.H5_PageForward;
import com.quateno.utils.ConfigUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PI_SkipApp extends Plugin {
    private String callbackId;
    public static final String COMMON_SUCCESS = "commonSuccess";


    @Override
    public PluginResult execute(String action, JSONArray args, String callbackId) {
        this.callbackId = callbackId;
        int pageType = 0;
        int jumpType = 0;
        JSONObject params = null;
        String title = "";
        String url = "";
        try {
            // If args is empty or its first element is not an object, getJSONObject throws, the
            // exception is printed and every field keeps its default. So with startSkipApp the url
            // becomes the base url alone and jumpType 0 matches no branch in skipApp.
            JSONObject obj = args.getJSONObject(0);
            title = obj.optString("title");
            pageType = obj.optInt("pageType");
            url = obj.optString("url");
            jumpType = obj.optInt("jumpType");
            params = obj.optJSONObject("params");
            obj.optBoolean("progressbar");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (action.equals("startSkipApp")) {
            // relative urls are resolved against the H5 base url
            if (!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8)) {
                url = AppState.H5_BASE_URL + url;
            }
            skipApp(title, url, pageType, jumpType, params, true);
        }
        // The same kept-open NO_RESULT is returned for any action, including ones this plugin
        // ignores.
        PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
        pluginResult.setKeepCallback(true);
        return pluginResult;

    }



    /**
     * Checks to see if the return code came from an action from this plugin.
     * If so, the web page is notified.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // If this was a return from an Intent from this plugin.

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 200) {
                // The cast expects ctx to be an FG_WebviewPage, since the page's plugin manager is
                // reached through that fragment.
                PI_Android2JS pluginJsCallBack = (PI_Android2JS) ((FG_WebviewPage) ctx).pluginManager.getPlugin("PluginCommon");
                pluginJsCallBack.invokeJsFromAndroid("3001");
            }
        }
    }

    public void skipApp(String title, String url, int pageType, int jumpType, JSONObject params, boolean needShare) {
        Bundle bundle = new Bundle();
        // Only jumpType 2 uses url, title and needShare, and it marks the forward with
        // "H5_HYBIRD". jumpType 1 acts only for pageType 1001, and every other combination does
        // nothing.
        if (jumpType == 2) {//跳app外的H5页面
            H5_PageForward.h5ForwardToH5Page(ctx.getActivity(), url, title, pageType, needShare, "H5_HYBIRD");
        } else if (jumpType == 1) {
            if (pageType == 1001) {
                // A missing "isLogin" entry in the "USER_INFO" preferences counts as logged out,
                // so the application is unpaused and operation data is prefetched.
                boolean isLogin = new PrefStore(ctx.getActivity(), "USER_INFO").getBoolean("isLogin", false);
                if (!isLogin) {
                    if (!isLogin) {
                        MainApplication.getInstance().setPaused(false);
                    }
                    ConfigUtils.prefetchOperationData(ctx.getActivity());
                }
            }
        }
    }
}
