package com.qb.adsdk.callback;

/**
 * 广告加载回调：成功给出广告响应，失败给出代码位(或请求id)、错误码和信息
 */
public interface AdLoadListener<R> {

    void onLoaded(R response);

    void onError(String unitId, int code, String message);
}
