/*
 * Gson-mapped review holding its text, rating, timestamps, author, restaurant, photos, user
 * comments and management comments. Photos and both comment lists are stored in the wrapper form
 * the JSON uses. The getters unwrap them into new lists, and setComments and setManagementComments
 * wrap plain objects back into that form. Text getters pass stored HTML through HtmlTextUtils.
 * getTruncatedText gives a preview with whitespace collapsed, and getIdValue turns the string id
 * into an int. Some private fields carry no @Expose, so whether Gson maps them depends on how the
 * Gson instance is configured.
 */
package com.zomato.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.app.entities.User2;
import com.zomato.app.resources.HtmlTextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Model class for a review object returned by the API.
 */
public class Review implements Serializable {
   /**
    * Matches runs of CR, LF and space only, so tabs pass through the collapse unchanged.
    */
   private static final Pattern WHITESPACE = Pattern.compile("[\r\n ]+");

   /**
    * Private and unannotated; isHidden and setHidden are its accessors.
    */
   private boolean hidden = false;

   @SerializedName("review_time")
   @Expose
   String reviewTime = "";

   @SerializedName("review_time_friendly")
   @Expose
   String reviewTimeFriendly = "";

   @SerializedName("review_last_updated_time_friendly")
   @Expose
   String reviewLastUpdatedTimeFriendly = "";

   @SerializedName("rating")
   @Expose
   double rating = 0.0;

   @SerializedName("rating_text")
   @Expose
   String ratingText = "";

   @SerializedName("rating_color")
   @Expose
   String ratingColor = "";

   @SerializedName("timestamp")
   @Expose
   long timestamp = 0;

   @SerializedName("id")
   @Expose
   String id = "";

   @SerializedName("review_text")
   @Expose
   String reviewText = "";

   @SerializedName("comments_count")
   @Expose
   int commentsCount = 0;

   @SerializedName("likes")
   @Expose
   int likes = 0;

   @SerializedName("liked_by_user")
   @Expose
   int likedByUser = 0;

   /**
    * Has no initializer and isn't derived from the photos list; setPhotoCount overwrites it
    * directly.
    */
   @SerializedName("photo_count")
   @Expose
   int photoCount;

   /**
    * Declared final, so Java code here can't reassign it and there is no setter; getPhotos builds
    * its result from this list.
    */
   @SerializedName("photos")
   @Expose
   private final ArrayList<Photo.PhotoWrapper> photoList = new ArrayList<>();

   @SerializedName("comments")
   @Expose
   ArrayList<Comment.CommentWrapper> comments = new ArrayList<>();

   @SerializedName("impressions")
   @Expose
   String impressions = "";

   private String placeholder = "";

   @SerializedName("review_type")
   @Expose
   String reviewType = "";

   @SerializedName("external_u_r_l")
   @Expose
   String externalUrl = "";

   @SerializedName("urbanspoon_status")
   @Expose
   int urbanspoonStatus = 0;

   @SerializedName("tag_struct_array")
   @Expose
   UserTagMap tagStructs = new UserTagMap();

   @SerializedName("with_struct_array")
   @Expose
   UserTagMap withStructs = new UserTagMap();

   @SerializedName("user")
   @Expose
   User2 user = new User2();

   @SerializedName("restaurant")
   @Expose
   Restaurant2 restaurant = new Restaurant2();

   @SerializedName("management_comments_count")
   @Expose
   int managementCommentsCount;


   @SerializedName("management_comments")
   @Expose
   ArrayList<UserComment.ManagementComment> managementComments = new ArrayList<UserComment.ManagementComment>(0);

   @SerializedName("is_whitelabel_review")
   @Expose
   int whitelabelReview;

   @SerializedName("approved_flag")
   @Expose
   int approvedFlag;

   private int counter = 0;

   @SerializedName("deleted_flag")
   @Expose
   int deletedFlag = 0;

   /**
    * Starts at -1, so a count of 0 from the JSON can be told apart from a count that was never
    * supplied; the same holds for restaurantUserPhotosCount.
    */
   @SerializedName("user_photo_count")
   @Expose
   int userPhotoCount = -1;

   @SerializedName("restaurant_user_photos_count")
   @Expose
   int restaurantUserPhotosCount = -1;

   private boolean flagged = false;

   private String label = "";

   private int level = 0;

   @SerializedName("all_comments_count")
   @Expose
   int allCommentsCount = 0;


   /**
    * Null text gives "". The length test uses the trimmed string, but the untrimmed collapsed one
    * is returned; e.g. "\n\nGood" gives " Good" with its leading space. When the trimmed length
    * exceeds 400, the untrimmed string is at least as long, so substring(0, 400) can't overrun.
    */
   public String getTruncatedText() {
      if (reviewText == null) {
         return "";
      }
      String cleaned = WHITESPACE.matcher(reviewText).replaceAll(" ");

      // Collapse whitespace and cut long text to 400 characters.
      return cleaned.trim().length() > 400 ? cleaned.substring(0, 400) + "..." : cleaned;
   }

   public String getRatingColor() {
      return ratingColor;
   }

   public void setRatingColor(String ratingColor) {
      this.ratingColor = ratingColor;
   }

   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public int getIdValue() {
      // A blank id gives 0; otherwise Integer.parseInt throws NumberFormatException for a
      // non-numeric id or one beyond int range.
      return !HtmlTextUtils.isBlank(id) ? Integer.parseInt(id) : 0;
   }

    public void setIdValue(int id) {
        // Stores the decimal string, so getIdValue reads back the same number.
        this.id = String.valueOf(id);
    }

   public String getReviewTime() {
      // Returns reviewTimeFriendly; the raw reviewTime field is written only by setReviewTime and
      // has no getter here.
      return reviewTimeFriendly;
   }

