/*
 * Gson-mapped comment holding its author, text and id. The nested ManagementComment mirrors the
 * JSON nesting under management_comment; Review unwraps it when reading and rewraps comments when
 * setting them.
 */
package com.zomato.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.app.entities.User2;
import com.zomato.app.resources.HtmlTextUtils;

import java.io.Serializable;

public class UserComment implements Serializable {
   @SerializedName("user")
   @Expose
   User2 user;

   @SerializedName("text")
   @Expose
   String text;

   /**
    * Boxed, so getId returns null when no id was supplied, not 0.
    */
   @SerializedName("id")
   @Expose
   Integer id;

   public String getUserName() {
      // The user field has no default, so while it is null this throws NullPointerException;
      // getUserId works the same way.
      return user.getName();
   }

   public String getText() {
      // Converts the stored HTML on every call; the raw text has no getter.
      return HtmlTextUtils.fromHtmlToText(text);
   }

   public Integer getId() {
      return id;
   }

   public int getUserId() {
      return user.getUserId();
   }

   /**
    * Only wraps one UserComment; getComment may return null when the JSON object lacks the key.
    */
   public static class ManagementComment implements Serializable {
      @SerializedName("management_comment")
      @Expose
      UserComment comment;

      public UserComment getComment() {
         return comment;
      }

      public void setComment(UserComment comment) {
         this.comment = comment;
      }
   }
}
