/*
 * Models a comment parsed from JSON through Gson field bindings: its text, author, like state and
 * the users tagged in it. The text is stored raw and turned from HTML into plain text when read,
 * and tagged names come from the nested tag map, which builds its id-to-name map on first use.
 * Comments are equal when their ids match, and the wrapper class matches payloads that nest a
 * comment under a "comment" key.
 */
package com.zomato.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.app.resources.HtmlTextUtils;
import com.zomato.app.entities.User2;

import java.io.Serializable;
import java.util.Map;

public class Comment implements Serializable{

	@Expose
	@SerializedName("text")
	String text = "";
	
	/**
	 * Has no JSON binding, so it stays 0 unless code in the app sets it.
	 */
	long timestamp = 0;
	
	@Expose
	@SerializedName("friendly_time")
	String friendlyTime = "";
	
	@Expose
	@SerializedName("likers")
	int likeCount;
	
	@Expose
	@SerializedName("is_liked")
	boolean liked;

	private boolean hidden = false;
	
	/**
	 * Delegates to the tag map, which builds and caches the id-to-name map on the first call; the
	 * result is empty when the JSON has no tagged users.
	 */
	public Map<Integer, String> getTagNames() {
		return tags.getTagNames();
	}
	
	@Expose
	@SerializedName("source")
	String source = "";
	
	@Expose
	@SerializedName("id")
	int commentId = 0;
	
	@Expose
	@SerializedName("user")
	User2 user = new User2();
	
	@Expose
	@SerializedName("tag_struct_array")
	UserTagMap tags = new UserTagMap(); 
	
	public Comment() {
		hidden = false;
	}
	
	/**
	 * Converts on each read, so setText may take raw HTML and callers still get plain text.
	 */
	public String getText() {
		return HtmlTextUtils.fromHtmlToText(text);
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public String getFriendlyTime() {
		return this.friendlyTime;
	}

	public int getCommentId() {
		return this.commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public User2 getUser() {
		return this.user;
	}

	public void setUser(User2 user) {
		this.user = user;
	}
	
	@Override
	public boolean equals(Object o) {
		// Compares ids only; two new comments both with id 0 are equal.
		return o instanceof Comment && this.commentId == ((Comment)o).getCommentId();
	}
	
	/**
	 * Matches a JSON object of the form {"comment": {...}}; the inner comment stays null if that
	 * key is absent.
	 */
	public static class CommentWrapper implements Serializable {
		@Expose
		@SerializedName("comment")
		Comment comment;
		
		public Comment getComment() {
			return this.comment;
		}

		public void setComment(Comment comment) {
			this.comment = comment;
		}	
	}

	public int getLikeCount() {
		return likeCount;
	}

	public boolean isLiked() {
		return liked;
	}
}