   public void setReviewTimeFriendly(String reviewTimeFriendly) {
      this.reviewTimeFriendly = reviewTimeFriendly;
   }

   public String getReviewLastUpdatedTimeFriendly() {
      return reviewLastUpdatedTimeFriendly;
   }

   public void setReviewTime(String reviewTime) {
      this.reviewTime = reviewTime;
   }

   public double getRating() {
      return rating;
   }

   public void setRating(double rating) {
      this.rating = rating;
   }

   public String getReviewText() {
      // Converts on every call; getTruncatedText works on the raw stored string instead.
      return HtmlTextUtils.fromHtmlToText(reviewText);
   }

   public void setReviewText(String text) {
      this.reviewText = text;
   }

   public boolean isLikedByUser() {
      // The JSON gives an int flag; only exactly 1 reads as liked, and 0, 2 or -1 all read as
      // false.
      return likedByUser == 1;
   }

   public void setLikedByUser(boolean likedByUser) {
      // Writes back 1 or 0 so the field stays in the JSON's int form.
      this.likedByUser = likedByUser ? 1 : 0;
   }

   public List<Photo> getPhotos() {
      if (photoList == null) {
         // Collections.emptyList is immutable, so adding to the result fails only in this case;
         // otherwise the caller gets a new ArrayList that is detached from the review.
         return Collections.emptyList();
      }

      // Sized to the wrapper count, with each wrapper's getPhoto result added in order.
      List<Photo> photos = new ArrayList<>(photoList.size());
      for (Photo.PhotoWrapper photo : photoList) {
         photos.add(photo.getPhoto());
      }

      return photos;
   }


   public int getCommentsCount() {
      return commentsCount;
   }

   public void setCommentsCount(int count) {
      this.commentsCount = count;
   }

   public int getLikes() {
      return likes;
   }

   public void setLikes(int likes) {
      this.likes = likes;
   }

   public void setRatingText(String ratingText) {
      this.ratingText = ratingText;
   }

   public List<Comment> getComments() {
      if (comments == null) {
         return Collections.emptyList();
      }

      List<Comment> comments2 = new ArrayList<>(comments.size());
      for (Comment.CommentWrapper comment : comments) {
         // Null wrappers, such as a null entry in the JSON array, are skipped, so the result can
         // be shorter than comments.
         if (comment != null) {
            comments2.add(comment.getComment());
         }
      }

      return comments2;
   }

   /**
    * A null argument keeps the current list; otherwise a new list replaces it, with one fresh
    * wrapper per comment in iteration order.
    */
   public void setComments(Collection<Comment> comments) {
      if (comments == null) {
         return;
      }

      this.comments = new ArrayList<>(comments.size());
      for (Comment comment : comments) {
         Comment.CommentWrapper wrapper = new Comment.CommentWrapper();
         wrapper.setComment(comment);
         this.comments.add(wrapper);
      }
   }

   public boolean isHidden() {
      return hidden;
   }

   public void setHidden(boolean hidden) {
      this.hidden = hidden;
   }


   public void setPhotoCount(int count) {
      this.photoCount = count;
   }


   /**
    * Tag and with structures are parsed into UserTagMap objects, and these getters expose only
    * their tag-name maps.
    */
   public Map<Integer, String> getTagStructs() {
      return tagStructs.getTagNames();
   }

   public Map<Integer, String> getWithStructs() {
      return withStructs.getTagNames();
   }

   public String getImpressions() {
      return impressions;
   }

   public String getReviewType() {
      return reviewType;
   }

   public String getExternalUrl() {
      return externalUrl;
   }

   public int getUrbanspoonStatus() {
      return urbanspoonStatus;
   }

   public User2 getUser() {
      return user;
   }

   public Restaurant2 getRestaurant() {
      return restaurant;
   }

   public int getManagementCommentsCount() {
      return managementCommentsCount;
   }

   public void setManagementCommentsCount(int managementCommentsCount) {
      this.managementCommentsCount = managementCommentsCount;
   }

   /**
    * Returns an immutable empty list when the field is null; otherwise a new list of the unwrapped
    * UserComments in the same order.
    */
   public List<UserComment> getManagementComments() {

      if (managementComments == null) {
         return Collections.emptyList();
      }
      List<UserComment> comments = new ArrayList<>(managementComments.size());
      if (managementComments != null) {
         for (UserComment.ManagementComment comment : managementComments) {
            comments.add(comment.getComment());
         }
      }

      return comments;
   }

   public void setManagementComments(Iterable<UserComment> managementComments) {
      // A null argument leaves the current management comments untouched.
      if (managementComments == null) {
         return;
      }
      // A null field gets a new list first, so the loop below always has somewhere to add.
      if (this.managementComments == null) {
         this.managementComments = new ArrayList<UserComment.ManagementComment>(0);
      }
      // Clears and refills the existing list instead of replacing it, unlike setComments, which
      // swaps in a new list.
      this.managementComments.clear();
      for (UserComment comment : managementComments) {
         UserComment.ManagementComment wrapper = new UserComment.ManagementComment();
         wrapper.setComment(comment);
         this.managementComments.add(wrapper);
      }
   }

   public int getApprovedFlag() {
      return approvedFlag;
   }

   public void setApprovedFlag(int approvedFlag) {
      this.approvedFlag = approvedFlag;
   }

   public int getWhitelabelReview() {
      return whitelabelReview;
   }

   public int getAllCommentsCount() {
      return allCommentsCount;
   }

   public void setAllCommentsCount(int allCommentsCount) {
      this.allCommentsCount = allCommentsCount;
   }

}
