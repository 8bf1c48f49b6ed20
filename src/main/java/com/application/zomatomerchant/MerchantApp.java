package com.application.zomatomerchant;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.application.zomatomerchant.cache.ApiClient;
import com.application.zomatomerchant.cache.JsonParser;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.AppComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.drag.ResultsListener;
import com.application.zomatomerchant.events.EventUploadTask;
import com.application.zomatomerchant.helper.logging.LogBuffer;
import com.application.zomatomerchant.utils.ImageLoader;
import com.application.zomatomerchant.utils.LruWeakCache;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zomato.app.resources.AppResources;
import com.zomato.ui.android.analytics.JumboTracker;
import com.zomato.ui.android.imageloader.ImageLoadHelper;

import org.json.JSONArray;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * The application. Builds the AppComponent (handed out through getSystemService), fills its own
 * fields from it, and keeps the app-wide state: the config values the screens read, the outlet
 * chosen in the global header and the listeners told when that choice changes.
 */
public class MerchantApp extends Application implements JumboTracker.PayloadSender {

    /**
     * This is set first in onCreate; getContext and getCurrentUser see null before that.
     */
    private static MerchantApp instance;

    /**
     * Values from the server config (Splash) and the subscription screens.
     */
    public static boolean consumerVoucherHandled;
    public static int subscriptionAmount;
    public static String subscriptionCurrency;
    public static String introductoryOfferText;

    /**
     * The list is static, so a listener stays referenced until it is unregistered.
     */
    private static final ArrayList<ResultsListener> resultsListeners = new ArrayList<>();
    private static Restaurant globalRestaurant;

    SharedPreferences preferences;
    Gson gson;
    MerchantRepository mediaLoader;
    ResponseCache apiClient;
    ApiClient authManager;
    Picasso picasso;
    LogBuffer appHelper;

    /**
     * Decoded bitmaps shared by the screens; AppModule hands this same cache to the components.
     */
    public LruWeakCache<String, Bitmap> imageCache;
    /**
     * The photo screens clear it when memory runs low; it is the same cache as imageCache.
     */
    public LruWeakCache<String, Bitmap> memoryCache;

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // AppModule.provideImageCache reads this field, so it is set before the component exists.
        imageCache = new LruWeakCache<>(40);
        // One object has two names here, so clearing memoryCache empties imageCache too.
        memoryCache = imageCache;
        appComponent = AppComponent.Factory.create(this);
        // This fills preferences, gson, picasso, appHelper and the other fields; everything below
        // reads them, so it comes first.
        appComponent.inject(this);
        // Every name that holds the server's base URL follows the stored endpoint setting.
        AppUtils.setBaseUrl(appComponent.getBaseUri().toString());
        // The repository is a singleton of the component; its fields are filled once here.
        appComponent.inject(appComponent.getSettingsStore());

        Timber.plant(appHelper.createTree());
        appHelper.clearOldLogs();
        // These static holders are filled here so that code running later finds them set.
        AppResources.setContext(this);
        JsonParser.setGson(gson);
        ImageLoader.setPicasso(picasso);
        ImageLoadHelper.init(this);
        RestaurantCache.setApp(this);
        JumboTracker.init(this, preferences);
    }

    @Override
    public Object getSystemService(String name) {
        // Only the AppComponent's name is answered here; every other name goes to the platform.
        if (ServiceLocator.matchesName(name, AppComponent.class)) {
            return appComponent;
        }
        return super.getSystemService(name);
    }

    /**
     * JumboTracker hands its queued events here; they go out in one background request.
     */
    @Override
    public void send(JSONArray payload, long timeInSec) {
        // Each batch gets its own background task, with timeInSec passed through as its argument.
        new EventUploadTask(this, payload).execute(timeInSec);
    }

    /**
     * Called by RestaurantCache when nothing is loaded: reads the list saved in the preferences.
     */
    public void reloadRestaurants() {
        RestaurantCache.setRestaurants(RestaurantCache.loadRestaurants(this));
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The signed-in user's id, or null when nobody is signed in.
     */
    public static Object getCurrentUser() {
        if (instance == null || instance.preferences == null) {
            return null;
        }
        int uid = instance.preferences.getInt("uid", 0);
        // uid 0 is the signed-out value, which is also what getInt answers once clearUserSession
        // has removed the key.
        return uid != 0 ? Integer.valueOf(uid) : null;
    }

    /**
     * The outlet chosen in the global header, or null when all outlets are chosen.
     */
    public static Restaurant getGlobalRestaurant() {
        return globalRestaurant;
    }

    /**
     * Makes the restaurant the global choice and tells every registered listener. The fourth
     * argument is not used.
     */
    public static void setGlobalRestaurant(Restaurant restaurant, boolean isStartupResult, boolean clear,
                                           Object unused, boolean popularitySort) {
        // The choice is stored before any listener runs, so listeners that read
        // getGlobalRestaurant see the new one. Null stands for all outlets.
        globalRestaurant = restaurant;
        // Iterating over a copy lets a listener register or unregister during the callback without
        // ConcurrentModificationException.
        for (ResultsListener listener : new ArrayList<>(resultsListeners)) {
            listener.setResults(restaurant, isStartupResult, clear, popularitySort);
        }
    }

    public static void selectRestaurant(Restaurant restaurant, boolean isStartupResult, boolean clear,
                                        Object unused, boolean popularitySort) {
        setGlobalRestaurant(restaurant, isStartupResult, clear, unused, popularitySort);
    }

    public static void registerListener(ResultsListener listener) {
        // Registering twice is ignored (equals decides), so the list holds each listener once.
        if (!resultsListeners.contains(listener)) {
            resultsListeners.add(listener);
        }
    }

    public static void unregisterListener(ResultsListener listener) {
        resultsListeners.remove(listener);
    }

    public static void register(ResultsListener listener) {
        registerListener(listener);
    }

    public static void unregister(ResultsListener listener) {
        unregisterListener(listener);
    }

    public static void registerResultsListener(ResultsListener listener) {
        registerListener(listener);
    }

    public static void unregisterResultsListener(ResultsListener listener) {
        unregisterListener(listener);
    }

    public static void onFragmentCreated(ResultsListener listener) {
        registerListener(listener);
    }

    public static void onFragmentDestroyed(ResultsListener listener) {
        unregisterListener(listener);
    }
}
