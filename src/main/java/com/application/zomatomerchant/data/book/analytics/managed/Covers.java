/*
 * Carries the cover counts for the managed section: a current total, a past total and a change
 * value. Gson fills each field from the snake_case key named on it.
 */
package com.application.zomatomerchant.data.book.analytics.managed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Covers implements Serializable {

    /**
     * Boxed Integer rather than int, so a missing key leaves null. Unboxing it into an int without
     * a null check throws NullPointerException.
     */
    @SerializedName("current_total")
    @Expose
    private Integer currentTotal;
    @SerializedName("past_total")
    @Expose
    private Integer pastTotal;
    /**
     * Kept as text, not a number. Nothing in this class derives it from the two totals, so it
     * holds whatever the JSON supplies.
     */
    @SerializedName("change")
    @Expose
    private String change;

    public Integer getCurrentTotal() {
        return currentTotal;
    }

    public void setCurrentTotal(Integer currentTotal) {
        this.currentTotal = currentTotal;
    }

    public Integer getPastTotal() {
        return pastTotal;
    }

    public void setPastTotal(Integer pastTotal) {
        this.pastTotal = pastTotal;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

}
