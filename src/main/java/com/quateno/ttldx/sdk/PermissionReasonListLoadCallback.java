package com.quateno.ttldx.sdk;

import com.common.android.library_common.log.Logger;
import com.qb.adsdk.u;
import com.qb.booster.MonSDK;

import java.util.List;

/**
 * 回调 a() 时设置 mon sdk 的应用使用原因
 */
public class PermissionReasonListLoadCallback implements u.j_2 {
    /**
     * Only a(String) acts, logging and setting the mon SDK using reason; all other callbacks are
     * left empty.
     */
    @Override
    public void a(String s) {
        Logger.printWithTag("dj", "mon sdk set usingreason complete");
         MonSDK.setAppUsingReason("正在授权辅助权限");
    }

    @Override
    public void a(List<u.i_2> list) {

    }

    @Override
    public void b(String s) {

    }

    @Override
    public void c(String s) {

    }

    @Override
    public void onError(String s, int i, String s1) {

    }
}
