/*
 * Contract for objects able to express their state as a ContentValues map.
 */
package com.application.zomatomerchant.data2;

import android.content.ContentValues;

public interface ContentValuesSource<T> {
    ContentValues contentValues();
}
