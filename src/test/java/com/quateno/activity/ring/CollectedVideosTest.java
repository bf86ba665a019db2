/*
 * Checks the favorites page against a local stub server under Robolectric: a test logs in, records
 * favorites through the server API, opens the page and waits for both lists to load from it. The
 * shows tab is reached through the activity's fragment in ll_fragment and then that fragment's
 * child in fl_collect_content. The rings tab is found among the same host's children after its tab
 * is clicked. The server is started once per class, and the click guard is reset before each test.
 * The shared token is cleared after each test so later tests start as a guest.
 */
package com.quateno.activity.ring;

import org.junit.Before;
import com.quateno.ttldx.Screens;
import static com.quateno.activity.PageTestSupport.await;
import static com.quateno.activity.PageTestSupport.idle;
import static com.quateno.activity.PageTestSupport.login;
import static com.quateno.activity.PageTestSupport.open;
import static com.quateno.activity.PageTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.common.android.library_common.util.AppState;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.bean.BaseVideoItem;
import com.quateno.project.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.LocalServer;

/** 我的收藏：收藏的来电秀（两列网格）和收藏的铃声，都来自服务器 */
@RunWith(RobolectricTestRunner.class)
public class CollectedVideosTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }


    @BeforeClass
    public static void server() {
        // Every test here reads its data from this server, so it has to be running before the
        // first test.
        LocalServer.ensureStarted();
    }

    @After
    public void signOut() {
        // Without this the session from this class's login would leak into later tests that expect
        // a guest.
        AppState.token = "";
    }

    /**
     * Keeps the adapter's order, so the assertions check ordering as well as which items are
     * present.
     */
    private static List<String> ids(List<BaseVideoItem> items) {
        List<String> out = new ArrayList<>();
        for (BaseVideoItem item : items) {
            out.add(item.getId());
        }
        return out;
    }

    @Test
    public void collectedShowsAndRingsFromTheServer() {
        // Favorites are posted v1 first, then v3, plus ring r5, all under the same token.
        String token = login("13700000002");
        post("dzldx/api/home/favorite", "{\"id\":\"v1\"}", token);
        post("dzldx/api/home/favorite", "{\"id\":\"v3\"}", token);
        post("dzldx/api/ring/collection", "{\"id\":\"r5\"}", token);
        // The page's own requests take the token from AppState, so setting it here makes them run
        // as the logged-in user.
        AppState.token = token;

        // "我的"页的收藏入口
        AC_ContainFGBase page = open(FG_CollectRingOrShow.class, null);
        Fragment host = page.getSupportFragmentManager().findFragmentById(R.id.ll_fragment);
        FG_Show_Collect shows = (FG_Show_Collect) host.getChildFragmentManager().findFragmentById(R.id.fl_collect_content);
        // Two items means both posted favorites arrived. They are then expected as v3, v1, the
        // reverse of the order they were posted.
        await(() -> shows.adapter.getData().size() == 2);
        assertEquals(Arrays.asList("v3", "v1"), ids(shows.adapter.getData()));
        assertEquals(View.VISIBLE, shows.mRecyclerView.getVisibility());
        // The shows grid must use two columns.
        assertEquals(2, ((androidx.recyclerview.widget.GridLayoutManager) shows.mRecyclerView.getLayoutManager()).getSpanCount());
        // 下拉刷新：第一页换掉原有的，不重复
        View refreshHeader = shows.mRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        shows.mRecyclerView.setRefreshing(true);
        await(() -> refreshHeader.getLayoutParams().height == 0);
        assertEquals(Arrays.asList("v3", "v1"), ids(shows.adapter.getData()));

        page.findViewById(R.id.tv_collect_ring).performClick();
        // Lets the tab switch's fragment transaction commit before the host's children are
        // searched.
        idle();
        FG_RingList_V2 rings = null;
        // The last FG_Ring_Collect child found is kept. It is cast to FG_RingList_V2 because
        // ringAdapter is read from that type.
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof FG_Ring_Collect) {
                rings = (FG_RingList_V2) f;
            }
        }
        // Copied into a variable that is never reassigned so the lambda below can capture it.
        FG_RingList_V2 ringList = rings;
        await(() -> ringList.ringAdapter.getRings().size() == 1);
        assertEquals("r5", ringList.ringAdapter.getRings().get(0).getId());
        // Switching tabs hides the shows fragment instead of removing it.
        assertEquals(true, shows.isHidden());
    }

    /** 页面重建（如旋转）之后仍能切到收藏的铃声 */
    @Test
    public void ringTabStillOpensAfterThePageIsRecreated() {
        // Built with a controller rather than open() so the activity can be recreated the way a
        // rotation would.
        ActivityController<AC_ContainFGBase> controller = Robolectric.buildActivity(AC_ContainFGBase.class,
                AC_ContainFGBase.createIntent(RuntimeEnvironment.getApplication(), FG_CollectRingOrShow.class.getName(), "", null)).setup();
        controller.recreate();
        idle();
        controller.get().findViewById(R.id.tv_collect_ring).performClick();
        idle();
        Fragment host = controller.get().getSupportFragmentManager().findFragmentById(R.id.ll_fragment);
        boolean ringsShown = false;
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            // True if any FG_Ring_Collect child exists and is not hidden after the click on the
            // recreated page.
            ringsShown |= f instanceof FG_Ring_Collect && !f.isHidden();
        }
        assertTrue(ringsShown);
    }
}
