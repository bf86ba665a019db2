/*
 * Tests FG_My, the "My" page, against the local stub server. The signed-in test seeds a user
 * through the server: a nickname, two ring collections and one followed element. It writes the
 * session the login page would store, then checks the shown nickname and counts. It also checks
 * that every entry starts the expected page, opening each target in AC_ContainFGBase to see it
 * does not finish at once. The signed-out test checks that upload and title both lead to FG_Login,
 * each writing its own JUMP_STATUS.
 */
package com.quateno.activity.my;

import com.quateno.ttldx.Screens;
import static com.quateno.activity.PageTestSupport.await;
import static com.quateno.activity.PageTestSupport.get;
import static com.quateno.activity.PageTestSupport.idle;
import static com.quateno.activity.PageTestSupport.login;
import static com.quateno.activity.PageTestSupport.open;
import static com.quateno.activity.PageTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.common.android.library_common.util.AppState;
import com.common.android.library_common.util.AppUtils;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.utils.ClickUtils;
import com.quateno.activity.my.show.FG_Current_PhoneShow;
import com.quateno.activity.ring.FG_CollectRingOrShow;
import com.quateno.project.R;
import com.quateno.ttldx.ui.activity.AttentionListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.server.LocalServer;

/** "我的"页：服务器的昵称、关注数和收藏数；每个入口打开的页面；未登录时上传和标题去登录 */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {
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
    public void noEarlierTap() {
        // 入口防连点记着上一个用例最后一次点击的时间
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", -1000L);
    }

    @After
    public void signOut() {
        AppState.token = "";
        AppState.uid = "";
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps an entry (past the click guard) and returns the page it starts. */
    private static Intent tap(Activity page, int id) {
        // Advances the fake clock by 600 ms before each click, so consecutive taps in the route
        // loop are spaced apart for the click guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        page.findViewById(id).performClick();
        idle();
        // Returns null if the click started nothing.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void userCountsAndRoutes() {
        // Gets a token from the stub server for this number; the seeding posts below are made as
        // that user.
        String token = login("13700000001");
        post("dzldx/api/user/updateUserInfo", "{\"username\":\"小明\"}", token);
        post("dzldx/api/ring/collection", "{\"id\":\"r1\"}", token);
        post("dzldx/api/ring/collection", "{\"id\":\"r2\"}", token);
        // One followed element, so the attention count is expected to read "1".
        post("dzldx/api/user/followContentElement", "{\"contentElementCode\":\"funny\"}", token);
        // 登录页存下的会话
        PrefStore session = new PrefStore(org.robolectric.RuntimeEnvironment.getApplication(), "USER_INFO");
        session.put("S_USER_TOKEN", token);
        session.put("S_PHONE_STATUS", true);
        // Only the token is put into AppState; uid stays empty.
        AppState.token = token;

        Activity page = open(FG_My.class, null);
        // 收藏数是铃声、来电秀和壁纸收藏的总数
        String collected = com.google.gson.JsonParser.parseString(get("dzldx/api/common/countCollection", token))
                .getAsJsonObject().get("data").getAsString();
        // The three fields are filled from server responses, so the test waits until all of them
        // show the seeded values.
        await(() -> "小明".equals(text(page, R.id.user_nick_name)) && collected.equals(text(page, R.id.tv_collect_count))
                && "1".equals(text(page, R.id.tv_attention_count)));
        assertEquals("小明", text(page, R.id.user_nick_name));
        assertEquals(collected, text(page, R.id.tv_collect_count));
        assertEquals("1", text(page, R.id.tv_attention_count));
        assertEquals(page.getString(R.string.version_hint, AppUtils.getVersionName(page)), text(page, R.id.tv_version));

        // Each pair maps an entry view id to the fragment class the started container must carry.
        // tv_look and ll_current_video both lead to FG_Current_PhoneShow. Signed in, upload
        // reaches FG_UploadVideo rather than login.
        Object[][] routes = {
                {R.id.ll_feedback, FG_Feedback.class},
                {R.id.tv_look, FG_Current_PhoneShow.class},
                {R.id.ll_current_video, FG_Current_PhoneShow.class},
                {R.id.ll_collect, FG_CollectRingOrShow.class},
                {R.id.ll_aboutus, FG_Setting.class},
                {R.id.my_title, FG_PersonalCenter.class},
                {R.id.ll_upload_video, FG_UploadVideo.class},
        };
        for (Object[] route : routes) {
            Intent intent = tap(page, (Integer) route[0]);
            // The class name doubles as the assertion message so a failing route names itself.
            assertEquals(((Class<?>) route[1]).getName(), intent.getStringExtra("fragmentName"));
            // 打开的页面装得上
            assertFalse(((Class<?>) route[1]).getName(), open(AC_ContainFGBase.class, intent).isFinishing());
        }
        // Unlike the container routes, the fixed-tool entry starts AC_PermissionCheck directly,
        // with "my" as its page source.
        Intent repair = tap(page, R.id.ll_fixed_tool);
        assertEquals(AC_PermissionCheck.class.getName(), repair.getComponent().getClassName());
        assertEquals(FG_PermissionCheckHomePage.class.getName(), repair.getStringExtra("fragmentName"));
        assertEquals("my", repair.getStringExtra("pageSource"));
        // The attention entry starts AttentionListActivity directly, with no fragmentName extra.
        assertEquals(AttentionListActivity.class.getName(), tap(page, R.id.ll_attention).getComponent().getClassName());
    }

    @Test
    public void signedOutUploadAndTitleGoToLogin() {
        Activity page = open(FG_My.class, null);
        PrefStore loginStatus = new PrefStore(page, "LOGIN_STATUS");

        assertEquals(FG_Login.class.getName(), tap(page, R.id.ll_upload_video).getStringExtra("fragmentName"));
        // Upload stores JUMP_STATUS 2 and the title stores 1; this is how the two ways into login
        // are told apart.
        assertEquals(2, loginStatus.getInt("JUMP_STATUS", 0));
        assertEquals(FG_Login.class.getName(), tap(page, R.id.my_title).getStringExtra("fragmentName"));
        assertEquals(1, loginStatus.getInt("JUMP_STATUS", 0));
    }
}
