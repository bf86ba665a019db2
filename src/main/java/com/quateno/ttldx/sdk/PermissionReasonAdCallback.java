package com.quateno.ttldx.sdk;

import com.common.android.library_common.log.Logger;
import com.qb.adsdk.u;
import com.qb.booster.MonSDK;

/**
 * 回调 a() 时设置 mon sdk 的应用使用原因
 */
public class PermissionReasonAdCallback implements u.k_2 {
    /**
     * Only a(String) acts, logging and setting the mon SDK using reason; onAdLoad, onError and
     * every other callback are left empty and ignored.
     */
    @Override
    public void a(String scene) {
        Logger.printWithTag("dj", "mon sdk set usingreason complete");
         MonSDK.setAppUsingReason("正在授权辅助权限");
    }

    @Override
    public void onAdLoad(String scene) {

    }

    @Override
    public void d(String scene) {

    }

    @Override
    public void b(String scene) {

    }

    @Override
    public void c(String scene) {

    }

    @Override
    public void e(String scene) {

    }

    @Override
    public void f(String scene) {

    }

    @Override
    public void onError(String scene, int code, String err) {

    }
}
