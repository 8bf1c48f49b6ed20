/*
 * Carries the summary's cover counts: current total, past total and a textual change, each read
 * from the snake_case key on its field.
 */
package com.application.zomatomerchant.data.book.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Covers implements Serializable {

    /**
     * Boxed Integer, so a missing key gives null. Unboxing into int without a check throws
     * NullPointerException.
     */
    @SerializedName("current_total")
    @Expose
    private Integer currentTotal;
    @SerializedName("past_total")
    @Expose
    private Integer pastTotal;
    /**
     * Text, not a number. This class does not recompute it from the totals, so it is only as
     * consistent as the response.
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
