/*
 * One payment-method row of the response: a metric key, current and past order counts and a change
 * value kept as text. feedPaymentSplit wraps each instance in a GenericRowItem for the payment
 * split list; unlike the delivery rows it carries no color and has no toString override, so Data's
 * toString shows only the default object text for these entries.
 */
package com.application.zomatomerchant.data.order.analytics.volume;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrdersPaymentMethod implements Serializable {

    @SerializedName("metric")
    @Expose
    private String metric;

    @SerializedName("current_orders")
    @Expose
    private Integer currentOrders;

    @SerializedName("past_orders")
    @Expose
    private Integer pastOrders;

    @SerializedName("change_orders")
    @Expose
    private String changeOrders;

    public String getMetric() {
        return metric;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public Integer getCurrentOrders() {
        return currentOrders;
    }

    public void setCurrentOrders(Integer currentOrders) {
        this.currentOrders = currentOrders;
    }

    public Integer getPastOrders() {
        return pastOrders;
    }

    public void setPastOrders(Integer pastOrders) {
        this.pastOrders = pastOrders;
    }

    public String getChangeOrders() {
        return changeOrders;
    }

    public void setChangeOrders(String changeOrders) {
        this.changeOrders = changeOrders;
    }

}
