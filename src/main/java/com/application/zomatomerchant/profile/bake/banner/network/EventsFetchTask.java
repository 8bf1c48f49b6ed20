/*
 * Loads a restaurant's active events in the background through ResponseCache and delivers them to
 * a callback on the main thread. The request URL is built step by step from the restaurant id, a
 * fixed filter, a fixed offset, a timestamp and the app's shared query string. A response that is
 * not an EventCollection is delivered as null.
 */
package com.application.zomatomerchant.profile.bake.banner.network;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.EventCollection;
import com.application.zomatomerchant.data.Restaurant;

import java.util.Calendar;

public class EventsFetchTask extends AsyncTask<Object, Void, Object> {
    private ResponseCache api;
    private Restaurant restaurant;
    private Context context;
    private EventsCallback callback;

    public interface EventsCallback {
        void onEventsLoaded(EventCollection events);
    }

    public EventsFetchTask(ResponseCache api, Restaurant restaurant, Context context, EventsCallback callback) {
        this.api = api;
        this.restaurant = restaurant;
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String events = AppUtils.baseUrl + "getevents.json?" +
                "type=DEFAULT&entity=RESTAURANT&res_id=" + restaurant.getResId();
        final String filters = "active";
        // The filter goes out as return_type, while OffersFetchTask sends the same value as type.
        events = events + "&return_type=" + filters;
        final int offset = 0;
        events = events + "&offset=" + offset;
        // The timestamp is in whole seconds, using integer division of milliseconds by 1000, so
        // 5999 ms becomes 5, and requests made in different seconds get different URLs.
        events = events + "&timestamp=" + Calendar.getInstance().getTimeInMillis()/1000;
        // The string is appended with no separator, so it must begin with its own '&' for the
        // query to stay well formed.
        events = events + AppUtils.getQueryString(context);
        return api.requestHttp(events, "events_collection", -1);
    }

    @Override
    protected void onPostExecute(Object object) {
        if (callback != null) {
            // Any other result type, or null, is passed on as null.
            final EventCollection events = object instanceof EventCollection ? (EventCollection) object : null;
            callback.onEventsLoaded(events);
        }
    }
}
