/*
 * Splits the revenue object of Data into total and lost parts. Both parts share the same layout of
 * an overall figure, a cash-on-delivery figure and an online-payment figure, but each uses its own
 * classes.
 */
package com.application.zomatomerchant.data.order.analytics.revenue;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Revenue implements Serializable {

    /**
     * Either part is null when its key is missing from the JSON, so callers must check it before
     * going deeper.
     */
    @SerializedName("total_revenue")
    @Expose
    private TotalRevenue totalRevenue;
    @SerializedName("lost_revenue")
    @Expose
    private LostRevenue lostRevenue;

    public TotalRevenue getTotalRevenue() {
        return totalRevenue;
    }

    public void setTotalRevenue(TotalRevenue totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public LostRevenue getLostRevenue() {
        return lostRevenue;
    }

    public void setLostRevenue(LostRevenue lostRevenue) {
        this.lostRevenue = lostRevenue;
    }

}
