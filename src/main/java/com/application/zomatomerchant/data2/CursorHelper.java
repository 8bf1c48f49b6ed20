/*
 * Reads a named String column from the Cursor's current row; unknown names throw
 * IllegalArgumentException.
 */
package com.application.zomatomerchant.data2;

import android.database.Cursor;

public final class CursorHelper {
  public static String getColumnString(Cursor cursor, String tagName) {
    return cursor.getString(cursor.getColumnIndexOrThrow(tagName));
  }
}
