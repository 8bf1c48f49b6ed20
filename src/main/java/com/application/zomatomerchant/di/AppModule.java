/*
 * Supplies app-wide objects, all derived from the MerchantApp given at construction, to the
 * factories in this package. Each method builds or fetches its value on every call, and
 * DaggerAppComponent wraps the factories in DoubleCheck so it keeps one result per component.
 */
package com.application.zomatomerchant.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.helper.OkHttpDownloader;
import com.application.zomatomerchant.helper.logging.LogBuffer;
import com.application.zomatomerchant.utils.LruWeakCache;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

import timber.log.Timber;

public class AppModule {
  private final MerchantApp app;

  public AppModule(MerchantApp app) {
    this.app = app;
  }

  Context provideContext() {
    return app;
  }

  MerchantApp provideApp() {
    return app;
  }

  SharedPreferences provideSharedPreferences() {
    // Named file in private mode, so every SharedPreferences consumer in the component reads this
    // same file.
    return app.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
  }

  GoogleCloudMessaging provideGcm() {
    return GoogleCloudMessaging.getInstance(app);
  }


  MerchantRepository provideSettings() {
    return new MerchantRepository(app);
  }

  LruWeakCache<String, Bitmap> provideImageCache() {
    // Returns the app's field as it is at call time, so a cache not yet set on the app makes
    // ImageCacheFactory fail its null check.
    return app.imageCache;
  }

  /**
   * Downloads go through OkHttpDownloader on the client passed in, which the component supplies as
   * its shared OkHttpClient.
   */
  Picasso providePicasso(OkHttpClient client) {
    Picasso.Builder builder = new Picasso.Builder(app);
    builder.downloader(new OkHttpDownloader(client));
    builder.listener(AppModule::onImageLoadError);
    return builder.build();
  }

  /**
   * Listener for failed loads: logs the exception and the URI through Timber and does not rethrow.
   */
  private static void onImageLoadError(Picasso picasso, Uri uri, Exception exception) {
    Timber.e(exception, "Error while loading image " + uri);
  }

  LogBuffer provideHelper() {
    return new LogBuffer(app);
  }
}
