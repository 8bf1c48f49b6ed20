/*
 * Holds the overall total-revenue figures that Gson reads from the revenue key of TotalRevenue: a
 * current, a past and a change value. Each is kept as the raw string from the JSON, with no
 * parsing or checks.
 */
package com.application.zomatomerchant.data.order.analytics.revenue;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TotalRevenueData implements Serializable {

    /**
     * The keys match those of the cash and online classes, so the same JSON shape maps into any of
     * them.
     */
    @SerializedName("current_revenue")
    @Expose
    private String currentRevenue;
    @SerializedName("past_revenue")
    @Expose
    private String pastRevenue;
    @SerializedName("change_revenue")
    @Expose
    private String changeRevenue;

    public String getCurrentRevenue() {
        return currentRevenue;
    }

    public void setCurrentRevenue(String currentRevenue) {
        this.currentRevenue = currentRevenue;
    }

    public String getPastRevenue() {
        return pastRevenue;
    }

    public void setPastRevenue(String pastRevenue) {
        this.pastRevenue = pastRevenue;
    }

    public String getChangeRevenue() {
        return changeRevenue;
    }

    public void setChangeRevenue(String changeRevenue) {
        this.changeRevenue = changeRevenue;
    }
}
