/*
 * Holds the link texts and deeplink URLs of a restaurant read from JSON, each an empty string when
 * its key is absent.
 */
package com.zomato.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestaurantLinks implements Serializable {
	
	@Expose
	@SerializedName("link_menu_text")
	String linkMenuText = "";

	@Expose
	@SerializedName("link_default_text")
	String linkDefaultText = "";

	@Expose
	@SerializedName("deeplink_restaurant_url")
	String deeplinkRestaurantUrl = "";

	/**
	 * Bound to the Android-specific JSON key, so any other menu deeplink key in the payload is not
	 * read into this field.
	 */
	@Expose
	@SerializedName("deeplink_restaurant_menu_url_android")
	String deeplinkRestaurantMenuUrl = "";



}
