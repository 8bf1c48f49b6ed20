/*
 * Holds delivery ratings for the current and compared periods as boxed Doubles and the change
 * between them as a string, mapped from the user_ratings block.
 */
package com.application.zomatomerchant.data.order.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserRatings implements Serializable {

    /**
     * Null when the key is missing, since Double is boxed; unboxing to double would then throw.
     */
    @SerializedName("current_delivery_rating")
    @Expose
    private Double currentDeliveryRating;
    @SerializedName("past_delivery_rating")
    @Expose
    private Double pastDeliveryRating;
    /**
     * A String, unlike the two Double ratings, so it is not derived from them here.
     */
    @SerializedName("change_delivery_rating")
    @Expose
    private String changeDeliveryRating;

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

    /**
     * Ratings print via Double.toString, for example 4.0 rather than 4.
     */
    @Override
    public String toString() {
        return "UserRatings{" +
                "currentDeliveryRating=" + currentDeliveryRating +
                ", pastDeliveryRating=" + pastDeliveryRating +
                ", changeDeliveryRating='" + changeDeliveryRating + '\'' +
                '}';
    }
}
