/*
 * Drives the favourites and downloads list fragments inside an AC_ContainFGBase host against the
 * local stub server. It checks which wallpapers each list holds and which preview fragment a tap
 * starts. open builds the host for a list class and waits until the list's page counter has moved
 * past 1. tapFirst clears the click guard, clicks the first data row and returns the intent the
 * activity tried to start, without launching it. The test reports the w4 usage and waits for its
 * success before opening the downloads list, then builds the last preview from the captured intent
 * so it shows the list saved by that tap.
 */
package com.quateno.activity.wallpager;

import org.junit.Before;
import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.network.ResultSubscriber;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.bean.wallpager.BN_Wallpager;
import com.quateno.activity.PageTestSupport;
import com.quateno.project.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.api.content.NetworkApi;
import stubs.server.LocalServer;

/** 侧边栏的"我的收藏""我的下载"：服务器记录的壁纸，点开进对应的全屏预览 */
@RunWith(RobolectricTestRunner.class)
public class MyWallpapersTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }


    @BeforeClass
    public static void startServer() {
        // Every test here reads from this server, so it is started once for the class before any
        // of them runs.
        LocalServer.ensureStarted();
    }

    static <T extends FG_CollectWallpager_List> T open(Class<T> page) {
        Intent intent = AC_ContainFGBase.createIntent(RuntimeEnvironment.getApplication(), page.getName(), "");
        AC_ContainFGBase activity = Robolectric.buildActivity(AC_ContainFGBase.class, intent).setup().get();
        T list = page.cast(activity.getSupportFragmentManager().findFragmentById(R.id.ll_fragment));
        // Returns only after page has gone past 1; the assertions rely on this to find rows
        // already in the adapter.
        PageTestSupport.await(() -> list.page > 1);
        return list;
    }

    static Intent tapFirst(FG_CollectWallpager_List list) {
        // Cleared here as well because the test taps twice, once per list.
        Screens.freshClickGuard();
        // Position 2 is the first data row: the collected tap is expected to carry arg_position 0,
        // so two adapter positions come before the data.
        list.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        return shadowOf(list.getActivity()).getNextStartedActivity();
    }

    @Test
    public void collectedAndDownloadedListsOpenTheirPreviews() {
        Application app = RuntimeEnvironment.getApplication();
        // 收藏（静态）：服务器里收藏的静态壁纸只有 w1
        FG_CollectWallpager_List collected = open(FG_CollectWallpager_List.class);
        List<BN_Wallpager> rows = collected.adapter.getData();
        assertEquals(1, rows.size());
        assertEquals("w1", rows.get(0).getId());
        // With a row present, the no-data recommendation block stays hidden.
        assertEquals(View.GONE, collected.mLlNoDataRecommend.getVisibility());
        Intent preview = tapFirst(collected);
        assertEquals(FG_Wallpager_Collect_Detail_Recycle.class.getName(), preview.getStringExtra("fragmentName"));
        assertEquals(0, preview.getIntExtra("arg_position", -1));
        // The tapped list is kept as JSON under the preview key in USER_INFO, which is where the
        // preview later reads its wallpapers.
        assertTrue(new PrefStore(app, "USER_INFO").getString(AppConstants.wallpaperListDataPreviewKey, "").contains("\"id\":\"w1\""));

        // 设为壁纸后预览页上报的记录，成为"我的下载"
        final boolean[] reported = {false};
        // A one-element array lets the anonymous subscriber set the flag. onApiError does nothing,
        // so only a successful report ends the wait below.
        NetworkApi.reportUsage(app, "WALLPAPER", "w4", new ResultSubscriber(app) {
            @Override
            protected void onSuccess(Object data) {
                reported[0] = true;
            }

            @Override
            protected void onApiError(BN_Exception exception) {
            }
        }, false, null);
        PageTestSupport.await(() -> reported[0]);
        FG_DownloadWallpager_List downloaded = open(FG_DownloadWallpager_List.class);
        assertEquals("w4", downloaded.adapter.getData().get(0).getId());
        // The no-data text already holds the download-specific string while rows are shown.
        assertEquals(app.getString(R.string.nodata_download), downloaded.mTvNoCommentData.getText().toString());
        preview = tapFirst(downloaded);
        assertEquals(FG_Wallpager_Download_Detail_Recycle.class.getName(), preview.getStringExtra("fragmentName"));

        // 预览页从存下的列表里显示这一张
        AC_ContainFGBase activity = Robolectric.buildActivity(AC_ContainFGBase.class, preview).setup().get();
        FG_Wallpager_Detail_Recycle detail = (FG_Wallpager_Detail_Recycle) activity.getSupportFragmentManager().findFragmentById(R.id.ll_fragment);
        // w4 at index 0 shows the preview took its list from what the download tap saved.
        assertEquals("w4", detail.wallpagers.get(0).getId());
    }
}
