/*
 * Deletes old image files from the app's cache directory each time the service is started, then
 * stops itself. All the work runs synchronously inside onStartCommand, and onBind returns null, so
 * callers only start it.
 */
package com.application.zomatomerchant.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

public class CacheCleanerService extends Service {
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            File dir = new File(getApplicationContext().getCacheDir().getAbsolutePath());
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    // Only names ending in these suffixes are candidates; other cache files are
                    // left alone.
                    if (files[i].getName().endsWith("jpg") || files[i].getName().endsWith("png") ||
                            files[i].getName().endsWith("_photo") || files[i].getName().endsWith("userlarge")) {
                        // The age limit is 1000*60*60*24*2 = 172,800,000 ms (48 hours), which
                        // still fits in an int.
                        if (System.currentTimeMillis() - files[i].lastModified() > 1000 * 60 * 60 * 24 * 2)
                            files[i].delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        stopSelf();
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
