package com.application.zomatomerchant.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite table behind {@link ResponseCache}: one row per url.
 */
public class CacheDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "response_cache.db";
    private static final int DATABASE_VERSION = 1;

    static final String TABLE = "responses";
    static final String COL_ID = "_id";
    static final String COL_URL = "url";
    static final String COL_TYPE = "type";
    static final String COL_TIME_LIVE = "time_live";
    static final String COL_TIMESTAMP = "timestamp";
    static final String COL_OBJECT = "object";

    public CacheDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_URL + " TEXT NOT NULL UNIQUE, " + COL_TYPE + " TEXT, " + COL_TIME_LIVE + " INTEGER, "
                + COL_TIMESTAMP + " INTEGER, " + COL_OBJECT + " BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * The stored entry of a url, or null.
     */
    public synchronized CacheEntry getEntry(String url) {
        Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{COL_ID, COL_URL, COL_TYPE, COL_TIME_LIVE, COL_TIMESTAMP, COL_OBJECT},
                COL_URL + " = ?", new String[]{url}, null, null, null);
        try {
            if (!cursor.moveToFirst()) return null;
            return new CacheEntry(cursor.getString(1), cursor.getString(2), cursor.getInt(3),
                    cursor.getLong(4), cursor.getLong(0), cursor.getBlob(5));
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores the entry; an entry already stored for the same url is replaced.
     */
    public synchronized void insertEntry(CacheEntry entry) {
        getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(entry),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Rewrites the stored entry of the entry's url; stores it when there is none.
     */
    public synchronized void updateEntry(CacheEntry entry) {
        int rows = getWritableDatabase().update(TABLE, toValues(entry), COL_URL + " = ?",
                new String[]{entry.getUrl()});
        if (rows == 0) {
            insertEntry(entry);
        }
    }

    public synchronized void deleteEntry(String url) {
        getWritableDatabase().delete(TABLE, COL_URL + " = ?", new String[]{url});
    }

    /**
     * Deletes every entry whose lifetime has run out (entries with lifetime -1 stay).
     *
     * @return true when the table was cleaned, false when the database could not be written
     */
    public synchronized boolean deleteExpiredEntries() {
        try {
            getWritableDatabase().delete(TABLE,
                    COL_TIME_LIVE + " != -1 AND " + COL_TIMESTAMP + " + " + COL_TIME_LIVE + " * 1000 <= CAST(? AS INTEGER)",
                    new String[]{Long.toString(System.currentTimeMillis())});
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    private static ContentValues toValues(CacheEntry entry) {
        ContentValues values = new ContentValues();
        values.put(COL_URL, entry.getUrl());
        values.put(COL_TYPE, entry.getType());
        values.put(COL_TIME_LIVE, entry.getTimeLive());
        values.put(COL_TIMESTAMP, entry.getTimestamp());
        values.put(COL_OBJECT, entry.getObject());
        return values;
    }
}
