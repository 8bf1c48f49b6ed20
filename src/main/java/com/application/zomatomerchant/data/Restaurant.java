/*
 * Models a restaurant as the server returns it and the app keeps it. Gson maps the JSON keys named
 * in the annotations onto the package-private fields, and a nested Location holds the address
 * data. Each feature carries its own PERMISSION level, all starting at NO_ACCESS, which promo code
 * reads to filter or report restaurants. Identity is the numeric id alone through equals and
 * hashCode. Small helpers turn the object into display strings, a comma-separated id list or a
 * compact Restaurant2.
 */
package com.application.zomatomerchant.data;

import com.application.zomatomerchant.data.order.analytics.Rating;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;
import com.zomato.review.Restaurant2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Restaurant implements Serializable {


    public static final String MANAGER_TYPE_PRIMARY = "PRIMARY";
    /**
     * Joins with a comma and a space and omits null parts, so the display helpers below never
     * print the text null.
     */
    public static final Joiner CSV_JOINER = Joiner.on(", ").skipNulls();

    @SerializedName("id")
    int resId;
    @SerializedName("name")
    String resName;
    @SerializedName("average_cost_for_two")
    int cft;
    private String ratingColor;
    private String ratingText;
    private Double userRating;
    private String thumbImage;
    private String templateText;

    /**
     * Every permission starts at NO_ACCESS, so an object built without these values grants
     * nothing. bakePermission is the one read by hasBakePermission and by the promo checks.
     */
    public PERMISSION promosPermission = PERMISSION.NO_ACCESS;
    public PERMISSION callsPermission = PERMISSION.NO_ACCESS;
    public PERMISSION menusPermission = PERMISSION.NO_ACCESS;
    public PERMISSION reviewsPermission = PERMISSION.NO_ACCESS;
    public PERMISSION analyticsPermission = PERMISSION.NO_ACCESS;
    public PERMISSION bakePermission = PERMISSION.NO_ACCESS;
    /**
     * Compared case-insensitively in isUserPrimary; the empty default is not primary.
     */
    @SerializedName("manager_type")
    String managerType = "";
    @SerializedName("location")
    Location location = new Location();
    /**
     * Stored as an int to match the JSON; hasOnlineDelivery treats any non-zero value as true.
     */
    @SerializedName("has_online_delivery")
    int hasOnlineDelivery = 0;
    @SerializedName("has_table_reservation")
    int hasTableReservation;

    /**
     * Builds an object carrying only an id; all other fields keep their initializer defaults, such
     * as an empty Location and NO_ACCESS permissions.
     */
    public static Restaurant createRestaurantWithId(int resId) {
        return new Restaurant(resId);
    }

    @SerializedName("promo_help_texts")
    ArrayList<RestaurantPromoHelp> restaurantPromoHelpArrayList = new ArrayList<>();

    /**
     * Coordinates are stored as text as received; getLatitude and getLongitude parse them on each
     * call.
     */
    public static class Location implements Serializable {
        @SerializedName("country_id")
        int countryId;
        @SerializedName("city_id")
        int cityId;
        @SerializedName("city")
        String city;
        @SerializedName("latitude")
        String latitude;
        @SerializedName("longitude")
        String longitude;
        @SerializedName("locality")
        String locality;
        @SerializedName("address")
        String address;
        @SerializedName("zipcode")
        String zipCode;
    }

    /**
     * Wrapper matching a JSON object that nests the restaurant under the key restaurant.
     */
    public static class Container implements java.io.Serializable {
        @SerializedName("restaurant")
        Restaurant restaurant;
    }


    private Restaurant(int resId) {
        this.resId = resId;
    }

    public void setManagerType(String managerType) {
        this.managerType = managerType;
    }

    public Restaurant() {
    }

    /**
     * Single-instance function that resIdAsCsv uses to turn each restaurant into its id text.
     */
    private enum RestaurantToId implements Function<Restaurant, String> {
        INSTANCE;

        @Override
        public String apply(Restaurant restaurant) {
            return restaurant.getIdString();
        }
    }

    /**
     * Lists.transform gives a lazy view, so ids are read while joining. The separator is a bare
     * comma, unlike CSV_JOINER: ids 12 and 34 give "12,34", and an empty list gives an empty
     * string.
     */
    public static String resIdAsCsv(List<Restaurant> list) {
        List<String> resIdList = Lists.transform(list, RestaurantToId.INSTANCE);
        return Joiner.on(',').skipNulls().join(resIdList);
    }

    /**
     * Two restaurants with the same resId are equal regardless of other fields. hashCode is also
     * derived from resId, so hash-based collections treat such objects as the same.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Restaurant && ((Restaurant) o).getResId() == this.resId)
            return true;

        // Reached only when o is not a Restaurant or has another id. Object.equals then compares
        // identity, and an identical object would already have matched on id, so this yields
        // false.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return resId;
    }




    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getIdString() {
        return String.valueOf(resId);
    }

    /**
     * Returns the same resId as getResId; PromoDetails matches cached restaurants through this
     * accessor.
     */
    public int getId() {
        return resId;
    }
    public int getCityId() {
        return location.cityId;
    }

    public void setCityId(int city_id) {
        this.location.cityId = city_id;
    }

    public int getCft() {
        return cft;
    }

    public void setCft(int cft) {
        this.cft = cft;
    }

    private boolean openingSoonFlag;

    public boolean isOpeningSoon() {
        return openingSoonFlag;
    }

    public void setOpeningSoon(boolean openingSoonFlag) {
        this.openingSoonFlag = openingSoonFlag;
    }

    public void setOpenTableSupport(boolean openTableSupport) {
        this.openTableSupport = openTableSupport;
    }

    private boolean openTableSupport;

    public boolean isOpenTabelSupported() {
        return openTableSupport;
    }

    public void setMezzoSupport(boolean mezzoSupport) {
        this.mezzoSupport = mezzoSupport;
    }

    private boolean mezzoSupport;

    public boolean isMezzoSupported() {
        return mezzoSupport;
    }

    public boolean isPaymentSupported() {
        return paymentSupport;
    }

    public void setPaymentSupport(boolean paymentSupport) {
        this.paymentSupport = paymentSupport;
    }

    private boolean paymentSupport = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private boolean selected = false;

    public Double getUserRating() {
        return userRating;
    }

    public void setUserRating(Double userRating) {
        this.userRating = userRating;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resname) {
        this.resName = resname;
    }

    public void setResLocality(String locality) {
        this.location.locality = locality;

    }

    public String getLocality() {
        return this.location.locality;
    }

    public String getCityName() {
        return this.location.city;
    }

    public void setCityName(String city) {
        this.location.city = city;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getRatingColor() {
        return ratingColor;
    }

    public void setRatingColor(String ratingColor) {
        this.ratingColor = ratingColor;
    }

    public String getRatingText() {
        return ratingText;
    }

    public void setRatingText(String ratingText) {
        this.ratingText = ratingText;
    }

    public String getTemplateText() {
        return templateText;
    }

    public void setTemplateText(String templateText) {
        this.templateText = templateText;
    }

    private boolean isSubscribed = false;

    public void setIsSubscribed(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;

    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    /**
     * Subscription period kept as raw strings with empty defaults, separate from the promo dates
     * in PromoDetails.
     */
    private String startDate = "";
    private String endDate = "";
    private String subscriptionStatus;

    public String getStartDateForSubscription() {
        return startDate;
    }

    public void setStartDateForSubscription(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDateForSubscription() {
        return endDate;
    }

    public void setEndDateForSubscription(String endDate) {
        this.endDate = endDate;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

	 /**
	  * Matches the same literal as MANAGER_TYPE_PRIMARY in any letter case; a null managerType
	  * gives false.
	  */
	 public boolean isUserPrimary() {
        return "PRIMARY".equalsIgnoreCase(managerType);
    }

    private boolean isMerchantAssociated = false;

    public boolean isMerchantAssociated() {
        return isMerchantAssociated;
    }

    public void setMerchantAssociated(boolean isMerchantSubscribed) {
        this.isMerchantAssociated = isMerchantSubscribed;
    }

    /**
     * Catching Exception covers both NumberFormatException for malformed text and
     * NullPointerException for a missing value, and either returns 0.
     */
    public double getLatitude() {
        try {
            return Double.parseDouble(location.latitude);
        }catch(Exception e){
            return 0;
        }
    }

    public void setLatitude(double latitude) {
        this.location.latitude = String.valueOf(latitude);
    }

    /**
     * Same parsing and the same fallback to 0 as getLatitude.
     */
    public double getLongitude() {
        try {
            return Double.parseDouble(location.longitude);
        }catch(Exception e){
            return 0;
        }
    }

    public void setLongitude(double longitude) {
        this.location.longitude = String.valueOf(longitude);
    }


    private String currency = "";

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Declared in ascending order of access with values 0, 1 and 2. Callers in this code test
     * equality against NO_ACCESS or WRITE_ACCESS, so SHOW_ACCESS counts as neither no access nor
     * write access.
     */
    public enum PERMISSION {

        // Declaring Enum Constants..
        NO_ACCESS(0),
        SHOW_ACCESS(1),
        WRITE_ACCESS(2);

        int value;

        PERMISSION(int value) {
            this.value = value;
        }
    }

    public boolean isCurrencyOnRight() {
        return isCurrencyOnRight;
    }

    public void setCurrencyOnRight(boolean isCurrencyOnRight) {
        this.isCurrencyOnRight = isCurrencyOnRight;
    }

    private boolean isCurrencyOnRight = false;
    private boolean paymentTypeOffline = false;

    /**
     * Stores 1 or 0 so the field keeps the int form the JSON uses.
     */
    public void setOnlineDelivery(boolean onlineDelivery) {
        if (onlineDelivery)
            hasOnlineDelivery = 1;
        else hasOnlineDelivery = 0;
    }

    public boolean hasOnlineDelivery() {
        return hasOnlineDelivery != 0;
    }

    public int getHasTableReservation() {
        return hasTableReservation;
    }

    public void setHasTableReservation(int hasTableReservation) {
        this.hasTableReservation = hasTableReservation;
    }

    /**
     * Returns the paymentTypeOffline flag, which only setPaymentType sets.
     */
    public boolean getPaymentType() {
        return paymentTypeOffline;
    }

    public void setPaymentType(boolean paymentType) {
        this.paymentTypeOffline = paymentType;
    }

    private Brand brand;
    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    /**
     * Joins locality and city and skips nulls: a null locality with a city present gives just the
     * city name, and both null give an empty string.
     */
    public String getAddress() {
        return CSV_JOINER.join(location.locality, location.city);
    }

    public String getNameWithLocality() {
        return CSV_JOINER.join(resName, location.locality);
    }

    /**
     * Example: name, locality and city all set give "Name, Locality, City"; a null locality drops
     * that part and its separator.
     */
    public String getNameWithAddress() {
        return CSV_JOINER.join(resName, location.locality, location.city);
    }

    private boolean showOnlineOrdering;
    private boolean showTableReservation;

    public boolean isShowOnlineOrdering() {
        return showOnlineOrdering;
    }

    public void setShowOnlineOrdering(boolean showOnlineOrdering) {
        this.showOnlineOrdering = showOnlineOrdering;
    }

    public boolean isShowTableReservation() {
        return showTableReservation;
    }

    public void setShowTableReservation(boolean showTableReservation) {
        this.showTableReservation = showTableReservation;
    }

    /**
     * Only WRITE_ACCESS counts; SHOW_ACCESS returns false.
     */
    public boolean hasBakePermission() {
        return bakePermission == PERMISSION.WRITE_ACCESS;
    }

    private boolean hasWhitelabelLoyalty = false;
    public boolean isHasWhitelabelLoyalty() {
        return hasWhitelabelLoyalty;
    }

    public void setHasWhitelabelLoyalty(boolean hasWhitelabelLoyalty) {
        this.hasWhitelabelLoyalty = hasWhitelabelLoyalty;
    }

    public ArrayList<RestaurantPromoHelp> getRestaurantPromoHelpArrayList() {
        return restaurantPromoHelpArrayList;
    }

    public void setRestaurantPromoHelpArrayList(ArrayList<RestaurantPromoHelp> restaurantPromoHelpArrayList) {
        this.restaurantPromoHelpArrayList = restaurantPromoHelpArrayList;
    }

    private ArrayList<Rating> ratingsList;

    public ArrayList<Rating> getRatingsList() {
        return ratingsList;
    }

    public void setRatingsList(ArrayList<Rating> ratingsList) {
        this.ratingsList = ratingsList;
    }


    /**
     * Copies only the id, the cost for two (widened to double), the name, the full address from
     * Location and the thumbnail into a new Restaurant2. Permissions, ratings and the other fields
     * are not carried over. The address here is location.address, not the locality and city text
     * from getAddress.
     */
    public Restaurant2 getRestaurantCompactObject() {
        Restaurant2 res = new Restaurant2();
        res.setId(resId);
        res.setAverageCostForTwo((double) cft);
        res.setName(resName);
        res.setAddress(this.location.address);
        res.setThumb(thumbImage);
        return res;
    }
}
