/*
 * Holds a user-rating summary read from JSON, where the aggregate defaults to "0" and the other
 * text fields to empty strings until parsing fills them.
 */
package com.zomato.app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Rating2 implements Serializable {
	@Expose
	@SerializedName("aggregate_rating")
	public String aggregateRating = "0";
	
	@Expose
	@SerializedName("rating_text")
	public String ratingText = "";
	
	@Expose
	@SerializedName("rating_color")
	public String ratingColor = "";
	
	@Expose
	@SerializedName("votes")
	public String votes = "";
}
