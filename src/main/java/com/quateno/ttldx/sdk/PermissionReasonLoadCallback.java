package com.quateno.ttldx.sdk;

import com.common.android.library_common.log.Logger;
import com.qb.adsdk.AdManager;
import com.qb.booster.MonSDK;

/**
 * 回调 onAdClick() 时设置 mon sdk 的应用使用原因
 */
public class PermissionReasonLoadCallback implements AdManager.TemplateAdListener {
    /**
     * Only onAdClick acts, logging and setting the mon SDK using reason; all other callbacks are
     * left empty.
     */
    @Override
    public void onAdClick(String s) {
        Logger.printWithTag("dj", "mon sdk set usingreason complete");
         MonSDK.setAppUsingReason("正在授权辅助权限");
    }

    @Override
    public void onAdShow(String s) {

    }

    @Override
    public void onAdClose(String s) {

    }

    @Override
    public void onAdLoad(String s) {

    }

    @Override
    public void onError(String s, int i, String s1) {

    }
}
