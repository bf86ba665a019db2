/*
 * Exercises FG_Feedback against the local stub server. A valid submit must post content and phone
 * to PATH, show feedback_hint_10 and finish the page. Empty content, empty phone and 256-character
 * content each show their own hint and send nothing. Request counts are read before submitting, so
 * only requests made by the current test are examined.
 */
package com.quateno.activity.my;

import org.junit.Before;
import com.quateno.ttldx.Screens;
import static com.quateno.activity.PageTestSupport.await;
import static com.quateno.activity.PageTestSupport.idle;
import static com.quateno.activity.PageTestSupport.open;
import static com.quateno.activity.PageTestSupport.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quateno.project.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LocalServer;

/** 意见反馈：提交到服务器；内容或联系方式为空、内容超过255字都被拦下 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }

    /**
     * Endpoint path passed to received() to read back the JSON bodies the stub server got.
     */
    private static final String PATH = "dzldx/api/common/suggestion";

    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    /**
     * Fills both fields before the tap, so each call fully replaces the previous attempt's input.
     */
    private static void submit(Activity page, String content, String phone) {
        ((EditText) page.findViewById(R.id.et_feedback)).setText(content);
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        page.findViewById(R.id.tv_submit).performClick();
        // ButterKnife takes the next click only after the looper ran
        idle();
    }

    @Test
    public void feedbackReachesTheServerAndClosesThePage() {
        Activity page = open(FG_Feedback.class, null);
        // Baseline count; the request this test makes is expected at index before in the received
        // list.
        int before = received(PATH).size();

        submit(page, "来电秀有时不显示", "13800001111");
        // Sending is asynchronous, so the test waits for the page to finish before reading the
        // server's record.
        await(page::isFinishing);

        assertTrue(page.isFinishing());
        assertEquals(page.getString(R.string.feedback_hint_10), ShadowToast.getTextOfLatestToast());
        JsonObject body = received(PATH).get(before).getAsJsonObject();
        assertEquals("来电秀有时不显示", body.get("content").getAsString());
        assertEquals("13800001111", body.get("phone").getAsString());
    }

    @Test
    public void emptyOrTooLongInputIsRefused() {
        Activity page = open(FG_Feedback.class, null);
        int before = received(PATH).size();

        // The three refusals run in sequence on one page; each is identified only by its toast
        // text.
        submit(page, "", "13800001111");
        assertEquals(page.getString(R.string.feedback_hint_7), ShadowToast.getTextOfLatestToast());
        submit(page, "好用", "");
        assertEquals(page.getString(R.string.feedback_hint_6), ShadowToast.getTextOfLatestToast());
        // new String(new char[256]) is 256 NUL chars; replacing them gives 256 copies of '长', one
        // over the 255-character limit.
        submit(page, new String(new char[256]).replace('\0', '长'), "13800001111");
        assertEquals(page.getString(R.string.feedback_hint_9), ShadowToast.getTextOfLatestToast());

        assertFalse(page.isFinishing());
        // An unchanged count shows none of the three refused submits reached the server.
        assertEquals(before, received(PATH).size());
    }
}
