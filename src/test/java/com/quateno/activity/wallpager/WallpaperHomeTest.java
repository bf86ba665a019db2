/*
 * Tests the wallpaper home page's category tabs and its category filter dialog against the stub
 * server. texts collects the text of every TextView under a view, depth first, so a tab strip and
 * a dialog grid can be compared as plain string lists. The first test opens the default home; the
 * second opens it with createArgs(true), which yields two tabs while the filter still lists four.
 * Both open the filter from the more button, pick the third chip and then check which pager item
 * is current.
 */
package com.quateno.activity.wallpager;

import org.junit.Before;
import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.quateno.activity.PageTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.project.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.LocalServer;

/** 壁纸首页：服务器的分类成为标签，"更多"打开分类筛选，选中后切到该分类 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperHomeTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }


    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    /**
     * Appends in child order, depth first. A TextView's own children are not visited, and views
     * that are neither TextView nor ViewGroup add nothing.
     */
    static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void categoriesBecomeTabsAndTheFilterSwitchesTab() {
        Intent intent = AC_ContainFGBase.createIntent(RuntimeEnvironment.getApplication(), FG_WallpagerHomePage.class.getName(), "");
        AC_ContainFGBase activity = Robolectric.buildActivity(AC_ContainFGBase.class, intent).setup().get();
        FG_WallpagerHomePage home = (FG_WallpagerHomePage) activity.getSupportFragmentManager().findFragmentById(R.id.ll_fragment);
        ViewPager pager = home.mVpRingPage;
        // The count reaches 4 only once the server's categories are in the pager adapter, so this
        // waits for the category request.
        await(() -> pager.getAdapter().getCount() == 4);

        List<String> tabs = new ArrayList<>();
        texts(home.mMagicIndicator, tabs);
        // Tab labels come out in the server's order.
        assertEquals(Arrays.asList("风景", "萌宠", "动态风景", "动态萌宠"), tabs);
        assertEquals(0, pager.getCurrentItem());

        home.mIvMore.performClick();
        // Idling the main looper lets the dialog fragment's transaction commit so
        // findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        FG_WallpagerCategory_Filter filter = (FG_WallpagerCategory_Filter) home.getChildFragmentManager().findFragmentByTag("FG_WallpagerCategory_Filter");
        Dialog dialog = filter.getDialog();
        assertEquals("壁纸分类", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        GridView grid = dialog.findViewById(R.id.gv_catelogy);
        // Both counts are needed: the adapter may hold 4 items before the GridView has laid out 4
        // child views to click.
        await(() -> grid.getAdapter().getCount() == 4 && grid.getChildCount() == 4);

        List<String> chips = new ArrayList<>();
        texts(grid, chips);
        assertEquals(tabs, chips);
        // Chip 2 is the third category, so the pager is expected to land on item 2.
        grid.performItemClick(grid.getChildAt(2), 2, grid.getItemIdAtPosition(2));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pager.getCurrentItem());
        // A null lookup shows that choosing a chip dismisses and removes the filter.
        assertNull(home.getChildFragmentManager().findFragmentByTag("FG_WallpagerCategory_Filter"));
    }

    /** the main screen's dynamic tab shows two of the four categories that the filter lists */
    @Test
    public void filterOnATypePageSwitchesToTheChosenCategory() {
        // The extra argument changes which categories become tabs; the wait below expects 2 of
        // them.
        Intent intent = AC_ContainFGBase.createIntent(RuntimeEnvironment.getApplication(), FG_WallpagerHomePage.class.getName(), "", FG_WallpagerHomePage.createArgs(true));
        AC_ContainFGBase activity = Robolectric.buildActivity(AC_ContainFGBase.class, intent).setup().get();
        FG_WallpagerHomePage home = (FG_WallpagerHomePage) activity.getSupportFragmentManager().findFragmentById(R.id.ll_fragment);
        ViewPager pager = home.mVpRingPage;
        await(() -> pager.getAdapter().getCount() == 2);
        // false skips the smooth scroll, so the page changes at once.
        pager.setCurrentItem(1, false);

        home.mIvMore.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FG_WallpagerCategory_Filter filter = (FG_WallpagerCategory_Filter) home.getChildFragmentManager().findFragmentByTag("FG_WallpagerCategory_Filter");
        GridView grid = filter.getDialog().findViewById(R.id.gv_catelogy);
        await(() -> grid.getAdapter().getCount() == 4 && grid.getChildCount() == 4);
        List<String> chip = new ArrayList<>();
        texts(grid.getChildAt(2), chip);
        // The filter still lists all four categories, so index 2 in the grid is not index 2 in
        // this pager.
        assertEquals(Arrays.asList("动态风景"), chip);
        grid.performItemClick(grid.getChildAt(2), 2, grid.getItemIdAtPosition(2));
        shadowOf(Looper.getMainLooper()).idle();

        // Mapped onto this page's own two tabs, the same chip lands on pager item 0.
        assertEquals(0, pager.getCurrentItem());
    }
}
