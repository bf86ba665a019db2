package com.quateno.ttldx.ui.fragment.dialog;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.common.android.library_common.app.LibraryApplication;

/**
 * 系统权限弹框之后再查一次：拨号和读电话状态都已授权就关闭设置成功弹框
 */
class PermissionCheckRunnable implements Runnable {

    final FuncSetSuccessDialogFragment fragment;

    PermissionCheckRunnable(FuncSetSuccessDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()
                && ContextCompat.checkSelfPermission(LibraryApplication.getAppContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(LibraryApplication.getAppContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            fragment.dismissAllowingStateLoss();
        }
    }
}
