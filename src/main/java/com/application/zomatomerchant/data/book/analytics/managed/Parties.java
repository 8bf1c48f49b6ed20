/*
 * Carries the party counts for the managed section: a current total, a past total and a textual
 * change. Each is read by Gson from the snake_case key on the field.
 */
package com.application.zomatomerchant.data.book.analytics.managed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Parties implements Serializable {

    /**
     * Integer totals are null when the key is absent, so any unboxing or arithmetic on them needs
     * a null check first.
     */
    @SerializedName("current_total")
    @Expose
    private Integer currentTotal;
    @SerializedName("past_total")
    @Expose
    private Integer pastTotal;
    /**
     * Stored as text. This class does not compute it from currentTotal and pastTotal, so the two
     * can disagree if the response does.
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
