/*
 * Callback contract through which a Bundle is handed to one receiving method.
 */
package com.application.zomatomerchant.utils;

import android.os.Bundle;

public interface BundleCallback {
    void onBundle(Bundle bundle);
}
