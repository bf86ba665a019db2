/*
 * Checks how a running main screen answers token events posted on the default EventBus. The open
 * helper sets a device id and the privacy and quit flags, builds AC_Main and lets it settle. One
 * test plants a stale token and a VIP flag, posts the invalid-token event, waits for a new token
 * and passport id to be stored, then fetches user info through the local server to show the
 * renewed session works. The other posts the missing-token event and expects the stored token
 * cleared and AC_Main restarted with flags to go back home and log in.
 */
package com.quateno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.common.android.library_common.fragment.utils.FragmentConstants;
import com.common.android.library_common.http.bean.ET_TokenLogic;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.util.AppState;
import com.common.android.library_common.util.PrefStore;

import app.api.user.UserRequests;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.LocalServer;

/** The main screen's token handling: an invalid token logs in again, a missing one restarts the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {

    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    private static ActivityController<AC_Main> open(Context context) {
        // The device id is set before the activity starts, since the app logs in with it.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "7a1d0c3e5b9f2468");
        new PrefStore(context, "sugarBean").put("AGREE_PRIVATE_FLAG", true);
        new PrefStore(context, "sugarBean").put(FragmentConstants.SP_KEY_APP_QUIT, true);
        ActivityController<AC_Main> controller = Robolectric.buildActivity(AC_Main.class, new Intent(context, AC_Main.class)).setup();
        StartSupport.pass(100);
        return controller;
    }

    @Test
    public void invalidTokenClearsTheSessionAndLogsInAgain() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<AC_Main> controller = open(context);
        PrefStore user = new PrefStore(context, "USER_INFO");
        user.put("S_USER_TOKEN", "stale");
        user.put("isVip", true);
        // The in-memory token is set along with the stored one, so both copies start out stale.
        AppState.token = "stale";

        EventBus.getDefault().post(new ET_TokenLogic(ET_TokenLogic.TASKID_TOKEN_INVALIDE));
        // Checked right after post with no looper turn: the VIP flag is cleared while the event is
        // handled, while the new token comes later from the network.
        assertFalse(user.getBoolean("isVip", false));
        StartSupport.await(() -> !user.getString("S_USER_TOKEN", "").isEmpty());
        assertFalse(user.getString("S_USER_TOKEN", "").isEmpty());
        // A stored token that is not "stale" shows a fresh login took place, not just a cleared
        // session.
        assertFalse("stale".equals(user.getString("S_USER_TOKEN", "")));
        assertFalse(user.getString("S_USER_PASSPORTID", "").isEmpty());
        // the next request carries the renewed token and succeeds
        Object[] answer = new Object[1];
        // The one-element array lets the anonymous subscriber hand its result back to the test.
        UserRequests.fetchUserInfo(context, new ResultSubscriber<Object>(context) {
            @Override
            protected void onSuccess(Object info) {
                answer[0] = info;
            }
        }, false, null);
        // await gives up after 10 s, after which assertNotNull fails the test.
        StartSupport.await(() -> answer[0] != null);
        assertNotNull(answer[0]);
        controller.pause().stop().destroy();
        // AppState is static and outlives this test, so token and uid are reset for later tests.
        AppState.token = "";
        AppState.uid = "";
    }

    @Test
    public void missingTokenRestartsTheMainScreen() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<AC_Main> controller = open(context);
        new PrefStore(context, "USER_INFO").put("S_USER_TOKEN", "t-1");

        EventBus.getDefault().post(new ET_TokenLogic(ET_TokenLogic.TASKID_TOKEN_LESS));
        assertEquals("", new PrefStore(context, "USER_INFO").getString("S_USER_TOKEN", ""));
        // No looper turn is needed: the restart Intent is already queued when post returns.
        Intent restart = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AC_Main.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra(AC_Main.EXTRA_BACK_TO_HOME, false));
        assertTrue(restart.getBooleanExtra("needLogin", false));
        controller.pause().stop().destroy();
    }
}
