/*
 * Opens the main screen as the splash does and checks four paths: wallpaper tabs with privacy
 * consent, a privacy text from the server, the coach mark with the exit dialog, and the drawer's
 * cache and downloads entries. Each test chooses its path through PrefStore values written before
 * open, chiefly the consent and quit flags. Results from the server are read through
 * PageTestSupport.received, and dialogs are found with latestHolding because another dialog may
 * sit on top. Asynchronous results are waited for with StartSupport.await before being asserted.
 */
package com.quateno.activity;

import org.junit.Before;
import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.fragment.utils.FragmentConstants;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.JsonElement;
import com.quateno.activity.wallpager.FG_DownloadWallpager_List;
import com.quateno.customview.HorizonMenuView;
import com.quateno.project.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import stubs.server.LocalServer;

/** The main screen: wallpaper tabs, privacy consent, coach mark, drawer with the cache, exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }


    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    /** As the splash opens it. */
    private static ActivityController<AC_Main> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AC_Main.class);
        // Flags and extras match the splash's intent, so the screen takes the same path as after a
        // real start.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("linkType", 0);
        intent.putExtra("FROM_NOTIFICATION", false);
        ActivityController<AC_Main> controller = Robolectric.buildActivity(AC_Main.class, intent).setup();
        // Every test starts past the 100 ms mark after opening.
        StartSupport.pass(100);
        return controller;
    }

    @Test
    public void firstStartShowsWallpaperTabsAndPrivacyDialogAgreeingIsStoredAndReported() {
        AC_Main main = open().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Exactly two tabs: index 0 dynamic wallpapers, index 1 still ones.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("动态壁纸", pager.getAdapter().getPageTitle(0));
        assertEquals("静态壁纸", pager.getAdapter().getPageTitle(1));
        // each tab shows its type's categories, under the main screen's tab strip and no title bar of its own
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        View dynamic = tabs.getItem(0).getView();
        View still = tabs.getItem(1).getView();
        // The categories load asynchronously; both indicators must have text before their lists
        // are compared.
        StartSupport.await(() -> !Screens.texts(dynamic.findViewById(R.id.indicator)).isEmpty()
                && !Screens.texts(still.findViewById(R.id.indicator)).isEmpty());
        assertEquals(Arrays.asList("动态风景", "动态萌宠"), Screens.texts(dynamic.findViewById(R.id.indicator)));
        assertEquals(Arrays.asList("风景", "萌宠"), Screens.texts(still.findViewById(R.id.indicator)));
        // contains matches whole entries, so this rules out a separate view whose entire text is
        // that word, such as a title bar of the tab's own.
        assertFalse(Screens.texts(dynamic).contains("壁纸"));
        assertFalse(Screens.texts(still).contains("壁纸"));

        // Found by its confirm button, not by position, since another dialog may have been shown
        // after it.
        Dialog privacy = latestHolding(R.id.tv_sure);
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tv_sure).performClick();
        assertFalse(privacy.isShowing());
        // The consent is stored in the "sugarBean" prefs under AGREE_PRIVATE_FLAG.
        assertTrue(new PrefStore(main, "sugarBean").getBoolean("AGREE_PRIVATE_FLAG", false));
        // FG_Home_Data sends the consent to the server
        StartSupport.await(() -> reported("agreePrivacy", "1"));
        // Repeats the check, so the test fails here if the await ended without the report
        // arriving.
        assertTrue(reported("agreePrivacy", "1"));
    }

    /** a privacy text from the server without the agreement term is shown as it is */
    @Test
    public void privacyTextWithoutTheAgreementTermStillAsksForConsent() {
        // The copy field is itself a JSON string holding a privacy field, so the dialog text is
        // "请阅读隐私说明" with no agreement term.
        new PrefStore(RuntimeEnvironment.getApplication(), "APP_CONFIG_INFO")
                .put("SP_APP_CONFIG_KEY", "{\"copy\":\"{\\\"privacy\\\":\\\"请阅读隐私说明\\\"}\"}");
        open();
        // The dialog may come only after the server's answer, so wait until one holding the
        // confirm button exists.
        StartSupport.await(() -> latestHolding(R.id.tv_sure) != null);
        Dialog privacy = latestHolding(R.id.tv_sure);
        assertTrue(privacy.isShowing());
        assertEquals("请阅读隐私说明", ((android.widget.TextView) privacy.findViewById(R.id.tv_private_content)).getText().toString());
    }

    @Test
    public void coachMarkShowsUntilTheUserQuitsThroughTheExitDialog() {
        Context context = RuntimeEnvironment.getApplication();
        // Consent is stored beforehand and the quit flag is left unset, the state in which the
        // coach mark shows.
        new PrefStore(context, "sugarBean").put("AGREE_PRIVATE_FLAG", true);
        StartSupport.storeAdConfig();
        ActivityController<AC_Main> controller = open();
        AC_Main main = controller.get();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("FG_Guide_Transparent_Dialog"));
        // Showing the coach mark sets guideTransparentKey3 in the user prefs.
        assertTrue(new PrefStore(context, "USER_INFO").getBoolean(AppConstants.guideTransparentKey3, false));

        // back shows the exit dialog with its ad instead of the title
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        StartSupport.pass(100);
        Dialog exit = latestHolding(R.id.rl_ad);
        assertTrue(exit.isShowing());
        // With an ad in the dialog the title is gone.
        assertEquals(View.GONE, exit.findViewById(R.id.tv_title).getVisibility());
        assertTrue(StartSupport.shows(exit.findViewById(R.id.rl_ad), "广告"));
        exit.findViewById(R.id.tv_cancel).performClick();
        // Cancel stores the quit flag and finishes; the drawer test presets this flag to skip the
        // coach mark.
        assertTrue(new PrefStore(context, "sugarBean").getBoolean(FragmentConstants.SP_KEY_APP_QUIT, false));
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerShowsCacheSizeClearsItAndOpensDownloads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new PrefStore(context, "sugarBean").put("AGREE_PRIVATE_FLAG", true);
        new PrefStore(context, "sugarBean").put(FragmentConstants.SP_KEY_APP_QUIT, true);
        File cached = new File(context.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 300 KB of zeros, so the shown cache size cannot be "0KB"; the regex accepts forms
            // such as "300KB" or "0.29MB".
            out.write(new byte[300 * 1024]);
        }
        AC_Main main = open().get();
        // once the user has quit through the exit dialog the coach mark no longer shows
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("FG_Guide_Transparent_Dialog"));
        main.findViewById(R.id.iv_more).performClick();
        StartSupport.pass(100);
        HorizonMenuView cache = main.findViewById(R.id.hmv_clean_cache);
        String size = cache.getContent().getText().toString();
        // The size string is the failure message, so a mismatch shows what was displayed.
        assertTrue(size, size.matches("[0-9.]+(KB|MB)") && !"0KB".equals(size));

        cache.performClick();
        // Clearing runs asynchronously; the label turns to "0KB" once done.
        StartSupport.await(() -> "0KB".equals(cache.getContent().getText().toString()));
        assertEquals("0KB", cache.getContent().getText().toString());
        // The file written above is deleted by the clear.
        assertFalse(cached.exists());

        main.findViewById(R.id.hmv_download).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AC_ContainFGBase.class.getName(), started.getComponent().getClassName());
        // The generic container activity gets the fragment to show as its class name in
        // "fragmentName".
        assertEquals(FG_DownloadWallpager_List.class.getName(), started.getStringExtra("fragmentName"));
    }

    /** The latest dialog shown that holds the view: the upgrade check, 100 ms after opening, shows its dialog on top whenever the server's answer comes. */
    private static Dialog latestHolding(int viewId) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back; returns null when none holds the view.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * Scans every report body the server has received, including those sent in earlier tests; a
     * body without a "value" field is skipped.
     */
    private static boolean reported(String key, String value) {
        for (JsonElement e : PageTestSupport.received("dzldx/api/report/report")) {
            if (key.equals(e.getAsJsonObject().get("key").getAsString())
                    && e.getAsJsonObject().has("value") && value.equals(e.getAsJsonObject().get("value").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
