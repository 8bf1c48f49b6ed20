/*
 * Opens the SQLite file zfb.db at schema version 1 and, when that file is first created, builds
 * the single HomeBanner table.
 */
package com.application.zomatomerchant.data2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*default*/ final class DatabaseHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;
    private static final String FILE_NAME = "zfb.db";

    public DatabaseHelper(Context context) {
        super(context, FILE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE HomeBanner(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,title TEXT NOT NULL,target TEXT,description TEXT,backgroundImage TEXT,labelText TEXT)");
    }

    /**
     * The body is empty, so raising VERSION alone leaves existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
