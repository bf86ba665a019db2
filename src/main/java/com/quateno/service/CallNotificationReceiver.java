/*
 * Receives the broadcasts from the reject and accept buttons on the call notification and reposts
 * each as the matching call-page event on EventBus.
 */
package com.quateno.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quateno.bean.eventtypes.ET_CallInSpecialLogic;

import org.greenrobot.eventbus.EventBus;

/**
 * 来电通知上的拒接/接听按钮（NotificationHelper.showPhoneCallNotification）转成来电页面的事件
 */
public class CallNotificationReceiver extends BroadcastReceiver {

    public static final String ACTION_REJECT = "com.dzldx.sendnotification.action_reject";
    public static final String ACTION_ACCEPT = "com.dzldx.sendnotification.action_accept";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is on the left, so an intent with a null action matches neither branch and
        // is ignored.
        if (ACTION_REJECT.equals(intent.getAction())) {
            EventBus.getDefault().post(new ET_CallInSpecialLogic(ET_CallInSpecialLogic.TASKID_CALL_NOTIFITY_REJECT));
        } else if (ACTION_ACCEPT.equals(intent.getAction())) {
            EventBus.getDefault().post(new ET_CallInSpecialLogic(ET_CallInSpecialLogic.TASKID_CALL_NOTIFITY_ACCEPT));
        }
    }
}
