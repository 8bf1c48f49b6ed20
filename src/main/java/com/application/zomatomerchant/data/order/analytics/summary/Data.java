/*
 * Holds one analytics summary payload as Gson maps it from JSON. It has a past-period flag, labels
 * for the current and compared periods, nested order-volume, revenue, rating and general-info
 * objects, and two restaurant fields with no JSON annotations. Being Serializable, the whole
 * object graph can be passed as one object, so each nested type must be Serializable too, as the
 * shown ones are. The view model in this package reads the past flag, the two period labels and
 * the general info.
 */
package com.application.zomatomerchant.data.order.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data implements Serializable {

    /**
     * Boxed Boolean stays null when the key is absent, so callers that unbox it must cope with
     * null.
     */
    @SerializedName("is_past")
    @Expose
    private Boolean isPast;
    @SerializedName("current_duration")
    @Expose
    private String currentDuration;
    /**
     * Left null when no comparison period is sent; the view model then prints only the
     * current-period half of its message.
     */
    @SerializedName("past_duration")
    @Expose
    private String pastDuration;
    @SerializedName("order_volume")
    @Expose
    private OrderVolume orderVolume;
    @SerializedName("revenue")
    @Expose
    private Revenue revenue;
    @SerializedName("user_ratings")
    @Expose
    private UserRatings userRatings;
    @SerializedName("general_info")
    @Expose
    private GeneralInfo generalInfo;
    @SerializedName("is_active")
    @Expose
    private Boolean isActive;
    private String restaurantName;
    private String restaurantSubZone;

    public Boolean getIsPast() {
        return isPast;
    }

    public void setIsPast(Boolean isPast) {
        this.isPast = isPast;
    }

    public String getCurrentDuration() {
        return currentDuration;
    }

    public void setCurrentDuration(String currentDuration) {
        this.currentDuration = currentDuration;
    }

    public String getPastDuration() {
        return pastDuration;
    }

    public void setPastDuration(String pastDuration) {
        this.pastDuration = pastDuration;
    }

    public OrderVolume getOrderVolume() {
        return orderVolume;
    }

    public void setOrderVolume(OrderVolume orderVolume) {
        this.orderVolume = orderVolume;
    }

    public Revenue getRevenue() {
        return revenue;
    }

    public void setRevenue(Revenue revenue) {
        this.revenue = revenue;
    }

    public UserRatings getUserRatings() {
        return userRatings;
    }

    public void setUserRatings(UserRatings userRatings) {
        this.userRatings = userRatings;
    }

    public GeneralInfo getGeneralInfo() {
        return generalInfo;
    }

    public void setGeneralInfo(GeneralInfo generalInfo) {
        this.generalInfo = generalInfo;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public String getRestaurantSubZone() {
        return restaurantSubZone;
    }

    public void setRestaurantSubZone(String restaurantSubZone) {
        this.restaurantSubZone = restaurantSubZone;
    }

    /**
     * Named getActive/setActive rather than getIsActive, unlike the isPast accessors, though both
     * back a boxed is_* field.
     */
    public Boolean getActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    /**
     * Leaves out isActive, restaurantName and restaurantSubZone, so logged output does not show
     * them.
     */
    @Override
    public String toString() {
        return "Data{" +
                "isPast=" + isPast +
                ", currentDuration='" + currentDuration + '\'' +
                ", pastDuration='" + pastDuration + '\'' +
                ", orderVolume=" + orderVolume +
                ", revenue=" + revenue +
                ", userRatings=" + userRatings +
                ", generalInfo=" + generalInfo +
                '}';
    }
}
