/*
 * Contact table access behind the interface methods. Each public method queues its work on the
 * shared disk thread and posts the result to the callback on the main thread, so results arrive
 * asynchronously and in submission order. Reads use query, which maps each cursor row into a
 * BN_Contact_Info ordered by _id. Writes use write, which converts the bean with toValues and
 * either updates by contact_id or inserts with replace.
 */
package com.quateno.db.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quateno.bean.BN_Contact_Info;
import com.quateno.db.AppExecutors;
import com.quateno.db.QuatenoDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人表的读写：在磁盘线程执行，回调回到主线程
 */
public class ContactInfoImpl implements IContactImpl {

    /**
     * One instance per process; once it exists, the database passed to later getInstance calls is
     * ignored.
     */
    private static ContactInfoImpl instance;

    private final QuatenoDatabase database;
    /**
     * Each instance has its own AppExecutors, but the disk executor inside is static, so this work
     * shares the one disk thread.
     */
    private final AppExecutors executors = new AppExecutors();

    public static synchronized ContactInfoImpl getInstance(QuatenoDatabase database) {
        if (instance == null) {
            instance = new ContactInfoImpl(database);
        }
        return instance;
    }

    private ContactInfoImpl(QuatenoDatabase database) {
        this.database = database;
    }

    @Override
    public void getContactList(final GetAllCallBack callBack) {
        executors.diskIO().execute(() -> {
            // A null selection returns every row.
            final List<BN_Contact_Info> list = query(null, null);
            executors.mainThread().execute(() -> callBack.onShowLoaded(list));
        });
    }

    @Override
    public void getContactById(final String contactId, final GetOneCallback callback) {
        executors.diskIO().execute(() -> {
            // String.valueOf turns a null id into the text "null", so the lookup runs with that
            // text instead of a null bind argument that would be rejected.
            List<BN_Contact_Info> list = query("contact_id = ?", new String[]{String.valueOf(contactId)});
            // contact_id is unique, so at most one row matches; null is passed to the callback
            // when none does.
            final BN_Contact_Info contact = list.isEmpty() ? null : list.get(0);
            executors.mainThread().execute(() -> callback.onShowLoaded(contact));
        });
    }

    @Override
    public void getContactByPhone(final String phone, final GetOneCallback callback) {
        executors.diskIO().execute(() -> {
            // 通讯录里的号码可能带空格或横线
            List<BN_Contact_Info> list = query("REPLACE(REPLACE(phone, ' ', ''), '-', '') = ?",
                    new String[]{String.valueOf(phone).replace(" ", "").replace("-", "")});
            // Normalised numbers can coincide, e.g. "12 34" and "12-34" both compare as "1234"; in
            // that case the row with the smallest _id wins.
            final BN_Contact_Info contact = list.isEmpty() ? null : list.get(0);
            executors.mainThread().execute(() -> callback.onShowLoaded(contact));
        });
    }

    @Override
    public void saveContact(final BN_Contact_Info contact, final SaveUserCallBack callBack) {
        // Inserts with replace, so saving an existing contact_id overwrites that row instead of
        // failing.
        write(contact, callBack, false);
    }

    @Override
    public void updateContact(final BN_Contact_Info contact, final SaveUserCallBack callBack) {
        // Matches on contact_id only; if no row has it, nothing is written, and onSaveSuccess is
        // still posted.
        write(contact, callBack, true);
    }

    @Override
    public void insertOrUpdateContact(BN_Contact_Info contact, SaveUserCallBack callBack) {
        // Same path as saveContact, because replace on contact_id already covers both cases.
        write(contact, callBack, false);
    }

    @Override
    public void readContactShowCount(final ReadContactShowCountCallback callback) {
        executors.diskIO().execute(() -> {
            // Loads every contact with a non-null, non-empty video_url and uses the list size as
            // the count.
            int count = query("video_url IS NOT NULL AND video_url != ''", null).size();
            executors.mainThread().execute(() -> callback.onShowLoaded(count));
        });
    }

    private void write(final BN_Contact_Info contact, final SaveUserCallBack callBack, final boolean update) {
        executors.diskIO().execute(() -> {
            SQLiteDatabase db = database.getWritableDatabase();
            ContentValues values = toValues(contact);
            if (update) {
                // Every column is overwritten from the bean, so a null field clears the stored
                // value.
                db.update(QuatenoDatabase.TABLE_CONTACT, values, "contact_id = ?",
                        new String[]{String.valueOf(contact.getContactId())});
            } else {
                // Replace deletes the conflicting row and inserts a new one, so that contact gets
                // a new _id.
                db.insertWithOnConflict(QuatenoDatabase.TABLE_CONTACT, null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            // A null callback is allowed; the write still runs, and onSaveSuccess is posted
            // regardless of what the insert or update returned.
            if (callBack != null) {
                executors.mainThread().execute(callBack::onSaveSuccess);
            }
        });
    }

    private ContentValues toValues(BN_Contact_Info c) {
        // _id is left out so SQLite assigns it.
        ContentValues values = new ContentValues();
        values.put("contact_id", c.getContactId());
        values.put("name", c.getName());
        values.put("phone", c.getPhone());
        values.put("note", c.getNote());
        values.put("letter", c.getLetter());
        values.put("sound_id", c.getSoundId());
        values.put("sound_name", c.getSoundName());
        values.put("sound_url", c.getSoundUrl());
        values.put("video_id", c.getVideoId());
        values.put("video_name", c.getVideoName());
        values.put("video_url", c.getVideoUrl());
        values.put("show_cover", c.getShowCover());
        // Booleans are stored as 1 or 0 to match the == 1 test in query.
        values.put("default_set", c.isDefaultSet() ? 1 : 0);
        values.put("display_sound", c.isDisplaySound() ? 1 : 0);
        return values;
    }

    private List<BN_Contact_Info> query(String selection, String[] args) {
        List<BN_Contact_Info> list = new ArrayList<>();
        // try-with-resources closes the cursor even when a column lookup throws.
        try (Cursor cursor = database.getReadableDatabase().query(QuatenoDatabase.TABLE_CONTACT,
                null, selection, args, null, null, "_id")) {
            while (cursor.moveToNext()) {
                BN_Contact_Info c = new BN_Contact_Info();
                c.id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                c.setContactId(cursor.getString(cursor.getColumnIndexOrThrow("contact_id")));
                c.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                c.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("phone")));
                c.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
                c.setLetter(cursor.getString(cursor.getColumnIndexOrThrow("letter")));
                c.setSoundId(cursor.getString(cursor.getColumnIndexOrThrow("sound_id")));
                c.setSoundName(cursor.getString(cursor.getColumnIndexOrThrow("sound_name")));
                c.setSoundUrl(cursor.getString(cursor.getColumnIndexOrThrow("sound_url")));
                c.setVideoId(cursor.getString(cursor.getColumnIndexOrThrow("video_id")));
                c.setVideoName(cursor.getString(cursor.getColumnIndexOrThrow("video_name")));
                c.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
                c.setShowCover(cursor.getString(cursor.getColumnIndexOrThrow("show_cover")));
                // Any stored value other than 1 reads back as false.
                c.setDefaultSet(cursor.getInt(cursor.getColumnIndexOrThrow("default_set")) == 1);
                c.setDisplaySound(cursor.getInt(cursor.getColumnIndexOrThrow("display_sound")) == 1);
                list.add(c);
            }
        }
        return list;
    }
}
