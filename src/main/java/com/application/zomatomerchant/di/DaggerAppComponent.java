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
import com.application.zomatomerchant.deeplink.DeepLinkOpener;
import com.application.zomatomerchant.deeplink.DeepLinkOpenerFactory;
import com.application.zomatomerchant.di.network.EndpointSetting;
import com.application.zomatomerchant.helper.logging.LogBuffer;
import com.application.zomatomerchant.utils.LruWeakCache;
import com.application.zomatomerchant.views.ContentViewProvider;
import com.application.zomatomerchant.views.restaurantpicker.RestaurantPickerFragment;
import com.application.zomatomerchant.views.restaurantpicker.RestaurantPickerUtil;
import com.google.android.gms.gcm.a_2;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.net.URI;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Component that wires the app's shared objects. Each provider field is created once in
 * initialize, and the getters below read from them.
 */
public final class DaggerAppComponent implements AppComponent {
  private javax.a.a_2<Context> contextProvider;

  private javax.a.a_2<SharedPreferences> sharedPrefsProvider;

  private javax.a.a_2<LruWeakCache<String, Bitmap>> imageCacheProvider;

  private javax.a.a_2<Gson> gsonProvider;

  private javax.a.a_2<MerchantRepository> settingsProvider;

  private javax.a.a_2<HttpLoggingInterceptor> loggingInterceptorProvider;

  private javax.a.a_2<OkHttpClient> okHttpClientProvider;

  private javax.a.a_2<Picasso> picassoProvider;

  private javax.a.a_2<LogBuffer> helperProvider;

  private javax.a.a_2<MerchantApp> appProvider;

  private javax.a.a_2<a_2> gcmProvider;

  private javax.a.a_2<ContentViewProvider> viewRegistryProvider;

  private javax.a.a_2<URI> baseUriProvider;

  private javax.a.a_2<EndpointSetting> sessionManagerProvider;

  private javax.a.a_2<Retrofit> retrofitProvider;

  private javax.a.a_2<com.squareup.b.c_2> eventBusProvider;

  private javax.a.a_2<SQLiteOpenHelper> sqliteHelperProvider;

  private javax.a.a_2<com.squareup.b.a_2> deepLinkProvider;

  /**
   * Construction is private so that the component is only made through the Builder, which fills in
   * missing modules first.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * This holds no provider field, so a new ApiClient is built on every call. Each one wraps the
   * client from okHttpClientProvider.
   */
  private ApiClient provideHttpConfig() {
    return ApiClientFactory.createInstance(okHttpClientProvider.b());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.contextProvider = b.a.a_2.a(ContextFactory.create(builder.appModule));
    this.sharedPrefsProvider = b.a.a_2.a(SharedPreferencesFactory.create(builder.appModule));
    this.imageCacheProvider = b.a.a_2.a(ImageCacheFactory.create(builder.appModule));
    this.gsonProvider = b.a.a_2.a(GsonFactory.create(builder.apiModule));
    this.settingsProvider = b.a.a_2.a(SettingsFactory.create(builder.appModule));
    this.loggingInterceptorProvider =
        b.a.a_2.a(LoggingInterceptorFactory.create(builder.apiModule));
    // This must come after loggingInterceptorProvider is set, because the client factory keeps a
    // reference to it.
    this.okHttpClientProvider =
        b.a.a_2.a(ClientProviderFactory.create(builder.apiModule, loggingInterceptorProvider));
    // Picasso downloads through the same OkHttpClient provider, so okHttpClientProvider has to be
    // assigned first.
    this.picassoProvider =
        b.a.a_2.a(PicassoFactory.create(builder.appModule, okHttpClientProvider));
    this.helperProvider = b.a.a_2.a(HelperFactory.create(builder.appModule));
    this.appProvider = b.a.a_2.a(AppFactory.create(builder.appModule));
    this.gcmProvider = b.a.a_2.a(GcmFactory.create(builder.appModule));
    this.viewRegistryProvider = b.a.a_2.a(ViewsFactory.create(builder.viewsModule));
    this.baseUriProvider = b.a.a_2.a(BaseUriFactory.create(builder.apiModule2));
    // This reads preferences through sharedPrefsProvider, which is assigned earlier in this
    // method.
    this.sessionManagerProvider =
        b.a.a_2.a(
            EndpointSettingFactory.createInstance(builder.apiModule2, sharedPrefsProvider));
    // The Retrofit factory depends on three providers, so it comes after the client, endpoint
    // setting and Gson providers are all set.
    this.retrofitProvider =
        b.a.a_2.a(
            RetrofitFactory.create(
                builder.apiModule, okHttpClientProvider, sessionManagerProvider, gsonProvider));
    this.eventBusProvider =
        b.a.a_2.a(SqlBriteFactory.create(builder.databaseModule));
    this.sqliteHelperProvider =
        b.a.a_2.a(SqliteOpenHelperFactory.create(builder.databaseModule, contextProvider));
    // This needs both database providers above, so it has to stay after them.
    this.deepLinkProvider =
        b.a.a_2.a(
            BriteDatabaseFactory.create(
                builder.databaseModule, eventBusProvider, sqliteHelperProvider));
  }

  @Override
  public void inject(MerchantRepository settings) {
    injectSettings(settings);
  }

  @Override
  public void inject(MerchantApp app) {
    injectApp(app);
  }

