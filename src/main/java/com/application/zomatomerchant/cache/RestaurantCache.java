/*
 * Holds the signed-in merchant's restaurant list in static fields shared by the whole process, and
 * answers permission and feature questions about it. The list enters through setRestaurants, and
 * clear empties it; the loaded flag is true only between those two calls. Most queries return
 * false, null or an empty list while nothing is loaded, but getRestaurants instead asks the app
 * registered through setApp to reload. loadRestaurants and saveRestaurants copy the list to and
 * from SharedPreferences as Gson JSON. loadRestaurants does not update the static list. A
 * BehaviorSubject broadcasts whether any restaurant shows online ordering.
 */
package com.application.zomatomerchant.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.data.Restaurant;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RestaurantCache {

	public static final String TAG = RestaurantCache.class.getSimpleName();

	/**
	 * Only setRestaurants and clear assign this, so it is non-null whenever loaded is true.
	 */
	private static ArrayList<Restaurant> restaurants;
	private static MerchantApp app;
	private static boolean loaded = false;
	/**
	 * Keeps the last value it was given and replays it to each new subscriber.
	 */
	private static final rx.subjects.BehaviorSubject<Boolean> onlineOrderingSubject =
			rx.subjects.BehaviorSubject.create();

	public static void setApp(MerchantApp app) {
		RestaurantCache.app = app;
	}

	public static boolean isEmpty() {
		// Returns true when the list is null or has no entries, without looking at payment
		// support.
		return isPaymentReady(false);
	}

	/*
	 * Returns true when there are no restaurants or, with checkEnabled,
	 * when none of them supports payment.
	 */
	public static boolean isPaymentReady(boolean checkEnabled) {
		boolean isEmpty = true;

		if (restaurants != null && restaurants.size() > 0) {
			if (checkEnabled) {
				for (Restaurant restaurant : restaurants) {
					if (restaurant.isPaymentSupported()) {
						isEmpty = false;
						break;
					}
				}
			} else {
				isEmpty = false;
			}
		}
		return isEmpty;
	}

	public static void setRestaurants(ArrayList<Restaurant> restaurants) {

		// Null or empty input is ignored, so the current list and the loaded flag stay as they
		// were.
		if (restaurants == null || restaurants.isEmpty()) {
			return;
		}

		RestaurantCache.restaurants = restaurants;

		loaded = true;

		for (Restaurant restaurant : restaurants) {
			// Each restaurant is passed to RefCountedCache under the "restaurant" group, keyed by
			// its res id as a string.
			RefCountedCache.acquire(restaurant,
					"restaurant",
					String.valueOf(restaurant.getResId()),
					false);
		}

	}

	public static boolean hasSingleRestaurant() {
		return restaurants != null && restaurants.size() == 1;
	}

	public static ArrayList<Restaurant> getRestaurants() {
		// app must have been set through setApp before this branch runs, or the reload call throws
		// a NullPointerException.
		if (!loaded || restaurants == null) {
			app.reloadRestaurants();
			if (restaurants != null) {
				return restaurants;
			} else {
				// The fresh empty list is not stored, so the next call asks for a reload again.
				return new ArrayList<>();
			}

		} else {
			return restaurants;
		}
	}

	public static ArrayList<Restaurant> loadRestaurants(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"application_settings", Context.MODE_PRIVATE);
		// Returns null both when the key is missing and, after logging, when the stored JSON
		// cannot be parsed.
		String json = prefs.getString("res_list", null);
		if (json != null) {
			Gson gson = new Gson();
			Type listType = new TypeToken<ArrayList<Restaurant>>() {
			}.getType();
			try {
				return gson.fromJson(json, listType);
			} catch (JsonSyntaxException e) {
				AppUtils.logException(e);
			}
		} else {
			AppUtils.logMessage(TAG, "res_list not in prefs");
		}

		return null;
	}

	public static void saveRestaurants(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"application_settings", Context.MODE_PRIVATE);
		// An empty or unloaded list is never written, so an earlier saved list stays in place.
		if (prefs != null && !isEmpty()) {
			Gson gson = new Gson();
			String json = gson.toJson(restaurants);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("res_list", json);
			// commit writes synchronously on the calling thread.
			editor.commit();
			AppUtils.logEvent(Log.INFO, TAG, "Saving res_list to prefs");
			AppUtils.logEvent(Log.VERBOSE, TAG, "res_list json: " + json);
		}
	}

	public static Restaurant findSavedRestaurant(Restaurant r,
												 Context context) {
		if (r == null)
			return null;
		ArrayList<Restaurant> list = loadRestaurants(context);
		if (list != null) {
			for (Restaurant l : list) {
				// Matches on getId rather than getResId, and falls back to returning r itself when
				// nothing is saved or no id matches.
				if (l.getId() == r.getId())
					return l;
			}
		}
		return r;
	}

	public static Restaurant getRestaurantById(final int id) {

		if (!loaded) {
			return null;
		}

		// When loaded is true the list is non-null, so this loop needs no null check.
		for (Restaurant restaurant : restaurants) {
			if (restaurant.getResId() == id) {
				return restaurant;
			}
		}

		int index = restaurants.indexOf(id);
		if (index > -1) {
			return restaurants.get(index);
		} else {
			return null;
		}
	}

	public static Restaurant getRestaurantAt(final int index) {
		// Out-of-range indexes return null instead of throwing; for example, index 3 on a list of
		// three returns null.
		if (!loaded || restaurants.size() <= index || index < 0) {
			return null;
		} else {
			return restaurants.get(index);
		}
	}

	public static ArrayList<Restaurant> getRestaurantsWithMenus() {
		ArrayList<Restaurant> result = new ArrayList<>();

		if (!loaded || restaurants == null || restaurants.isEmpty()) {
			return result;
		}

		for (Restaurant restaurant : restaurants) {
			// Keeps every restaurant whose menus permission is anything other than NO_ACCESS.
			if (!(restaurant.menusPermission == Restaurant.PERMISSION.NO_ACCESS)) {
				result.add(restaurant);
			}
		}

		return result;
	}

	public static ArrayList<Restaurant> getRestaurantsWithPromos() {
		ArrayList<Restaurant> result = new ArrayList<>();

		if (!loaded || restaurants == null || restaurants.isEmpty()) {
			return result;
		}

		for (Restaurant restaurant : restaurants) {
			// Unlike hasPromosAccess, this keeps only SHOW_ACCESS and WRITE_ACCESS, so any other
			// non-NO_ACCESS value is left out.
			if (restaurant.promosPermission == Restaurant.PERMISSION.SHOW_ACCESS
					|| restaurant.promosPermission == Restaurant.PERMISSION.WRITE_ACCESS) {
				result.add(restaurant);
			}
		}

		return result;
	}


	public static void clear() {
		loaded = false;
		if (restaurants != null) {
			restaurants.clear();
		}
		restaurants = null;
	}

	public static int getRestaurantCount() {
		if (restaurants != null) {
			return restaurants.size();
		} else {
			return 0;
		}
	}

	public static boolean hasRestaurant(int id) {
		if (restaurants == null) {
			return false;
		}
		for (Restaurant r : restaurants) {
			if (r.getResId() == id) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasCallsAccess() {
		if (restaurants == null) {
			return false;
		}
		for (Restaurant r : restaurants) {
			if (r.callsPermission != Restaurant.PERMISSION.NO_ACCESS) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasPromosAccess() {
		if (restaurants == null) {
			return false;
		}
		for (Restaurant r : restaurants) {
			if (r.promosPermission != Restaurant.PERMISSION.NO_ACCESS) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasPromosAccess(Restaurant restaurant) {
		// The restaurant must be non-null. It reads the given object's field and does not check
		// whether that object is in the cache.
		return (restaurant.promosPermission != Restaurant.PERMISSION.NO_ACCESS);
	}

	public static boolean hasPromosWriteAccess() {
		if (restaurants == null) {
			return false;
		}
		// compareTo returns 0 only for WRITE_ACCESS, so a single match makes the product 0. For
		// example, [SHOW_ACCESS, WRITE_ACCESS] gives x·0 = 0, which is true. An empty list leaves
		// the product at 1, which is false.
		int product = 1;
		for (Restaurant r : restaurants) {
			product *= r.promosPermission
					.compareTo(Restaurant.PERMISSION.WRITE_ACCESS);
		}

		return product == 0;
	}

	public static boolean hasMenusAccess() {
		if (restaurants == null) {
			return false;
		}
		for (Restaurant r : restaurants) {
			if (r.menusPermission != Restaurant.PERMISSION.NO_ACCESS) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasMenusAccess(Restaurant restaurant) {
		return (restaurant.menusPermission != Restaurant.PERMISSION.NO_ACCESS);
	}

	public static boolean hasMenusWriteAccess() {
		if (restaurants == null) {
			return false;
		}
        /*
         * Returns true if one or more of the menusPermission values is
         * WRITE_ACCESS
         */
		int product = 1;
		for (Restaurant r : restaurants) {
			// Same zero-product test as hasPromosWriteAccess, applied to menus permissions.
			product *= r.menusPermission
					.compareTo(Restaurant.PERMISSION.WRITE_ACCESS);
		}

		return product == 0;
	}

	public static boolean hasReviewsWriteAccess() {
		if (restaurants == null) {
			return false;
		}
        /*
		 * Returns true if one or more of the reviewsPermission values is
         * WRITE_ACCESS
         */
		int product = 1;
		for (Restaurant r : restaurants) {
			// Same zero-product test, applied to reviews permissions.
			product *= r.reviewsPermission
					.compareTo(Restaurant.PERMISSION.WRITE_ACCESS);
		}

		return product == 0;
	}

	public static int countPrimaryUnassociated() {

		int count = 0;

		if (restaurants == null) {
			return 0;
		}

		for (Restaurant restaurant : restaurants) {

			// Counts restaurants where the user is primary but the merchant is not associated.
			if (!restaurant.isMerchantAssociated() && restaurant.isUserPrimary()) {
				count++;
			}
		}

		return count;
	}

	public static boolean hasPrimaryRestaurant() {

		if (restaurants == null) {
			return false;
		}

		for (Restaurant restaurant : restaurants) {
			if (restaurant.isUserPrimary()) {
				return true;
			}
		}

		return false;
	}

	public static boolean hasBakeAccess() {

		if (restaurants == null) {
			return false;
		}

		for (Restaurant restaurant : restaurants) {
			if (restaurant.hasBakePermission()) {
				return true;
			}
		}

		return false;
	}

	public static boolean hasTableReservation() {

		if (restaurants == null) {
			return false;
		}

		for (Restaurant restaurant : restaurants) {
			// Reads the numeric reservation flag, where 1 means enabled.
			// hasTableReservationVisible instead checks the separate show flag.
			if (restaurant.getHasTableReservation() == 1) {
				return true;
			}
		}

		return false;
	}

	public static boolean hasOnlineOrdering() {

		if (restaurants == null) {
			return false;
		}

		for (Restaurant restaurant : restaurants) {
			if (restaurant.isShowOnlineOrdering())
				return true;
		}

		return false;
	}

	public static void notifyOnlineOrdering() {
		// Pushes the current value, so subscribers only see changes after this is called.
		onlineOrderingSubject.onNext(hasOnlineOrdering());
	}

	public static rx.Observable<Boolean> getOnlineOrderingObservable() {
		return onlineOrderingSubject;
	}

	public static boolean hasTableReservationVisible() {

		if (restaurants == null) {
			return false;
		}

		for (Restaurant restaurant : restaurants) {
			if (restaurant.isShowTableReservation())
				return true;
		}

		return false;
	}

	/**
	 * Checks any given list, not the cached one, and returns false for null or empty.
	 */
	public static boolean hasPrimaryRestaurant(List<Restaurant> list) {

		if (list == null || list.isEmpty()) {
			return false;
		}

		for (Restaurant restaurant : list) {
			if (restaurant.isUserPrimary()) {
				return true;
			}
		}

		return false;
	}
}
