/*
 * Lets code outside the fragment set its package-private ResponseCache field, which
 * RestaurantLoadTask uses to fetch restaurants.
 */
package com.application.zomatomerchant.views.restaurantpicker;

import com.application.zomatomerchant.cache.ResponseCache;

public final class RestaurantPickerUtil {

    public static void setApiClient(RestaurantPickerFragment fragment,
                                    ResponseCache apiClient) {
        fragment.apiClient = apiClient;
    }
}
