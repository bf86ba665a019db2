/*
 * Tests the H5 page that H5_PageForward opens in an AC_ContainFGBase, with the DroidGap fragment
 * hosting the WebView. open mimics the app: a throwaway Activity asks H5_PageForward to start the
 * page, and the captured intent then builds the real container, so the tests see the same extras
 * the app passes. The first test follows one page from loading through share info, the PI_Token,
 * PluginCommon and PI_SkipApp plugins and the back button; the second simulates a load error and
 * the retry. The shadow WebView only records loaded URLs, so page events are driven by calling the
 * WebViewClient and the Java interfaces directly.
 */
package com.quateno.h5;

import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.h5.droidplugin.DroidGap;
import com.quateno.h5.ui.activity.home.FG_WebviewPage;
import com.quateno.h5.utils.ET_WebviewPageSpecialLogic;
import com.quateno.h5.utils.H5_PageForward;
import com.quateno.project.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.LocalServer;

/** H5页面：FG_WebviewPage装在AC_ContainFGBase里加载应用给的地址，页面经插件桥取登录信息、收应用推送 */
@RunWith(RobolectricTestRunner.class)
public class H5PageTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }


    @Before
    public void server() {
        // 每个测试前确认：别的测试进程起的服务器可能已随它退出
        LocalServer.ensureStarted();
    }

    /** 像应用那样经H5_PageForward打开页面 */
    private AC_ContainFGBase open(String url, String title, int pageType) {
        // A bare Activity is enough to call the forwarder; only its next started intent is used.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        H5_PageForward.h5ForwardToH5Page(host, url, title, pageType, true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        AC_ContainFGBase activity = Robolectric.buildActivity(AC_ContainFGBase.class, intent).setup().get();
        // Idling lets the fragment start its first load before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static DroidGap page(AC_ContainFGBase activity) {
        // The fragment at ll_fragment is the DroidGap, whose appView is the WebView under test.
        return (DroidGap) activity.getSupportFragmentManager().findFragmentById(R.id.ll_fragment);
    }

    @Test
    public void agreementPageLoadsWithHeadBarAndPluginsAnswerThePage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PrefStore userInfo = new PrefStore(context, "USER_INFO");
        // These login values in USER_INFO and the account in sugarBean are what PI_Token is
        // expected to hand back below.
        userInfo.put("isLogin", true);
        userInfo.put("S_USER_TOKEN", "tk-h5");
        userInfo.put("S_USER_PASSPORTID", "pp-h5");
        new PrefStore(context, "sugarBean").put("LOGIN_ACCOUNT", "13900000000");
        // 应用配置里协议的地址指向服务器上的页面
        String url = context.getString(R.string.server_interface) + "files/h5/user.html";

        AC_ContainFGBase activity = open(url, "用户协议", 2023);
        DroidGap page = page(activity);
        WebView webView = page.appView;
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The shadow records the URL without fetching it, so the server is read separately to
        // confirm the page exists there.
        assertEquals(url, shadowWebView.getLastLoadedUrl());
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
        }

        // 加载完成：分享页(2023)取页面里的分享信息
        shadowWebView.getWebViewClient().onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        // Finishing the load makes the fragment load a javascript: URL that calls
        // invokeShareContent on myInterfaceName.
        assertTrue(shadowWebView.getLastLoadedUrl().contains("window.myInterfaceName.invokeShareContent("));
        ((DroidGap.ShareInterface) shadowWebView.getJavascriptInterface("myInterfaceName"))
                .invokeShareContent("用户协议 _#QZJS#_ " + url + " _#QZJS#_ 内容 _#QZJS#_ img _#QZJS#_ 2023 _#QZJS#_ 0 _#QZJS#_ 1 _#QZJS#_ false _#QZJS#_ 用户协议 _#QZJS#_");
        // The share string above, fields separated by _#QZJS#_, is what the page would send; after
        // idling, the title bar's right button shows as share.
        shadowOf(Looper.getMainLooper()).idle();
        TextView share = activity.findViewById(R.id.tv_right_btn);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals("分享", share.getText().toString());

        // 页面JS调用插件：PI_Token交回登录信息
        DroidGap.JsBridge bridge = (DroidGap.JsBridge) shadowWebView.getJavascriptInterface("DroidGap");
        // exec answers synchronously with JSON whose message field is itself a JSON string, hence
        // the double parse.
        JSONObject token = new JSONObject(new JSONObject(bridge.exec("PI_Token", "getToken", "cb1", "[]")).getString("message"));
        assertEquals("tk-h5", token.getString("token"));
        assertEquals("pp-h5", token.getString("passportId"));
        assertEquals("13900000000", token.getString("mobile"));

        // PluginCommon登记回调后，应用的事件推给页面
        bridge.exec("PluginCommon", "register", "cb2", "[]");
        // With cb2 registered, an app event posted on EventBus is expected to reach the page as a
        // droidGapCallback for cb2 carrying the event's value.
        EventBus.getDefault().post(new ET_WebviewPageSpecialLogic(3001));
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowWebView.getLastLoadedUrl();
        // js is passed as the assertion message so a failure shows the actual script.
        assertTrue(js, js.startsWith("javascript:droidGapCallback('cb2', ") && js.contains("\"message\":\"3001\""));

        // PI_SkipApp：页面要打开另一页(相对地址按H5根地址补全)
        bridge.exec("PI_SkipApp", "startSkipApp", "cb3", "[{\"title\":\"下载\",\"url\":\"download.html\",\"jumpType\":2,\"pageType\":2023}]");
        // The plugin starts a new container activity instead of loading in this WebView; its
        // intent carries fragmentName and url.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FG_WebviewPage.class.getName(), next.getStringExtra("fragmentName"));
        assertEquals("https://app-api.example/h5/download.html", next.getStringExtra("url"));
        AC_ContainFGBase second = Robolectric.buildActivity(AC_ContainFGBase.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String served = context.getString(R.string.server_interface) + "h5/download.html";
        // The WebView loads the same path under server_interface rather than the host in the
        // extra.
        assertEquals(served, shadowOf(page(second).appView).getLastLoadedUrl());
        try (InputStream in = new URL(served).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("下载来电秀"));
        }

        // 没有上一页时返回关闭页面
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadErrorShowsRetryAndRetryReloads() {
        String url = "https://app-api.example/h5/download.html";
        AC_ContainFGBase activity = open(url, "下载", 2999);
        DroidGap page = page(activity);
        ShadowWebView shadowWebView = shadowOf(page.appView);
        // 固定主机是占位，由 server_interface 所指的服务器代替
        String served = activity.getString(R.string.server_interface) + "h5/download.html";
        assertEquals(served, shadowWebView.getLastLoadedUrl());

        // Reporting a load error swaps the WebView container for the no-network layout.
        shadowWebView.getWebViewClient().onReceivedError(page.appView, -2, "net::ERR_NAME_NOT_RESOLVED", served);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nonetwork_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webview_contain).getVisibility());

        // 点击重试：加载框出现并重新加载，加载完成后页面回来
        activity.findViewById(R.id.nonetwork_layout).performClick();
        // Tapping retry shows a loading dialog while the page reloads.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Finishing the reload hides the dialog and brings the page container back.
        shadowWebView.getWebViewClient().onPageFinished(page.appView, served);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webview_contain).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
