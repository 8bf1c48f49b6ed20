/*
 * Holds the summary for all parties in a shift: the JSON keys most_popular_party_size and
 * percentage, both kept as Strings.
 */
package com.application.zomatomerchant.data.book.analytics.tables;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AllParties implements Serializable {

    @SerializedName("most_popular_party_size")
    @Expose
    private String mostPopularPartySize;
    /**
     * The percentage is kept as text exactly as sent, with or without a percent sign, and nothing
     * here checks its range.
     */
    @SerializedName("percentage")
    @Expose
    private String percentage;

    public String getMostPopularPartySize() {
        return mostPopularPartySize;
    }

    public void setMostPopularPartySize(String mostPopularPartySize) {
        this.mostPopularPartySize = mostPopularPartySize;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }
}
