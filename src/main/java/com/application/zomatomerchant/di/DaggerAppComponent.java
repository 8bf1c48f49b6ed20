/*
 * Builds and holds the application's object graph from the AppModule and ApiModule given to its
 * Builder, plus the DatabaseModule, ViewsModule and ApiModule2 that build creates itself.
 * initialize wires one provider per cached dependency, and each is wrapped in DoubleCheck, so the
 * first get builds the value and later calls return that same instance. ResponseCache,
 * ApiRequester, ApiClient and ShortLinkOpener are not cached: their factories are called again on
 * every request. The inject methods fill fields of objects created elsewhere, reading the cached
 * providers and these per-call objects in a fixed order.
 */
package com.application.zomatomerchant.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.MerchantAppInjector;
import com.application.zomatomerchant.cache.ApiClient;
import com.application.zomatomerchant.cache.ApiClientFactory;
import com.application.zomatomerchant.cache.ApiModule;
import com.application.zomatomerchant.cache.ApiModule2;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.ApiRequesterFactory;
import com.application.zomatomerchant.cache.BaseUriFactory;
import com.application.zomatomerchant.cache.ClientFieldSetter;
import com.application.zomatomerchant.cache.ClientProviderFactory;
import com.application.zomatomerchant.cache.EndpointSettingFactory;
import com.application.zomatomerchant.cache.GsonFactory;
import com.application.zomatomerchant.cache.LoggingInterceptorFactory;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.ResponseCacheFactory;
import com.application.zomatomerchant.cache.ResponseCacheInjector;
import com.application.zomatomerchant.cache.RetrofitFactory;
import com.application.zomatomerchant.data2.BriteDatabaseFactory;
import com.application.zomatomerchant.data2.DatabaseModule;
import com.application.zomatomerchant.data2.SqlBriteFactory;
import com.application.zomatomerchant.data2.SqliteOpenHelperFactory;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;
import com.application.zomatomerchant.deeplink.ShortLinkOpenerFactory;
import com.application.zomatomerchant.di.preferences.EndpointSetting;
import com.application.zomatomerchant.helper.logging.LogBuffer;
import com.application.zomatomerchant.utils.LruWeakCache;
import com.application.zomatomerchant.views.ContentViewProvider;
import com.application.zomatomerchant.views.restaurantpicker.RestaurantPickerFragment;
import com.application.zomatomerchant.views.restaurantpicker.RestaurantPickerUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.net.URI;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Every provider field is assigned exactly once, in initialize, and holds a DoubleCheck wrapper.
   */
  private Provider<Context> contextProvider;

  private Provider<SharedPreferences> sharedPrefsProvider;

  private Provider<LruWeakCache<String, Bitmap>> imageCacheProvider;

  private Provider<Gson> gsonProvider;

  private Provider<MerchantRepository> settingsProvider;

  private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Picasso> picassoProvider;

  private Provider<LogBuffer> helperProvider;

  private Provider<MerchantApp> appProvider;

  private Provider<GoogleCloudMessaging> gcmProvider;

  private Provider<ContentViewProvider> viewRegistryProvider;

  private Provider<URI> baseUriProvider;

  /**
   * Holds the EndpointSetting built from ApiModule2 and the shared preferences; baseUriProvider
   * and retrofitProvider both take it.
   */
  private Provider<EndpointSetting> sessionManagerProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<SqlBrite> eventBusProvider;

  private Provider<SQLiteOpenHelper> sqliteHelperProvider;

  /**
   * Yields the BriteDatabase that getEventBus returns, built from the SqlBrite of eventBusProvider
   * and the SQLiteOpenHelper.
   */
  private Provider<BriteDatabase> deepLinkProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked the required
   * modules and filled the optional ones.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wraps the cached OkHttpClient in an ApiClient through ApiClientFactory. This is not cached, so
   * getSessionManager, injectApp and injectSessionStore each make their own factory call, and all
   * of them share one OkHttpClient.
   */
  private ApiClient provideHttpConfig() {
    return ApiClientFactory.createInstance(okHttpClientProvider.get());
  }

  /**
   * Order matters: a factory receives the provider fields it depends on as values at this moment,
   * so reading a field before it is assigned would pass null. For example, okHttpClientProvider
   * must follow loggingInterceptorProvider, picassoProvider must follow okHttpClientProvider, and
   * deepLinkProvider must follow both eventBusProvider and sqliteHelperProvider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck runs the wrapped factory on the first get only, so the AppModule methods behind
    // these providers, such as new MerchantRepository(app), run at most once per component through
    // them.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule));
    this.sharedPrefsProvider = DoubleCheck.provider(SharedPreferencesFactory.create(builder.appModule));
    this.imageCacheProvider = DoubleCheck.provider(ImageCacheFactory.create(builder.appModule));
    this.gsonProvider = DoubleCheck.provider(GsonFactory.create(builder.apiModule));
    this.settingsProvider = DoubleCheck.provider(SettingsFactory.create(builder.appModule));
    this.loggingInterceptorProvider =
        DoubleCheck.provider(LoggingInterceptorFactory.create(builder.apiModule));
    // This single OkHttpClient is then shared by Picasso, Retrofit and every ApiClient made by
    // provideHttpConfig.
    this.okHttpClientProvider =
        DoubleCheck.provider(ClientProviderFactory.create(builder.apiModule, loggingInterceptorProvider));
    this.picassoProvider =
        DoubleCheck.provider(PicassoFactory.create(builder.appModule, okHttpClientProvider));
    this.helperProvider = DoubleCheck.provider(HelperFactory.create(builder.appModule));
    this.appProvider = DoubleCheck.provider(AppFactory.create(builder.appModule));
    this.gcmProvider = DoubleCheck.provider(GcmFactory.create(builder.appModule));
    this.viewRegistryProvider = DoubleCheck.provider(ViewsFactory.create(builder.viewsModule));
    // Needs sharedPrefsProvider, which is assigned above.
    this.sessionManagerProvider =
        DoubleCheck.provider(
            EndpointSettingFactory.createInstance(builder.apiModule2, sharedPrefsProvider));
    // The base URI is read from the endpoint setting, so it comes after it.
    this.baseUriProvider =
        DoubleCheck.provider(BaseUriFactory.create(builder.apiModule2, sessionManagerProvider));
    // Takes the shared client, the endpoint setting and Gson, so it is assigned after all three.
    this.retrofitProvider =
        DoubleCheck.provider(
            RetrofitFactory.create(
                builder.apiModule, okHttpClientProvider, sessionManagerProvider, gsonProvider));
    this.eventBusProvider =
        DoubleCheck.provider(SqlBriteFactory.create(builder.databaseModule));
    // The SQLite helper needs the Context, so it comes after contextProvider.
    this.sqliteHelperProvider =
        DoubleCheck.provider(SqliteOpenHelperFactory.create(builder.databaseModule, contextProvider));
    this.deepLinkProvider =
        DoubleCheck.provider(
            BriteDatabaseFactory.create(
                builder.databaseModule, eventBusProvider, sqliteHelperProvider));
  }

  /**
   * Sets fields on the given repository through injectSettings, which calls getSessionStore and
   * getSessionManager, so each injected repository gets the results of new factory calls rather
   * than cached objects.
   */
  @Override
  public void inject(MerchantRepository settings) {
    injectSettings(settings);
  }

  @Override
  public void inject(MerchantApp app) {
    injectApp(app);
  }

  /**
   * The fragment receives a ResponseCache from getSessionStore, not a cached one.
   */
  @Override
  public void inject(RestaurantPickerFragment fragment) {
    injectPicker(fragment);
  }

  /**
   * This getter and the others that read a provider field return the same instance on every call
   * to this component.
   */
  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public MerchantApp getApp() {
    return appProvider.get();
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return sharedPrefsProvider.get();
  }

  @Override
  public Gson getGson() {
    return gsonProvider.get();
  }

  @Override
  public GoogleCloudMessaging getGcmNetworkManager() {
    return gcmProvider.get();
  }
  @Override
  public LruWeakCache<String, Bitmap> getImageCache() {
    return imageCacheProvider.get();
  }

  /**
   * Not cached: ShortLinkOpenerFactory is called with the Context on every call.
   */
  @Override
  public ShortLinkOpener getDeepLinkHandler() {
    return ShortLinkOpenerFactory.newInstance(contextProvider.get());
  }

  @Override
  public MerchantRepository getSettingsStore() {
    return settingsProvider.get();
  }

  /**
   * Each call asks ResponseCacheFactory for an instance and then fills its preferences, context
   * and an ApiClient through injectSessionStore before returning it.
   */
  @Override
  public ResponseCache getSessionStore() {
    return injectSessionStore(ResponseCacheFactory.newResponseCache(contextProvider.get()));
  }

  @Override
  public ApiRequester getSessionManager() {
    // Each call combines a new provideHttpConfig result with the cached Context and
    // SharedPreferences.
    return ApiRequesterFactory.createInstance(
        provideHttpConfig(),
        contextProvider.get(),
        sharedPrefsProvider.get());
  }

  @Override
  public OkHttpClient getHttpClient() {
    return okHttpClientProvider.get();
  }

  @Override
  public ContentViewProvider getViewRegistry() {
    return viewRegistryProvider.get();
  }

  @Override
  public URI getBaseUri() {
    return baseUriProvider.get();
  }

  @Override
  public Picasso getPicasso() {
    return picassoProvider.get();
  }

  @Override
  public Retrofit getRetrofit() {
    return retrofitProvider.get();
  }

  /**
   * Returns the BriteDatabase from deepLinkProvider; eventBusProvider only holds the SqlBrite that
   * the database was built from.
   */
  @Override
  public BriteDatabase getEventBus() {
    return deepLinkProvider.get();
  }

  /**
   * Context, preferences and image cache are set first, then the token store and retry policy.
   * Those last two trigger getSessionStore and getSessionManager, so provideHttpConfig is called
   * twice, which gives two ApiClient factory calls per injection.
   */
  private MerchantRepository injectSettings(MerchantRepository instance) {
    ClientFieldSetter.setContext(instance, contextProvider.get());
    ClientFieldSetter.setPreferences(instance, sharedPrefsProvider.get());
    ClientFieldSetter.setImageCache(instance, imageCacheProvider.get());
    ClientFieldSetter.setTokenStore(instance, getSessionStore());
    ClientFieldSetter.setRetryPolicy(instance, getSessionManager());
    return instance;
  }

  /**
   * Sets seven fields on the app. injectMediaLoader gets the cached MerchantRepository, while
   * injectApiClient gets a ResponseCache from getSessionStore and injectAuthManager gets its own
   * ApiClient, so those two ApiClients come from separate provideHttpConfig calls.
   */
  private MerchantApp injectApp(MerchantApp instance) {
    MerchantAppInjector.injectPreferences(instance, sharedPrefsProvider.get());
    MerchantAppInjector.injectGson(instance, gsonProvider.get());
    MerchantAppInjector.injectMediaLoader(instance, settingsProvider.get());
    MerchantAppInjector.injectApiClient(instance, getSessionStore());
    MerchantAppInjector.injectAuthManager(instance, provideHttpConfig());
    MerchantAppInjector.injectPicasso(instance, picassoProvider.get());
    MerchantAppInjector.injectAppHelper(instance, helperProvider.get());
    return instance;
  }

  private RestaurantPickerFragment injectPicker(RestaurantPickerFragment instance) {
    RestaurantPickerUtil.setApiClient(instance, getSessionStore());
    return instance;
  }

  /**
   * Fills a ResponseCache made by getSessionStore, whose ApiClient comes from a provideHttpConfig
   * call of its own.
   */
  private ResponseCache injectSessionStore(ResponseCache instance) {
    ResponseCacheInjector.injectPreferences(instance, sharedPrefsProvider.get());
    ResponseCacheInjector.injectContext(instance, contextProvider.get());
    ResponseCacheInjector.injectHttpClient(instance, provideHttpConfig());
    return instance;
  }

  /**
   * Only appModule and apiModule have setters, so databaseModule, viewsModule and apiModule2 are
   * always null until build creates them.
   */
  public static final class Builder {
    private AppModule appModule;

    private DatabaseModule databaseModule;

    private ViewsModule viewsModule;

    private ApiModule apiModule;

    private ApiModule2 apiModule2;

    private Builder() {}

    public Builder appModule(AppModule appModule) {
      // Passes the module through Preconditions.checkNotNull before it is stored.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      // A null module fails here with NullPointerException, not later at build.
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    /**
     * appModule and apiModule go through the builder-requirement check with their class. The other three
     * modules are created here when no instance was set.
     */
    public AppComponent build() {
      // Throws IllegalStateException naming the class if the setter was never called; for example,
      // build without apiModule fails on ApiModule.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(apiModule, ApiModule.class);
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (viewsModule == null) {
        this.viewsModule = new ViewsModule();
      }
      if (apiModule2 == null) {
        this.apiModule2 = new ApiModule2();
      }
      // The builder itself is passed, so initialize reads the module fields directly.
      return new DaggerAppComponent(this);
    }
  }
}
