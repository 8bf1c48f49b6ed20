/*
 * Builds a URL query fragment that describes the device's OS release, manufacturer, brand and
 * model, and tests the platform API level.
 */
package com.zomato.device;

import android.os.Build;

import java.net.URLEncoder;

/* Helper class for getting device information. */

public class DeviceInfo {
    public static String getDeviceQuery(){
        try {
            // Every parameter starts with "&", so the caller appends this to a URL that already
            // has a query; the three Build strings are URL-encoded in UTF-8 so spaces or symbols
            // in them can't break it.
            return "&source=android_market&version="+ Build.VERSION.RELEASE+"&device_manufacturer="+ URLEncoder.encode(Build.MANUFACTURER,"UTF-8")+"&device_brand="+URLEncoder.encode(Build.BRAND,"UTF-8")+"&device_model="+URLEncoder.encode(Build.MODEL,"UTF-8");
        } catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when encoding throws; it keeps the unencoded release and drops the three
        // encoded values.
        return "&source=android_market&version="+ Build.VERSION.RELEASE;
    }

    public static boolean isLollipopOrLater() {
        // API level 21 is Lollipop, so this is true on 21 and every later level.
        return Build.VERSION.SDK_INT >= 21;
    }
}
