/*
 * Exercises the full-screen preview: a swipe moves to the next wallpaper, and setting a wallpaper
 * goes through ads and the storage permission before the image is downloaded and applied.
 * openPreview writes a page of wallpapers as JSON into preferences and starts the preview at
 * position 0, the state a list tap leaves behind. setAndAllowStorage taps set, advances the main
 * looper five seconds and answers the permission request as granted. Results are read from
 * ShadowLiveWallpaperManager, installed through @Config, and from the stub server's record of
 * received requests.
 */
package com.quateno.activity.wallpager;

import org.junit.Before;
import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.JsonParser;
import com.quateno.activity.PageTestSupport;
import com.quateno.project.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.LocalServer;

/** 全屏预览：上滑换一张，设为壁纸走倒计时广告、激励视频、存储权限，下载后设置，设置记录到服务器并弹出成功框 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLiveWallpaperManager.class)
public class WallpaperSetTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }


    @BeforeClass
    public static void startServer() {
        LocalServer.ensureStarted();
    }

    /**
     * Blocking GET against the stub server that returns the body as text; WallpaperWishTest uses
     * it too.
     */
    static String get(String path) throws Exception {
        String server = RuntimeEnvironment.getApplication().getString(R.string.server_interface);
        return new OkHttpClient().newCall(new Request.Builder().url(server + path).build()).execute().body().string();
    }

    static MotionEvent touch(int action, float y) {
        // Only y varies; x stays at 100.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
    }

    /** 列表页点第1张时做的事：整页数据存进偏好，带位置打开预览 */
    private static FG_Wallpager_Detail_Recycle openPreview(String list) {
        Application app = RuntimeEnvironment.getApplication();
        // The preview reads its wallpapers from this key rather than from intent extras, so it is
        // written before the activity is built.
        new PrefStore(app, "USER_INFO").put(AppConstants.wallpaperListDataPreviewKey, list);
        Intent intent = AC_ContainFGBase.createIntent(app, FG_Wallpager_Detail_Recycle.class.getName(), "",
                FG_Wallpager_Detail_Recycle.newArguments(0, 1, "wp_scenery"));
        AC_ContainFGBase activity = Robolectric.buildActivity(AC_ContainFGBase.class, intent).setup().get();
        FG_Wallpager_Detail_Recycle detail = (FG_Wallpager_Detail_Recycle) activity.getSupportFragmentManager().findFragmentById(R.id.ll_fragment);
        LinearLayoutManager layout = (LinearLayoutManager) detail.mRecyclerview.getLayoutManager();
        // Waits until item 0 fills the screen, so a later swipe starts from a settled layout.
        PageTestSupport.await(() -> layout.findFirstCompletelyVisibleItemPosition() == 0);
        return detail;
    }

    /** 设为壁纸：4秒倒计时广告，然后激励视频；存储权限由用户允许。返回所请求的权限 */
    private static String[] setAndAllowStorage(FG_Wallpager_Detail_Recycle detail, int position) {
        // The set button is inside the item's view, so the item at this position must already be
        // laid out.
        detail.mRecyclerview.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_set_wallpaper).performClick();
        // Five seconds of looper time outlast the countdown and let the following steps post their
        // permission request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        android.app.Activity activity = detail.getActivity();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Granting in the shadow application first means later permission checks pass; the result
        // is then delivered to the activity as the system would deliver it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        return request.requestedPermissions;
    }

    @Test
    public void swipeThenSetStaticWallpaper() throws Exception {
        WallpaperGridTest.saveAdConfig();
        // The page comes straight from the server, so the preview sees the same data the grid
        // would.
        String page = get("dzldx/api/wallPaper/pageWallPaperByRules?categoryValue=wp_scenery&page=1&size=10");
        // Only data.list is stored, the JSON array the preview reads.
        FG_Wallpager_Detail_Recycle detail = openPreview(JsonParser.parseString(page).getAsJsonObject().getAsJsonObject("data").get("list").toString());
        IRecyclerView pager = detail.mRecyclerview;
        LinearLayoutManager layout = (LinearLayoutManager) pager.getLayoutManager();

        // 上滑翻到下一张
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 350));
        // After a down at 350, moves run from 320 to 20 in steps of 30, which is 11 moves and an
        // upward drag of 330 pixels.
        for (int y = 320; y >= 20; y -= 30) {
            pager.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, y));
        }
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20));
        PageTestSupport.await(() -> layout.findFirstCompletelyVisibleItemPosition() == 1);
        assertEquals(1, layout.findFirstCompletelyVisibleItemPosition());
        assertEquals("w2", detail.wallpagers.get(1).getId());

        // The first requested permission must be storage write.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, setAndAllowStorage(detail, 1)[0]);

        // Waits for both the success dialog and the server's logged report for w2, which may
        // arrive in either order.
        PageTestSupport.await(() -> detail.getChildFragmentManager().findFragmentByTag("FuncSetSuccessDialogFragment") != null
                && PageTestSupport.received("dzldx/api/log/addUserContentLogV2").toString().contains("\"id\":\"w2\""));
        Bitmap set = ShadowLiveWallpaperManager.image();
        assertNotNull(set);
        // The bitmap is decoded from the downloaded stream, so its width is that of the served
        // source image.
        assertEquals(90, set.getWidth());
        assertTrue(get("stub/received?path=dzldx/api/log/addUserContentLogV2").contains("\"id\":\"w2\""));
    }

    /** 服务器对原图回错误时不把错误页设成壁纸，提示设置失败 */
    @Test
    public void sourceAnsweredWithAnErrorIsNotSet() throws Exception {
        // the shadow's wallpaper outlives a test
        ShadowLiveWallpaperManager.reset();
        WallpaperGridTest.saveAdConfig();
        Application app = RuntimeEnvironment.getApplication();
        String page = get("dzldx/api/wallPaper/pageWallPaperByRules?categoryValue=wp_scenery&page=1&size=10");
        com.google.gson.JsonArray list = JsonParser.parseString(page).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list");
        // The first entry's sourceUrl is replaced before saving, so the preview downloads from a
        // path the server lacks.
        list.get(0).getAsJsonObject().addProperty("sourceUrl", app.getString(R.string.server_interface) + "files/missing.jpg");
        FG_Wallpager_Detail_Recycle detail = openPreview(list.toString());
        setAndAllowStorage(detail, 0);

        PageTestSupport.await(() -> "设置失败，请重新设置".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("设置失败，请重新设置", ShadowToast.getTextOfLatestToast());
        // image stays null after reset, so nothing was applied from the error response.
        assertNull(ShadowLiveWallpaperManager.image());
    }
}
