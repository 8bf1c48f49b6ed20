/*
 * Gson-mapped restaurant record that a Review carries. The nested location, user flags, user
 * rating, link and indexing objects are created eagerly, so a fresh instance has none of them
 * null, and getters that reach into them rely on that. Several getters post-process: the name and
 * locality pass through HtmlTextUtils.fromHtmlToText, and the rating string is parsed to a double.
 * Many int fields hold 0/1 flags as sent in the JSON.
 */
package com.zomato.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.app.entities.Rating2;
import com.zomato.app.entities.UserFlags;
import com.zomato.app.resources.HtmlTextUtils;

import java.io.Serializable;

public class Restaurant2 implements Serializable {
   @SerializedName("id")
   @Expose
   int id;

   @SerializedName("name")
   @Expose
   String name = "";

   @SerializedName("location")
   @Expose
   Location location = new Location();

   @SerializedName("user")
   @Expose
   UserFlags user = new UserFlags();

   @SerializedName("user_rating")
   @Expose
   Rating2 userRating = new Rating2();

   @SerializedName("app_indexing_info")
   @Expose
   AppIndexingInfo appIndexingInfo = new AppIndexingInfo();

   @SerializedName("mobile_phone")
   @Expose
   String mobilePhone = "";

   @SerializedName("mobile_phone_display")
   @Expose
   String mobilePhoneDisplay = "";

   @SerializedName("featured_image")
   @Expose
   String featuredImage = "";

   @SerializedName("obp_url")
   @Expose
   String obpUrl = "";

   @SerializedName("thumb")
   @Expose
   String thumb = "";

   @SerializedName("currency_affix")
   @Expose
   String currencyAffix = "";

   @SerializedName("cuisines")
   @Expose
   String cuisines = "";

   @SerializedName("currency")
   @Expose
   String currency = "";

   String notes = "";

   @SerializedName("average_cost_for_two")
   @Expose
   protected double averageCostForTwo = 0.0;

   @SerializedName("average_cost_for_two_lunch")
   @Expose
   protected double averageCostForTwoLunch = 0.0;

   @SerializedName("is_pre_address")
   @Expose
   int isPreAddress = 0;

   @SerializedName("vendor_id")
   @Expose
   int vendorId = 0;

   @SerializedName("mezzo_support")
   @Expose
   int mezzoSupport = 0;

   @SerializedName("medio_support")
   @Expose
   int medioSupport = 0;

   @SerializedName("can_apply_promo_on_cash")
   @Expose
   int canApplyPromoOnCash = 0;

   @SerializedName("image_menu_flag")
   @Expose
   int imageMenuFlag = 0;

   @SerializedName("temp_closed_flag")
   @Expose
   int tempClosedFlag = 0;

   @SerializedName("opening_soon_flag")
   @Expose
   int openingSoonFlag = 0;

   @SerializedName("uber_deeplink_info")
   @Expose
   RestaurantLinks uberDeeplinkInfo = new RestaurantLinks();

   @SerializedName("is_delivering_now")
   @Expose
   int isDeliveringNow = 0;

   float defaultRatio = 0.0F;

   boolean visible = true;

   public int getId() {
      // Both branches yield the stored id, since the zero case returns the same 0; 0 also stands
      // for an id that was never set.
      return id != 0 ? id : 0;
   }

   public void setId(int id) {
      this.id = id;
   }


   public String getName() {
      return HtmlTextUtils.fromHtmlToText(name);
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getLocality() {
      // Reads through the nested Location; it depends on location being non-null and on locality,
      // which has no default.
      return HtmlTextUtils.fromHtmlToText(location.locality);
   }


   public double getUserRatingValue() {
      // A null or empty aggregate rating gives 0.0; otherwise the string is parsed, so "4.2" gives
      // 4.2 and a non-numeric string throws NumberFormatException.
      return userRating.aggregateRating != null && !userRating.aggregateRating.isEmpty() ?
              Double.valueOf(userRating.aggregateRating) : 0.0;
   }

   public void setAverageCostForTwo(double averageCostForTwo) {
      this.averageCostForTwo = averageCostForTwo;
   }

   public boolean isWishlisted() {
      // Delegates to the nested UserFlags object, so a null user would make this throw.
      return user.isWishlist();
   }

   public String getThumb() {
      return thumb;
   }

   public void setThumb(String thumb) {
      this.thumb = thumb;
   }

   public String getUserRatingText() {
      return userRating.ratingText;
   }

   public void setAddress(String address) {
      // Writes into the nested Location object, so the address is changed wherever that same
      // Location is shared.
      this.location.address = address;
   }


   public String getCity() {
      return location.city;
   }

   /**
    * Has no fields, so Gson ignores any keys inside the app_indexing_info JSON object.
    */
   public static class AppIndexingInfo implements Serializable {
   }
}
