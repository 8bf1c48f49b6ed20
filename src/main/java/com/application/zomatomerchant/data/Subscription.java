/*
 * Holds one subscription's payer, dates and restaurants. Each time the list is set, it splits the
 * restaurants into active and cancelled lists with matching counts. Only restaurants present in
 * RestaurantCache are counted, so invalidate re-runs the split against the cache's current
 * contents.
 */
package com.application.zomatomerchant.data;

import com.application.zomatomerchant.cache.RestaurantCache;

import java.io.Serializable;
import java.util.ArrayList;

public class Subscription implements Serializable {

	private String subscriptionId;
	private int paidUserId;
	private String paidUserName;
	private String activatedOnDate;
	private String nextBillingDate;
	private ArrayList<Restaurant> mRestaurants;

	public int activeRestaurantsCount = 0;
	public int cancelledRestaurantsCount = 0;

	public ArrayList<Restaurant> activeRestaurants = new ArrayList<Restaurant>();
	public ArrayList<Restaurant> cancelledRestaurants = new ArrayList<Restaurant>();

	public String getSubId() {
		return subscriptionId;
	}

	public void setSubId(String id) {
		this.subscriptionId = id;
	}

	public int getUserId() {
		return paidUserId;
	}

	public void setUserId(int id) {
		this.paidUserId = id;
	}

	public String getUserName() {
		return paidUserName;
	}

	public void setUserName(String name) {
		this.paidUserName = name;
	}

	public String getActivatedDate() {
		return activatedOnDate;
	}

	public void setActivatedDate(String date) {
		this.activatedOnDate = date;
	}

	public String getNextBillingDate() {
		return nextBillingDate;
	}

	public void setNextBillingDate(String date) {
		this.nextBillingDate = date;
	}

	public ArrayList<Restaurant> getRestaurants() {
		return mRestaurants;
	}

	/**
	 * Rebuilds both lists and counts from empty on each call, so repeated calls never double
	 * count. "active" must match exactly, while "canceled" and "cancelled" match in any case, and
	 * any other status lands in neither list. The argument must be non-null.
	 */
	public void setRestaurants(ArrayList<Restaurant> restaurants) {
		activeRestaurantsCount = 0;
		cancelledRestaurantsCount = 0;

		activeRestaurants.clear();
		cancelledRestaurants.clear();

		for (Restaurant res : restaurants) {
			if (RestaurantCache.getRestaurantById(res.getResId()) != null) {
				if (res.getSubscriptionStatus().equals("active")) {
					activeRestaurants.add(res);
					activeRestaurantsCount++;
				}
			}

			if (RestaurantCache.getRestaurantById(res.getResId()) != null
					&& (res.getSubscriptionStatus()
							.equalsIgnoreCase("canceled") || res
							.getSubscriptionStatus().equalsIgnoreCase(
									"cancelled"))) {
				cancelledRestaurants.add(res);
				cancelledRestaurantsCount++;
			}

		}

		this.mRestaurants = restaurants;
	}

	/**
	 * Needs setRestaurants to have run first, since it iterates the stored list.
	 */
	public void invalidate() {
		setRestaurants(getRestaurants());
	}
}
