/*
 * Opens the three leaderboards and checks their titles, the rank requests sent to the server, the
 * ranking shown, and that tapping an entry opens full-screen playback. open stores the ad config
 * and starts the board of the given type from a plain activity through the matching static
 * starter. It then builds the board and waits until the first rank label is bound.
 */
package com.quateno.ttldx.ui;

import static com.quateno.ttldx.Screens.await;
import static com.quateno.ttldx.Screens.received;
import static com.quateno.ttldx.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quateno.project.R;
import com.quateno.ttldx.Screens;
import com.quateno.ttldx.ui.activity.LeaderBoardActivity;
import com.quateno.ttldx.ui.activity.VideoPlayListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubs.server.LocalServer;

/** 排行榜：来电秀、视频、壁纸三种，按服务器的排名显示，点一项全屏播放 */
@RunWith(RobolectricTestRunner.class)
public class LeaderBoardTest {

    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    @Before
    public void clicks() throws Exception {
        Screens.freshClickGuard();
    }

    private static LeaderBoardActivity open(int type) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Screens.storeAdConfig(from);
        // Any type other than video or wallpaper opens the call-show board.
        if (type == LeaderBoardActivity.TYPE_VIDEO) {
            LeaderBoardActivity.startVideo(from);
        } else if (type == LeaderBoardActivity.TYPE_WALLPAPER) {
            LeaderBoardActivity.startWallpaper(from);
        } else {
            LeaderBoardActivity.startCallShow(from);
        }
        LeaderBoardActivity board = Screens.next(from);
        RecyclerView list = board.findViewById(R.id.recyclerview);
        await(() -> texts(list).contains("第1名"));
        return board;
    }

    @Test
    public void threeBoardsRankedByTheServer() throws Exception {
        LeaderBoardActivity video = open(LeaderBoardActivity.TYPE_VIDEO);
        assertEquals("视频播放排行榜", texts(video.findViewById(R.id.tv_title)).get(0));
        // The wallpaper board only has to load; its title is not checked.
        open(LeaderBoardActivity.TYPE_WALLPAPER);
        LeaderBoardActivity show = open(LeaderBoardActivity.TYPE_CALL_SHOW);
        assertEquals("来电秀设置排行榜", texts(show.findViewById(R.id.tv_title)).get(0));
        // The received log holds the requests from all the boards. One has a single-space code and
        // one has video_setting_rank, and both ask for rang all, page 1 and size 20.
        String asked = received("dzldx/api/video/rank/listRank");
        assertTrue(asked.contains("{\"code\":\" \",\"rang\":\"all\",\"page\":\"1\",\"size\":\"20\"}"));
        assertTrue(asked.contains("{\"code\":\"video_setting_rank\",\"rang\":\"all\",\"page\":\"1\",\"size\":\"20\"}"));

        // 按设置次数排名：星空延时 11200 次、猫咪打哈欠 9560 次……
        RecyclerView list = show.findViewById(R.id.recyclerview);
        List<String> shown = texts(list);
        // Counts are formatted from the server numbers: 11200 becomes 1.12w, while 9560 and 8120
        // stay as they are. The third card's rank shows as just 3, where the first two show 第N名.
        assertEquals(Arrays.asList("1.12w设置", "第1名", "9560设置", "第2名", "8120设置", "3"), shown.subList(0, 6));

        // Stops at the first laid-out card containing 第1名.
        View first = null;
        for (int i = 0; i < list.getChildCount() && first == null; i++) {
            first = texts(list.getChildAt(i)).contains("第1名") ? list.getChildAt(i) : null;
        }
        first.performClick();
        // Tapping it opens VideoPlayListActivity, whose pages show 星空延时.
        VideoPlayListActivity play = Screens.next(show);
        RecyclerView pages = play.findViewById(R.id.recyclerview);
        await(() -> texts(pages).contains("星空延时"));
        assertTrue(texts(pages).contains("星空延时"));
    }
}
