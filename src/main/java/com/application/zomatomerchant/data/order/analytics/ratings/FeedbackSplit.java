/*
 * Holds one entry of the feedback_split array: a feedback text and its share as a string, both
 * taken from the JSON as given. DeliveryRatingsViewModel.feedReasonTable wraps each entry in a
 * GenericFeedbackRow, which copies both strings unchanged into the reason table.
 */
package com.application.zomatomerchant.data.order.analytics.ratings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedbackSplit implements Serializable {

    @SerializedName("feedback")
    @Expose
    private String feedback;
    @SerializedName("percentage")
    @Expose
    private String percentage;

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    @Override
    public String toString() {
        return "FeedbackSplit{" +
                "feedback='" + feedback + '\'' +
                ", percentage='" + percentage + '\'' +
                '}';
    }
}
