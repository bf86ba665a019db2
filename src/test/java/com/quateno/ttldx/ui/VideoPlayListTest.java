/*
 * Drives the full-screen video feed opened from the category grid. It covers favoriting, setting
 * the call show for all contacts, the ringtone flow behind a countdown ad, and setting the call
 * show for one picked contact. Setup registers a contacts provider with two fixed rows, stores the
 * ad config and records the permission wizard as done. The feed fragment sits in frame_container,
 * and its dialogs are found by tag in that fragment's child manager. dialog returns null until a
 * dialog is shown, which lets await poll for it.
 */
package com.quateno.ttldx.ui;

import static com.quateno.ttldx.Screens.await;
import static com.quateno.ttldx.Screens.click;
import static com.quateno.ttldx.Screens.received;
import static com.quateno.ttldx.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.bean.BN_Contact_Info;
import com.quateno.db.QuatenoDatabase;
import com.quateno.db.impl.ContactInfoImpl;
import com.quateno.project.R;
import com.quateno.ttldx.Screens;
import com.quateno.ttldx.ui.activity.CategoryActivity;
import com.quateno.ttldx.ui.activity.VideoPlayListActivity;
import com.quateno.ttldx.ui.fragment.CallShowRingDialogFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;


import stubs.server.LocalServer;

