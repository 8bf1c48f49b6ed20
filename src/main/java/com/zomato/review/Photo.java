/*
 * Models a photo parsed from JSON through Gson field bindings, holding links, author, restaurant,
 * comments, likes, size and tagged users. Some fields take no part in JSON binding, such as
 * viewed, selected, pinned and the cached row, index and position, and hold state kept only in the
 * app. The constructor sets defaults for fields declared after it as well, so Gson keeps those
 * values for any key missing from the payload. Photos are equal when their photo ids are equal
 * strings.
 */
package com.zomato.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.app.entities.User2;

import java.io.Serializable;
import java.util.ArrayList;

public class Photo implements Serializable{
	@Expose
	@SerializedName("id")
	String photoId = "";
	
	@Expose
	@SerializedName("url")
	String url = "";
	
	@Expose
	@SerializedName("thumb_url")
	String thumbUrl = "";
	
	@Expose
	@SerializedName("type")
	String type = "";
	
	@Expose
	@SerializedName("user")
	User2 user = new User2();
	
	@Expose
	@SerializedName("user_name")
	String userName = "";

	@Expose
	@SerializedName("restaurant")
	Restaurant2 restaurant = new Restaurant2();
	
	@Expose
	@SerializedName("caption")
	String caption = "";
	
	@Expose
	@SerializedName("friendly_time")
	String friendlyTime = "";
	
	/**
	 * Each entry wraps one comment under a "comment" key, matching Comment.CommentWrapper.
	 */
	@Expose
	@SerializedName("comments")
	ArrayList<Comment.CommentWrapper> comments = new ArrayList<Comment.CommentWrapper>();
	
	@Expose
	@SerializedName("likes")
	ArrayList<Object> likes = new ArrayList<Object>();
	
	@Expose
	@SerializedName("is_zomato_photo")
	boolean zomatoPhoto = false;
	
	@Expose
	@SerializedName("comments_count")
	int commentsCount = 0;
	
	@Expose
	@SerializedName("likes_count")
	int likesCount = 0;
	
	/**
	 * Stored as an int; isLiked treats only 1 as liked, and setLiked writes 1 or 0.
	 */
	@Expose
	@SerializedName("is_liked")
	int liked = 0;

	@Expose
	@SerializedName("width")
	int width = 0;

	@Expose
	@SerializedName("height")
	int height = 0;
	
	boolean viewed = false;
	
	boolean selected = false;
	
	boolean pinned = false;
	
	/**
	 * These cached values start at -1 and have no JSON binding, so they are set only by code in
	 * the app.
	 */
	int cachedIndex = -1;
	
	int cachedRow = -1;
	
	int cachedPosition = -1;
	
	@Expose
	@SerializedName("tag_struct_array")
	UserTagMap tags = new UserTagMap(); 
	
	@Expose
	@SerializedName("with_struct_array")
	UserTagMap taggedUsers = new UserTagMap();

	private boolean loaded;
	/**
	 * Runs after the field initializers, so tags and taggedUsers are replaced with new empty maps,
	 * and fields declared below the constructor get their values here.
	 */
	public Photo() {
		this.userName = "";
		this.tags = new UserTagMap();
		this.taggedUsers = new UserTagMap();
		this.loaded = false;
		this.notes = "";
		this.score = 0;
		this.timestamp=0;
		this.impressions = "";
	}

	@Expose
	@SerializedName("timestamp")
	long timestamp;

	/**
	 * Has no JSON binding and is set to 0 in the constructor, so it changes only through code in
	 * the app.
	 */
	private int score;

	private String notes;

	@Expose
	@SerializedName("impressions")
	String impressions;
	
	public String getPhotoId() {
		return this.photoId;
	}
	
	public String getThumbUrl() {
		return this.thumbUrl;
	}

	public String getUrl() {
		return this.url;
	}
	
	public boolean isLiked() {
		return this.liked == 1 ? true : false;
	}

	public void setLiked(boolean liked) {
		this.liked = liked ? 1 : 0;
	}
	
	@Override
	public boolean equals(Object o) {
		// Compares photo ids as strings, so "123" and "123" match even when the other fields
		// differ.
		if(o == null || !(o instanceof Photo)) return false;
		Photo photo = (Photo)o;
		return this.photoId.equals(photo.getPhotoId());
	}

	/**
	 * Matches a JSON object of the form {"photo": {...}}; the inner photo stays null if that key
	 * is absent.
	 */
	public static class PhotoWrapper implements Serializable {
		@Expose
		@SerializedName("photo")
		Photo photo;
		
		public Photo getPhoto() {
			return this.photo;
		}
	}
}
