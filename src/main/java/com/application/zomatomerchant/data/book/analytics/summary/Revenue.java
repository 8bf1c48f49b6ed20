/*
 * Holds one revenue comparison that Gson fills from the JSON keys current_total, past_total and
 * change. Each value is kept as a String, so any parsing to a number or formatting for display is
 * left to the caller.
 */
package com.application.zomatomerchant.data.book.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Revenue implements Serializable {

    @SerializedName("current_total")
    @Expose
    private String currentTotal;
    @SerializedName("past_total")
    @Expose
    private String pastTotal;
    /**
     * The change value is stored as received; nothing here checks it against the two totals or
     * computes it from them.
     */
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
