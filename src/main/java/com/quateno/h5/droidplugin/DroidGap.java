/*
 * Hosts a WebView in a fragment and builds the whole view in code: a thin horizontal progress bar
 * sits above a full-size WebView in a vertical LinearLayout. Page scripts reach native code
 * through two JavaScript interfaces. exec calls go to the PluginManager only while the current
 * page is on the configured server, and share info goes to the overridable getPageInfo. The
 * WebViewClient records the current URL and load state, and together with the WebChromeClient
 * posts load-finished, title and error events on EventBus. Plugins answer later through
 * sendJavascript, and activity results are passed on to them.
 */
package com.quateno.h5.droidplugin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.common.android.library_common.fragment.FG_BtCommonBase;
import com.quateno.h5.utils.ET_WebviewPageSpecialLogic;
import com.quateno.project.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 装WebView的页面基类：页面的JS经"DroidGap"桥调用插件(PluginManager)，经"myInterfaceName"交回分享信息；
 * 加载完成、标题、出错以ET_WebviewPageSpecialLogic发出
 */
public class DroidGap extends FG_BtCommonBase {

    protected LinearLayout root;
    public WebView appView;
    public PluginManager pluginManager;
    protected boolean loadFinish;
    protected String h5PayData;
    private ProgressBar progressBar;
    /**
     * Written on the UI thread in onPageStarted and read by JsBridge.exec on the WebView's
     * JavaScript thread, hence volatile.
     */
    private volatile String currentUrl;
    /**
     * Scheme, host and port of this string form the origin that isOwnServer compares pages
     * against.
     */
    private volatile String serverInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Created before the WebView so the JavaScript bridge always has a manager to forward to.
        pluginManager = new PluginManager(this);
        serverInterface = getString(R.string.server_interface);
        root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        // The bar is 3 dp high, converted to pixels: at density 2.75 that gives 8.25, truncated to
        // 8 px.
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density)));
        appView = new WebView(getActivity());
        appView.getSettings().setJavaScriptEnabled(true);
        appView.getSettings().setDomStorageEnabled(true);
        // Scripts call this as window.DroidGap.exec(...); the next line exposes
        // window.myInterfaceName.
        appView.addJavascriptInterface(new JsBridge(), "DroidGap");
        appView.addJavascriptInterface(new ShareInterface(), "myInterfaceName");
        appView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded at page start, before page scripts run, so the origin check in
                // JsBridge.exec sees the page that is now loading.
                currentUrl = url;
                loadFinish = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadFinish = true;
                EventBus.getDefault().post(new ET_WebviewPageSpecialLogic(ET_WebviewPageSpecialLogic.TASKID_WEBVIEW_LOAD_FINISH));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 只在主页面加载出错时回调
                receivedErrorLogic();
                EventBus.getDefault().post(new ET_WebviewPageSpecialLogic(ET_WebviewPageSpecialLogic.TASKID_LOADING_WEBVIEWPAGE_ERROE));
            }
        });
        appView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, which matches the ProgressBar's default maximum
                // of 100.
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                EventBus.getDefault().post(new ET_WebviewPageSpecialLogic(ET_WebviewPageSpecialLogic.TASKID_WEBVIEW_GET_PAGE_TITLE, title));
            }
        });
        root.addView(appView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /**
     * 加载地址；不是地址的内容(如h5PayData)按HTML加载。代码里的固定主机(*.example)是占位，由server_interface所指的服务器代替
     */
    public void loadUrl(String url) {
        if (url == null) {
            return;
        }
        // Text with no "://" that is not a javascript: URL, such as raw HTML, is rendered directly
        // with a null base URL.
        if (!url.contains("://") && !url.startsWith("javascript:")) {
            appView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
            return;
        }
        appView.loadUrl(url.replaceFirst("^https?://[^/]+\\.example/", getString(R.string.server_interface)));
    }

    public void showProgress(int visibility) {
        progressBar.setVisibility(visibility);
    }

    /**
     * Empty hook; a subclass overrides it to act on a main-frame error before the error event is
     * posted.
     */
    protected void receivedErrorLogic() {
    }

    /**
     * Reports only the back key as handled; every other key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * 页面的分享信息，各项以"_#QZJS#_"隔开
     */
    public void getPageInfo(String pageInfo) {
    }

    public void sendJavascript(final String js) {
        if (getActivity() != null) {
            // JavaScript-interface calls arrive off the UI thread, but WebView methods must run on
            // it. When the fragment is detached the script is dropped.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Calls appView.loadUrl directly, so the host rewrite in loadUrl is not
                    // applied to script text.
                    appView.loadUrl("javascript:" + js);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Plugins see the result after the fragment's own handling.
        pluginManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before the parent view is torn down.
        appView.destroy();
        super.onDestroyView();
    }

    /**
     * 页面JS调用插件：DroidGap.exec(服务名, 动作, 回调id, 参数JSON数组)，返回结果JSON
     */
    public class JsBridge {
        @JavascriptInterface
        public String exec(String service, String action, String callbackId, String args) {
            // Before any page has started, currentUrl is null and the call passes through; after
            // that the page origin must match the server.
            if (currentUrl != null && !isOwnServer(currentUrl)) {
                return null;
            }
            return pluginManager.exec(service, action, callbackId, args);
        }
    }

    private boolean isOwnServer(String url) {
        if (url == null || serverInterface == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri server = Uri.parse(serverInterface);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(server.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(server.getHost())
                && page.getPort() == server.getPort();
    }

    public class ShareInterface {
        @JavascriptInterface
        public void invokeShareContent(String pageInfo) {
            // pageInfo is passed on unsplit; splitting on the separator is left to overrides of
            // getPageInfo.
            getPageInfo(pageInfo);
        }
    }
}
