/*
 * Holds the revenue-lost comparison under the same three JSON keys as the revenue model:
 * current_total, past_total and change, all as Strings. The two classes share no supertype except
 * Serializable, so code that handles one does not accept the other.
 */
package com.application.zomatomerchant.data.book.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RevenueLost implements Serializable {

    @SerializedName("current_total")
    @Expose
    private String currentTotal;
    @SerializedName("past_total")
    @Expose
    private String pastTotal;
    /**
     * The change value is taken as received and is never derived from the two totals.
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
