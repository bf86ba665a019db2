/*
 * Tests FG_Current_PhoneShow, which lists the system's contacts merged with shows saved in the
 * local database. A content provider under the com.android.contacts authority returns three fixed
 * contacts, and setup saves a video and ring for contact 2 before each test. The first test checks
 * the A-Z sections, the merged fields and phone number formatting. It then follows a row into
 * FG_PhoneShowPreview and checks that changing the ring goes to the permission check until every
 * permission is granted, and then to ring or category selection. The second test checks the
 * default-show preview.
 */
package com.quateno.activity.my.show;

import com.quateno.ttldx.Screens;
import static com.quateno.activity.PageTestSupport.await;
import static com.quateno.activity.PageTestSupport.idle;
import static com.quateno.activity.PageTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.quateno.activity.my.AC_PermissionCheck;
import com.quateno.activity.my.FG_PermissionCheckHomePage;
import com.quateno.activity.my.show.adapter.ContactShowAdapter;
import com.quateno.activity.ring.FG_SelectRingList;
import com.quateno.bean.BN_Contact_Info;
import com.quateno.bean.BN_Contact_Show;
import com.quateno.db.QuatenoDatabase;
import com.quateno.db.impl.ContactInfoImpl;
import com.quateno.project.R;
import com.quateno.ttldx.ui.activity.CategoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import app.launch.MainApplication;

/** 当前来电秀：有通讯录权限时系统联系人和本地保存的设置合并，按A-Z分组；联系人预览换视频、换铃声；默认来电秀/铃声预览 */
@RunWith(RobolectricTestRunner.class)
public class ContactShowTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }


    /** The system's contacts. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"1", "张三", "138 0000 0001"});
            cursor.addRow(new Object[]{"2", "李四", "138-0000-0002"});
            cursor.addRow(new Object[]{"3", "Amy", "13800000003"});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    Application app;

    @Before
    public void contactsAndTheirShows() {
        app = RuntimeEnvironment.getApplication();
        // Registers the provider under the contacts authority so ContactsContract URIs resolve to
        // it.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // Grants contacts access so the page reads the contact list rather than skipping it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // 之前给李四设过的来电秀和铃声，存在本地
        BN_Contact_Info saved = new BN_Contact_Info();
        // Id "2" matches 李四's row in the provider; the test expects the saved video and ring on
        // that row.
        saved.setContactId("2");
        saved.setName("李四");
        saved.setVideoName("海边日落");
        saved.setVideoUrl("http://127.0.0.1:18080/files/video/v1.mp4");
        saved.setSoundName("清晨");
        saved.setSoundUrl("/sdcard/ring.aac");
        // A one-element array lets the lambda set the flag; the save finishes through a callback,
        // so await polls until it has run.
        final boolean[] done = {false};
        ContactInfoImpl.getInstance(QuatenoDatabase.getInstance(app)).saveContact(saved, () -> done[0] = true);
        await(() -> done[0]);
    }

    /**
     * Section header rows have no data and are shown by their letter; contact rows by name.
     */
    private static List<String> rows(ContactShowAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (BN_Contact_Show show : adapter.getData()) {
            out.add(show.getData() == null ? show.letter : show.getData().name);
        }
        return out;
    }

    @Test
    public void contactsInSectionsWithTheirShowsAndPreview() {
        AC_ContainFGBase page = open(FG_Current_PhoneShow.class, null);
        ListView list = page.findViewById(R.id.pinnedSectionListView);
        ContactShowAdapter adapter = (ContactShowAdapter) list.getAdapter();
        // 6 rows = 3 contacts + 3 section letters. Amy goes under A, 李四 (pinyin li) under L, and
        // 张三 (zhang) under Z, in that order.
        await(() -> adapter.getCount() == 6);
        assertEquals(java.util.Arrays.asList("A", "Amy", "L", "李四", "Z", "张三"), rows(adapter));
        BN_Contact_Info lisi = adapter.getItem(3).getData();
        assertEquals("海边日落", lisi.getVideoName());
        // "138-0000-0002" from the provider comes back with its dashes removed.
        assertEquals("13800000002", lisi.getPhone());
        View row = adapter.getView(3, null, list);
        // Video name and sound name are joined with " | ".
        assertEquals("海边日落 | 清晨", ((TextView) row.findViewById(R.id.tv_show_and_ring)).getText().toString());

        row.performClick();
        idle();
        Intent previewIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(FG_PhoneShowPreview.class.getName(), previewIntent.getStringExtra("fragmentName"));
        Activity preview = open(AC_ContainFGBase.class, previewIntent);
        assertEquals("李四", ((TextView) preview.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("海边日落", ((TextView) preview.findViewById(R.id.tv_video_name)).getText().toString());
        assertEquals(preview.getString(R.string.change_hint), ((TextView) preview.findViewById(R.id.tv_select_sound)).getText().toString());

        // 权限没开全：先去权限检测页
        preview.findViewById(R.id.tv_select_sound).performClick();
        idle();
        Intent check = shadowOf(preview).getNextStartedActivity();
        assertEquals(AC_PermissionCheck.class.getName(), check.getComponent().getClassName());
        assertEquals(FG_PermissionCheckHomePage.TYPE_RING_FOR_SOMEONE, check.getStringExtra("type"));

        // 权限都开了：换铃声进选铃声页，换视频进分类页
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/x.Listener");
        PrefStore flags = new PrefStore(app, "USER_INFO");
        flags.put(AppConstants.lockedShowPermissionKey, true);
        flags.put(AppConstants.upFlowPermissionKey, true);
        preview.findViewById(R.id.tv_select_sound).performClick();
        idle();
        Intent select = shadowOf(preview).getNextStartedActivity();
        assertEquals(FG_SelectRingList.class.getName(), select.getStringExtra("fragmentName"));
        // The ring selector receives the whole contact record, identified by id "2".
        assertEquals("2", ((BN_Contact_Info) select.getSerializableExtra("contact_info")).getContactId());
        preview.findViewById(R.id.tv_select_video).performClick();
        idle();
        assertEquals(CategoryActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        // After the video tap the application still holds 李四 as its current contact.
        assertEquals("李四", MainApplication.getInstance().getContactInfo().getName());
    }

    @Test
    public void defaultShowPreview() {
        PrefStore prefs = new PrefStore(app, "USER_INFO");
        // Stored before the page opens so its default row shows this name.
        prefs.put(AppConstants.defaultVideoNameKey, "星空");
        AC_ContainFGBase page = open(FG_Current_PhoneShow.class, null);
        assertEquals("星空", ((TextView) page.findViewById(R.id.tv_default_video_name)).getText().toString());

        page.findViewById(R.id.ll_change_default_video).performClick();
        idle();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(FG_DefaultPhoneShowPreview.class.getName(), intent.getStringExtra("fragmentName"));
        Activity preview = open(AC_ContainFGBase.class, intent);
        // The default preview shows only the video section; the sound section is hidden.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ll_video).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.ll_sound).getVisibility());
        assertEquals(preview.getString(R.string.default_show_or_ring), ((TextView) preview.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("星空", ((TextView) preview.findViewById(R.id.tv_video_name)).getText().toString());
        // 没设过默认视频：按钮是"去设置"
        assertEquals(preview.getString(R.string.show_hint_9), ((TextView) preview.findViewById(R.id.tv_select_video)).getText().toString());
    }
}
