/*
 * Creates a database with one table. Each row holds one test's date, time, download, upload and
 * ping, all as text, under an auto-increment id, and addGroup inserts one such row.
 */
package com.seltarex.wificonnectionapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps one row per finished speed test.
 */
public class SpeedTestSQLite extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "speedtest.db";
    /**
     * Raising this number makes the helper call onUpgrade on existing installs, and that method
     * does nothing, so a schema change needs code there too.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_SPEED_TEST = "speed_test";

    public SpeedTestSQLite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_SPEED_TEST + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " date TEXT, time TEXT, download TEXT, upload TEXT, ping TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    public void addGroup(SpeedTestSQLiteData data) {
        ContentValues values = new ContentValues();
        values.put("date", data.getDate());
        values.put("time", data.getTime());
        values.put("download", data.getDownload());
        values.put("upload", data.getUpload());
        values.put("ping", data.getPing());
        // getWritableDatabase opens the file, creating it and running onCreate on first use, so
        // the table exists before the insert.
        getWritableDatabase().insert(TABLE_SPEED_TEST, null, values);
    }
}
