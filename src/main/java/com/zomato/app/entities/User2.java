/*
 * Models a user profile parsed from JSON through Gson field bindings, with a nested profile image
 * and a wrapper for payloads that put the user under a "user" key. Yes/no values such as followed
 * and verified arrive as ints and are turned into booleans by comparing with 1. The name is kept
 * as received and turned from HTML into plain text only when read.
 */
package com.zomato.app.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.app.resources.HtmlTextUtils;

import java.io.Serializable;

public class User2 implements Serializable{
	
	@Expose
	@SerializedName("id")
	int userId = 0;
	
	@Expose
	@SerializedName("name")
	String name = "";

	@Expose
	@SerializedName("phone")
	private String phone = "";
	
	@Expose
	@SerializedName("profile_url")
	String profileUrl = "";
	
	@Expose
	@SerializedName("profile_image")
	UserProfileImage profileImage = new UserProfileImage();
	
	@Expose
	@SerializedName("city_name")
	String cityName = "";
	
	@Expose
	@SerializedName("email")
	String email = "";
	
	@Expose
	@SerializedName("zomato_handle")
	String zomatoHandle = "";
	
	private String bio = "";
	
	String nickname = "";
	
	@Expose
	@SerializedName("instagram_user_name")
	String instagramUserName = "";
	
	@Expose
	@SerializedName("joining_date_time")
	String joiningDateTime = "";
	
	@Expose
	@SerializedName("friendly_joining_date_time")
	String friendlyJoiningDateTime = "";
	
	@Expose
	@SerializedName("foodie_level")
	String foodieLevel = "";
	
	@Expose
	@SerializedName("foodie_color")
	String foodieColor = "";
	
	private String tagline = "";
	
	
	@Expose
	@SerializedName("no_of_reviews")
	int reviewCount = 0;
	
	/**
	 * Read as true only when exactly 1; 0, 2 or a missing key (default 0) all give false.
	 */
	@Expose 
	@SerializedName("is_followed")
	int followed;
	
	@Expose 
	@SerializedName("is_verified")
	int verified;
	
	@Expose 
	@SerializedName("no_of_followers")
	int followerCount;
	
	@Expose 
	@SerializedName("no_of_blog_posts")
	int blogPostCount;
	
	@Expose 
	@SerializedName("foodie_level_num")
	int foodieLevelNum;
	
	@Expose
	@SerializedName("type")
	String type;

	@Expose
	@SerializedName("editable")
	int editable;

	private boolean owner;

	public User2() {
		
	}
	
	
	public boolean isOwner() {
		return owner;
	}

	public String getTagline() {
		return tagline;
	}
	
	/**
	 * Stores true as 1 and false as 0, so isFollowed returns what was set.
	 */
	public void setFollowed(boolean isFollowed) {
		this.followed = isFollowed ? 1 : 0;
	}
	
	public boolean isFollowed() {
		return followed == 1 ? true : false;
	}
	
	/**
	 * Converts on every call, while setName stores the raw string, so a name set with markup comes
	 * back as plain text.
	 */
	public String getName() {
		return HtmlTextUtils.fromHtmlToText(this.name);
	}
	
	public String getProfileThumb() {
		return this.profileImage.thumb;
	}

	public int getUserId() {
		return this.userId;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Same rule as the followed flag: only 1 counts as verified.
	 */
	public boolean isVerified() {
		return this.verified == 1 ? true : false;
	}
	
	public int getReviewCount() {
		return this.reviewCount;
	}
	
	public int getFollowerCount() {
		return this.followerCount;
	}
	
	public int getFoodieLevelNum() {
		return this.foodieLevelNum;
	}

	public String getFoodieLevel() {
		return this.foodieLevel;
	}
	
	public String getFoodieColor() {
		return this.foodieColor;
	}
	
	public int getBlogPostCount() {
		return this.blogPostCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}


	public int getEditable() {
		return editable;
	}

	public void setEditable(int editable) {
		this.editable = editable;
	}


	/**
	 * Nested image links; getProfileThumb reads thumb, which stays empty when the JSON has no
	 * image.
	 */
	public static class UserProfileImage implements Serializable{
		@Expose
		@SerializedName("thumb")
		String thumb = "";
		
		@Expose
		@SerializedName("large")
		String large = "";
	}
	
	/**
	 * Matches a JSON object of the form {"user": {...}}; the inner user stays null if that key is
	 * absent.
	 */
	public static class UserWrapper implements Serializable {
		@Expose
		@SerializedName("user")
		User2 user;
		
		public UserWrapper() {}
		
		public User2 getUser() {
			return this.user;
		}
	}

}
