/*
 * Checks what AC_Main does on returning from the background, depending on the two intervals
 * written into the ad config's params.f1. mainInBackground takes the server's ad config, sets
 * f1.time and f1.time_1, and stores it where the splash stores it, along with the
 * privacy-agreement and app-quit flags. It then sets up AC_Main, forgets earlier dialogs, pauses
 * and stops the activity and lets a little real time pass. Each test then starts and resumes the
 * controller and looks either for a shown dialog or for a started LaunchActivity.
 */
package com.quateno.ttldx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.fragment.utils.FragmentConstants;
import com.common.android.library_common.util.PrefStore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quateno.activity.AC_Main;
import com.quateno.activity.LaunchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalServer;

/** Back from the background, App shows the full-screen ad or the splash again, by the intervals of the ad config (params.f1). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundReturnTest {

    /**
     * The local server must be running before any test reads the ad config from it.
     */
    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    /** The server's ad config with the intervals set, stored as the splash stores it; the main screen, sent to the background. */
    private static ActivityController<AC_Main> mainInBackground(String time, String time1) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only the data object of the cfg response is kept, since that is the part the splash
        // stores.
        JsonObject cfg = JsonParser.parseString(com.quateno.activity.PageTestSupport.get("adsdk/api/control/cfg")).getAsJsonObject().getAsJsonObject("data");
        JsonObject f1 = new JsonObject();
        f1.addProperty("time", time);
        f1.addProperty("time_1", time1);
        cfg.getAsJsonObject("params").add("f1", f1);
        new PrefStore(context, AppConstants.adFileNameAltKey).put(AppConstants.adFileContentKey, cfg.toString());
        // Both flags go into the sugarBean preferences before the activity is built.
        new PrefStore(context, "sugarBean").put("AGREE_PRIVATE_FLAG", true);
        new PrefStore(context, "sugarBean").put(FragmentConstants.SP_KEY_APP_QUIT, true);
        ActivityController<AC_Main> controller = Robolectric.buildActivity(AC_Main.class, new Intent(context, AC_Main.class)).setup();
        ShadowLooper.idleMainLooper();
        // Forgets the dialogs shown during setup, so getLatestDialog later sees only what the
        // return from the background showed.
        ShadowDialog.reset();
        controller.pause().stop();
        // Puts a few milliseconds of real time between the stop and the later resume.
        Thread.sleep(5);
        return controller;
    }

    @Test
    public void afterTheAdIntervalTheFullScreenAdShows() throws Exception {
        // With both intervals at 0, the return shows a dialog, taken as the full-screen ad, and
        // starts no activity.
        ActivityController<AC_Main> controller = mainInBackground("0", "0");
        controller.start().resume();
        ShadowLooper.idleMainLooper();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != null);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void withinTheAdIntervalTheSplashShowsAgain() throws Exception {
        // With time at 3600 and time_1 at 0, the return instead starts LaunchActivity with
        // EXTRA_LAUNCH_FLAG set to true.
        ActivityController<AC_Main> controller = mainInBackground("3600", "0");
        controller.start().resume();
        Intent splash = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra(LaunchActivity.EXTRA_LAUNCH_FLAG, false));
    }
}
