/*
 * Carries the revenue figures for the managed section: current total, past total and change. All
 * three are read from JSON as strings.
 */
package com.application.zomatomerchant.data.book.analytics.managed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Revenue implements Serializable {

    /**
     * Totals here are strings, while the cover and party totals are Integer. Any sum or comparison
     * must parse them first and must handle null or non-numeric text.
     */
    @SerializedName("current_total")
    @Expose
    private String currentTotal;
    @SerializedName("past_total")
    @Expose
    private String pastTotal;
    /**
     * Left as received. Nothing here checks that it matches the difference between the two totals.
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
