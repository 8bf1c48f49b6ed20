/*
 * Holds per-user flags about a restaurant, which arrive from JSON as strings such as "false" or
 * "0" rather than as JSON booleans.
 */
package com.zomato.app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserFlags implements Serializable{

	@Expose
	@SerializedName("favorite")
	String favorite = "false";
	
	@Expose
	@SerializedName("wishlist")
	String wishlist = "false";
	
	@Expose
	@SerializedName("beenthere")
	String beenThere = "false";
	
	@Expose
	@SerializedName("speeddial")
	String speedDial = "false";
	
	@Expose
	@SerializedName("rating")
	String rating = "0";
	
	/**
	 * Null or empty gives false; otherwise Boolean.valueOf returns true only for "true" in any
	 * letter case, so "TRUE" gives true and "1" or "yes" give false.
	 */
	public boolean isWishlist() {
		if(wishlist == null || wishlist.isEmpty()) {
			return false;
		}
		
		return Boolean.valueOf(wishlist);
	}
}
