package com.quateno.ttldx.sdk;

import com.common.android.library_common.log.Logger;
import com.qb.adsdk.AdManager;
import com.qb.booster.MonSDK;

import java.util.List;

/**
 * 回调 onAdClick() 时设置 mon sdk 的应用使用原因
 */
public class PermissionReasonListCallback implements AdManager.DrawVideoAdListener {
    /**
     * Only onAdClick acts, logging and setting the mon SDK using reason; the list and every other
     * callback are left empty and ignored.
     */
    @Override
    public void onAdClick(String scene) {
        Logger.printWithTag("dj", "mon sdk set usingreason complete");
         MonSDK.setAppUsingReason("正在授权辅助权限");
    }

    @Override
    public void onAdLoaded(List<AdManager.DrawVideoAd> list) {

    }

    @Override
    public void onAdShow(String scene) {

    }


    @Override
    public void onError(String scene, int error, String message) {

    }
}
