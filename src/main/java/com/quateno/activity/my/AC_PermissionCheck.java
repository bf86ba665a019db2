/*
 * Opens container pages as this activity class. The static createIntent just passes
 * AC_PermissionCheck.class to the base's createIntent.
 */
package com.quateno.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.android.library_common.util_ui.AC_ContainFGBase;

/**
 * 权限检测页的容器（单独的页面类，启动广告据此判断当前在授权界面）
 */
public class AC_PermissionCheck extends AC_ContainFGBase {

    public static Intent createIntent(Context context, String fragmentName, String title, Bundle b) {
        return createIntent(context, fragmentName, title, b, AC_PermissionCheck.class);
    }
}
