/*
 * Models a restaurant entry parsed from JSON through Gson field bindings, with a nested location,
 * user rating and per-user flags. Its getters read through to those nested objects, so the nested
 * defaults keep them from meeting a null object when the JSON leaves those keys out. Two instances
 * count as equal when their restaurant ids match.
 */
package com.zomato.app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.commons.user.WishlistItem;
import com.zomato.review.Location;

import java.io.Serializable;

public class Restaurant2 implements Serializable, WishlistItem {
	
	@Expose
	@SerializedName("name")
	String name = "";
	
	@Expose
	@SerializedName("cuisines")
	String cuisines = "";
	
	@Expose
	@SerializedName("url")
	String url = "";
	
	@Expose
	@SerializedName("id")
	int restaurantId = 0;
	
	@Expose
	@SerializedName("thumb")
	String thumb;
	
	@Expose
	@SerializedName("location")
	Location location = new Location();
	
	@Expose 
	@SerializedName("user_rating")
	Rating2 userRating = new Rating2();
	
	@Expose
	@SerializedName("user")
	UserFlags userFlags = new UserFlags();
	
	@Expose
	@SerializedName("mobile_phone")
	String mobilePhone = "";
	
	/**
	 * Has no JSON binding, so it stays false unless code in the app sets it.
	 */
	boolean promoted = false;
	
	public int getRestaurantId() {
		return this.restaurantId;
	}

	public String getName() {
		return this.name;
	}
	
	/**
	 * Returns the locality of the nested location, not a full address.
	 */
	public String getLocationAddress() {
		return this.location.locality;
	}
	
	public String getLocationCity() {
		return this.location.city;
	}
	
	public String getThumb() {
		return this.thumb;
	}
	
	@Override
	public boolean equals(Object o) {
		// Only the id is compared, so two entries with different names but id 12 are equal.
		return o instanceof Restaurant2 && ((Restaurant2)o).getRestaurantId() == this.restaurantId;
	}
	
	/**
	 * Reads through to the nested flags, so it returns false while the wishlist flag is the
	 * default "false" string.
	 */
	public boolean isWishlisted() {
		return this.userFlags.isWishlist();
	}
}
