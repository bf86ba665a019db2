package com.qb.booster;

import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.qb.mon.activity.PopupActivity;
import com.qb.mon.activity.PopupResultActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubs.server.LocalServer;

/**
 * The home trigger passes its filters, the cleaner popup plays for the configured time, then the
 * result page shows its numbers with the full-screen and native ads.
 */
@RunWith(RobolectricTestRunner.class)
public class BoosterCleanerTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }

    Application app;

    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MonConfigs.store();
        MonSDK.setAppUsingReason("");
    }

    Intent nextStarted(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                assertEquals(type.getName(), intent.getComponent().getClassName());
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not started: " + type.getName());
    }

    @Test
    public void homeTriggerShowsCleanerThenResult() throws Exception {
        // the phone unlocked: the app's screen watcher runs the home trigger
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Intent popup = nextStarted(PopupActivity.class);

        long created = SystemClock.uptimeMillis();
        ActivityController<PopupActivity> cleaner = Robolectric.buildActivity(PopupActivity.class, popup).setup();
        PopupActivity activity = cleaner.get();
        String title1 = ((TextView) activity.findViewById(R.id.qb_mon_cleaner_title1)).getText().toString();
        int variant = -1;
        for (int i = 0; i < CleanerPage.texts.length; i++) {
            if (CleanerPage.texts[i][0].equals(title1)) {
                variant = i;
            }
        }
        assertTrue(title1, variant >= 0);
        assertEquals(CleanerPage.texts[variant][1], ((TextView) activity.findViewById(R.id.qb_mon_cleaner_title2)).getText().toString());
        assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(),
                ((TextView) activity.findViewById(android.R.id.text1)).getText().toString());
        // the popup's action commits the home filter: one popup counted today
        assertEquals(1, Modules.getStore().getInt("mon_home_c_o_d", 0));

        FrameLayout lottie = activity.findViewById(R.id.qb_mon_cleaner_lottie);
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(LottieAnimationView.class.getName(), lottie.getChildAt(0).getClass().getName());

        // still cleaning before the configured 3000 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2900 - SystemClock.uptimeMillis()));
        assertTrue(!activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
        Intent result = nextStarted(PopupResultActivity.class);
        assertEquals(variant, result.getIntExtra("variant", -1));

        PopupResultActivity resultPage = Robolectric.buildActivity(PopupResultActivity.class, result).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String title3 = ((TextView) resultPage.findViewById(R.id.qb_mon_cleaner_title3)).getText().toString();
        String pattern = CleanerPage.texts[variant][2].replace("%d", "\\d+").replace("%%", "%");
        assertTrue(title3, title3.matches(pattern));
        assertEquals(CleanerPage.texts[variant][3], ((TextView) resultPage.findViewById(R.id.qb_mon_cleaner_title4)).getText().toString());
        // cleanLocation 0: the preloaded full video shows on open and is counted
        assertEquals(1, Modules.get("func_d_fv_t", 0));
        ViewGroup ad = resultPage.findViewById(R.id.qb_mon_cleaner_result_ad);
        assertEquals(1f, ad.getAlpha(), 0f);
        assertNotNull(ad.getChildAt(0));

        resultPage.findViewById(R.id.qb_mon_cleaner_result_close).performClick();
        assertTrue(resultPage.isFinishing());
    }
}

