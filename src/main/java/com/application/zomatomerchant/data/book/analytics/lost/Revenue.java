/*
 * Gson model for revenue, holding a current total, a past total and a change, just as the count
 * blocks do. Here all three are strings, so any arithmetic needs parsing first.
 */
package com.application.zomatomerchant.data.book.analytics.lost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Revenue implements Serializable {

    /**
     * Unlike the count classes, the totals are text, so they hold whatever formatting the JSON
     * carries and stay null when their keys are absent.
     */
    @SerializedName("current_total")
    @Expose
    private String currentTotal;
    @SerializedName("past_total")
    @Expose
    private String pastTotal;
    @SerializedName("change")
    @Expose
    private String change;

    public String getCurrentTotal() {
        return currentTotal;
    }

    public void setCurrentTotal(String currentTotal) {
        this.currentTotal = currentTotal;
    }

    public String getPastTotal() {
        return pastTotal;
    }

    public void setPastTotal(String pastTotal) {
        this.pastTotal = pastTotal;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

}
