package com.qb.adsdk.callback;

/**
 * 广告响应：各类广告的交互回调都继承 AdInteractionListener
 */
public interface AdResponse {

    interface AdInteractionListener {
    }
}
