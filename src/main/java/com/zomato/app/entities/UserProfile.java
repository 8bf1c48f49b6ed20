/*
 * Models a user profile parsed from JSON through Gson field bindings, with a nested image object
 * and int flags for followed and verified state. Counts default to 0 and text to empty strings
 * when keys are missing. Equality rests only on the user id, so two copies of the same user with
 * different counts still compare equal.
 */
package com.zomato.app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable{
	@Expose
	@SerializedName("user_type")
	String userType = "";
	
	@Expose 
	@SerializedName("name")
	String name = "";
	
	@Expose 
	@SerializedName("email")
	String email = "";
	
	@Expose 
	@SerializedName("foodie_level")
	String foodieLevel = "";
	
	@Expose 
	@SerializedName("no_of_followers")
	int followerCount = 0;
	
	@Expose 
	@SerializedName("friendly_joining_date_time")
	String friendlyJoiningDateTime = "";
	
	@Expose 
	@SerializedName("joining_date_time")
	String joiningDateTime = "";
	
	@Expose 
	@SerializedName("id")
	int userId = 0;
	
	@Expose 
	@SerializedName("no_of_reviews")
	int reviewCount = 0;
	
	@Expose 
	@SerializedName("no_of_blog_posts")
	int blogPostCount = 0;
	
	/**
	 * Stored as an int; isFollowed treats only the value 1 as true.
	 */
	@Expose 
	@SerializedName("is_followed")
	int followed = 0;
	
	@Expose 
	@SerializedName("is_verified")
	int verified = 0;
	
	@Expose
	@SerializedName("city_name")
	String cityName = "";
	
	@Expose
	@SerializedName("foodie_color")
	String foodieColor = "";
	
	@Expose
	@SerializedName("profile_image")
	ProfileImage profileImage = new ProfileImage();
	
	/**
	 * Nested image links; getProfileThumb returns thumb, an empty string until JSON supplies one.
	 */
	public static class ProfileImage implements Serializable {
		@Expose 
		@SerializedName("thumb")
		String thumb = "";
		
		@Expose 
		@SerializedName("large")
		String large = "";
	}
	
	@Override
	public boolean equals(Object o) {
		// Compares ids only, so two profiles with userId 0, the default, are equal even if their
		// other fields differ.
		return o instanceof UserProfile && this.userId == ((UserProfile)o).getUserId();
	}

	public String getProfileThumb() {
		return profileImage.thumb;
	}
	
	public int getFollowerCount() {
		return this.followerCount;
	}
	
	public int getReviewCount() {
		return this.reviewCount;
	}

	public int getUserId() {
		return userId;
	}

	public String getName() {
		return this.name;
	}

	public int getBlogPostCount() {
		return this.blogPostCount;
	}
	
	public boolean isFollowed() {
		return this.followed == 1 ?  true : false;
	}

	/**
	 * Only the value 1 means verified; any other number gives false.
	 */
	public boolean isVerified() {
		return this.verified == 1 ?  true : false;
	}
}
