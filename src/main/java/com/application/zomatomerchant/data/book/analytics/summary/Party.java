/*
 * Holds the most popular party size and its percentage, both read from JSON as strings.
 */
package com.application.zomatomerchant.data.book.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Party implements Serializable {

    /**
     * Both values are strings, so displaying them needs no conversion, but computing with them
     * requires parsing and handling null when a key is missing.
     */
    @SerializedName("most_popular_party_size")
    @Expose
    private String mostPopularPartySize;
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
