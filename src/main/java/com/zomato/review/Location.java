/*
 * Gson-mapped address, city, locality and coordinates; the coordinates are strings that start as
 * "0", and every field except locality starts non-null.
 */
package com.zomato.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Location implements Serializable {
   @SerializedName("address")
   @Expose
   public String address = "";

   @SerializedName("city")
   @Expose
   public String city = "";

   /**
    * Has no default, so it stays null unless set; Restaurant2.getLocality hands it straight to
    * HtmlTextUtils.
    */
   @SerializedName("locality")
   @Expose
   public String locality;

   @SerializedName("latitude")
   @Expose
   public String latitude = "0";

   @SerializedName("longitude")
   @Expose
   public String longitude = "0";

}
