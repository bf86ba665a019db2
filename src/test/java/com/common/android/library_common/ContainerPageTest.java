/*
 * Opens AC_ContainFGBase pages that load FG_BtCommonBase by class name. It checks the title bar,
 * the back button, the login fields the page reads from stored preferences, and that
 * ActivityMgr.exitApp closes every open page. open builds and sets up one page per call.
 */
package com.common.android.library_common;

import org.junit.Before;
import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.common.android.library_common.fragment.FG_BtCommonBase;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util_common.ActivityMgr;
import com.common.android.library_common.util_ui.AC_ContainFGBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 按类名装载页面的容器：标题栏显示标题，返回键关闭页面；页面读取的登录信息；退出应用关闭登记的页面 */
@RunWith(RobolectricTestRunner.class)
public class ContainerPageTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }


    private ActivityController<AC_ContainFGBase> open(String title) {
        Context context = RuntimeEnvironment.getApplication();
        // The fragment is named by its class-name string, and the title rides in the same intent.
        Intent intent = AC_ContainFGBase.createIntent(context, FG_BtCommonBase.class.getName(), title);
        ActivityController<AC_ContainFGBase> controller =
                Robolectric.buildActivity(AC_ContainFGBase.class, intent).setup();
        // Runs whatever setup left queued on the main looper before the test reads views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void pageNamedByClassShowsTitleAndBackFinishes() {
        AC_ContainFGBase activity = open("我的收藏").get();
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("我的收藏", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.custom_head_view).getVisibility());

        // Clicking back only asks the activity to finish, so isFinishing is the check.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginStateComesFromUserInfoAndAccountFromSugarBean() {
        Context context = RuntimeEnvironment.getApplication();
        PrefStore userInfo = new PrefStore(context, "USER_INFO");
        // Stored before open, since the asserts read the static fields right after the page opens.
        userInfo.put("isLogin", true);
        userInfo.put("S_USER_TOKEN", "tk-9");
        userInfo.put("S_USER_PASSPORTID", "p-7");
        // The account lives in a separate store from the login flags.
        new PrefStore(context, "sugarBean").put("LOGIN_ACCOUNT", "13800000000");

        open("");
        assertTrue(FG_BtCommonBase.ISLOGIN);
        assertEquals("tk-9", FG_BtCommonBase.TOKEN);
        assertEquals("p-7", FG_BtCommonBase.PASSPORTID);
        assertEquals("13800000000", FG_BtCommonBase.ACCOUNT_NAME);
        // 没存过的项是空串
        assertEquals("", FG_BtCommonBase.NICKNAME);
    }

    @Test
    public void exitAppFinishesEveryOpenPage() {
        AC_ContainFGBase first = open("一").get();
        AC_ContainFGBase second = open("二").get();
        // Opening the second page leaves the first running, so the finishing checks below come
        // from exitApp.
        assertFalse(first.isFinishing());

        ActivityMgr.getInstance().exitApp(true);
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
