package com.application.zomatomerchant.views.carousel;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.CarouselConfigs;
import com.application.zomatomerchant.data.EmptyViewConfiguration;
import com.application.zomatomerchant.di.preferences.EndpointSetting;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Manages the carousel configurations.
 */
public class CarouselConfigsManager implements CarouselConfigsFetchTask.ConfigsLoadedListener {

    /**
     * Holds the carousel configurations as JSON in shared preferences under the key
     * "empty_view_configuration".
     */
    private Gson gson;
    private ResponseCache apiClient;
    private final EndpointSetting cache;
    private SharedPreferences prefs;
    private Picasso picasso;

    /**
     * Class constructor
     *
     * @param apiClient API client
     * @param gson      Gson
     * @param prefs     Shared preferences
     * @param picasso   Picasso image handler
     */
    CarouselConfigsManager(ResponseCache apiClient, Gson gson, SharedPreferences prefs, Picasso picasso) {
        this.apiClient = apiClient;
        this.gson = gson;
        this.prefs = prefs;
        this.picasso = picasso;
        cache = new EndpointSetting(prefs, "empty_view_configuration");
    }

    /**
     * Retrieves the carousel configuration as a CarouselConfigs object
     * @return Carousel configurations
     */
    public CarouselConfigs getCarouselConfigs() {
        String configsJson = cache.get();
        // Returns null when nothing has been stored yet.
        return configsJson == null? null : gson.fromJson(configsJson, CarouselConfigs.class);
    }

    /**
     * Saves the fetched CarouselConfigs object
     * @param configs Carousel configurations
     */
    private void saveConfigs(CarouselConfigs configs) {
        // The configs are stored before the images are preloaded, so a failure while preloading
        // does not lose the saved JSON.
        cache.set(gson.toJson(configs));
        preloadImages(configs);
    }

    /**
     * Hook to preload the images specified in carousel configurations
     * @param configs Carousel configurations
     */
    private void preloadImages(CarouselConfigs configs) {
        if (configs == null) return;
        preloadImage(configs.getSubscription());
        preloadImage(configs.getWla());
        preloadImage(configs.getOrderOnline());
    }


    /**
     * Hook to preload the image specified in passed configurations
     * @param emptyViewConfigurations List of empty view configurations
     */
    private void preloadImage(List<EmptyViewConfiguration> emptyViewConfigurations) {
        // Only the image of the first entry in each list is fetched; a null list is not handled
        // here and would throw.
        if (emptyViewConfigurations.isEmpty()) return;
        EmptyViewConfiguration config = emptyViewConfigurations.get(0);
        if (config != null) {
            picasso.load(config.getImageUrl()).fetch();
        }
    }

    /**
     * Initiates the background task to fetch carousel configuration from server
     */
    public void fetchConfigs() {
        CarouselConfigsFetchTask fetchTask = new CarouselConfigsFetchTask(apiClient, gson, this);
        // Runs on the thread pool executor, so this fetch does not wait behind other AsyncTasks on
        // the serial executor.
        fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Interface callback to store and preload fetched configurations
     * @param configs Carousel configurations
     */
    @Override
    public void onConfigsLoaded(CarouselConfigs configs) {
        // A failed fetch yields null, and the cached configs are then kept as they were.
        if (configs != null) saveConfigs(configs);
    }
}
