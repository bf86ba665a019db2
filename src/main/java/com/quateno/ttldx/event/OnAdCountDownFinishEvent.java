/*
 * Countdown-finished event for an ad slot; taskId stays 0 unless the sender assigns it.
 */
package com.quateno.ttldx.event;

/**
 * 广告倒计时结束：mAdPosition 为广告位，taskId 为发起页面的任务号
 */
public class OnAdCountDownFinishEvent {
    public int mAdPosition;
    public int taskId;

    public OnAdCountDownFinishEvent(int adPosition) {
        this.mAdPosition = adPosition;
    }
}
