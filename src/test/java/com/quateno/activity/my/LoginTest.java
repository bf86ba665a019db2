/*
 * Tests FG_Login's SMS-code login against the local stub server. The success path requests a code
 * and reads it back from a stub endpoint. It then steps the resend button's 60-second countdown on
 * the fake clock, ticks the agreement and logs in. Finally it checks that the USER_INFO prefs and
 * the static AppState hold the same token and uid. The refusal path checks that a short number and
 * an unticked agreement each raise a toast without sending a request. signOut clears AppState
 * after each test because those fields are static.
 */
package com.quateno.activity.my;

import org.junit.Before;
import com.quateno.ttldx.Screens;
import static com.quateno.activity.PageTestSupport.await;
import static com.quateno.activity.PageTestSupport.get;
import static com.quateno.activity.PageTestSupport.idle;
import static com.quateno.activity.PageTestSupport.open;
import static com.quateno.activity.PageTestSupport.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.common.android.library_common.util.AppState;
import com.common.android.library_common.util.PrefStore;
import com.quateno.project.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.LocalServer;

/** 手机号验证码登录：服务器发的验证码、60秒倒计时、绑定、按代码保存会话；号码不对或没勾协议被拦下 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }

    private static final String SEND = "dzldx/api/common/sendLoginCode";

    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    @After
    public void signOut() {
        // AppState fields are static and outlive the activity, so a signed-in token would leak
        // into the next test.
        AppState.token = "";
        AppState.uid = "";
    }

    /** As the "My" page opens it from its title: come back after login. */
    private static Activity openLogin() {
        // JUMP_STATUS 1 is the value MyPageTest expects a title tap to store before it opens
        // login.
        new PrefStore(RuntimeEnvironment.getApplication(), "LOGIN_STATUS").put("JUMP_STATUS", 1);
        return open(FG_Login.class, null);
    }

    /**
     * Idles after the click so work the click posts to the main looper has run before the caller
     * asserts.
     */
    private static void click(Activity page, int id) {
        page.findViewById(id).performClick();
        idle();
    }

    @Test
    public void loginWithTheServersSmsCode() {
        Activity page = openLogin();
        String phone = "13912345678";
        ((EditText) page.findViewById(R.id.login_phone)).setText(phone);
        click(page, R.id.login_get_code);
        // Waits for two things: the stub to hold a code for this number, and the my_tips_6 toast
        // showing the page got the send response.
        await(() -> get("stub/smsCode?phone=" + phone) != null && page.getString(R.string.my_tips_6).equals(ShadowToast.getTextOfLatestToast()));
        String code = get("stub/smsCode?phone=" + phone);
        assertNotNull(code);

        TextView getCode = page.findViewById(R.id.login_get_code);
        // After 10 of the 60 fake seconds the button is still disabled and shows the remaining
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString(), getCode.getText().toString().endsWith("s后重新获取"));
        // 10 + 51 = 61 seconds have passed, past the 60-second countdown, so the button is enabled
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertTrue(getCode.isEnabled());

        ((EditText) page.findViewById(R.id.login_code)).setText(code);
        // Ticking the agreement is required; the second test shows login is refused without it.
        click(page, R.id.ll_protocl);
        click(page, R.id.login_btn);
        await(page::isFinishing);

        assertTrue(page.isFinishing());
        PrefStore session = new PrefStore(page, "USER_INFO");
        // The stored token must be non-empty and mirrored into AppState, and the stored passport
        // id must be mirrored into AppState.uid.
        assertFalse(session.getString("S_USER_TOKEN", "").isEmpty());
        assertEquals(session.getString("S_USER_TOKEN", ""), AppState.token);
        assertEquals(session.getString("S_USER_PASSPORTID", ""), AppState.uid);
        assertTrue(session.getBoolean("S_PHONE_STATUS", false));
        assertEquals(page.getString(R.string.my_tips_4), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badNumberOrUntickedAgreementIsRefused() {
        Activity page = openLogin();
        int sent = received(SEND).size();
        ((EditText) page.findViewById(R.id.login_phone)).setText("1391234");
        click(page, R.id.login_get_code);
        assertEquals(page.getString(R.string.my_tips_1), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, received(SEND).size());

        // Counts bind requests so the test can show the unticked agreement stops the login before
        // any request is sent.
        int binds = received("dzldx/api/login/bindPhone").size();
        ((EditText) page.findViewById(R.id.login_phone)).setText("13912345679");
        ((EditText) page.findViewById(R.id.login_code)).setText("1234");
        click(page, R.id.login_btn);
        assertEquals(page.getString(R.string.select_protocl_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(binds, received("dzldx/api/login/bindPhone").size());
        assertFalse(page.isFinishing());
    }
}
