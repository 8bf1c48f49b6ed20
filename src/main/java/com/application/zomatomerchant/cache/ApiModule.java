package com.application.zomatomerchant.cache;

import static com.application.zomatomerchant.AppUtils.getCookieValue;
import static com.application.zomatomerchant.AppUtils.isStagingServerEnabled;
import static com.application.zomatomerchant.AppUtils.logEvent;
import static com.application.zomatomerchant.AppUtils.logException;

import android.content.Context;
import android.util.Log;

import com.application.zomatomerchant.di.preferences.EndpointSetting;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiModule {

  /**
   * Also used as the base URL of the PRODUCTION and STAGING environments.
   */
  public static final URI baseUri = URI.create("https://api.service.example/v2/");

  HttpLoggingInterceptor createLoggingInterceptor() {
    return new HttpLoggingInterceptor(ApiModule::log);
  }

  OkHttpClient createOkHttpClient(HttpLoggingInterceptor logger ) {

    OkHttpClient.Builder builder = new OkHttpClient.Builder();

    // Read when each client is built, so changes only reach clients created afterwards.
    if (loggingEnabled) {
      logger.setLevel(HttpLoggingInterceptor.Level.BASIC);
      builder.addNetworkInterceptor(logger);
    }

    // Added as a network interceptor, so headers are also applied to redirected requests and only
    // run when a request actually goes to the network.
    builder.addNetworkInterceptor(this::intercept);
    // Lets ApiClient.isActive tell running calls from finished ones.
    builder.eventListenerFactory(ApiClient.CALL_TRACKER);

    configureCache(builder);

    // The forced server cookie is added only while staging is switched on.
    if(isStagingServerEnabled(context)) {
      ApiClient.addForceServerCookie(builder, getCookieValue(context));
    }
    return builder.build();
  }

  Gson createGson() {
    return new Gson();
  }

  Retrofit createRetrofit(OkHttpClient client, EndpointSetting setting,Gson gson) {

    Retrofit.Builder builder = new Retrofit.Builder();
    // Retrofit requires the base URL to end in '/'.
    String baseUrl = setting.getBaseUrl();

    builder.baseUrl(baseUrl)
            .client(client)
            // Callbacks on the main thread, as Retrofit does by itself on a device (the screens
            // touch their views from them).
            .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create());

    builder.addConverterFactory(GsonConverterFactory.create(gson));

    return builder.build();

  }

  public static boolean loggingEnabled = false;

  private static final String TAG = ApiModule.class.getSimpleName();

  private static void log(String message) {
    logEvent(Log.VERBOSE, TAG, message);
  }


  /**
   * Adds the API headers to requests sent to the production or development hosts.
   */
  private Response intercept(Interceptor.Chain chain) throws IOException {
    Request request = chain.request();
    String host = request.url().host();
    // Matching on the request's host name (or a subdomain of it) only; the boolean marks the
    // development host.
    if(host.equals("api.service.example") || host.endsWith(".api.service.example")) {
      request = ApiClient.buildHeaders(request, false,context);
    }else if(host.equals("devhost.example") || host.endsWith(".devhost.example")){
      request = ApiClient.buildHeaders(request, true,context);
    }

    return  chain.proceed(request);

  }


  private Context context;


  public ApiModule(Context context) {
    this.context = context;
  }

  /**
   * Configures a Cache for the given OkHttpClient.Builder
   *
   * @param clientBuilder OkHttpClient.Builder on which cache to be configured
   */
  private void configureCache(OkHttpClient.Builder clientBuilder) {
    // Configure client persistent Disk Cache
    try {

      // A failure here only skips caching; building the client still continues.
      File cacheDirectory = context.getCacheDir();
      if (cacheDirectory != null) {
        File responseCacheDirectory = new File(cacheDirectory, "MerchantHttpResponseCache");
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        clientBuilder.cache(new Cache(responseCacheDirectory, 10 * 1024 * 1024 /* 10MiB */));
      }
    } catch (Exception e) {
      logException(e);
    }
  }

}
