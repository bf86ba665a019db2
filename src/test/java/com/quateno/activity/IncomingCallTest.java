/*
 * Three tests of incoming calls. The first saves a contact in the database, registers media info
 * for that contact's video only, rings the number through CallRig, waits for the lookup, then
 * clicks the call buttons and compares the telecom requests recorded. The second leaves the
 * ringing screen, starts CallListenerService from the intent it was handed and fires the
 * notification's accept and reject PendingIntents. The third answers with no call object and
 * checks that no media keys were dispatched. ring stores the activity controller in a field that
 * the After method destroys.
 */
package com.quateno.activity;

import org.junit.Before;
import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import com.quateno.service.CallController;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.quateno.bean.BN_Contact_Info;
import com.quateno.customview.VideoView_Mp4;
import com.quateno.db.QuatenoDatabase;
import com.quateno.db.impl.ContactInfoImpl;
import com.quateno.project.R;
import com.quateno.service.CallListenerService;
import com.quateno.service.CallNotificationReceiver;
import com.quateno.service.PhoneCallService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An incoming call reaches PhoneCallService, which opens the call screen with the caller's call
 * show; the screen's buttons and the ongoing-call notification act on the call.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }

    static final String CONTACT_VIDEO = "/sdcard/Download/show_zhangsan.mp4";
    static final String DEFAULT_VIDEO = "/sdcard/Download/show_default.mp4";

    /**
     * JUnit creates a new instance per test method, so each test gets its own rig and its own
     * PhoneCallService.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final CallRig rig = new CallRig();

    /**
     * A call first seen ringing is incoming, so the started screen carries CALL_IN; the controller
     * is kept for teardown.
     */
    PhoneCallActivity ring(String number) {
        rig.addCall(number, Call.STATE_RINGING);
        Intent started = CallRig.nextStartedActivity();
        assertEquals(PhoneCallService.CallType.CALL_IN, started.getSerializableExtra(Intent.EXTRA_MIME_TYPES));
        controller = Robolectric.buildActivity(PhoneCallActivity.class, started).setup();
        return controller.get();
    }

    ActivityController<PhoneCallActivity> controller;

    @After
    public void hangUp() {
        // Null in the test that never rings.
        if (controller != null) {
            controller.destroy();
        }
    }

    static String text(PhoneCallActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idling after each click runs the work it posts before the next click or assert.
     */
    static void click(PhoneCallActivity a, int id) {
        a.findViewById(id).performClick();
        CallRig.idle();
    }

    @Test
    public void incomingCallShowsTheContactsShowAndTheScreenDrivesTheCall() throws Exception {
        // A default show video is stored, but only the contact's video gets media info below, so
        // the assertions depend on the screen picking the contact's own video.
        new PrefStore(app, "USER_INFO").put(AppConstants.defaultVideoUrlKey, DEFAULT_VIDEO);
        BN_Contact_Info contact = new BN_Contact_Info();
        contact.setContactId("7");
        contact.setName("张三");
        contact.setPhone("138-0013-8000");
        contact.setVideoUrl(CONTACT_VIDEO);
        final AtomicBoolean saved = new AtomicBoolean();
        // The save runs off the main thread and reports through the callback; waitFor polls the
        // flag while idling the main looper.
        ContactInfoImpl.getInstance(QuatenoDatabase.getInstance(app)).saveContact(contact, () -> saved.set(true));
        CallRig.waitFor(saved::get);
        // only the contact's own video can be played
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CONTACT_VIDEO), new ShadowMediaPlayer.MediaInfo(8000, 0));

        // The number rings without dashes although the contact was saved as "138-0013-8000", so
        // the name only shows if the lookup matches across that formatting.
        PhoneCallActivity screen = ring("13800138000");
        CallRig.waitFor(() -> "张三".equals(text(screen, R.id.tv_name)));
        // Advances the paused clock 600 ms so work the screen posted with a delay runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        VideoView_Mp4 video = screen.findViewById(R.id.videoview);
        // Robolectric creates no real surface, so the callback is invoked by hand to let the video
        // view start.
        video.surfaceCreated(video.getHolder());
        CallRig.idle();
        assertEquals("张三", text(screen, R.id.tv_name));
        assertEquals("13800138000", text(screen, R.id.tv_phone_num));
        assertEquals(View.GONE, screen.findViewById(R.id.iv_phone_bg).getVisibility());

        click(screen, R.id.tv_phone_pick_up);
        // The connected layout is visible right after the click, before telecom reports the call
        // active.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_call_connected).getVisibility());
        rig.update(Call.STATE_ACTIVE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_call_tools).getVisibility());

        click(screen, R.id.iv_slicen);
        click(screen, R.id.iv_speaker);
        click(screen, R.id.iv_hold);
        click(screen, R.id.iv_keyboard);
        click(screen, R.id.tv_keyboard_five);
        click(screen, R.id.tv_phone_hang_up_2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_keyboard).getVisibility());
        // Expected in click order: the keyboard click itself sends nothing, the "5" key sends one
        // tone and hang-up sends disconnect; the keypad stays visible after hang-up.
        assertEquals(Arrays.asList("answer", "mute true", "route " + CallAudioState.ROUTE_SPEAKER, "hold", "dtmf 5", "disconnect"), rig.telecom);
    }

    @Test
    public void theCallNotificationAnswersAndHangsUpWhenTheScreenIsLeft() throws Exception {
        // Permission and a ringing call state for "10086" let the app read the phone state it
        // expects during a ring.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        PhoneCallActivity screen = ring("10086");
        assertEquals("10086", text(screen, R.id.tv_phone_num));

        // the user leaves the ringing screen: the call goes to the notification
        controller.pause().stop();
        Intent handOver = shadowOf(app).getNextStartedService();
        assertEquals(CallListenerService.class.getName(), handOver.getComponent().getClassName());
        // Flags 0 and start id 1.
        Robolectric.buildService(CallListenerService.class, handOver).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted.
        assertEquals(1, shadowOf(notifications).size());

        // Request code 2 is accept and 1 is reject; FLAG_NO_CREATE returns the notification's
        // PendingIntent only if an equal one exists, otherwise null and send throws.
        notificationAction(2, CallNotificationReceiver.ACTION_ACCEPT).send();
        CallRig.idle();
        notificationAction(1, CallNotificationReceiver.ACTION_REJECT).send();
        CallRig.idle();
        // Accept and reject reach telecom in order as answer and disconnect.
        assertEquals(Arrays.asList("answer", "disconnect"), rig.telecom);
    }

    /** The accept/reject PendingIntent that the notification carries. */
    PendingIntent notificationAction(int requestCode, String action) {
        return PendingIntent.getBroadcast(app, requestCode, new Intent(action).setPackage(app.getPackageName()),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
    }

    /** 没拿到通话对象时经系统接听：接通后不再补发耳机键，那会挂断刚接的电话 */
    @Test
    public void answeringThroughTheSystemSendsNoHeadsetKeys() {
        // The static call may still hold a call from an earlier test; clearing it forces answering
        // through the system.
        CallController.currentCall = null;
        CallController.getInstance().answerCall();
        // No media key events at all reached the audio manager.
        assertTrue(shadowOf((android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents().isEmpty());
    }
}
