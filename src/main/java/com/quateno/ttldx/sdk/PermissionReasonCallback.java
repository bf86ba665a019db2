package com.quateno.ttldx.sdk;

import com.common.android.library_common.log.Logger;
import com.qb.adsdk.u;
import com.qb.booster.MonSDK;

/**
 * 回调 a() 时设置 mon sdk 的应用使用原因
 */
public class PermissionReasonCallback implements u.b_2 {
    /**
     * Only a(String) acts, logging and setting the mon SDK using reason; all other callbacks are
     * left empty.
     */
    @Override
    public void a(String scene) {
        Logger.printWithTag("dj", "mon sdk set usingreason complete");
         MonSDK.setAppUsingReason("正在授权辅助权限");
    }

    @Override
    public void a(String scene, u.a_2 item) {

    }

    @Override
    public void b(String scene) {

    }

    @Override
    public void onError(String scene, int error, String message) {

    }

    @Override
    public void c(String scene) {

    }
}
