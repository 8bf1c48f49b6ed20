package com.application.zomatomerchant.views.carousel;

import android.os.AsyncTask;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.CarouselConfigs;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Task to fetch the carousel configurations from server
 */
public class CarouselConfigsFetchTask extends AsyncTask<Void, Void, CarouselConfigs> {

    private ResponseCache apiClient;
    private Gson gson;
    private ConfigsLoadedListener listener;

    /**
     * Interface callback when configurations are fetched from server
     */
    public interface ConfigsLoadedListener {
        void onConfigsLoaded(CarouselConfigs configs);
    }

    /**
     * Class constructor
     *
     * @param apiClient API client
     * @param gson      Gson
     * @param listener  Listener callback
     */
    public CarouselConfigsFetchTask(ResponseCache apiClient, Gson gson, ConfigsLoadedListener listener) {
        this.apiClient = apiClient;
        this.gson = gson;
        this.listener = listener;
    }

    /**
     * Builds the endpoint and fetches the configurations from it
     * @param params unused
     * @return fetched carousel configurations
     */
    @Override
    protected CarouselConfigs doInBackground(Void... params) {
        // The request parameters are appended after the "?" exactly as the client returns them.
        String endpoint = AppUtils.BASE_URL + "empty-view/configurations.json?" + apiClient.getUserAgent();
        try {
            InputStream inputStream = apiClient.fetchHttp(endpoint);
            if (inputStream != null) {
                CarouselConfigs.Container container = gson.fromJson(
                        new InputStreamReader(inputStream), CarouselConfigs.Container.class);
                // A response is accepted only when its status equals "success"; any other
                // response, a parse error or an I/O error gives null.
                if (container != null && "success".equals(container.getStatus())) {
                    return container.getCarouselConfigs();
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return null;
    }

    /**
     * Notify listener after task is complete
     * @param configs Carousel configurations
     */
    @Override
    protected void onPostExecute(CarouselConfigs configs) {
        // Called on the main thread, where the listener goes on to write to shared preferences and
        // start the image loads.
        if (listener != null) {
            listener.onConfigsLoaded(configs);
        }
        super.onPostExecute(configs);
    }
}
