/*
 * Answers, ends, holds and routes phone calls and nudges ring and music volume, through a
 * process-wide singleton and static helpers. Call actions go first to the Telecom Call in
 * currentCall or to the in-call service in inCallService. When currentCall is null, they fall back
 * to system paths: TelecomManager, the hidden telephony binder reached by reflection, headset-hook
 * key events sent through a media session or AudioManager, and shell key events, with later paths
 * used when earlier ones throw. Volume state lives in static fields: getInstance snapshots the
 * ring level, unmuteRingStream writes it back, and reset clears the tracked call and the
 * AudioManager.
 */
package com.quateno.service;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.RequiresApi;

import call.internal.telephony.remote.ITelephony;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.log.Logger;
import com.quateno.bean.ring.BN_PhoneCard;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.M)
public class CallController implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Ring-stream level from the latest saveVolumeState snapshot; unmuteRingStream writes it back,
     * first replacing 0 with half of maxRingVolume.
     */
    private static int savedRingVolume;
    private static int maxRingVolume;
    /**
     * Shared across every caller; reset sets it to null, most audio methods reacquire it lazily,
     * but isMicrophoneMuted and isSpeakerphoneOn only read it and report false while it is null.
     */
    private static AudioManager audioManager;
    private static CallController instance;
    private static int savedMusicVolume;
    /**
     * The call that answer, hang-up and hold act on; this class never assigns it except in reset,
     * which nulls it and sends those actions to the fallback paths.
     */
    public static Call currentCall;
    /**
     * Target of the mute and audio-route methods; while it is null those methods do nothing.
     */
    public static PhoneCallService inCallService;

    /**
     * Last ringer mode read by isSilentMode or restoreRingVolume, overwritten on each of those
     * calls.
     */
    private int ringerMode;


    /**
     * A down event followed by an up event forms one complete headset-hook press for whichever
     * media button receiver AudioManager picks.
     */
    public static void sendHeadsetHookKey(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
        audioManager.dispatchMediaKeyEvent(down);
        audioManager.dispatchMediaKeyEvent(up);
    }

    /**
     * Performs the same two dispatches as sendHeadsetHookKey; sendMediaKeyEvents uses it below API
     * 19 and when its own dispatch throws.
     */
    private static void sendHeadsetHookKeyLegacy(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);

        audioManager.dispatchMediaKeyEvent(down);
        audioManager.dispatchMediaKeyEvent(up);
    }

    /**
     * Returns true once the shell process starts, without waiting for it to finish, so true
     * doesn't prove the key was injected; an exec failure is printed and gives false.
     */
    private static boolean sendEndCallKeyEvent() {
        try {
            String keycode = Integer.toString(KeyEvent.KEYCODE_ENDCALL);
            Runtime.getRuntime().exec("input keyevent " + keycode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each call after the first takes a new volume snapshot, so savedRingVolume reflects the most
     * recent getInstance call rather than the first.
     */
    public static synchronized CallController getInstance() {
        if (instance == null) {
            instance = new CallController();
        } else {
            saveVolumeState();
        }
        return instance;
    }

    /**
     * This also assigns the shared audioManager, so a getInstance call after reset() makes it
     * non-null again. savedRingVolume and maxRingVolume come from the ring stream, while
     * savedMusicVolume comes from the music stream.
     */
    protected static void saveVolumeState() {
        audioManager = (AudioManager) LibraryApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        savedRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        maxRingVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        savedMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Private so that instances come only from getInstance; the first snapshot is taken here.
     */
    private CallController() {
        saveVolumeState();
    }

    /**
     * Works on STREAM_MUSIC, not the ring stream: with max 15 and current 15, the step gives 16,
     * which is clamped back to 15, so repeated calls stay at the max.
     */
    public void increaseRingVolume() {
        if (audioManager == null) {
            audioManager = (AudioManager) LibraryApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        }
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume++;
        if (currentVolume >= maxVolume) {
            currentVolume = maxVolume;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * With a tracked call, Telecom answers it as audio only; otherwise acceptIncomingCall tries
     * the system-wide answer paths against whatever call is ringing.
     */
    public void answerCall() {
        if (currentCall != null) {
            currentCall.answer(VideoProfile.STATE_AUDIO_ONLY);
        } else {
            acceptIncomingCall(LibraryApplication.getAppContext());
        }
    }

    /**
     * Lowers STREAM_MUSIC by one and floors at 0, so from 0 the step gives -1, which is stored as
     * 0; FLAG_PLAY_SOUND plays the feedback tone on every call.
     */
    public void decreaseRingVolume() {
        if (audioManager == null) {
            audioManager = (AudioManager) LibraryApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        }
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        currentVolume--;
        if (currentVolume <= 0) {
            currentVolume = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Disconnects through the tracked Telecom Call when there is one; without it,
     * endCallViaTelephonyService ends the active call without needing a Call object.
     */
    public void hangUpCall() {
        if (currentCall != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) currentCall.sendRttRequest();

            currentCall.disconnect();
        } else {
            endCallViaTelephonyService();
        }
    }

    /**
     * Up to API 28, the hidden endCall on the telephony binder is used; on later versions, or when
     * any reflective step throws, an injected ENDCALL key event is sent instead.
     */
    public void endCallViaTelephonyService() {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                // Hidden telephony binder obtained through ServiceManager by reflection
                Class<?> serviceManagerClass =
                        Class.forName("android.os.ServiceManager");
                Method getServiceMethod = serviceManagerClass.getDeclaredMethod(
                        "getService",
                        String.class
                );
                // The binder is looked up under the service name "phone" and wrapped with the
                // ITelephony stub before endCall is invoked.
                IBinder phoneBinder = (IBinder) getServiceMethod.invoke(null, "phone");
                ITelephony.Stub.asInterface(phoneBinder).endCall();
            } else {
                sendEndCallKeyEvent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendEndCallKeyEvent();
        }
    }

    /**
     * Treats vibrate the same as silent, so only RINGER_MODE_NORMAL gives false; the mode read
     * here also updates the ringerMode field.
     */
    public boolean isSilentMode() {
        if (audioManager == null) {
            audioManager = (AudioManager) LibraryApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        }
        ringerMode = audioManager.getRingerMode();
        Logger.log("testjd", "ringmode --->" + ringerMode);
        return ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE;
    }

    /**
     * Asks the in-call service to switch the call's audio to the speaker; nothing happens when no
     * service is set.
     */
    public void routeAudioToSpeaker() {
        if (inCallService != null) {
            inCallService.setAudioRoute(CallAudioState.ROUTE_SPEAKER);
        }
    }

    /**
     * Reads STREAM_MUSIC; a level of 0 becomes max / 2, for example max 15 gives 7, while a
     * nonzero level is written back unchanged, which still plays the feedback tone.
     */
    public void restoreRingVolume() {
        if (audioManager == null) {
            audioManager = (AudioManager) LibraryApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        }
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume == 0) {
            currentVolume = maxVolume / 2;
        }
        ringerMode = audioManager.getRingerMode();
        // Vibrate mode passes this check, so the volume is written in vibrate and skipped only in
        // silent.
        if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    /**
     * Any exception from muting is printed and swallowed, so callers can't tell whether the ring
     * stream was muted.
     */
    public void muteRingStream() {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) LibraryApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.setStreamMute(AudioManager.STREAM_RING, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unmutes first and then sets the saved level, so the stream comes back at the snapshot volume
     * instead of the one it had before muting.
     */
    public void unmuteRingStream() {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) LibraryApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.setStreamMute(AudioManager.STREAM_RING, false);
            // Replaces a saved ring volume of 0 with half the maximum, for example max 7 gives 3.
            // The replacement stays in savedRingVolume until the next snapshot.
            if (savedRingVolume == 0) savedRingVolume = maxRingVolume / 2;
            audioManager.setStreamVolume(AudioManager.STREAM_RING, savedRingVolume, AudioManager.FLAG_PLAY_SOUND);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingPermission")
    public void acceptIncomingCall(Context context) {
        // On API 26+, acceptRingingCall runs first, and the media-session dispatch and the media
        // key events are sent only if it fails. answerCallLegacy is reached only below API 19.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            try {
                // A successful accept returns here, so no key events are sent afterwards.
                telecomManager.acceptRingingCall();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                answerCallByMediaSession(context);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            answerCallByMediaSession(context);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendMediaKeyEvents(context);
        } else {
            answerCallLegacy(context);
        }

    }


    /**
     * Injects a headset-hook key through the shell; only a failure to start the process
     * (IOException) leads to the AudioManager key events.
     */
    public static void sendHeadsetHookByShell(Context context) {
        try {
            String keyCommand = "input keyevent " +
                    Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK);
            Runtime.getRuntime().exec(keyCommand);
        } catch (IOException e) {
            sendMediaKeyEvents(context);
        }
    }

    /**
     * Lists active sessions through NotificationListener, then presses the headset hook once in
     * the first telecom session it finds; if none is found, it returns without trying anything
     * else.
     */
    private static void answerCallByMediaSession(Context context) {
        try {
            MediaSessionManager msm = (MediaSessionManager) context.getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
            ComponentName componentName = new ComponentName(context.getApplicationContext(), NotificationListener.class);
            // getActiveSessions throws SecurityException unless that component is an enabled
            // notification listener, which is caught below and leads to sendMediaKeyEvents.
            List<MediaController> activeSessions = msm.getActiveSessions(componentName);
            for (MediaController m : activeSessions) {
                String p = m.getPackageName();
                // Send the headset hook only to the system telecom session
                if ("com.android.server.telecom".equals(p)) {
                    m.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                    m.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                    return;
                }
            }

        } catch (SecurityException e) {
            e.printStackTrace();
            sendMediaKeyEvents(context);
        }
    }


    /**
     * Builds one card per call-capable phone account, each with that account's line number (which
     * may be null) and one carrier name shared by every card.
     */
    public static List<BN_PhoneCard> getPhoneCards(Context context) {
        List<BN_PhoneCard> list = new ArrayList<>();

        TelecomManager telecomManager = null;
        String companyName = null;
        TelephonyManager telephonyManager = null;
        telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The carrier name comes from the first five digits of the default subscription's IMSI;
        // four prefixes map to three names, and an empty IMSI or any other prefix leaves
        // companyName null.
        @SuppressLint("MissingPermission") String imsi = telephonyManager.getSubscriberId();
        if (!TextUtils.isEmpty(imsi)) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                companyName = "中国移动";
            } else if (imsi.startsWith("46001")) {
                companyName = "中国联通";
            } else if (imsi.startsWith("46003")) {
                companyName = "中国电信";
            }
        }


        if (telecomManager != null) {
            @SuppressLint("MissingPermission") List<PhoneAccountHandle> accounts = telecomManager.getCallCapablePhoneAccounts();
            // An empty account list gives an empty result list, never null.
            for (PhoneAccountHandle handle : accounts) {
                BN_PhoneCard card = new BN_PhoneCard();
                @SuppressLint("MissingPermission") String phoneNumber = telecomManager.getLine1Number(handle);
                card.setPhoneNum(phoneNumber);
                card.setCompanyName(companyName);
                list.add(card);
            }
        }

        return list;
    }

    /**
     * Uses the hidden answerRingingCall through the same reflective ServiceManager lookup as
     * endCallViaTelephonyService; any failure there falls back to the shell headset-hook key.
     */
    protected void answerCallLegacy(Context context) {
        try {
            ITelephony telephonyService = ITelephony.Stub.asInterface((IBinder)
                    Class.forName("android.os.ServiceManager")
                            .getDeclaredMethod("getService", String.class)
                            .invoke(null, "phone"));

            telephonyService.answerRingingCall();
        } catch (Exception e) {
            e.printStackTrace();
            sendHeadsetHookByShell(context);
        }
    }

    /**
     * From API 19, a headset-hook press goes through AudioManager; below that, or when the
     * dispatch throws, sendHeadsetHookKeyLegacy repeats the same two dispatches.
     */
    public static void sendMediaKeyEvents(Context context) {

        try {
            KeyEvent pressDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
            KeyEvent pressUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.dispatchMediaKeyEvent(pressDown);
                audioManager.dispatchMediaKeyEvent(pressUp);
            } else {

                sendHeadsetHookKeyLegacy(context);
            }
        } catch (Exception e) {

            sendHeadsetHookKeyLegacy(context);
        }
    }


    private static void answerCallByBroadcast(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            getTelephonyInterface(telephonyManager).answerRingingCall();
        } catch (Exception e1) {
            e1.printStackTrace();
            try {
                Intent localIntent1 = new Intent(Intent.ACTION_MEDIA_BUTTON);
                KeyEvent localKeyEvent1 = new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_HEADSETHOOK);
                localIntent1.putExtra(Intent.EXTRA_KEY_EVENT, localKeyEvent1);
                context.sendOrderedBroadcast(localIntent1,
                        "android.permission.CALL_PRIVILEGED");

                Intent localIntent2 = new Intent(Intent.ACTION_MEDIA_BUTTON);
                KeyEvent localKeyEvent2 = new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_HEADSETHOOK);
                localIntent2.putExtra(Intent.EXTRA_KEY_EVENT, localKeyEvent2);
                context.sendOrderedBroadcast(localIntent2,
                        "android.permission.CALL_PRIVILEGED");

                // Simulate plugging in a wired headset
                Intent headsetPlugIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
                headsetPlugIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                headsetPlugIntent.putExtra("state", 1);
                headsetPlugIntent.putExtra("microphone", 1);
                headsetPlugIntent.putExtra("name", "Headset");
                context.sendOrderedBroadcast(headsetPlugIntent,
                        "android.permission.CALL_PRIVILEGED");

                Intent localIntent3 = new Intent(Intent.ACTION_MEDIA_BUTTON);
                KeyEvent localKeyEvent3 = new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_HEADSETHOOK);
                localIntent3.putExtra(Intent.EXTRA_KEY_EVENT, localKeyEvent3);
                context.sendOrderedBroadcast(localIntent3,
                        "android.permission.CALL_PRIVILEGED");

                Intent localIntent4 = new Intent(Intent.ACTION_MEDIA_BUTTON);
                KeyEvent localKeyEvent4 = new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_HEADSETHOOK);
                localIntent4.putExtra(Intent.EXTRA_KEY_EVENT, localKeyEvent4);
                context.sendOrderedBroadcast(localIntent4,
                        "android.permission.CALL_PRIVILEGED");

                // Simulate unplugging the wired headset
                Intent headsetPlugIntent2 = new Intent(Intent.ACTION_HEADSET_PLUG);
                headsetPlugIntent2.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                headsetPlugIntent2.putExtra("state", 0);
                headsetPlugIntent2.putExtra("microphone", 1);
                headsetPlugIntent2.putExtra("name", "Headset");
                context.sendOrderedBroadcast(headsetPlugIntent2,
                        "android.permission.CALL_PRIVILEGED");
            } catch (Exception e2) {
                e2.printStackTrace();
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                KeyEvent localKeyEvent = new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_HEADSETHOOK);
                localIntent.putExtra(Intent.EXTRA_KEY_EVENT, localKeyEvent);
                context.sendOrderedBroadcast(localIntent, null);
            }
        }

    }

    private static ITelephony getTelephonyInterface(
            TelephonyManager telephonyManager) throws Exception {

        Method m = telephonyManager.getClass().getDeclaredMethod("getITelephony");
        m.setAccessible(true);
        return (ITelephony) m.invoke(telephonyManager);
    }


    /**
     * Reads the AudioManager's mic mute state, which isn't the same as the in-call mute set
     * through setMicMuted.
     */
    public boolean isMicrophoneMuted() {
        if (audioManager != null) {
            return audioManager.isMicrophoneMute();
        } else {
            return false;
        }
    }

    /**
     * Reports false, not the real state, while audioManager is null after reset.
     */
    public boolean isSpeakerphoneOn() {
        if (audioManager != null) {
            return audioManager.isSpeakerphoneOn();
        } else {
            return false;
        }
    }

    /**
     * Holds or resumes the tracked call; nothing happens when no call is tracked.
     */
    public void setCallOnHold(boolean hold) {
        if (currentCall != null) {
            if (hold) {
                currentCall.hold();
            } else {
                currentCall.unhold();
            }
        }
    }

    /**
     * Mutes the call microphone through the in-call service; ignored when the service is null.
     */
    public void setMicMuted(boolean state) {
        if (inCallService != null) {
            inCallService.setMuted(state);
        }
    }

    /**
     * A disconnected Bluetooth device sends audio to ROUTE_WIRED_OR_EARPIECE, so a wired headset
     * is used if present, and the earpiece if not.
     */
    public void setBluetoothRoute(boolean bluetoothConnected) {
        if (inCallService != null) {
            if (bluetoothConnected) {
                inCallService.setAudioRoute(CallAudioState.ROUTE_BLUETOOTH);
            } else {
                inCallService.setAudioRoute(CallAudioState.ROUTE_WIRED_OR_EARPIECE);
            }

        }
    }

    /**
     * Places a call to phoneNumber through the account at index id of the call-capable accounts
     * list, for example 0 for the first SIM; a null TelecomManager means nothing is dialed.
     */
    @SuppressLint("MissingPermission")
    public static void dialNumber(Context context, int id, String phoneNumber) {

        TelecomManager manager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (manager != null) {
            List<PhoneAccountHandle> allPhoneAccounts = manager.getCallCapablePhoneAccounts();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            // An id outside the list's range makes get throw IndexOutOfBoundsException before any
            // intent is sent.
            intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, allPhoneAccounts.get(id));
            intent.putExtra("multicard", true);
            context.startActivity(intent);
        }
    }

    /**
     * Nulls only the call and the AudioManager; saved volumes stay, and the next getInstance call
     * takes a new snapshot and reassigns the AudioManager.
     */
    public void reset() {
        currentCall = null;
        audioManager = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

}
