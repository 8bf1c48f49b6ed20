/*
 * Holds the overall delivery rating block of the response: the current and past average ratings,
 * the change between them as ready-made text, and the number of rated orders. Gson fills each
 * field from the snake_case key named on it. The fields are boxed, so missing keys stay null.
 */
package com.application.zomatomerchant.data.order.analytics.ratings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OverallRating implements Serializable {

    @SerializedName("current_delivery_rating")
    @Expose
    private Double currentDeliveryRating;
    @SerializedName("past_delivery_rating")
    @Expose
    private Double pastDeliveryRating;
    /**
     * A string rather than a number, so it is kept as the server formats it and is not computed
     * here from the two ratings.
     */
    @SerializedName("change_delivery_rating")
    @Expose
    private String changeDeliveryRating;
    /**
     * DeliveryRatingsViewModel.getShowGraph shows the ratings graph only when this is above zero;
     * null or zero hides it.
     */
    @SerializedName("total_rated_orders")
    @Expose
    private Integer totalRatedOrders;

    public Double getCurrentDeliveryRating() {
        return currentDeliveryRating;
    }

    public void setCurrentDeliveryRating(Double currentDeliveryRating) {
        this.currentDeliveryRating = currentDeliveryRating;
    }

    public Double getPastDeliveryRating() {
        return pastDeliveryRating;
    }

    public void setPastDeliveryRating(Double pastDeliveryRating) {
        this.pastDeliveryRating = pastDeliveryRating;
    }

    public String getChangeDeliveryRating() {
        return changeDeliveryRating;
    }

    public void setChangeDeliveryRating(String changeDeliveryRating) {
        this.changeDeliveryRating = changeDeliveryRating;
    }

    public Integer getTotalRatedOrders() {
        return totalRatedOrders;
    }

    public void setTotalRatedOrders(Integer totalRatedOrders) {
        this.totalRatedOrders = totalRatedOrders;
    }

    @Override
    public String toString() {
        return "OverallRating{" +
                "currentDeliveryRating=" + currentDeliveryRating +
                ", pastDeliveryRating=" + pastDeliveryRating +
                ", changeDeliveryRating='" + changeDeliveryRating + '\'' +
                ", totalRatedOrders=" + totalRatedOrders +
                '}';
    }
}
