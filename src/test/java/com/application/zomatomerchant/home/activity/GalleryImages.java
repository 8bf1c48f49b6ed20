package com.application.zomatomerchant.home.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;

/**
 * The device's gallery for the evidence picker: content://faq.gallery/<file path> answers the
 * file's path and size (the DATA and SIZE columns the picker's result is read with).
 */
public class GalleryImages extends ContentProvider {

    public static final String AUTHORITY = "faq.gallery";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "_size"});
        cursor.addRow(new Object[] {uri.getPath(), new File(uri.getPath()).length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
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
}
