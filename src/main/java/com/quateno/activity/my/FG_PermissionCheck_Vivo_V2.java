/*
 * Builds the vivo list of permission rows. It starts from the shared base rows and, from Android
 * 7.0 (API 24) on, adds rows for lock-screen display and background pop-up. Each extra row counts
 * as granted when its inherited check passes or when the vivo state read for it returns 0. Its
 * open action stores true under the row's key, then opens the vivo permission page with
 * REQUEST_PERMISSION.
 */
package com.quateno.activity.my;

import android.os.Build;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.quateno.utils.PermissionUtils;

import java.util.List;

/**
 * vivo的权限检测页：7.0起多看锁屏显示和后台弹出界面，状态从vivo的权限管理里读，去vivo的权限页开启
 */
public class FG_PermissionCheck_Vivo_V2 extends FG_PermissionCheck_V2 {

    @Override
    protected List<PermissionItem> buildItems() {
        List<PermissionItem> list = baseItems();
        // Below API 24 only the base rows are returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list.add(new FlagItem("锁屏显示", AppConstants.lockedShowPermissionKey) {
                @Override
                boolean isGranted() {
                    return super.isGranted() || PermissionUtils.getVivoLockScreenState(LibraryApplication.getAppContext()) == 0;
                }

                @Override
                void open() {
                    // The flag is written before the page opens, so it is stored even if the user
                    // backs out without changing anything.
                    prefStore.put(key, true);
                    PermissionUtils.openVivoPermissionPage(getActivity(), REQUEST_PERMISSION, false, 3);
                }
            });
            list.add(new FlagItem("后台弹出界面", AppConstants.upFlowPermissionKey) {
                @Override
                boolean isGranted() {
                    return super.isGranted() || PermissionUtils.getVivoBackgroundStartState(LibraryApplication.getAppContext()) == 0;
                }

                @Override
                void open() {
                    prefStore.put(key, true);
                    PermissionUtils.openVivoPermissionPage(getActivity(), REQUEST_PERMISSION, false, 4);
                }
            });
        }
        return list;
    }
}
