/*
 * Callback that AC_Base calls with the arguments of its own onRequestPermissionsResult.
 */
package com.common.android.library_common.util_ui;

/**
 * 宿主Activity把权限申请结果转给页面
 */
public interface ActivityPermissionListener {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
