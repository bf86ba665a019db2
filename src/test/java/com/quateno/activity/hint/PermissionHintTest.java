/*
 * Opens the permission check page in AC_ContainFGBase, calls PermissionUtils to open a settings
 * page with a hint over it, then pops the two Intents that were started, most recent first, and
 * builds AC_Msg_Hint from the hint's Intent. With the brand set to vivo, the confirm click should
 * create exactly one MediaPlayer on the guide sound and start it; with another brand it should
 * start the Settings activity instead. In both cases the hint finishes, and the page controller is
 * destroyed after each test.
 */
package com.quateno.activity.hint;

import org.junit.Before;
import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.activity.my.FG_PermissionCheckHomePage;
import com.quateno.project.R;
import com.quateno.utils.PermissionUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The vendor permission hint that PermissionUtils lays over a settings page: on vivo it plays its
 * guide sound, elsewhere it goes on to the accessibility settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionHintTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
        // pages that earlier tests left open stay on the event bus and would play the sound too
        Screens.freshEventBus();
    }

    /**
     * Filled by the MediaPlayer create listener, one shadow for each player the app creates.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The permission page asks PermissionUtils for a settings page with the hint over it. */
    AC_Msg_Hint hintOver(AC_ContainFGBase page, Intent[] openedBy) {
        // the most recent first: the hint lies over the settings page
        Intent hint = shadowOf(page).getNextStartedActivity();
        // The second pop is the settings Intent, started before the hint.
        Intent settings = shadowOf(page).getNextStartedActivity();
        openedBy[0] = settings;
        return Robolectric.buildActivity(AC_Msg_Hint.class, hint).setup().get();
    }

    AC_ContainFGBase permissionPage() {
        Intent intent = AC_ContainFGBase.createIntent(RuntimeEnvironment.getApplication(),
                FG_PermissionCheckHomePage.class.getName(), "", FG_PermissionCheckHomePage.createBundle("test"));
        // Kept in a field so leavePage can destroy the page after each test.
        pageController = Robolectric.buildActivity(AC_ContainFGBase.class, intent).setup();
        return pageController.get();
    }

    ActivityController<AC_ContainFGBase> pageController;

    @After
    public void leavePage() {
        // Each test opens one page; destroying it keeps it from lingering into later tests.
        pageController.destroy();
    }

    @Test
    public void vivoHintPlaysItsGuideSound() {
        ShadowBuild.setBrand("vivo");
        // Every media source reports an 800 ms duration and no preparation delay, so a player can
        // be prepared and started at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        // Registered before the page opens, so every player created from here on is captured.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AC_ContainFGBase page = permissionPage();
        PermissionUtils.openVivoPermissionPage(page, 1, true, 2);
        Intent[] settings = new Intent[1];
        AC_Msg_Hint hint = hintOver(page, settings);
        assertEquals("secure.intent.action.softPermissionDetail", settings[0].getAction());

        hint.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one player: a second page still listening would have made two.
        assertEquals(1, players.size());
        assertEquals(R.raw.vivo_list_obj_click, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertTrue(hint.isFinishing());
    }

    @Test
    public void otherBrandsGoOnToTheAccessibilitySettings() {
        ShadowBuild.setBrand("Xiaomi");
        AC_ContainFGBase page = permissionPage();
        PermissionUtils.openNotificationListenerSettings(page, 1, true, 0);
        Intent[] settings = new Intent[1];
        AC_Msg_Hint hint = hintOver(page, settings);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings[0].getAction());
        // The hint shows the first hint message in its content line.
        assertEquals(hint.getString(R.string.hint_msg_1), ((TextView) hint.findViewById(R.id.tv_content_1)).getText().toString());

        hint.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both earlier Intents were popped in hintOver, so this is the one the confirm click
        // started.
        Intent forward = shadowOf(page).getNextStartedActivity();
        assertEquals("com.android.settings.Settings", forward.getComponent().getClassName());
        assertTrue(hint.isFinishing());
    }
}
