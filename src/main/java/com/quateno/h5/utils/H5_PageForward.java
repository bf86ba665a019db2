/*
 * Opens a URL in FG_WebviewPage hosted by AC_ContainFGBase. The overload without pageFrom passes
 * an empty string.
 */
package com.quateno.h5.utils;

import android.app.Activity;
import android.os.Bundle;

import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.h5.ui.activity.home.FG_WebviewPage;

/**
 * 打开H5页面：FG_WebviewPage装在AC_ContainFGBase里
 */
public class H5_PageForward {

    public static void h5ForwardToH5Page(Activity activity, String url, String title, int pageType, boolean needShare) {
        h5ForwardToH5Page(activity, url, title, pageType, needShare, "");
    }

    public static void h5ForwardToH5Page(Activity activity, String url, String title, int pageType, boolean needShare, String pageFrom) {
        // needShare becomes the "Y" or "N" flag in the bundle, and the title is passed both to the
        // bundle and to the container intent.
        Bundle bundle = FG_WebviewPage.createWithTitleBundle(title, url, false, needShare ? "Y" : "N", pageType, pageFrom);
        activity.startActivity(AC_ContainFGBase.createIntent(activity, FG_WebviewPage.class.getName(), title, bundle));
    }
}
