/*
 * Drives the share dialog over a started main screen: the test stores the privacy and quit flags
 * and grants storage before building AC_Main, shows the dialog with a link, checks that only the
 * WeChat and Moments entries are visible, clicks WeChat and reads the chooser Intent the main
 * activity started. It then hands a result for that chooser back to the main activity and lets the
 * looper run, expecting the dialog to close. The click guards are reset before each test, and the
 * local server is started once for the class.
 */
package com.quateno.activity;

import org.junit.Before;
import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.android.library_common.fragment.utils.FragmentConstants;
import com.common.android.library_common.util.PrefStore;
import com.quateno.project.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LocalServer;

/** The share sheet: WeChat and Moments only; a share goes through Android's share sheet and its result closes the sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }


    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    @Test
    public void sharingALinkOpensTheShareSheetAndItsResultClosesTheDialog() {
        Context context = RuntimeEnvironment.getApplication();
        // The preferences are written before the activity is built, so its setup already reads
        // them.
        new PrefStore(context, "sugarBean").put("AGREE_PRIVATE_FLAG", true);
        new PrefStore(context, "sugarBean").put(FragmentConstants.SP_KEY_APP_QUIT, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AC_Main main = Robolectric.buildActivity(AC_Main.class, new Intent(context, AC_Main.class)).setup().get();
        // Moves the main looper on by 100 ms and gives io threads a short real sleep, so the main
        // screen's posted work settles first.
        StartSupport.pass(100);

        FG_Share_View share = new FG_Share_View();
        share.setArguments(FG_Share_View.createShareBundle("来电秀", "免费一键设置", "", "http://127.0.0.1:18080/share/v1"));
        share.show(main.getSupportFragmentManager(), "share");
        // show only commits the fragment; this pass lets the transaction run so getDialog returns
        // the shown dialog.
        StartSupport.pass(100);
        Dialog dialog = share.getDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_wechat).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_friends).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_qq).getVisibility());

        dialog.findViewById(R.id.ll_wechat).performClick();
        // getNextStartedActivity pops the most recent start, so this is the chooser the WeChat
        // click started.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:18080/share/v1"));
        // The click alone leaves the dialog open; only the result below closes it.
        assertTrue(dialog.isShowing());

        // the share sheet reports back to the host, which hands the result to the share dialog
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);
        StartSupport.pass(100);
        assertFalse(dialog.isShowing());
    }
}
