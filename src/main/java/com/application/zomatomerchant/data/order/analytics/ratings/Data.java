/*
 * Holds the body of a delivery ratings response as Gson maps it from JSON: the period labels, the
 * overall rating, per-star counts in rating_split, optional disclaimer HTML and feedback shares in
 * feedback_split. Each field with @SerializedName takes the snake_case key named there.
 * DeliveryRatingsViewModel reads this object to decide which parts of the screen show and to fill
 * the table, pie chart and message views. restaurantName and restaurantSubZone are plain fields
 * outside that mapping.
 */
package com.application.zomatomerchant.data.order.analytics.ratings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Data implements Serializable {

    /**
     * Boxed, so it is null when the key is absent; DeliveryRatingsViewModel.getPastCustomer counts
     * null as false.
     */
    @SerializedName("is_past")
    @Expose
    private Boolean isPast;
    /**
     * currentDuration and pastDuration are passed together to
     * OrderAnalyticsSummaryViewModel.parseAndSetString to build the comparison message.
     */
    @SerializedName("current_duration")
    @Expose
    private String currentDuration;
    @SerializedName("past_duration")
    @Expose
    private String pastDuration;
    @SerializedName("overall_rating")
    @Expose
    private OverallRating overallRating;
    /**
     * Both lists start empty, so a new object, or one whose JSON lacks the key, returns an empty
     * list instead of null.
     */
    @SerializedName("rating_split")
    @Expose
    private List<RatingSplit> ratingSplit = new ArrayList<>();
    @SerializedName("rating_disclaimer_text")
    @Expose
    private String ratingDisclaimerText;
    @SerializedName("feedback_split")
    @Expose
    private List<FeedbackSplit> feedbackSplit = new ArrayList<>();

    private String restaurantName;
    private String restaurantSubZone;


    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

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

    public OverallRating getOverallRating() {
        return overallRating;
    }

    public void setOverallRating(OverallRating overallRating) {
        this.overallRating = overallRating;
    }

    public List<RatingSplit> getRatingSplit() {
        return ratingSplit;
    }

    public void setRatingSplit(List<RatingSplit> ratingSplit) {
        this.ratingSplit = ratingSplit;
    }

    public List<FeedbackSplit> getFeedbackSplit() {
        return feedbackSplit;
    }

    public void setFeedbackSplit(List<FeedbackSplit> feedbackSplit) {
        this.feedbackSplit = feedbackSplit;
    }

    public String getRestaurantSubZone() {
        return restaurantSubZone;
    }

    public void setRestaurantSubZone(String restaurantSubZone) {
        this.restaurantSubZone = restaurantSubZone;
    }

    /**
     * Prints every field except restaurantSubZone.
     */
    @Override
    public String toString() {
        return "Data{" +
                "isPast=" + isPast +
                ", currentDuration='" + currentDuration + '\'' +
                ", pastDuration='" + pastDuration + '\'' +
                ", overallRating=" + overallRating +
                ", ratingSplit=" + ratingSplit +
                ", ratingDisclaimerText=" + ratingDisclaimerText +
                ", feedbackSplit=" + feedbackSplit +
                ", restaurantName='" + restaurantName + '\'' +
                '}';
    }

    public String getRatingDisclaimerText() {
        return ratingDisclaimerText;
    }

    public void setRatingDisclaimerText(String ratingDisclaimerText) {
        this.ratingDisclaimerText = ratingDisclaimerText;
    }
}
