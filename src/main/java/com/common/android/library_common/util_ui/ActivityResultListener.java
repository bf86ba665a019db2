/*
 * Callback that AC_Base calls with the request code, result code and data it received.
 */
package com.common.android.library_common.util_ui;

import android.content.Intent;

/**
 * 宿主Activity把onActivityResult转给页面
 */
public interface ActivityResultListener {
    void onActivityResultReceived(int requestCode, int resultCode, Intent data);
}
