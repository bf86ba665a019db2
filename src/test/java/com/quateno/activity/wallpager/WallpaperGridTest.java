/*
 * Checks one category list inside the wallpaper home page against the stub server: the first page
 * with ad rows, loading to the end, the end footer's link, pull-to-refresh and opening the
 * preview. saveAdConfig copies the server's ad configuration into preferences before the page is
 * built, because ad placement depends on it. firstPageRequests reads the server's log of received
 * requests, so a refresh shows up as a rising count. scenery finds the scenery tab's child
 * fragment by its argument, and touch builds the drag events. The single test walks one list
 * through these steps in order, asserting on the same adapter data list throughout.
 */
package com.quateno.activity.wallpager;

import org.junit.Before;
import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.quateno.activity.PageTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.aspsine.irecyclerview.IRecyclerView;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util_common.recycleview.footer.LoadMoreFooterView;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.JsonParser;
import com.quateno.activity.wallpager.adapter.AD_Wallpager_List;
import com.quateno.bean.wallpager.BN_Wallpager;
import com.quateno.project.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.LocalServer;

/** 分类的壁纸列表：按页从服务器取、下拉刷新、上拉加载到底、按广告配置的间隔插入广告，点一张打开全屏预览 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperGridTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }


    static String server() {
        // server_interface is the base URL shared with the app; paths are appended to it without a
        // leading slash.
        return RuntimeEnvironment.getApplication().getString(R.string.server_interface);
    }

    @BeforeClass
    public static void startServer() {
        LocalServer.ensureStarted();
    }

    /** 启动页做的事：把服务器的广告配置存进偏好 */
    static void saveAdConfig() throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder().url(server() + "adsdk/api/control/cfg").build()).execute().body().string();
        // Only the data object is stored, serialized back to JSON text.
        String config = JsonParser.parseString(body).getAsJsonObject().get("data").toString();
        new PrefStore(RuntimeEnvironment.getApplication(), AppConstants.adFileNameAltKey).put(AppConstants.adFileContentKey, config);
    }

    /** 服务器收到的风景分类第一页请求数 */
    static int firstPageRequests() throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder().url(server() + "stub/received?path=dzldx/api/wallPaper/pageWallPaperByRules").build()).execute().body().string();
        // Counts occurrences of the exact JSON fragment. split with limit -1 keeps trailing empty
        // pieces, so n matches give n+1 pieces: a body with two matches splits into 3 and returns
        // 2. The fragment must match the server's field order and quoting exactly.
        return body.split("\"categoryValue\":\"wp_scenery\",\"page\":\"1\"", -1).length - 1;
    }

    static MotionEvent touch(int action, float y) {
        // Down time and event time are both now, x stays at 100 and metaState is 0, so only y
        // differs between events.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
    }

    static FG_Wallpager_List scenery(FG_WallpagerHomePage home) {
        for (androidx.fragment.app.Fragment f : home.getChildFragmentManager().getFragments()) {
            // Picks the child whose cateId argument is wp_scenery, whatever its tab position.
            if ("wp_scenery".equals(f.getArguments().getString("cateId"))) {
                return (FG_Wallpager_List) f;
            }
        }
        // null until the pager has created that child, which is why the wait below checks for it
        // first.
        return null;
    }

    @Test
    public void pagesRefreshAdsAndTapOpensPreview() throws Exception {
        // Runs before the activity is built so the list finds the ad configuration when it inserts
        // ads.
        saveAdConfig();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = AC_ContainFGBase.createIntent(app, FG_WallpagerHomePage.class.getName(), "");
        AC_ContainFGBase activity = Robolectric.buildActivity(AC_ContainFGBase.class, intent).setup().get();
        FG_WallpagerHomePage home = (FG_WallpagerHomePage) activity.getSupportFragmentManager().findFragmentById(R.id.ll_fragment);
        // 12 rows means the first page of 10 wallpapers plus 2 ads has arrived.
        await(() -> scenery(home) != null && scenery(home).adapter != null && scenery(home).adapter.getData().size() == 12);
        FG_Wallpager_List list = scenery(home);
        IRecyclerView grid = list.mRecyclerView;
        AD_Wallpager_List adapter = list.adapter;

        // 第一页10张，广告配置 f5.y=4：第一个广告在第3个位置，下一个隔开一屏加4个（8张）
        List<BN_Wallpager> rows = adapter.getData();
        for (int i = 0; i < rows.size(); i++) {
            // Ads sit at indexes 2 and 11 and wallpapers fill the other 10 of 0..11, leaving 11 -
            // 2 - 1 = 8 wallpapers between the two ads.
            assertEquals("row " + i, i == 2 || i == 11, rows.get(i).mExpressAd != null);
        }
        assertEquals("w1", rows.get(0).getId());

        // 上拉到底：第二页2张，第三页为空，尾部显示到底
        LoadMoreFooterView footer = (LoadMoreFooterView) grid.getLoadMoreFooterView();
        // Each check scrolls 400 more pixels, so the list keeps being pulled up until the footer
        // reports THE_END.
        await(() -> {
            grid.scrollBy(0, 400);
            return footer.getStatus() == LoadMoreFooterView.Status.THE_END;
        });
        // 14 = 12 first-page rows + 2 second-page wallpapers; the empty third page adds nothing.
        assertEquals(14, rows.size());
        assertEquals(LoadMoreFooterView.Status.THE_END, footer.getStatus());
        // 到底的"告诉我们"打开壁纸心愿
        footer.findViewById(R.id.tv_to_feedback).performClick();
        assertEquals(FG_WallGuestion.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra("fragmentName"));

        // 下拉刷新：重新取第一页
        int requests = firstPageRequests();
        grid.scrollToPosition(0);
        // Returning to the top and letting the looper settle for 100 ms puts the list where a
        // downward drag pulls the refresh header.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        // After a down at 10, moves run from 40 to 400 in steps of 30, which is 13 moves and a
        // 390-pixel drag.
        for (int y = 40; y <= 400; y += 30) {
            grid.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, y));
        }
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 400));
        // rows is the adapter's own list, so the reload shows in it: 14 rows drop back to 12.
        await(() -> rows.size() == 12);
        assertEquals(12, rows.size());
        // A count higher than before the drag proves page 1 was requested from the server again.
        assertTrue(firstPageRequests() > requests);

        // 点第4项（w3）：列表存进偏好，打开全屏预览
        Screens.freshClickGuard();
        // Adapter position 5 is data index 3: w1, w2, the ad at index 2, then w3. That is why
        // arg_position is 3 and the saved JSON array has w3 at index 3.
        grid.findViewHolderForAdapterPosition(2 + 3).itemView.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(FG_Wallpager_Detail_Recycle.class.getName(), preview.getStringExtra("fragmentName"));
        assertEquals(3, preview.getIntExtra("arg_position", -1));
        assertEquals("wp_scenery", preview.getStringExtra("arg_cate_id"));
        String saved = new PrefStore(app, "USER_INFO").getString(AppConstants.wallpaperListDataPreviewKey, "");
        // The saved array is indexed like the adapter data, ad row included.
        assertEquals("w3", JsonParser.parseString(saved).getAsJsonArray().get(3).getAsJsonObject().get("id").getAsString());
    }
}
