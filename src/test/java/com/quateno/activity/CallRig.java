/*
 * Plays the telecom side of a call for the app. addCall builds android.telecom's hidden Phone by
 * reflection around an InCallAdapter whose binder stub records each request as a string, hooks the
 * service's own phone listener and field to it, and pushes a call snapshot through Phone's
 * internal add method; update pushes later states the same way. addCall must run before update,
 * which needs the phone and number set there. Tests compare the telecom list against the requests
 * they expect, in order.
 */
package com.quateno.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.ParcelableCall;
import android.telecom.Phone;
import android.telecom.TelecomManager;

import com.android.internal.telecom.IInCallAdapter;
import com.quateno.service.CallController;
import com.quateno.service.PhoneCallService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The telecom side of a call as Android drives it: PhoneCallService bound as the in-call service,
 * telecom's Phone adding the call (onCallAdded), its state changes, and what the app asks telecom to do.
 */
class CallRig {
    /**
     * Requests in arrival order, e.g. "answer", "mute true", "route " plus the route int, "dtmf
     * 5".
     */
    final List<String> telecom = new ArrayList<>();
    /**
     * Created once with the rig, so each new rig, and each test instance holding one, gets its own
     * service.
     */
    final PhoneCallService service = Robolectric.buildService(PhoneCallService.class).create().get();
    Call call;
    private Phone phone;
    private String number;

    /** Telecom hands a new call in the given state to the in-call service. */
    Call addCall(String number, int state) {
        this.number = number;
        // IInCallAdapter.Default leaves every other request doing nothing; only the overridden
        // ones are recorded.
        InCallAdapter adapter = new InCallAdapter(new IInCallAdapter.Default() {
            @Override
            public void answerCall(String callId, int videoState) {
                telecom.add("answer");
            }

            @Override
            public void disconnectCall(String callId) {
                telecom.add("disconnect");
            }

            @Override
            public void holdCall(String callId) {
                telecom.add("hold");
            }

            @Override
            public void mute(boolean muted) {
                telecom.add("mute " + muted);
            }

            @Override
            public void setAudioRoute(int route, String bluetoothAddress) {
                telecom.add("route " + route);
            }

            @Override
            public void playDtmfTone(String callId, char digit) {
                telecom.add("dtmf " + digit);
            }
        });
        // Phone's constructor is not public, so it is called by reflection with the adapter, the
        // app's package name and the int 34.
        phone = ReflectionHelpers.callConstructor(Phone.class, ClassParameter.from(InCallAdapter.class, adapter),
                ClassParameter.from(String.class, RuntimeEnvironment.getApplication().getPackageName()),
                ClassParameter.from(int.class, 34));
        // The listener is added before internalAddCall so the service's onCallAdded hears of the
        // new call; mPhone is set so the service's own calls go to this phone.
        phone.addListener(ReflectionHelpers.<Phone.Listener>getField(service, "mPhoneListener"));
        ReflectionHelpers.setField(service, "mPhone", phone);
        ReflectionHelpers.callInstanceMethod(phone, "internalAddCall", ClassParameter.from(ParcelableCall.class, parcel(state)));
        idle();
        // Whatever CallController recorded while handling the add; null if it recorded no call.
        call = CallController.currentCall;
        return call;
    }

    /** Telecom reports a new state of the call. */
    void update(int state) {
        // The snapshot keeps the id "call-1", so Phone updates the existing call instead of adding
        // a second one.
        ReflectionHelpers.callInstanceMethod(phone, "internalUpdateCall", ClassParameter.from(ParcelableCall.class, parcel(state)));
        idle();
    }

    /**
     * Every snapshot has id "call-1" and a tel: handle built from the number given to addCall;
     * lists and bundles are given empty values rather than left unset.
     */
    private ParcelableCall parcel(int state) {
        return new ParcelableCall.ParcelableCallBuilder()
                .setId("call-1")
                .setState(state)
                .setHandle(Uri.fromParts("tel", number, null))
                .setHandlePresentation(TelecomManager.PRESENTATION_ALLOWED)
                .setCallerDisplayNamePresentation(TelecomManager.PRESENTATION_ALLOWED)
                .setChildCallIds(Collections.<String>emptyList())
                .setConferenceableCallIds(Collections.<String>emptyList())
                .setIntentExtras(new Bundle())
                .setExtras(new Bundle())
                .createParcelableCall();
    }

    /** The activity the app asked Android to start. */
    static Intent nextStartedActivity() {
        // Removes the intent from the queue; a second call returns the next one, or null once none
        // is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (results from worker threads). */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of idle plus 50 ms sleep, about 10 s; on timeout it returns without
        // failing, so the caller's own asserts must catch it.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            idle();
            Thread.sleep(50);
        }
        // One last idle runs anything posted by the result that made the condition true.
        idle();
    }
}
