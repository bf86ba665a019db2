/*
 * Builds the Xiaomi list of permission rows from the shared base rows. Rows for lock-screen
 * display and background pop-up are added only when the MIUI version read from a system property
 * exceeds PermissionUtils.MIUI_VERSION_LIMIT. Both extra rows read their state from system checks
 * and open the same MIUI permission editor. When the editor cannot be started, the app details
 * settings page opens instead.
 */
package com.quateno.activity.my;

import android.content.Intent;

import com.common.android.library_common.app.LibraryApplication;
import com.quateno.utils.PermissionUtils;

import java.util.List;

/**
 * 小米的权限检测页：MIUI 11起多看锁屏显示和后台弹出界面，状态从系统读，去MIUI的应用权限编辑页开启
 */
public class FG_PermissionCheck_Xiaomi_V2 extends FG_PermissionCheck_V2 {

    @Override
    protected List<PermissionItem> buildItems() {
        List<PermissionItem> list = baseItems();
        int version;
        try {
            // Any V or v is stripped before parsing, so "V12" gives 12; a value that still is not
            // an integer falls back to 9.
            version = Integer.parseInt(PermissionUtils.getSystemProperty(PermissionUtils.MIUI_VERSION_NAME_PROP).replace("V", "").replace("v", ""));
        } catch (NumberFormatException e) {
            version = 9;
        }
        if (version > PermissionUtils.MIUI_VERSION_LIMIT) {
            list.add(new PermissionItem("锁屏显示") {
                @Override
                boolean isGranted() {
                    return PermissionUtils.checkShowOnLockOp(LibraryApplication.getAppContext());
                }

                @Override
                void open() {
                    openMiuiPermissionEditor();
                }
            });
            list.add(new PermissionItem("后台弹出界面") {
                @Override
                boolean isGranted() {
                    return PermissionUtils.checkBgStartOp(LibraryApplication.getAppContext());
                }

                @Override
                void open() {
                    openMiuiPermissionEditor();
                }
            });
        }
        return list;
    }

    private void openMiuiPermissionEditor() {
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", LibraryApplication.getAppContext().getPackageName());
            getActivity().startActivityForResult(intent, REQUEST_PERMISSION);
            // This is reached only if startActivityForResult returns without throwing; a failed
            // start skips it and goes to the app details page.
            PermissionUtils.setMonUsingReason(true);
        } catch (Exception e) {
            PermissionUtils.openAppDetailSettings(getActivity(), REQUEST_PERMISSION);
        }
    }
}
