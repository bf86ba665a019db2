package com.qb.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.FrameLayout;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.quateno.ttldx.AdStateHolder;
import com.quateno.utils.AdHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Leaving the video list (slot 1) and the wallpaper detail (slot 2): the ad config's round of one
 * interstitial/template and one full-screen video, driven by the show counters.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    static final String CONFIG = "{\"params\":{"
            + "\"f8\":{\"full_screen_2\":\"1\",\"plaque_show_2\":\"1\",\"full_screen_show_2\":\"1\",\"plaque_2\":\"1\"},"
            + "\"f9\":{\"full_screen_3\":\"1\",\"plaque_show_3\":\"1\",\"full_screen_show_3\":\"1\",\"plaque_3\":\"1\"}},"
            + "\"vendors\":[{\"vendor\":\"bd\",\"appId\":\"a1b2c3d4\"},{\"vendor\":\"ks\",\"appId\":\"588400001\"}],\"codes\":["
            + "{\"code\":\"t501\",\"vendor\":\"bd\",\"unitId\":\"7700501\"},"
            + "{\"code\":\"fv501\",\"vendor\":\"ks\",\"unitId\":\"5884000501\"},"
            + "{\"code\":\"t601\",\"vendor\":\"bd\",\"unitId\":\"7700601\"},"
            + "{\"code\":\"fv601\",\"vendor\":\"ks\",\"unitId\":\"5884000601\"}]}";

    PrefStore prefs;

    @Before
    public void setUp() {
        prefs = new PrefStore(RuntimeEnvironment.getApplication(), AppConstants.adFileNameAltKey);
        prefs.put(AppConstants.adFileContentKey, AdManagerTest.stored(CONFIG));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void slot1PreloadsTheKindItsCounterPicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdHelper.showAdFinishActivity(activity, 1);
        idle();
        assertNotNull(AdStateHolder.getInstance().getInterstitialAds().get(1));
        assertNull(AdStateHolder.getInstance().getFullVideoAd());

        // the video list counts the interstitial when it shows it
        AdHelper.recordAdShow(1, false);
        AdHelper.showAdFinishActivity(activity, 1);
        idle();
        assertNotNull(AdStateHolder.getInstance().getFullVideoAd());
        assertEquals(1, prefs.getInt(AppConstants.currentVideoShowKey1, 0));
    }

    @Test
    public void leavingSlot2ShowsTheNextAdOfTheRoundCountsItAndCloses() {
        // t601 (template) is a Baidu unit, fv601 (full-screen video) a Kuaishou one: their pages differ in colour
        int[] pages = {0xFF3F51B5, 0xFFFF5722, 0xFF3F51B5};
        for (int shown = 1; shown <= 3; shown++) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AdHelper.showAdKeepActivity(activity, 2);
            idle();
            assertEquals(shown, ShadowDialog.getShownDialogs().size());
            FrameLayout page = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
            assertEquals(pages[shown - 1], ((ColorDrawable) page.getChildAt(0).getBackground()).getColor());
            assertEquals(shown, prefs.getInt(AppConstants.currentWallpaperShowKey1, 0));
            assertTrue(activity.isFinishing());
        }
    }
}