  @Override
  public void inject(RestaurantPickerFragment fragment) {
    injectPicker(fragment);
  }

  @Override
  public Context getContext() {
    return contextProvider.b();
  }

  @Override
  public MerchantApp getApp() {
    return appProvider.b();
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return sharedPrefsProvider.b();
  }

  @Override
  public Gson getGson() {
    return gsonProvider.b();
  }

  @Override
  public a_2 getGcmNetworkManager() {
    return gcmProvider.b();
  }
  @Override
  public LruWeakCache<String, Bitmap> getImageCache() {
    return imageCacheProvider.b();
  }

  @Override
  public DeepLinkOpener getDeepLinkHandler() {
    // This is not held in a field, so each call returns the result of a fresh factory call using
    // the shared Context.
    return DeepLinkOpenerFactory.newInstance(contextProvider.b());
  }

  @Override
  public MerchantRepository getSettingsStore() {
    return settingsProvider.b();
  }

  @Override
  public ResponseCache getSessionStore() {
    // A ResponseCache is created and field-injected on every call. Callers that need one shared
    // instance must keep the returned object themselves.
    return injectSessionStore(ResponseCacheFactory.newResponseCache(contextProvider.b()));
  }

  @Override
  public ApiRequester getSessionManager() {
    // Each call assembles a new ApiRequester from a new ApiClient plus the shared Context and
    // preferences.
    return ApiRequesterFactory.createInstance(
        provideHttpConfig(),
        contextProvider.b(),
        sharedPrefsProvider.b());
  }

  @Override
  public OkHttpClient getHttpClient() {
    return okHttpClientProvider.b();
  }

  @Override
  public ContentViewProvider getViewRegistry() {
    return viewRegistryProvider.b();
  }

  @Override
  public URI getBaseUri() {
    return baseUriProvider.b();
  }

  @Override
  public Picasso getPicasso() {
    return picassoProvider.b();
  }

  @Override
  public Retrofit getRetrofit() {
    return retrofitProvider.b();
  }

  @Override
  public com.squareup.b.a_2 getEventBus() {
    return deepLinkProvider.b();
  }

  /**
   * Fills the fields of an existing MerchantRepository. The token store and retry policy are new
   * objects from getSessionStore and getSessionManager.
   */
  private MerchantRepository injectSettings(MerchantRepository instance) {
    ClientFieldSetter.setContext(instance, contextProvider.b());
    ClientFieldSetter.setPreferences(instance, sharedPrefsProvider.b());
    ClientFieldSetter.setImageCache(instance, imageCacheProvider.b());
    ClientFieldSetter.setTokenStore(instance, getSessionStore());
    ClientFieldSetter.setRetryPolicy(instance, getSessionManager());
    return instance;
  }

  /**
   * Field injection for the application object. The ApiClient and ResponseCache passed here are
   * new instances, not ones shared with other injection targets.
   */
  private MerchantApp injectApp(MerchantApp instance) {
    MerchantAppInjector.injectPreferences(instance, sharedPrefsProvider.b());
    MerchantAppInjector.injectGson(instance, gsonProvider.b());
    MerchantAppInjector.injectMediaLoader(instance, settingsProvider.b());
    MerchantAppInjector.injectApiClient(instance, getSessionStore());
    MerchantAppInjector.injectAuthManager(instance, provideHttpConfig());
    MerchantAppInjector.injectPicasso(instance, picassoProvider.b());
    MerchantAppInjector.injectAppHelper(instance, helperProvider.b());
    return instance;
  }

  /**
   * The fragment gets its own freshly built ResponseCache.
   */
  private RestaurantPickerFragment injectPicker(RestaurantPickerFragment instance) {
    RestaurantPickerUtil.setApiClient(instance, getSessionStore());
    return instance;
  }

  /**
   * The preferences, context and HTTP config are set before the cache is returned, so callers
   * never see it half-filled.
   */
  private ResponseCache injectSessionStore(ResponseCache instance) {
    ResponseCacheInjector.injectPreferences(instance, sharedPrefsProvider.b());
    ResponseCacheInjector.injectContext(instance, contextProvider.b());
    ResponseCacheInjector.injectHttpClient(instance, provideHttpConfig());
    return instance;
  }

  /**
   * Collects the modules. Only appModule and apiModule have setters and are required; the rest get
   * default instances in build.
   */
  public static final class Builder {
    private AppModule appModule;

    private DatabaseModule databaseModule;

    private ViewsModule viewsModule;

    private ApiModule apiModule;

    private ApiModule2 apiModule2;

    private Builder() {}

    public Builder appModule(AppModule appModule) {
      // Passes the module through b.a.e_2.a before it is stored.
      this.appModule = b.a.e_2.a(appModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = b.a.e_2.a(apiModule);
      return this;
    }

    /**
     * appModule and apiModule go through the b.a.e_2.a check with their class. The other three
     * modules are created here when no instance was set.
     */
    public AppComponent build() {
      b.a.e_2.a(appModule, AppModule.class);
      b.a.e_2.a(apiModule, ApiModule.class);
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (viewsModule == null) {
        this.viewsModule = new ViewsModule();
      }
      if (apiModule2 == null) {
        this.apiModule2 = new ApiModule2();
      }
      return new DaggerAppComponent(this);
    }
  }
}
