/*
 * Tracks a call while the call screen is in the background. Each start command may post the
 * ringing-call notification, and the first successful start subscribes a PhoneStateListener to
 * call state. An idle state posts the page-finish event and stops the service. An
 * ACTION_CALL_FINISH broadcast, received by a receiver registered in onCreate, also stops it.
 * onDestroy removes the listener and the receiver.
 */
package com.quateno.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quateno.bean.eventtypes.ET_CallInSpecialLogic;
import com.quateno.utils.NotificationHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 来电页面退到后台时接手通话：在通知栏显示来电通知（接听/拒接），监听电话状态，
 * 电话挂断时关闭来电页面；来电页面回到前台或通话结束（com.quateno.callfinish）时收起通知并停止
 */
public class CallListenerService extends Service {

    public static final String ACTION_CALL_FINISH = "com.quateno.callfinish";

    private TelephonyManager telephonyManager;
    /**
     * Set only once listen succeeds, so repeated start commands never subscribe twice, and a
     * failed attempt is retried on the next start.
     */
    private boolean listening;

    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // 注册时会先收到一次当前状态，空闲即电话已挂断
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                EventBus.getDefault().post(new ET_CallInSpecialLogic(ET_CallInSpecialLogic.TASKID_CALL_PAGE_FINISH));
                // After the close event the service stops itself; onDestroy then unsubscribes.
                stopSelf();
            }
        }
    };

    private final BroadcastReceiver callFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the filter stops the service; the intent is not inspected.
            stopSelf();
        }
    };

    /**
     * 11位手机号按3-4-4分段显示，如"13800138000"显示为"138 0013 8000"；其它号码原样返回
     */
    public static String formatPhoneNumber(String phoneNumber) {
        // Null and empty input both give "".
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        // Only exactly 11 digits are split; "+8613800138000" contains '+', so it is returned
        // unchanged.
        if (phoneNumber.length() == 11 && TextUtils.isDigitsOnly(phoneNumber)) {
            return phoneNumber.substring(0, 3) + " " + phoneNumber.substring(3, 7) + " " + phoneNumber.substring(7);
        }
        return phoneNumber;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(ACTION_CALL_FINISH);
        // From Android 13 a receiver must state whether it is exported; here it only gets
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(callFinishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(callFinishReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Without the extra the default is false, so no notification is shown.
            boolean callIn = intent.getBooleanExtra("callIn", false);
            String callNum = intent.getStringExtra("callNum");
            // 响铃中的来电：显示带接听/拒接的来电通知
            if (callIn && CallController.currentCall != null
                    && CallController.currentCall.getState() == android.telecom.Call.STATE_RINGING) {
                // Shown only while CallController's current call is still ringing; an answered
                // call or no call gets no notification.
                NotificationHelper.getInstance(this).showPhoneCallNotification(this, null, callNum, "");
            }
        }
        if (!listening) {
            try {
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                listening = true;
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        // If the process is killed, the system does not restart the service.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (listening) {
            // Unsubscribes only if the subscription happened; telephonyManager is set only on that
            // path.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        unregisterReceiver(callFinishReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
