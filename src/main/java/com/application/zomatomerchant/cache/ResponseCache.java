/*
 * Caches parsed server responses, keyed by URL. Each request is posted as form data with the
 * stored access token and a fixed client id, and goes through the injected ApiClient. parseStream
 * turns the response body into a model object chosen by a type string. That object is
 * Java-serialized into a CacheEntry in the static cacheStore, together with its time to live in
 * seconds and the time it was stored. loadCached both reads and fetches, while readCache and
 * writeCache only touch the store. The preferences and httpClient fields are set after
 * construction by ResponseCacheInjector, so that injection must happen before any fetch.
 */
package com.application.zomatomerchant.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.data.AnalyticsCollection;
import com.application.zomatomerchant.data.AnalyticsInfo;
import com.application.zomatomerchant.data.PageViews;
import com.application.zomatomerchant.data.PromoDetails;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.RevenueDetails;
import com.application.zomatomerchant.data.ReviewDetails;
import com.application.zomatomerchant.data.ReviewsResponse;
import com.application.zomatomerchant.data.SpecialMenuSetDetails;
import com.application.zomatomerchant.data.TransactionDetails;
import com.application.zomatomerchant.data.ZPhotoDetails;
import com.application.zomatomerchant.data.home.HomeSectionConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class ResponseCache {
  private static final String TAG = ResponseCache.class.getSimpleName();
  /**
   * Static, so every ResponseCache shares one store, and each constructor call replaces it with a
   * new helper built from the given context.
   */
  public static CacheDatabaseHelper cacheStore;
  /**
   * Set by ResponseCacheInjector; fetchPostStream sends every request through it.
   */
  ApiClient httpClient;
  /**
   * Builds a new two-entry map holding the saved access token (an empty string when none is
   * stored) and the fixed client id, the same pair that addAuthParams adds to a caller's map.
   */
  public static Map<String, String> buildAuthParams(SharedPreferences preferences) {
    Map<String, String> authParams = new androidx.collection.ArrayMap<String, String>(2);
    authParams.put("access_token", preferences.getString("access_token", ""));
    authParams.put("client_id", "zomato_merchantandroid_v2");
    return authParams;
  }

  /**
   * Set by ResponseCacheInjector rather than by the constructor; getUserAgent reads it.
   */
  Context context;
  public static Map<String, String> getAuthParams(SharedPreferences preferences) {
    return AppUtils.getRequestParams(preferences);
  }

  /**
   * Set by ResponseCacheInjector; addAuthParams reads the access token from it, so it must be
   * injected before any fetch.
   */
  SharedPreferences preferences;

  /**
   * Only opens the database helper; context, preferences and httpClient stay null until the
   * injector fills them.
   */
  ResponseCache(Context context) {
    cacheStore = new CacheDatabaseHelper(context);
  }

  public String getUserAgent() {
    return AppUtils.getQueryString(context);
  }

  /**
   * Purges expired rows as a side effect and passes on the helper's boolean result.
   */
  public boolean isCacheReady() {
    return cacheStore.deleteExpiredEntries();
  }

  /**
   * Posts the parameters as a form body and returns the raw response body stream, which the caller
   * must read and close. Any failure, including a non-2xx status turned into an IOException below,
   * is recorded and logged, and the method returns null.
   */
  public InputStream fetchPostStream(String url, Map<String, String> postParams) {
    try {
      InputStream stream = null;

      FormBody.Builder formBuilder = new FormBody.Builder();
      for (Map.Entry<String, String> entry : postParams.entrySet()) {
        formBuilder.add(entry.getKey(), entry.getValue());
      }
      Request request = new Request.Builder().url(url).post(formBuilder.build()).build();

      // The timing covers only the execute call and is used only for the verbose log.
      long startTime = System.currentTimeMillis();
      Response response = httpClient.execute2(request);

      long endTime = System.currentTimeMillis();
      AppUtils.logMessage(Log.VERBOSE, TAG,
          "time - response" + (endTime - startTime));
      if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
      stream = response.body().byteStream();

      return stream;
    } catch (Exception e) {
      AppUtils.recordException(e);
      AppUtils.logMessage(Log.VERBOSE, TAG, "Error fetching http url " + e.toString());
    }

    return null;
  }

  // fetches the url and parses the response according to its type
  public Object requestHttp(String url, String type, int timeLive) {

    // Goes straight to the network; nothing in this path reads or writes cacheStore.
    AppUtils.logMessage(Log.INFO, TAG, "RequestHttp url: " + url);

    InputStream stream = fetchHttp(url);
    return parseStream(stream, type);
  }
  // posts the auth parameters to the url and opens an input stream on the response
  public InputStream fetchHttp(String url) {

    AppUtils.logMessage(Log.INFO, TAG, "fetchHttp url: " + url);

    // Posts only the token and client id, which is why a two-slot map is enough.
    InputStream stream = fetchPostStream(url, addAuthParams(new androidx.collection.ArrayMap<String, String>(2)));
    return stream;
  }

  public Map<String, String> addAuthParams(Map<String, String> map) {
    // A null map fails here with NullPointerException before preferences is read. Any existing
    // access_token or client_id keys are overwritten.
    com.google.common.base.Preconditions.checkNotNull(map);
    map.put("access_token", preferences.getString("access_token", ""));
    map.put("client_id", "zomato_merchantandroid_v2");
    return map;
  }

  // returns the cached object if present, otherwise fetches, parses and caches it;
  // expired or empty entries are removed from the cache
  public Object loadCached(String url, String type, int timeLive) {
    // The lookup uses only the url, so two types requested with the same url share one entry.
    CacheEntry entry = cacheStore.getEntry(url);

    Object toReturn = null;
    long startTime;

    try {
      if (entry != null) {
        // return from cache

        byte[] cachedObject = entry.getObject();
        try {
          // Deserialization failures split three ways: an IOException refetches and re-stores the
          // url, while ClassNotFoundException or any other exception returns null and leaves the
          // entry as it is.
          toReturn = deserialize(cachedObject, type);
        } catch (IOException e) {
          AppUtils.logMessage("Error", "Deserialization Error IO 2");
          e.printStackTrace();
          // fetch
          InputStream stream = fetchHttp(url);
          // As on a miss, the stored timestamp is taken after the response has arrived.
          startTime = System.currentTimeMillis();
          toReturn = parseStream(stream, type);

          try {
            // If serialization fails, the freshly parsed object is dropped and null is returned.
            byte[] object = serialize(toReturn);
            entry = new CacheEntry(url, type, timeLive, startTime, -1, object);
            cacheStore.insertEntry(entry);
          } catch (IOException ex) {
            AppUtils.logMessage("Error", "Serialization Error");
            return null;
          }
          return toReturn;
        } catch (ClassNotFoundException e) {
          AppUtils.recordException(e);
          return null;
        } catch (Exception e) {
          AppUtils.logException(e);
          return null;
        }

        // A timeLive of -1 marks an entry that never expires.
        if (entry.getTimeLive() == -1) return toReturn;
        long currTime = System.currentTimeMillis();
        // Example: an entry stored at 1,000,000 ms with timeLive 60 s expires at 1,060,000 ms. An
        // expired entry is deleted, but its object is still returned this once, so the next call
        // refetches.
        if (currTime >= entry.getTimestamp() + (entry.getTimeLive() * 1000L)) {
          cacheStore.deleteEntry(url);
          return toReturn;
        }

      } else {
        InputStream stream = fetchHttp(url);
        // The time to live counts from when the response arrived, not from when the request
        // started.
        startTime = System.currentTimeMillis();
        // stream null
        if (stream == null) return toReturn;
        toReturn = parseStream(stream, type);

        try {
          byte[] object = serialize(toReturn);
          entry = new CacheEntry(url, type, timeLive, startTime, -1, object);
          cacheStore.insertEntry(entry);
          // A null parse result is inserted and then deleted at once, so a failed parse is never
          // served from the cache.
          if (toReturn == null) {
            cacheStore.deleteEntry(url);
          }
        } catch (IOException ex) {
          AppUtils.logMessage("Error", "Serialization Error");
        }
        return toReturn;
      }

      // Reached only for an unexpired hit. A hit whose type deserialize does not handle comes back
      // null and is removed here.
      if (toReturn == null) {
        cacheStore.deleteEntry(url);
      }
      return toReturn;
    } catch (Exception e) {
      e.printStackTrace();
      AppUtils.recordException(e);
    }
    return toReturn;
  }

  /**
   * Chooses a JsonParser method by exact, case-sensitive match on the type string. In each branch
   * a parser exception is logged and falls through to the final null, except photos_list, which
   * returns an empty list instead. Unknown types, the empty type and bake_feedback also give null.
   */
  private Object parseStream(final InputStream stream, final String type) {
    if (type.equals("offers_list")) {
      try {
        return JsonParser.parsePromoOffers(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("offers_collection")) {
      try {
        return JsonParser.parsePromoCollection(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("menus_collection")) {
      try {
        return JsonParser.parseMenuCollection(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("events_collection")) {
      try {
        return JsonParser.parseEventCollection(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("restaurant_list")) {
      try {
        return JsonParser.parseRestaurants(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("home_configuration")) {
      try {
        return JsonParser.parseHomeSections(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("transaction_list")) {
      try {
        return JsonParser.parseTransactionList(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("transaction_details")) {
      try {
        return JsonParser.parseTransactionDetails(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("menus_list")) {
      try {
        return JsonParser.parseMenuPhotos(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("reviews_list")) {
      try {
        return JsonParser.parseReviewsResponse(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("review")) {
      try {
        return JsonParser.parseReviewDetails(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("photos_list")) {
      // Created up front so that a parse failure returns an empty list rather than null.
      ArrayList<ZPhotoDetails> photoList = new ArrayList<>();
      try {
        photoList = JsonParser.parsePhotoList(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
      return photoList;
    } else if (type.equals("photo")) {
      try {
        return JsonParser.parsePhoto(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("comments")) {
      try {
        return JsonParser.parseCommentList(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("management_comments")) {
      try {
        return JsonParser.parseManagementComments(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("analytics")) {
      try {
        return JsonParser.parseAnalyticsCollection(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("subscriptions_list")) {
      try {
        return JsonParser.parseSubscriptions(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("feature_benefits")) {
      try {
        return JsonParser.parseFeatureBenefits(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }

    } else if (type.equals("newsfeed_list")) {
      try {
        return JsonParser.parseNewsFeedCollection(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("subscription_transaction")) {
      try {
        return JsonParser.parseSubscriptionTransactions(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("menuset_details")) {
      try {
        return JsonParser.parseSpecialMenus(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("menu_set_details")) {
      try {
        return JsonParser.parseSpecialMenuResponse(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("promo_details")) {

      try {
        return JsonParser.parseOfferResponse(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("city_details")) {

      try {
        return JsonParser.parseCities(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("check_in")) {
      try {
        return JsonParser.parseCheckIn(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("")) {
      // the generic type is not parsed from a stream
    } else if (type.equals("successorfail")) {
      try {
        return JsonParser.parseStatus(stream);
      } catch (Exception e) {
        // Unlike the other branches, a failure here goes through recordException rather than
        // logException.
        AppUtils.recordException(e);
      }
    } else if (type.equals("likes_list")) {
      try {
        return JsonParser.parseUserList(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("pageviews")) {
      try {
        return JsonParser.parsePageViews(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("revenue")) {
      try {
        return JsonParser.parseRevenueDetails(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("events_list")) {
      try {
        return JsonParser.parseEventList(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("event_details")) {
      try {
        return JsonParser.parseEventResponse(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("restaurant_location")) {
      try {
        return JsonParser.parseLatLng(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("promo_templates")) {
      try {
        return JsonParser.parsePromoTemplates(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("signature_dishes")) {
      try {
        return JsonParser.parseSignatureDishes(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("education_tips")) {
      try {
        return JsonParser.parseEducationTip(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("restaurant_information")) {
      try {
        return JsonParser.parseRestaurantInformation(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("open_hours")) {
      try {
        return JsonParser.parseOpenHours(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("buffet_config")) {
      try {
        return JsonParser.parseBuffetConfig(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("buffet_list")) {
      try {
        return JsonParser.parseBuffets(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("bake_section")) {
      try {
        return JsonParser.parseBakeSections(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("bake_notification_config")) {
      try {
        return JsonParser.parseBakeNotificationConfig(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("bake_notification")) {
      try {
        return JsonParser.parseBakeNotifications(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("menu_list")) {
      try {
        return JsonParser.parseRestaurantMenus(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    } else if (type.equals("bake_feedback")) {
      return null;
    } else if (type.equals("banners_collection")) {
      try {

        return JsonParser.parseBanners(stream);
      } catch (Exception e) {
        AppUtils.logException(e);
      }
    }
    return null;
  }
  /**
   * Uses Java serialization, so every object in the graph must be Serializable, or writeObject
   * throws NotSerializableException, an IOException. A null object serializes fine and reads back
   * as null.
   */
  private byte[] serialize(Object obj) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ObjectOutputStream os = new ObjectOutputStream(out);
    os.writeObject(obj);
    os.close();
    return out.toByteArray();
  }

  /**
   * Reads one object and casts it to the class that matches the type. A type with no branch here
   * yields null, which loadCached and readCache treat as empty. The empty type returns the object
   * without a cast.
   */
  private Object deserialize(byte[] data, String type) throws IOException, ClassNotFoundException {

    ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(data));

    if (type.equals("restaurant_list")) {
      ArrayList<Restaurant> list = (ArrayList<Restaurant>) is.readObject();
      is.close();
      if (list != null) {
        // Walks the list backwards and swaps each Restaurant in place for the instance
        // RefCountedCache returns for its resId: first with flag true, then, if that gives null,
        // again with false. Removing and re-adding at the same index keeps the order and size
        // unchanged.
        for (int i = list.size() - 1; i >= 0; i--) {
          Restaurant temp = list.get(i);
          list.remove(i);
          Restaurant shared = (Restaurant) RefCountedCache.acquire(temp, "restaurant",
              Integer.toString(temp.getResId()), true);
          if (shared == null)
            shared = (Restaurant) RefCountedCache.acquire(temp, "restaurant",
                Integer.toString(temp.getResId()), false);

          list.add(i, shared);
        }
      }

      return list;
    } else if (type.equals("transaction_list")) {
      ArrayList<TransactionDetails> list = (ArrayList<TransactionDetails>) is.readObject();
      is.close();
      return list;
    } else if (type.equals("home_configuration")) {
      HomeSectionConfiguration list = (HomeSectionConfiguration) is.readObject();
      is.close();
      return list;
    } else if (type.equals("transaction_details")) {
      TransactionDetails list = (TransactionDetails) is.readObject();
      is.close();
      return list;
    } else if (type.equals("reviews_list")) {
      ReviewsResponse list = (ReviewsResponse) is.readObject();
      is.close();
      return list;
    } else if (type.equals("review")) {
      ReviewDetails list = (ReviewDetails) is.readObject();
      is.close();
      return list;
    } else if (type.equals("photos_list")) {
      ArrayList<ZPhotoDetails> list = (ArrayList<ZPhotoDetails>) is.readObject();
      is.close();
      return list;
    } else if (type.equals("photo")) {
      ZPhotoDetails list = (ZPhotoDetails) is.readObject();
      is.close();
      return list;
    } else if (type.equals("comments")) {
      ArrayList<?> list = (ArrayList<?>) is.readObject();
      is.close();
      return list;
    } else if (type.equals("management_comments")) {
      ArrayList<?> list = (ArrayList<?>) is.readObject();
      is.close();
      return list;
    } else if (type.equals("analytics")) {
      AnalyticsCollection list = (AnalyticsCollection) is.readObject();
      is.close();
      return list;
    } else if (type.equals("info")) {
      AnalyticsInfo info = (AnalyticsInfo) is.readObject();
      is.close();
      return info;
    } else if (type.equals("subscriptions_list")) {
      ArrayList<?> subscriptions = (ArrayList<?>) is.readObject();
      is.close();
      return subscriptions;
    } else if (type.equals("menu_set_details")) {
      SpecialMenuSetDetails subscriptions = (SpecialMenuSetDetails) is.readObject();
      is.close();
      return subscriptions;
    } else if (type.equals("promo_details")) {
      PromoDetails subscriptions = (PromoDetails) is.readObject();
      is.close();
      return subscriptions;
    } else if (type.equals("feature_benefits")) {
      ArrayList<?> subscriptions = (ArrayList<?>) is.readObject();
      is.close();
      return subscriptions;
    } else if (type.equals("likes_list")) {
      ArrayList<?> subscriptions = (ArrayList<?>) is.readObject();
      is.close();
      return subscriptions;
    } else if (type.equals("pageviews")) {
      PageViews subscriptions = (PageViews) is.readObject();
      is.close();
      return subscriptions;
    } else if (type.equals("revenue")) {
      RevenueDetails subscriptions = (RevenueDetails) is.readObject();
      is.close();
      return subscriptions;
    } else if (type.equals("events_list")) {
      ArrayList<?> subscriptions = (ArrayList<?>) is.readObject();
      is.close();
      return subscriptions;
    } else if (type.equals("buffet_list")) {
      ArrayList<?> buffets = (ArrayList<?>) is.readObject();
      is.close();
      return buffets;
    } else if (type.equals("")) {
      Object obj = is.readObject();
      is.close();
      return obj;
    }
    is.close();
    return null;
  }
  /**
   * Read-only counterpart to loadCached that never fetches. Returns null when no entry exists or
   * deserialization fails. An expired entry is deleted, but its object is still returned this
   * once.
   */
  public Object readCache(String url, String type, int timeLive) {
    CacheEntry entry = cacheStore.getEntry(url);
    if (entry != null) {
      // return from cache

      byte[] cachedObject = entry.getObject();

      Object toReturn;
      try {
        toReturn = deserialize(cachedObject, type);
      } catch (IOException e) {
        e.printStackTrace();
        return null;
      } catch (ClassNotFoundException e) {
        AppUtils.logException(e);
        return null;
      }

      if (entry.getTimeLive() == -1) return toReturn;
      long currTime = System.currentTimeMillis();
      // The timestamp is in milliseconds and timeLive in seconds, as in loadCached.
      if (currTime >= entry.getTimestamp() + (entry.getTimeLive() * 1000L)) {
        cacheStore.deleteEntry(url);
      }

      return toReturn;
    }
    return null;
  }

  // serializes the object and updates the existing cache entry or inserts a new one
  public void writeCache(String url, Object object, String type, int timeLive) {

    // Both branches build the same entry, stamped with the current time; only the store call
    // differs, updateEntry for an existing url and insertEntry otherwise. Serialization or store
    // failures are recorded and the write is skipped.
    if (cacheStore.getEntry(url) != null) {
      byte[] obj;

      CacheEntry entry;
      try {
        obj = serialize(object);

        long currTime = System.currentTimeMillis();
        entry = new CacheEntry(url, type, timeLive, currTime, -1, obj);
        cacheStore.updateEntry(entry);

      } catch (Exception e) {
        AppUtils.recordException(e);
        AppUtils.logMessage("Error", "Serialization Error");
      }
    } else {
      byte[] obj;

      CacheEntry entry;
      try {
        obj = serialize(object);

        long currTime = System.currentTimeMillis();
        entry = new CacheEntry(url, type, timeLive, currTime, -1, obj);
        cacheStore.insertEntry(entry);

      } catch (Exception e) {
        AppUtils.recordException(e);
        AppUtils.logMessage("Error", "Serialization Error");
      }
    }
  }
}
