/*
 * The system binds this InCallService while the app is the default dialer and calls onCallAdded
 * for each new call. The service registers one shared Call.Callback, publishes the call and itself
 * through CallController's static fields, and opens PhoneCallActivity with the number and
 * direction. Changes to ACTIVE or DISCONNECTED become EventBus events. onCallRemoved and onDestroy
 * clear CallController only if it still points at this call or this service.
 */
package com.quateno.service;

import android.net.Uri;
import android.os.Build;
import android.telecom.Call;
import android.telecom.InCallService;

import androidx.annotation.RequiresApi;

import com.quateno.activity.PhoneCallActivity;
import com.quateno.bean.eventtypes.ET_CallInSpecialLogic;

import org.greenrobot.eventbus.EventBus;

/**
 * 默认拨号应用的通话服务：系统把每个来电、去电交给它。它把当前通话交给CallController，
 * 打开来电页面，并把接通、挂断发给来电页面
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class PhoneCallService extends InCallService {

    /**
     * 来电页面的通话方向，放在EXTRA_MIME_TYPES里传给PhoneCallActivity
     */
    public enum CallType {
        CALL_IN,
        CALL_OUT
    }

    /**
     * One instance serves every call, so an event does not say which call changed.
     */
    private final Call.Callback callCallback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            super.onStateChanged(call, state);
            if (state == Call.STATE_ACTIVE) {
                EventBus.getDefault().post(new ET_CallInSpecialLogic(ET_CallInSpecialLogic.TASKID_CALL_CONN));
            } else if (state == Call.STATE_DISCONNECTED) {
                EventBus.getDefault().post(new ET_CallInSpecialLogic(ET_CallInSpecialLogic.TASKID_CALL_DISCONN));
            }
        }
    };

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        call.registerCallback(callCallback);
        // The newest call replaces any earlier one as CallController's current call.
        CallController.currentCall = call;
        CallController.inCallService = this;

        // A call that is still ringing when added is incoming; any other state, such as dialing,
        // counts as outgoing.
        CallType callType = call.getState() == Call.STATE_RINGING ? CallType.CALL_IN : CallType.CALL_OUT;
        String phoneNumber = "";
        Uri handle = call.getDetails().getHandle();
        if (handle != null) {
            // For a handle like "tel:13800138000" this gives "13800138000"; with no handle the
            // number stays "".
            phoneNumber = handle.getSchemeSpecificPart();
        }
        PhoneCallActivity.startCall(this, phoneNumber, callType);
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        call.unregisterCallback(callCallback);
        // Resets only when the removed call is still current, so ending an older call leaves a
        // newer one in place.
        if (CallController.currentCall == call) {
            CallController.getInstance().reset();
        }
    }

    @Override
    public void onDestroy() {
        // The identity check keeps a newer service instance from being cleared by an older one's
        // teardown.
        if (CallController.inCallService == this) {
            CallController.inCallService = null;
        }
        super.onDestroy();
    }
}
