/*
 * Bundles three FaqQuestion entries read from the JSON keys rating, reviews and
 * management_response. Any key missing from the payload leaves its field null.
 */
package com.application.zomatomerchant.data.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FaqResponse implements Serializable {

    @SerializedName("rating")
    private FaqQuestion rating;

    @SerializedName("reviews")
    private FaqQuestion reviews;

    /**
     * The field keeps the snake-case name of its key, while its accessors below use
     * getManagementResponse and setManagementResponse.
     */
    @SerializedName("management_response")
    private FaqQuestion management_response;

    public FaqQuestion getManagementResponse() {
        return management_response;
    }

    public void setManagementResponse(FaqQuestion management_response) {
        this.management_response = management_response;
    }

    public FaqQuestion getRating() {
        return rating;
    }

    public void setRating(FaqQuestion rating) {
        this.rating = rating;
    }

    public FaqQuestion getReviews() {
        return reviews;
    }

    public void setReviews(FaqQuestion reviews) {
        this.reviews = reviews;
    }
}
