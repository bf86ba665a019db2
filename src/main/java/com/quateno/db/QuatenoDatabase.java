/*
 * SQLite helper for the single contact_info table, created at version 1; getInstance keeps one
 * helper per process, built from the application context.
 */
package com.quateno.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：联系人与其专属来电秀、铃声
 */
public class QuatenoDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "quateno.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_CONTACT = "contact_info";

    private static QuatenoDatabase instance;

    public static synchronized QuatenoDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new QuatenoDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private QuatenoDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // contact_id is UNIQUE, so an insert with CONFLICT_REPLACE replaces the row for that
        // contact; default_set and display_sound hold 0 or 1.
        db.execSQL("CREATE TABLE " + TABLE_CONTACT + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "contact_id TEXT UNIQUE, name TEXT, phone TEXT, note TEXT, letter TEXT, "
                + "sound_id TEXT, sound_name TEXT, sound_url TEXT, "
                + "video_id TEXT, video_name TEXT, video_url TEXT, show_cover TEXT, "
                + "default_set INTEGER, display_sound INTEGER)");
    }

    /**
     * Empty: raising DB_VERSION without adding steps here leaves an existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
