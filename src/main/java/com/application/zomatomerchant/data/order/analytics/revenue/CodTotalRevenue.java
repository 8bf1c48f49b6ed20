/*
 * Holds three revenue figures that Gson reads from the object under the cash_on_delivery key of
 * TotalRevenue: a current, a past and a change value. Each is kept as the raw string from the
 * JSON, and nothing here parses or checks it.
 */
package com.application.zomatomerchant.data.order.analytics.revenue;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CodTotalRevenue implements Serializable {

    /**
     * A key missing from the JSON leaves its field null, so callers must handle null as well as
     * text.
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