/** 全屏视频：点分类里的视频进入，收藏记到服务器，设为全部联系人的来电秀，给选中的联系人设来电秀 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayListTest {

    /** 手机通讯录：两个联系人 */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, selection, arguments and order and returns the same two rows.
         * MatrixCursor.addRow needs one value per column, so a projection of other than three
         * columns fails.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"11", "张三", "138 0000 1111"});
            cursor.addRow(new Object[]{"12", "李四", "139-0000-2222"});
            return cursor;
        }

        /**
         * Type lookup, insert, delete and update return null or zero and never change the two
         * rows.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    @Before
    public void clicks() throws Exception {
        Screens.freshClickGuard();
    }

    /**
     * Returns the first laid-out child whose texts contain the given text, or null; only bound,
     * visible rows are searched.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static Fragment feed(VideoPlayListActivity play) {
        return play.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Looks up the call-show dialog by CallShowRingDialogFragment.TAG; the ring dialog later in
     * the test is found under the same tag.
     */
    private static DialogFragment setShowDialog(VideoPlayListActivity play) {
        return (DialogFragment) feed(play).getChildFragmentManager().findFragmentByTag(CallShowRingDialogFragment.TAG);
    }

    /** The content of the feed's dialog with that tag, or null while it is not shown. */
    private static View dialog(VideoPlayListActivity play, String tag) {
        DialogFragment f = (DialogFragment) feed(play).getChildFragmentManager().findFragmentByTag(tag);
        // A fragment whose dialog has not been created yet also counts as not shown.
        return f == null || f.getDialog() == null ? null : f.getDialog().getWindow().getDecorView();
    }

    /** 权限向导走完：悬浮窗、修改系统设置、通知使用权，以及向导记下的锁屏显示和后台弹出 */
    private static void permissionsGranted(Activity activity) {
        // Grants the overlay and write-settings permissions and lists the app's NotifyService as
        // an enabled notification listener. It then stores the lock-screen and background pop-up
        // flags in USER_INFO.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                activity.getPackageName() + "/com.quateno.service.NotifyService");
        PrefStore user = new PrefStore(activity, "USER_INFO");
        user.put(AppConstants.lockedShowPermissionKey, true);
        user.put(AppConstants.upFlowPermissionKey, true);
    }

    @Test
    public void pageActions() throws Exception {
        // The provider is registered under the contacts authority before any screen reads
        // contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Screens.storeAdConfig(from);
        permissionsGranted(from);
        CategoryActivity.start(from);
        CategoryActivity category = Screens.next(from);
        RecyclerView grid = category.findViewById(R.id.recyclerview);
        await(() -> row(grid, "夏日海边") != null);
        // Tapping 夏日海边 in the grid starts the play list on that video.
        click(row(grid, "夏日海边"));

        VideoPlayListActivity play = Screens.next(category);
        RecyclerView pages = play.findViewById(R.id.recyclerview);
        await(() -> row(pages, "夏日海边") != null);
        View page = row(pages, "夏日海边");

        // 收藏：服务器记下，弹出带广告的收藏成功框
        click(page.findViewById(R.id.ll_like));
        // Waits until the favorite-success dialog exists and its ad has been filled in.
        await(() -> dialog(play, "FavSuccessDialogFragment") != null && texts(dialog(play, "FavSuccessDialogFragment")).contains("广告"));
        assertTrue(texts(dialog(play, "FavSuccessDialogFragment")).contains("收藏成功"));
        // The favorite request sends the video id v1 with status 1.
        assertTrue(received("dzldx/api/home/favorite").contains("{\"id\":\"v1\",\"status\":\"1\"}"));
        click(dialog(play, "FavSuccessDialogFragment").findViewById(R.id.tv_ok));

        // 设为全部联系人的来电秀：默认来电秀记在 USER_INFO，服务器收到设置记录
        click(page.findViewById(R.id.tv_show_call));
        // tv_action in the call-show dialog sets the video for all contacts.
        click(setShowDialog(play).getDialog().findViewById(R.id.tv_action));
        PrefStore user = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
        // The default call show is stored in USER_INFO as the video's id and name.
        assertEquals("v1", user.getString("DEFAULT_VIDEO_ID", ""));
        assertEquals("夏日海边", user.getString("DEFAULT_VIDEO_NAME", ""));
        // Polls until the content log request arrives, then checks its exact body.
        await(() -> received0("dzldx/api/log/addUserContentLogV2").contains("VIDEO"));
        assertTrue(received("dzldx/api/log/addUserContentLogV2").contains("{\"type\":\"VIDEO\",\"id\":\"v1\"}"));
        assertTrue(texts(dialog(play, "FuncSetSuccessDialogFragment")).contains("设置成功"));
        // commitNow removes the success dialog at once, so it is gone before the next click.
        feed(play).getChildFragmentManager().beginTransaction().remove(feed(play).getChildFragmentManager().findFragmentByTag("FuncSetSuccessDialogFragment")).commitNow();

        // 设铃声：先看倒计时广告，倒计时完了弹出设铃声的选择框
        click(page.findViewById(R.id.ll_set_ring));
        // The countdown ad dialog is checked straight after the click, but the ring dialog appears
        // only after the countdown, so it is awaited.
        assertTrue(texts(dialog(play, "AdCountDownDialogFragment")).contains("广告"));
        await(() -> dialog(play, CallShowRingDialogFragment.TAG) != null);
        assertTrue(texts(dialog(play, CallShowRingDialogFragment.TAG)).contains("设为铃声"));
        // Dismissed and idled, so that the lookup after the next tv_show_call click finds the
        // newly shown dialog.
        setShowDialog(play).dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();

        // 指定联系人：有通讯录权限时打开联系人选择页，选中张三，本地记下他的来电秀
        shadowOf(play.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // With contact permissions granted, tv_specified_contact opens the contact picker.
        click(page.findViewById(R.id.tv_show_call));
        click(setShowDialog(play).getDialog().findViewById(R.id.tv_specified_contact));
        AC_ContainFGBase picker = Screens.next(play);
        ListView contacts = picker.findViewById(R.id.lv_contact);
        // Both provider rows are listed; item 0 is 张三, whose id is 11.
        await(() -> contacts.getCount() == 2);
        contacts.performItemClick(null, 0, 0);
        click(picker.findViewById(R.id.tv_confirm));
        // Confirming the choice finishes the picker.
        assertTrue(picker.isFinishing());

        // A one-element array lets the callback lambda hand the contact back to the polling
        // supplier.
        BN_Contact_Info[] saved = new BN_Contact_Info[1];
        // getContactById answers through a callback, so the query repeats until a row for id 11
        // has been delivered.
        await(() -> {
            ContactInfoImpl.getInstance(QuatenoDatabase.getInstance(LibraryApplication.getAppContext()))
                    .getContactById("11", contact -> saved[0] = contact);
            return saved[0] != null;
        });
        assertEquals("v1", saved[0].getVideoId());
        assertEquals("张三", saved[0].getName());
        // The saved record holds the video id, the picked contact's name and a URL ending in the
        // video's file path.
        assertTrue(saved[0].getVideoUrl().endsWith("/files/video/v1.mp4"));
    }

    /**
     * Turns a failed request into an empty string so it can be polled from await's supplier.
     */
    private static String received0(String path) {
        try {
            return received(path);
        } catch (Exception e) {
            return "";
        }
    }
}
