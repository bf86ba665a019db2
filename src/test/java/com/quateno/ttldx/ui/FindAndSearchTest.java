/*
 * Walks the find page and the search page against the local server. The operate-position data and
 * the ad config are first stored in preferences, and FG_FindHome is then opened in
 * AC_ContainFGBase. The test checks the search box, the grid and the video-group texts and the
 * group request, then opens a category from the grid. It opens the search page, checks that a
 * find-data refresh event leaves its group count unchanged, and runs one search with results and
 * one without.
 */
package com.quateno.ttldx.ui;

import static com.quateno.ttldx.Screens.await;
import static com.quateno.ttldx.Screens.click;
import static com.quateno.ttldx.Screens.received;
import static com.quateno.ttldx.Screens.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.google.gson.JsonParser;
import com.quateno.activity.find.FG_FindHome;
import com.quateno.project.R;
import com.quateno.ttldx.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import stubs.server.LocalServer;

/** 发现页：服务器的运营位（搜索框、横幅、分类宫格、视频组）；搜索：有结果列出结果，没有结果给热门和上传入口 */
@RunWith(RobolectricTestRunner.class)
public class FindAndSearchTest {

    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    /**
     * Reset before each test, because the click guards keep their last-click state from earlier
     * tests in the same run.
     */
    @Before
    public void clicks() throws Exception {
        Screens.freshClickGuard();
    }

    /** 首页启动时存下的运营位数据（operate/getOperate 的 data） */
    private static void storeOperates(Activity activity) throws Exception {
        // Only the data part of the getOperate response is stored, under findDataKey and
        // findDataContentKey.
        String data = JsonParser.parseString(Screens.get("dzldx/api/operate/getOperate")).getAsJsonObject().get("data").toString();
        new PrefStore(activity, AppConstants.findDataKey).put(AppConstants.findDataContentKey, data);
    }

    /**
     * Types the keyword and fires the IME search action, as the keyboard's search key would, then
     * runs what that posted on the main looper.
     */
    private static void search(AC_ContainFGBase page, String keyword) {
        EditText key = page.findViewById(R.id.et_key);
        key.setText(keyword);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void findPageAndSearch() throws Exception {
        // A plain activity serves only as the context for the preferences and for the intents that
        // start the screens.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        storeOperates(from);
        Screens.storeAdConfig(from);
        AC_ContainFGBase find = Robolectric.buildActivity(AC_ContainFGBase.class,
                AC_ContainFGBase.createIntent(from, FG_FindHome.class.getName(), "")).setup().get();
        View list = find.findViewById(R.id.recyclerview);
        // Group titles appear only after the server answers, so this polls until both are shown.
        await(() -> texts(list).contains("视频热榜") && texts(list).contains("萌宠来电"));
        assertTrue(texts(list).contains("搜索来电秀视频"));
        GridView grid = find.findViewById(R.id.gv_menu);
        assertTrue(texts(grid).containsAll(java.util.Arrays.asList("动态壁纸", "搞笑", "风景")));
        // The pet group's videos are requested by code, so listVideoByCodes must have received
        // pet.
        await(() -> com.quateno.activity.PageTestSupport.received("dzldx/api/video/listVideoByCodes").toString().contains("pet"));
        assertTrue(received("dzldx/api/video/listVideoByCodes").contains("pet"));

        // 宫格里的“风景”：打开风景的分类详情
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // The grid item at position 2 is 风景 in the stored data, so the activity it started shows
        // that category's videos.
        AC_ContainFGBase detail = Screens.next(find);
        await(() -> texts(detail.findViewById(R.id.recyclerview)).contains("雪山日出"));

        // 搜索框：进入搜索页；有结果的关键字列出结果
        click(find.findViewById(R.id.ll_find_search));
        AC_ContainFGBase searchPage = Screens.next(find);
        // 发现页数据刷新后，搜索页的分组换新而不重复
        androidx.recyclerview.widget.RecyclerView groups = searchPage.findViewById(R.id.recyclerview);
        // The group count before the refresh event; it must be the same afterwards, so the groups
        // are replaced rather than appended.
        int shown = groups.getAdapter().getItemCount();
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.quateno.bean.eventtypes.ET_Find(com.quateno.bean.eventtypes.ET_Find.TASKID_FIND_DATA_REFRESH));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, groups.getAdapter().getItemCount());
        search(searchPage, "猫");
        View results = searchPage.findViewById(R.id.ll_search_content);
        await(() -> texts(results).contains("猫咪打哈欠"));
        assertTrue(texts(results).contains("猫咪打哈欠"));
        assertFalse(texts(results).contains("上传视频"));
        // The search request carries the keyword and page 1.
        assertTrue(received("dzldx/api/video/searchVideo").contains("{\"keyword\":\"猫\",\"page\":\"1\"}"));

        // 没有结果：给出热门列表和上传视频入口
        search(searchPage, "火箭");
        View none = searchPage.findViewById(R.id.ll_search_content);
        // A keyword with no results shows the hot list and the upload entry, and the hot list is
        // requested from hotV2 with page 1.
        await(() -> texts(none).contains("上传视频") && texts(none).contains("夏日海边"));
        assertTrue(texts(none).contains("没有找到相关视频，看看热门吧"));
        assertTrue(texts(none).contains("夏日海边"));
        assertTrue(received("dzldx/api/home/hotV2").contains("\"page\":\"1\""));
    }
}
