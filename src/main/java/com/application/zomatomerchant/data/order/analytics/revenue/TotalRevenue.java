/*
 * Groups the figures under the total_revenue key of Revenue into an overall value plus a split by
 * cash on delivery and by online payment. Each part is its own class with the same three string
 * fields, and this class only holds them.
 */
package com.application.zomatomerchant.data.order.analytics.revenue;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TotalRevenue implements Serializable {

    /**
     * Every nested type is also Serializable, which Java serialization of this object requires; a
     * key missing from the JSON leaves its field null.
     */
    @SerializedName("revenue")
    @Expose
    private TotalRevenueData revenue;
    @SerializedName("cash_on_delivery")
    @Expose
    private CodTotalRevenue cashOnDelivery;
    @SerializedName("online_payment")
    @Expose
    private OnlinePaymentTotalRevenue onlinePayment;

    public TotalRevenueData getRevenue() {
        return revenue;
    }

    public void setRevenue(TotalRevenueData revenue) {
        this.revenue = revenue;
    }

    public CodTotalRevenue getCashOnDelivery() {
        return cashOnDelivery;
    }

    public void setCashOnDelivery(CodTotalRevenue cashOnDelivery) {
        this.cashOnDelivery = cashOnDelivery;
    }

    public OnlinePaymentTotalRevenue getOnlinePayment() {
        return onlinePayment;
    }

    public void setOnlinePayment(OnlinePaymentTotalRevenue onlinePayment) {
        this.onlinePayment = onlinePayment;
    }
}
