package com.application.zomatomerchant.profile.photos;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The device's picture picker's answer for the upload and evidence tests:
 * content://picked.images/<file path> answers the file's path (the DATA column the camera screen
 * reads), name and size (read by the evidence picker).
 */
public class PickedImages extends ContentProvider {

    /**
     * Must match the host of the content URIs the tests hand the app.
     */
    public static final String AUTHORITY = "picked.images";

    @Override
    public boolean onCreate() {
        // Reports the provider as loaded; it keeps no state to set up.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Projection, selection and order are ignored, so every query answers these three columns.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "_display_name", "_size"});
        // One row per URI: the path itself, the file name, and the size on disk (0 when no file is
        // at that path).
        cursor.addRow(new Object[] {uri.getPath(), uri.getLastPathSegment(), new java.io.File(uri.getPath()).length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets the same type; the path is not inspected.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Read-only: writes change nothing.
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
