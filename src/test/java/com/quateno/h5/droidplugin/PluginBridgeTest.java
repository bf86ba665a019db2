/*
 * Drives the JavaScript bridge of a DroidGap page hosted in AC_ContainFGBase under Robolectric. It
 * checks three things: the status codes that exec answers with, that a service keeps one plugin,
 * and that PI_Android2JS pushes reach the WebView only after the page has called register. Each
 * test builds the page with open and fetches the bridge object the WebView exposes under the name
 * DroidGap. It then parses each JSON answer and compares its status with the ordinal of a
 * PluginResult.Status.
 */
package com.quateno.h5.droidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.h5.droidpluginapi.PluginResult;
import com.quateno.h5.plugin.PI_Android2JS;
import com.quateno.project.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** 插件桥的规则：按plugins.xml找插件，找不到或参数不是JSON数组时如实回答；应用推送只发给登记过回调的页面 */
@RunWith(RobolectricTestRunner.class)
public class PluginBridgeTest {

    /**
     * Sets up the container activity with DroidGap's class name as the fragment to host. It then
     * idles the main looper so the fragment transaction has committed before ll_fragment is looked
     * up.
     */
    private DroidGap open() {
        Context context = RuntimeEnvironment.getApplication();
        AC_ContainFGBase activity = Robolectric.buildActivity(AC_ContainFGBase.class,
                AC_ContainFGBase.createIntent(context, DroidGap.class.getName(), "")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (DroidGap) activity.getSupportFragmentManager().findFragmentById(R.id.ll_fragment);
    }

    /**
     * Answers carry the status as the position of the PluginResult.Status constant, so it is read
     * as an int and compared with ordinal().
     */
    private static int status(String json) throws Exception {
        return new JSONObject(json).getInt("status");
    }

    @Test
    public void unknownServiceAndBadArgumentsAreAnsweredAsSuch() throws Exception {
        DroidGap page = open();
        DroidGap.JsBridge bridge = (DroidGap.JsBridge) shadowOf(page.appView).getJavascriptInterface("DroidGap");
        // An unknown service name answers CLASS_NOT_FOUND_EXCEPTION, while for the known PI_Token
        // service the argument "{" is not a JSON array and answers JSON_EXCEPTION.
        assertEquals(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION.ordinal(), status(bridge.exec("PI_Nothing", "x", "cb", "[]")));
        assertEquals(PluginResult.Status.JSON_EXCEPTION.ordinal(), status(bridge.exec("PI_Token", "getToken", "cb", "{")));
        // 一个服务只建一个插件
        assertTrue(page.pluginManager.getPlugin("PluginCommon") == page.pluginManager.getPlugin("PluginCommon"));
    }

    @Test
    public void pushReachesThePageOnlyAfterItRegistered() throws Exception {
        DroidGap page = open();
        ShadowWebView web = shadowOf(page.appView);
        PI_Android2JS common = (PI_Android2JS) page.pluginManager.getPlugin("PluginCommon");
        // The URL loaded last before the push; with no callback registered the push must leave it
        // unchanged.
        String before = web.getLastLoadedUrl();
        common.invokeJsFromAndroid("2023");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, web.getLastLoadedUrl());

        // register answers NO_RESULT with keepCallback true, which keeps the callback id cb9 for
        // later pushes.
        JSONObject answer = new JSONObject(((DroidGap.JsBridge) web.getJavascriptInterface("DroidGap")).exec("PluginCommon", "register", "cb9", "[]"));
        assertEquals(PluginResult.Status.NO_RESULT.ordinal(), answer.getInt("status"));
        assertTrue(answer.getBoolean("keepCallback"));
        common.invokeJsFromAndroid("2023");
        shadowOf(Looper.getMainLooper()).idle();
        // The push arrives as a javascript: URL calling droidGapCallback with the stored id,
        // status 1, the pushed message as given and keepCallback still true.
        assertEquals("javascript:droidGapCallback('cb9', {\"status\":1,\"message\":\"2023\",\"keepCallback\":true});", web.getLastLoadedUrl());
    }
}
