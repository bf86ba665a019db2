package com.quateno.ttldx.sdk;

import com.common.android.library_common.log.Logger;
import com.qb.adsdk.u;
import com.qb.booster.MonSDK;

import java.util.List;

/**
 * 回调 a() 时设置 mon sdk 的应用使用原因
 */
public class PermissionReasonListCallback implements u.e_2 {
    /**
     * Only a(String) acts, logging and setting the mon SDK using reason; the list and every other
     * callback are left empty and ignored.
     */
    @Override
    public void a(String scene) {
        Logger.printWithTag("dj", "mon sdk set usingreason complete");
         MonSDK.setAppUsingReason("正在授权辅助权限");
    }

    @Override
    public void a(List<u.d_2> list) {

    }

    @Override
    public void b(String scene) {

    }

    @Override
    public void i(String scene) {

    }

    @Override
    public void j(String scene) {

    }

    @Override
    public void h(String scene) {

    }

    @Override
    public void d(String scene) {

    }


    @Override
    public void onError(String scene, int error, String message) {

    }
}
