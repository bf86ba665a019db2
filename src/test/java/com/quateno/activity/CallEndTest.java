/*
 * Follows an outgoing call from telecom's first report to the post-call page and its three
 * actions. CallRig feeds PhoneCallService a dialing call, then active and disconnected states;
 * each started intent is taken from the application's queue in the order the app started it and
 * built into its activity. The ad config is stored in PrefStore before the call, where the
 * post-call page reads it. Every click is followed by CallRig.idle so the posted work runs before
 * the next intent is read.
 */
package com.quateno.activity;

import org.junit.Before;
import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.telecom.Call;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.project.R;
import com.quateno.service.PhoneCallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * An outgoing call ends: the post-call page shows who was called, the call time and the ad, and
 * offers call back, message and opening the app.
 */
@RunWith(RobolectricTestRunner.class)
public class CallEndTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }

    /** The ad config as the launch screen stores the server's answer. */
    static final String AD_CONFIG = "{\"vendors\":[{\"vendor\":\"ks\",\"appId\":\"588400001\",\"appName\":\"来电秀\"}],"
            + "\"codes\":[{\"code\":\"l801\",\"vendor\":\"ks\",\"unitId\":\"5884000801\"}]}";

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    static String text(AC_ContainFGBase page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void endedCallOpensThePostCallPage() {
        // Written before the call starts so the config is already in place when the post-call page
        // looks for its ad.
        new PrefStore(RuntimeEnvironment.getApplication(), AppConstants.adFileNameAltKey).put(AppConstants.adFileContentKey, AD_CONFIG);
        CallRig rig = new CallRig();
        // A call first seen in STATE_DIALING is an outgoing one, so the service marks its screen
        // intent CALL_OUT.
        rig.addCall("10086", Call.STATE_DIALING);
        Intent started = CallRig.nextStartedActivity();
        assertEquals(PhoneCallService.CallType.CALL_OUT, started.getSerializableExtra(Intent.EXTRA_MIME_TYPES));
        ActivityController<PhoneCallActivity> screen = Robolectric.buildActivity(PhoneCallActivity.class, started).setup();
        // Active and then disconnected: the call screen finishes on disconnect and the app starts
        // the post-call page.
        rig.update(Call.STATE_ACTIVE);
        rig.update(Call.STATE_DISCONNECTED);
        assertTrue(screen.get().isFinishing());

        // The next queued intent after the call screen's is the post-call page's.
        AC_ContainFGBase page = Robolectric.buildActivity(AC_ContainFGBase.class, CallRig.nextStartedActivity()).setup().get();
        CallRig.idle();
        assertEquals("10086", text(page, R.id.tv_phone));
        assertTrue(text(page, R.id.tv_phone_time).startsWith("通话结束："));
        ViewGroup ad = page.findViewById(R.id.rl_ad_container);
        // The ad's first child is expected to be a TextView with the ad label.
        assertEquals("广告", ((TextView) ad.getChildAt(0)).getText().toString());

        page.findViewById(R.id.ll_replay_phone).performClick();
        CallRig.idle();
        Intent dial = CallRig.nextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Call back dials the same number through the tel: scheme.
        assertEquals("tel:10086", dial.getDataString());
        page.findViewById(R.id.ll_replay_msg).performClick();
        CallRig.idle();
        // Message opens the smsto: scheme with the number.
        assertEquals("smsto:10086", CallRig.nextStartedActivity().getDataString());
        page.findViewById(R.id.tv_to_mainpage).performClick();
        CallRig.idle();
        assertEquals(LaunchActivity.class.getName(), CallRig.nextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        // The call screen was finishing but never destroyed; destroying it ends its lifecycle.
        screen.destroy();
    }
}
