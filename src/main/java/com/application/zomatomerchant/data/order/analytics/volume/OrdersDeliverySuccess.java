/*
 * One delivery-outcome row of the response: a metric key, current and past order counts, a change
 * value kept as text, and a segment color. feedOrderSplit wraps each instance in a list row, and
 * feedVolumeBarchart reads currentOrders and colorCode for one stacked segment.
 */
package com.application.zomatomerchant.data.order.analytics.volume;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrdersDeliverySuccess implements Serializable {

    @SerializedName("metric")
    @Expose
    private String metric;

    /**
     * Boxed, so an absent key stays null; the chart unboxes it, and a null stops the chart from
     * being built.
     */
    @SerializedName("current_orders")
    @Expose
    private Integer currentOrders;

    @SerializedName("past_orders")
    @Expose
    private Integer pastOrders;

    @SerializedName("change_orders")
    @Expose
    private String changeOrders;

    /**
     * Must be a string Color.parseColor accepts, such as a hex code with a leading #; anything
     * else stops the chart from being drawn.
     */
    @SerializedName("color_code")
    @Expose
    private String colorCode;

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

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    @Override
    public String toString() {
        return "OrdersDeliverySuccess{" +
                "metric='" + metric + '\'' +
                ", currentOrders=" + currentOrders +
                ", pastOrders=" + pastOrders +
                ", changeOrders='" + changeOrders + '\'' +
                ", colorCode='" + colorCode + '\'' +
                '}';
    }
}
