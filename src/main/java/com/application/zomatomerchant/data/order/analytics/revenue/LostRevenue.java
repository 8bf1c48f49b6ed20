/*
 * Groups the figures under the lost_revenue key of Revenue into an overall value plus a split by
 * cash on delivery and by online payment. Each part is its own class with the same three string
 * fields.
 */
package com.application.zomatomerchant.data.order.analytics.revenue;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LostRevenue implements Serializable {

    /**
     * Every nested type is also Serializable, which Java serialization of this object requires; a
     * key missing from the JSON leaves its field null.
     */
    @SerializedName("revenue")
    @Expose
    private LostRevenueData revenue;
    @SerializedName("cash_on_delivery")
    @Expose
    private CodLostRevenue cashOnDelivery;
    @SerializedName("online_payment")
    @Expose
    private OnlinePaymentLostRevenue onlinePayment;

    public LostRevenueData getRevenue() {
        return revenue;
    }

    public void setRevenue(LostRevenueData revenue) {
        this.revenue = revenue;
    }

    public CodLostRevenue getCashOnDelivery() {
        return cashOnDelivery;
    }

    public void setCashOnDelivery(CodLostRevenue cashOnDelivery) {
        this.cashOnDelivery = cashOnDelivery;
    }

    public OnlinePaymentLostRevenue getOnlinePayment() {
        return onlinePayment;
    }

    public void setOnlinePayment(OnlinePaymentLostRevenue onlinePayment) {
        this.onlinePayment = onlinePayment;
    }
}
