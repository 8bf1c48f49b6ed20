/*
 * Holds the users tagged in a comment or photo, as parsed from a JSON "users" array, and builds an
 * id-to-name map from them the first time getTagNames is called.
 */
package com.zomato.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.app.resources.HtmlTextUtils;
import com.zomato.app.entities.User2.UserWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserTagMap implements Serializable{
	/**
	 * Has no JSON binding; it stays null until getTagNames fills it, and that value then serves
	 * every later call.
	 */
	Map<Integer, String> tagNames;
	
	@Expose
	@SerializedName("users")
	ArrayList<UserWrapper> users;
	
	public UserTagMap() {}
	
	/**
	 * The map is built only once, so users added after the first call never show up; a null users
	 * list gives an empty map that also stays cached.
	 */
	public Map<Integer, String> getTagNames() {
		if(this.tagNames == null) {
			this.tagNames = new HashMap<Integer, String>(); 
			if(this.users != null) {
				for(UserWrapper wrapper: this.users) {
					// A repeated id overwrites the earlier entry, so two users with id 7 leave
					// only the later name.
					int id = wrapper.getUser().getUserId();
					// getName already converts HTML to text, so the name goes through the
					// conversion a second time here.
					String name = HtmlTextUtils.fromHtmlToText(wrapper.getUser().getName());
					this.tagNames.put(id, name);
				}
			}
		}
		return this.tagNames;
	}
}
