/*
 * Checks the ring home page: category labels taken from the server, a paged list with ad rows at a
 * set spacing, pull-to-refresh, load-more, header shortcuts that open filtered lists, and
 * tap-to-preview playback. Launch configs are stored before each test, and the local server is
 * started once per class. The helpers walk a view tree depth-first, either to read the visible
 * texts or to click by text. They also report where ad entries sit in the adapter's data list.
 */
package com.quateno.activity.ring;

import com.quateno.ttldx.Screens;
import static com.quateno.activity.PageTestSupport.await;
import static com.quateno.activity.PageTestSupport.idle;
import static com.quateno.activity.PageTestSupport.open;
import static com.quateno.activity.PageTestSupport.storeLaunchConfigs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.util_common.recycleview.footer.LoadMoreFooterView;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.bean.ring.BN_Ring;
import com.quateno.project.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServer;

/** 铃声页：服务器的分类做标签，分页的铃声列表（下拉刷新、上拉加载）按配置的间隔插广告，头部入口打开筛选列表；点一首试听 */
@RunWith(RobolectricTestRunner.class)
public class RingListTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }


    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    @Before
    public void launchConfigs() {
        // The first test's ad spacing depends on a launch config, so the configs are stored before
        // every test.
        storeLaunchConfigs();
    }

    /**
     * The page under test is the fragment placed in the container activity's ll_fragment slot.
     */
    static FG_RingList_V2 list(AC_ContainFGBase page) {
        return (FG_RingList_V2) page.getSupportFragmentManager().findFragmentById(R.id.ll_fragment);
    }

    /**
     * A TextView's text is added only if that view is VISIBLE. Any ViewGroup is descended
     * regardless of its own visibility, so results come in layout order.
     */
    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Indexes are positions in the ring data list, where ads are entries carrying mExpressAd. They
     * are not RecyclerView adapter positions.
     */
    static List<Integer> adRows(FG_RingList_V2 list) {
        List<Integer> ads = new ArrayList<>();
        List<BN_Ring> rings = list.ringAdapter.getRings();
        for (int i = 0; i < rings.size(); i++) {
            if (rings.get(i).mExpressAd != null) {
                ads.add(i);
            }
        }
        return ads;
    }

    @Test
    public void ringHomeShowsCategoriesPagesAndAds() {
        AC_ContainFGBase page = open(FG_RingList_V2.class, null);
        FG_RingList_V2 list = list(page);
        // Three ad entries means the first page and all its ads have arrived.
        await(() -> adRows(list).size() == 3);

        assertEquals(java.util.Arrays.asList("热门", "搞笑", "轻音乐"), texts(page.findViewById(R.id.indicator), new ArrayList<>()));
        // 第一页20首热门，广告在第2行，之后每隔showCount首（一屏的行数加配置f4.y=3）一条
        List<Integer> ads = adRows(list);
        // 20 rings plus 3 ads gives 23.
        assertEquals(23, list.ringAdapter.getRings().size());
        assertEquals(3, list.extraAdCount);
        assertEquals(1, (int) ads.get(0));
        // A gap of showCount + 1 between ad indexes leaves exactly showCount rings between ads. If
        // showCount were 8, ads would sit at 1, 10 and 19.
        assertEquals(list.showCount + 1, ads.get(1) - ads.get(0));
        assertEquals(list.showCount + 1, ads.get(2) - ads.get(1));
        assertEquals("清晨", list.ringAdapter.getRings().get(0).getTitle());

        // 上拉到底加载第二页（剩下的6首），之后没有更多
        LoadMoreFooterView footer = list.footerView;
        // Scrolling is retried inside the wait until the footer reports THE_END. That happens once
        // the second page of 6 is in: 20 + 6 rings + 4 ads = 30.
        await(() -> {
            list.recyclerview.scrollBy(0, 5000);
            return footer.getStatus() == LoadMoreFooterView.Status.THE_END;
        });
        await(() -> adRows(list).size() == 4);
        assertEquals(30, list.ringAdapter.getRings().size());

        // 下拉刷新回到第一页
        list.recyclerview.setRefreshing(true);
        // Refreshing has to bring the list back to the first page's 23 entries with its 3 ads, not
        // add to the 30.
        await(() -> list.ringAdapter.getRings().size() == 23 && adRows(list).size() == 3);
        assertEquals(23, list.ringAdapter.getRings().size());

        // 点"搞笑"标签换成这个分类的铃声
        clickText(page.findViewById(R.id.indicator), "搞笑");
        // Waits for the category's first title and one ad. Its 3 entries are therefore 2 rings
        // plus 1 ad.
        await(() -> "快接电话".equals(list.ringAdapter.getRings().get(0).getTitle()) && adRows(list).size() == 1);
        assertEquals(3, list.ringAdapter.getRings().size());
    }

    /**
     * Unlike texts(), visibility is ignored and the walk continues after a match. Every TextView
     * carrying the text gets clicked.
     */
    static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void headerIconsOpenTheFilteredLists() {
        AC_ContainFGBase page = open(FG_RingList_V2.class, null);
        FG_RingList_V2 list = list(page);
        await(() -> list.ringAdapter.getRings().size() > 0);
        // The shortcuts are looked up in the recycler's header container, not in a ring row.
        View header = list.recyclerview.getHeaderContainer();

        int[] icons = {R.id.ll_set_phone_ring, R.id.ll_set_ring, R.id.ll_set_naozhong};
        // Each shortcut's index in icons must come back as sourceType: 0 for the phone ringtone, 1
        // for ring, 2 for alarm. getNextStartedActivity consumes one intent per pass.
        for (int source = 0; source < 3; source++) {
            header.findViewById(icons[source]).performClick();
            Intent intent = shadowOf(page).getNextStartedActivity();
            assertEquals(FG_RingList_By_Filter.class.getName(), intent.getStringExtra("fragmentName"));
            assertEquals(source, intent.getIntExtra("sourceType", -1));
        }

        // 闹钟铃声列表：没有头部入口，每行只留"设为闹钟"
        AC_ContainFGBase alarms = open(AC_ContainFGBase.class, AC_ContainFGBase.createIntent(page, FG_RingList_By_Filter.class.getName(), "", FG_RingList_By_Filter.createBundle(2)));
        FG_RingList_V2 alarmList = list(alarms);
        // Adapter position 2 has to be bound because that row is inspected below.
        await(() -> alarmList.ringAdapter.getRings().size() > 0 && alarmList.recyclerview.findViewHolderForAdapterPosition(2) != null);
        assertEquals(0, alarmList.recyclerview.getHeaderContainer().getChildCount());
        View row = alarmList.recyclerview.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_set_naozhong).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_set_phone_ring).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_set_ring).getVisibility());
    }

    @Test
    public void tappingARingPlaysItTappingAgainPausesLeavingStops() {
        // Built with a controller so the activity can be paused at the end.
        ActivityController<AC_ContainFGBase> controller = org.robolectric.Robolectric.buildActivity(AC_ContainFGBase.class,
                AC_ContainFGBase.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), FG_RingList_V2.class.getName(), "")).setup();
        FG_RingList_V2 list = list(controller.get());
        await(() -> list.ringAdapter.getRings().size() > 0 && list.recyclerview.findViewHolderForAdapterPosition(2) != null);
        BN_Ring first = list.ringAdapter.getRings().get(0);
        // Robolectric的播放器要先知道这个地址的时长
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.getAudioUrl()), new ShadowMediaPlayer.MediaInfo(3000, 0));

        // Adapter position 2 holds ring index 0, which is why `first` and this row refer to the
        // same ring.
        View row = list.recyclerview.findViewHolderForAdapterPosition(2).itemView;
        row.findViewById(R.id.ll_ring_content).performClick();
        await(() -> list.mediaPlayer != null && list.mediaPlayer.isPlaying());
        assertTrue(list.mediaPlayer.isPlaying());
        assertTrue(first.isExpand());
        View expanded = list.recyclerview.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, expanded.findViewById(R.id.ll_content_bottom).getVisibility());

        // A second tap on the playing row pauses it and collapses the row.
        expanded.findViewById(R.id.ll_ring_content).performClick();
        idle();
        assertFalse(list.mediaPlayer.isPlaying());
        assertFalse(first.isExpand());

        list.recyclerview.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_ring_content).performClick();
        await(() -> list.mediaPlayer.isPlaying());
        // Pausing the activity must stop playback that was started again just above.
        controller.pause();
        assertFalse(list.mediaPlayer.isPlaying());
    }
}
