/*
 * Gson model for the overall party counts, holding a current total, a past total and a change. The
 * totals are boxed Integers, so they stay null when their keys are absent. The change is stored as
 * the received string.
 */
package com.application.zomatomerchant.data.book.analytics.lost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Parties implements Serializable {

    @SerializedName("current_total")
    @Expose
    private Integer currentTotal;
    @SerializedName("past_total")
    @Expose
    private Integer pastTotal;
    /**
     * Nothing in this class derives change from the two totals or keeps it consistent with them.
     */
    @SerializedName("change")
    @Expose
    private String change;

    /**
     * @return The currentTotal
     */
    public Integer getCurrentTotal() {
        return currentTotal;
    }

    /**
     * @param currentTotal The current_total
     */
    public void setCurrentTotal(Integer currentTotal) {
        this.currentTotal = currentTotal;
    }

    /**
     * @return The pastTotal
     */
    public Integer getPastTotal() {
        return pastTotal;
    }

    /**
     * @param pastTotal The past_total
     */
    public void setPastTotal(Integer pastTotal) {
        this.pastTotal = pastTotal;
    }

    /**
     * @return The change
     */
    public String getChange() {
        return change;
    }

    /**
     * @param change The change
     */
    public void setChange(String change) {
        this.change = change;
    }

}
