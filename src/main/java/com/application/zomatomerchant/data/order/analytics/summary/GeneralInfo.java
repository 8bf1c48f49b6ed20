/*
 * Carries the general_info block of the summary: average order value, commission and delivery time
 * as display strings, plus a list of minimum-order-amount tiers that the view model hands to a
 * RecyclerView adapter.
 */
package com.application.zomatomerchant.data.order.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GeneralInfo implements Serializable {

    @SerializedName("average_order_value")
    @Expose
    private String averageOrderValue;
    @SerializedName("current_commission")
    @Expose
    private String currentCommission;
    @SerializedName("delivery_time")
    @Expose
    private String deliveryTime;
    /**
     * Starts as an empty list, so a response without this key still yields a list to iterate. An
     * explicit null in JSON or through the setter replaces it with null.
     */
    @SerializedName("min_order_amount")
    @Expose
    private List<MinOrderAmount> minOrderAmount = new ArrayList<>();

    public String getAverageOrderValue() {
        return averageOrderValue;
    }

    public void setAverageOrderValue(String averageOrderValue) {
        this.averageOrderValue = averageOrderValue;
    }

    public String getCurrentCommission() {
        return currentCommission;
    }

    public void setCurrentCommission(String currentCommission) {
        this.currentCommission = currentCommission;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public List<MinOrderAmount> getMinOrderAmount() {
        return minOrderAmount;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getMinOrderAmount.
     */
    public void setMinOrderAmount(List<MinOrderAmount> minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    @Override
    public String toString() {
        return "GeneralInfo{" +
                "averageOrderValue='" + averageOrderValue + '\'' +
                ", currentCommission='" + currentCommission + '\'' +
                ", deliveryTime='" + deliveryTime + '\'' +
                ", minOrderAmount=" + minOrderAmount +
                '}';
    }
}
