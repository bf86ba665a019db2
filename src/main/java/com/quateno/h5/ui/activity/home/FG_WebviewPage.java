/*
 * A web view fragment built on DroidGap. onCreateView reads the argument bundle (normally from the
 * static create*Bundle helpers), sets up the header by pageType, and shows either the web view or
 * a no-network layout. It then loads either url or h5PayData. EventBus events of type
 * ET_WebviewPageSpecialLogic swap the layouts, set titles, close recharge-type pages, and pass any
 * other task id to the page's JavaScript through the "PluginCommon" plugin. Back presses are
 * routed by pageType, and some of those paths post events that other open instances receive.
 * pageFrom and childView are static, so all instances share them.
 */
package com.quateno.h5.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.common.android.library_common.fragment.head.HeadViewRelativeLayout;
import com.common.android.library_common.util.AppUtils;
import com.common.android.library_common.util.DialogBuilder;
import com.common.android.library_common.util.LoadingDialogUtil;
import com.common.android.library_common.network.ApiClient;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_custom_dialog.CustomDialog;
import com.quateno.activity.AC_Main;
import com.quateno.h5.droidplugin.DroidGap;
import com.quateno.h5.plugin.PI_Android2JS;
import com.quateno.h5.utils.ET_WebviewPageSpecialLogic;
import com.quateno.project.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FG_WebviewPage extends DroidGap implements View.OnClickListener {

    /**
     * Static, so the last onCreateView of any instance sets it, and a missing "pageFrom" argument
     * becomes "".
     */
    public static String pageFrom = "";
    /**
     * Static and holds the most recently inflated layout; onDestroyView clears it only when it
     * still belongs to the fragment being destroyed.
     */
    public static View childView;
    protected HeadViewRelativeLayout headViewRelativeLayout;
    protected String pageTitle;
    protected String url;
    protected String shareUrl;
    protected String shareContent;
    protected String shareImageUrl;
    protected String outerLinkTitle;
    public String isShare;
    public String nid;
    protected String shareTitle;
    private final String WEBVIEW_TAG = "webviewUrl";
    private CustomDialog telDialog;
    /**
     * webview页面类型，可以根据类型做特殊逻辑
     */
    protected int pageType = -1;
    protected boolean showTitle;
    protected String paynumber = "";
    private LinearLayout noNetworkLayout;
    private LinearLayout webviewContainLayout;
    /**
     * Set from field 5 of the page info string; "1" hides the share button.
     */
    private String needShare = "0";
    /**
     * Delivers message 1 ten seconds after the view is created as a fallback that dismisses the
     * loading dialog and hides the progress bar; the message is removed in onDestroyView.
     */
    private Handler mHandle;
    /**
     * loadUrlType true 加载url
     */
    protected boolean loadUrlType = true;

    public FG_WebviewPage() {
        // A Handler built without a Looper binds to the looper of the thread that constructs the
        // fragment.
        mHandle = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 1 is acted on; getView may already be null, so the bar is hidden
                // only while a view exists.
                if (msg.what == 1) {
                    LoadingDialogUtil.dismiss();
                    View view = getView();
                    if (view != null) {
                        view.findViewById(R.id.ll_progressBar).setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.nonetwork_layout) {// 没网络时重新尝试加载
            netWorkExceptionLogic();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGo(getActivity(), "in");
        setNeedEventBus(true);
        setHasOptionsMenu(false);


        // The header listener is registered only when the host is an AC_ContainFGBase, and any
        // failure is printed and ignored.
        if (getActivity() instanceof AC_ContainFGBase) {
            try {
                ((AC_ContainFGBase) getActivity()).setHeadViewEventListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (getArguments() != null) {
            // nid is read here, before onCreateView passes it to pushClickLog; only the
            // seven-argument JPush bundle sets it.
            nid = getArguments().getString("nid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Arguments are expected to be set here; unlike onCreate, the bundle is used without a
        // null check.
        Bundle bundle = getArguments();
        url = bundle.getString("url");
        pageTitle = bundle.getString("title");
        showTitle = bundle.getBoolean("showTitle", true);
        boolean isShowProgress = bundle.getBoolean("showProgress", false);
        // Bundles without "pageType", from createNoTitleBundle or the four-argument
        // createWithTitleBundle, get 2999, and a 2999 page closes on back instead of walking its
        // history.
        pageType = bundle.getInt("pageType", 2999);
        pageFrom = bundle.getString("pageFrom");
        isShare = bundle.getString("isShare");
        // None of the static bundle helpers set loadUrlType or h5PayData, so pages built from them
        // load url, and h5PayData defaults to "".
        loadUrlType = bundle.getBoolean("loadUrlType", true);
        h5PayData = bundle.getString("h5PayData", "");
        if (pageFrom == null) {
            pageFrom = "";
        }

        String type = getArguments().getString("fromPageJPush");
        // Only createWithTitleBundleWithJPush sets "fromPageJPush", and a non-empty value logs the
        // push click for nid.
        if (!TextUtils.isEmpty(type)) {
            pushClickLog(nid);
        }

        childView = inflater.inflate(R.layout.fg_webview, null);

        // The progress bar starts hidden for every pageType; showProgress later applies the
        // "showProgress" argument.
        switch (pageType) {

            case 2999:
                childView.findViewById(R.id.ll_progressBar).setVisibility(View.GONE);
                break;
            default:
                childView.findViewById(R.id.ll_progressBar).setVisibility(View.GONE);
                break;
        }
        headViewRelativeLayout = (HeadViewRelativeLayout) childView
                .findViewById(R.id.custom_head_view);
        headViewRelativeLayout.setBgColor(R.color.color_06);
        headViewRelativeLayout.getTitleTv().setTextColor(getResources().getColor(R.color.color_05));
        if (!showTitle) {
            headViewRelativeLayout.setVisibility(View.GONE);
        }
        if (!ApiClient.isNetworkAvailable(getActivity())) {
            childView.findViewById(R.id.ll_progressBar).setVisibility(View.GONE);
        }

        headViewRelativeLayout.setTitle(pageTitle);
        headViewRelativeLayout.setHeadViewEvent(this);
        headViewRelativeLayout.setMoreBtnVisible(View.GONE);
        headViewRelativeLayout.setMoreItemVisible(View.GONE);
        headViewRelativeLayout.setShowMessageItem(false);

        // hideShareBtn posts to the UI thread, so the right button is hidden after this method
        // returns.
        hideShareBtn();

        switch (pageType) {
            //分享
            case 2023:
                headViewRelativeLayout.setImageBtn(R.drawable.icon_share_1);
                if ("Y".equals(isShare)) {
                    headViewRelativeLayout.setImageBtnVisibility(View.VISIBLE);
                } else {
                    headViewRelativeLayout.setImageBtnVisibility(View.GONE);
                }
                break;
            case 2003:
            case 2004:
                headViewRelativeLayout.setCustomText(getResources().getString(R.string.near_one_week), true);
                headViewRelativeLayout.getCustomTextView().setTextColor(getResources().getColor(R.color.color_05));

                break;
        }

        webviewContainLayout = (LinearLayout) childView.findViewById(R.id.webview_contain);
        noNetworkLayout = (LinearLayout) childView.findViewById(R.id.nonetwork_layout);
        noNetworkLayout.setOnClickListener(this);
        // Network state decides only which container is shown. The web view is still added and
        // loaded, so a later load-finish event or a retry can switch back.
        if (!ApiClient.isNetworkAvailable(getActivity())) {
            noNetworkLayout.setVisibility(View.VISIBLE);
            webviewContainLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.GONE);
            webviewContainLayout.setVisibility(View.VISIBLE);
        }

        // root is the web view container from the DroidGap superclass and must be added before
        // loading.
        webviewContainLayout.addView(root);
        if (loadUrlType) {
            Log.i(WEBVIEW_TAG, "==========================================webviewpage\u7684Url:" + url);
            super.loadUrl(url);
        } else {
            super.loadUrl(h5PayData);
        }
        showProgress(isShowProgress ? View.VISIBLE : View.GONE);
        // This starts the ten-second fallback described on mHandle.
        mHandle.sendEmptyMessageDelayed(1, 10000);
        return childView;
    }

    @Override
    protected void receivedErrorLogic() {
        // The no-network layout doubles as the retry button: its click calls
        // netWorkExceptionLogic.
        noNetworkLayout.setVisibility(View.VISIBLE);
        webviewContainLayout.setVisibility(View.GONE);
    }

    /**
     * webview回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_WebviewPageSpecialLogic event) {
        if (event.taskId == ET_WebviewPageSpecialLogic.TASKID_WEBVIEW_LOAD_FINISH) {
            // A finished load always restores the web view. A 2023 page then runs the share script
            // unless isShare is "N", and the loading dialog is dismissed.
            noNetworkLayout.setVisibility(View.GONE);
            webviewContainLayout.setVisibility(View.VISIBLE);
            if (pageType == 2023) {// 如果是发现页，则调用js方法
                if ("N".equals(isShare)) {
                    hideShareBtn();
                } else {
                    invokeOuterLinkShare(false);
                }
            }
            LoadingDialogUtil.dismiss();
        } else if (event.taskId == ET_WebviewPageSpecialLogic.TASKID_WEBVIEW_GET_PAGE_TITLE) {

            if (pageType == 2023) {
                // Document titles reach the header only on 2023 pages, and setTitle still keeps a
                // title passed as an argument.
                setTitle(event.getTitle());
            }
        } else if (event.taskId == ET_WebviewPageSpecialLogic.TASKID_LOADING_WEBVIEWPAGE_ERROE) {

            LoadingDialogUtil.dismiss();
        } else if (event.taskId == ET_WebviewPageSpecialLogic.TASKID_WEBVIEW_CLOSE_RECHARGE) {
            Log.i("qdsuccess", pageType + "");
            // handleBackEvent posts this event when a 2005 or 2006 page closes, so every open
            // 2005, 1001 or 2006 page finishes with it.
            if (pageType == 2005 || pageType == 1001 || pageType == 2006) {
                finishActivity();
            }
        } else {

            if (event.taskId != 0) {
                // handleBackEvent posts its own pageType as the task id. Pages of the same type
                // ignore it, while any other page passes the number as text, for example "2023",
                // to its JavaScript.
                if (pageType != event.taskId) {

                    PI_Android2JS pluginJsCallBack = (PI_Android2JS) pluginManager.getPlugin("PluginCommon");
                    pluginJsCallBack.invokeJsFromAndroid("" + event.taskId);
                }

            }
        }
    }

    private void invokeOuterLinkShare(boolean needShare) {
        // Builds a javascript: url that reads the page title and the data-* elements, then calls
        // window.myInterfaceName.invokeShareContent with nine values in this order: title, url,
        // content, image url, data-type, shareState, data-id, needShare, head title. Each value is
        // followed by a space and the separator "_#QZJS#_". Any script error is swallowed by the
        // try/catch.
        String data = "javascript:try { var headTitle = document.getElementsByTagName(\"TITLE\")[0].text;" +
                "var title=document.getElementById('data-title');var titleData = decodeURIComponent(title.getAttribute('data'));" +
                "var url=document.getElementById('data-url'); var urlData = decodeURIComponent(url.getAttribute('data')); " +
                "var content=document.getElementById('data-content'); var contentData = decodeURIComponent(content.getAttribute('data'));" +
                "var imgURL=document.getElementById('data-imgUrl');var imgURLData = decodeURIComponent(imgURL.getAttribute('data')); " +
                "var pageType = document.getElementById('data-appType');var dataType = decodeURIComponent(pageType.getAttribute('data-type'))" +
                ";var shareState = decodeURIComponent(pageType.getAttribute('shareState'));var pageId = decodeURIComponent(pageType.getAttribute('data-id'))" +
                ";window.myInterfaceName.invokeShareContent(titleData+' " + "_#QZJS#_" + "'+urlData+' " + "_#QZJS#_" + "'+contentData+' " + "_#QZJS#_" + "'+imgURLData+' " + "_#QZJS#_" + "'+dataType+' " + "_#QZJS#_" + "'+shareState+' " + "_#QZJS#_" + "'+pageId+' " + "_#QZJS#_" + "'+" + needShare + "+' " + "_#QZJS#_" + "'+headTitle+' " + "_#QZJS#_" + "');} catch (e) {}";


        appView.loadUrl(data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is always reported as handled, whatever super returned, and back handling
        // follows.
        super.onKeyDown(keyCode, event);
        handleBackEvent();
        return true;
    }

    @Override
    public void onBackEvent() {

        handleBackEvent();
    }

    public void handleBackEvent() {
        // Page 2009 goes back to AC_Main with clear-top flags instead of finishing itself.
        if (pageType == 2009) {
            Intent intent = new Intent(getActivity(), AC_Main.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("is_back_to_home", true);
            intent.putExtra("needLogin", false);
            startActivity(intent);
        } else if (pageType == 2006 || pageType == 2005
                || (pageType == 2003 && getArguments() != null && "H5_HYBIRD".equals(getArguments().getString("pageFrom")))) {

            // The close event goes out before this page finishes, so other recharge-type pages
            // close as well.
            EventBus.getDefault().post(new ET_WebviewPageSpecialLogic(ET_WebviewPageSpecialLogic.TASKID_WEBVIEW_CLOSE_RECHARGE));
            finishActivity();
        } else {

            // A 2999 page closes at once without walking back its web history.
            if (pageType == 2999) {
                finishActivity();
            } else {
                // Other pages step back through web history first. At the first page they post
                // their pageType, which other pages forward to JavaScript, and then finish the
                // activity.
                if (appView.canGoBack()) {
                    appView.goBack();
                } else {
                    EventBus.getDefault().post(new ET_WebviewPageSpecialLogic(pageType));

                    if (getActivity() != null) {
                        setGo(getActivity(), "out");
                        getActivity().finish();
                    }
                }
            }

        }
    }


    @Override
    public void getPageInfo(String pageInfo) {
        hideProgressDialog();

        // This expects the layout built in invokeOuterLinkShare. String.split drops the empty
        // piece after the final separator, so nine values give length 9. Index 5 is the page's
        // shareState, index 7 is the needShare flag, and indices 4 and 6 are not read.
        if (pageInfo.contains("_#QZJS#_")) {
            String[] args = pageInfo.split("_#QZJS#_");
            if (args.length == 9) {
                shareUrl = args[1].trim();
                shareTitle = args[0].trim();
                shareContent = args[2].trim();
                shareImageUrl = args[3].trim();
                needShare = args[5].trim();
                String appType = args[7].trim();
                String title = args[8].trim();

                // A title argument always wins. Otherwise the document title is used, and the
                // share title if the document title is empty.
                if (TextUtils.isEmpty(pageTitle)) {
                    if (TextUtils.isEmpty(title)) {
                        title = shareTitle;
                    }

                    setTitle(title);
                }
                if ("1".equals(needShare)) {
                    hideShareBtn();
                } else {
                    showShareItem();
                }
            }
        }
    }

    /**
     * This and the other runOnUiThread helpers can be called off the main thread, and most do
     * nothing once the fragment is detached.
     */
    public void showShareItem() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    headViewRelativeLayout.setRightBtnText(getResources().getString(R.string.share));
                }
            });
        }
    }

    public void hideShareBtn() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    headViewRelativeLayout.hideRightBtn();
                }
            });
        }
    }

    /**
     * Runs on the caller's thread. The header keeps an argument title, but outerLinkTitle is
     * always updated.
     */
    public void setTitle(String title) {
        if (headViewRelativeLayout != null) {
            if (TextUtils.isEmpty(pageTitle)) {
                headViewRelativeLayout.setTitle(title);
            }
            outerLinkTitle = title;
        }
    }

    /**
     * Unlike setTitle, this replaces the header title even when a title argument was given.
     */
    public void setTitleWithNull(final String title) {
        if (headViewRelativeLayout != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    headViewRelativeLayout.setTitle(title);
                }
            });

        }
    }

    public void setOrderFilterTitleName(final String title) {

        if (headViewRelativeLayout != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    headViewRelativeLayout.setCustomText(title, true);

                }
            });

        }
    }


    public void hideOrderFilterTitleName() {

        if (headViewRelativeLayout != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    headViewRelativeLayout.setRightBtnText("");

                }
            });

        }
    }

    public void setPaynumber(String paynumber) {
        this.paynumber = paynumber;

    }

    /**
     * 回到主页
     */
    public void forwardHomePage() {
        Intent intent = new Intent(getActivity(), AC_Main.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("is_back_to_home", true);
        startActivity(intent);
    }

    /**
     * Shows the inline progress bar row. hideProgressDialog and getPageInfo hide it again.
     */
    public void showProgressDialog() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                View view = getView();
                if (view != null) {
                    view.findViewById(R.id.ll_progressBar).setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * This loading dialog is the same one that the load-finish event, the error event and the
     * ten-second fallback dismiss.
     */
    public void showPayProgressDialog() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LoadingDialogUtil.show(getActivity(), getResources().getString(com.chad.library.R.string.loading));
            }
        });

    }

    public void hidePayProgressDialog() {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LoadingDialogUtil.dismiss();
            }
        });

    }

    public void hideProgressDialog() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    View view = getView();
                    if (view != null) {
                        view.findViewById(R.id.ll_progressBar).setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void showToast(final String content) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.show(getActivity(), content);
                }
            });
        }
    }

    public void changePageType(int value) {
        pageType = value;
    }

    public void callPhone(final String phoneNum) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The cancel button only closes the dialog. The dial button closes it and
                    // dials, and a dialing exception is printed.
                    telDialog = DialogBuilder.with(getActivity()).createDialog(null, null, phoneNum, getResources().getString(R.string.cancel), getResources().getString(R.string.dialog_tel), null,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    telDialog.dismiss();
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    telDialog.dismiss();
                                    try {
                                        AppUtils.dial(getActivity(), phoneNum);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    telDialog.show();

                }
            });
        }
    }

    public boolean loadFinish() {
        // loadFinish is the flag kept by the DroidGap superclass.
        return loadFinish;
    }

    public void netWorkExceptionLogic() {
        if (ApiClient.isNetworkAvailable(getActivity())) {
            LoadingDialogUtil.show(getActivity());
            // A retry reloads the same source that onCreateView chose, url or h5PayData.
            loadUrl(loadUrlType ? url : h5PayData);
        } else {
            ToastUtil.show(getActivity(), getResources().getString(R.string.network_unnormal));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The pending fallback is removed so it cannot run after the view is gone.
        mHandle.removeMessages(1);
        if (childView == getView()) {
            childView = null;
        }
        super.onDestroyView();
        // The header is released after super.onDestroyView finishes.
        headViewRelativeLayout.release();
    }

    /**
     * No pageType is set, so the page gets 2999 and the header is hidden.
     */
    public static Bundle createNoTitleBundle(String url,
                                             String pageFrom) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        bundle.putString("url", url);
        bundle.putBoolean("showTitle", false);
        bundle.putBoolean("showProgress", false);
        bundle.putString("pageFrom", pageFrom);
        return bundle;
    }

    public static Bundle createWithTitleBundle(String title, String url, boolean isShowProgress, int pageType, String pageFrom) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("showProgress", isShowProgress);
        bundle.putInt("pageType", pageType);
        bundle.putString("pageFrom", pageFrom);
        return bundle;
    }

    /**
     * Writes the same keys as the five-argument createWithTitleBundle; only the order of the
     * parameters differs.
     */
    public static Bundle createWithTitleBundleWithFromPage(String title, String url, boolean isShowProgress, String pageFrom, int pageType) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("showProgress", isShowProgress);
        bundle.putInt("pageType", pageType);
        bundle.putString("pageFrom", pageFrom);
        return bundle;
    }


    public static Bundle createWithTitleBundleWithJPush(String title, String url, boolean isShowProgress, int pageType, String fromPageJPush, String pageFrom) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("showProgress", isShowProgress);
        bundle.putInt("pageType", pageType);
        bundle.putString("fromPageJPush", fromPageJPush);
        bundle.putString("pageFrom", pageFrom);

        return bundle;
    }

    /**
     * Adds nid, which onCreate reads for the push click log.
     */
    public static Bundle createWithTitleBundleWithJPush(String title, String url, boolean isShowProgress, int pageType, String fromPageJPush, String pageFrom, String nid) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("showProgress", isShowProgress);
        bundle.putInt("pageType", pageType);
        bundle.putString("fromPageJPush", fromPageJPush);
        bundle.putString("pageFrom", pageFrom);
        bundle.putString("nid", nid);
        return bundle;
    }

    /**
     * onCreateView does not read "isSpecial", whether stored as a boolean here or a string in the
     * next helper.
     */
    public static Bundle createWithTitleBundle(String title, String url, boolean isShowProgress, int pageType, boolean isSpecial, String pageFrom) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("showProgress", isShowProgress);
        bundle.putInt("pageType", pageType);
        bundle.putBoolean("isSpecial", isSpecial);
        bundle.putString("pageFrom", pageFrom);
        return bundle;
    }

    public static Bundle createWithTitleBundle(String title, String url, boolean isShowProgress, int pageType, String isSpecial, String pageFrom) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("showProgress", isShowProgress);
        bundle.putInt("pageType", pageType);
        bundle.putString("isSpecial", isSpecial);
        bundle.putString("pageFrom", pageFrom);
        return bundle;
    }

    /**
     * With no pageType the page defaults to 2999.
     */
    public static Bundle createWithTitleBundle(String title, String url, boolean isShowProgress, String pageFrom) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("showProgress", isShowProgress);
        bundle.putString("pageFrom", pageFrom);
        return bundle;
    }

    /**
     * isShare is stored as given; on a 2023 page, "Y" shows the share icon and "N" hides sharing
     * after load.
     */
    public static Bundle createWithTitleBundle(String title, String url, boolean isShowProgress, String isShare, int pageType, String pageFrom) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("showProgress", isShowProgress);
        bundle.putInt("pageType", pageType);
        bundle.putString("pageFrom", pageFrom);
        bundle.putString("isShare", isShare);
        return bundle;
    }
}
