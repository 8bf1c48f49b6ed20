/*
 * Holds order counts for the current and compared periods plus a change value from the
 * order_volume block. The counts are boxed Integers, and the change is kept as the server's
 * string, not computed here.
 */
package com.application.zomatomerchant.data.order.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderVolume implements Serializable {

    /**
     * Null when absent from JSON, since the type is boxed; unboxing it would then throw.
     */
    @SerializedName("current_total_orders")
    @Expose
    private Integer currentTotalOrders;
    @SerializedName("past_total_orders")
    @Expose
    private Integer pastTotalOrders;
    /**
     * Kept as a String and not derived from the two counts anywhere in this class.
     */
    @SerializedName("change_total_orders")
    @Expose
    private String changeTotalOrders;

    public Integer getCurrentTotalOrders() {
        return currentTotalOrders;
    }

    public void setCurrentTotalOrders(Integer currentTotalOrders) {
        this.currentTotalOrders = currentTotalOrders;
    }

    public Integer getPastTotalOrders() {
        return pastTotalOrders;
    }

    public void setPastTotalOrders(Integer pastTotalOrders) {
        this.pastTotalOrders = pastTotalOrders;
    }

    public String getChangeTotalOrders() {
        return changeTotalOrders;
    }

    public void setChangeTotalOrders(String changeTotalOrders) {
        this.changeTotalOrders = changeTotalOrders;
    }

    @Override
    public String toString() {
        return "OrderVolume{" +
                "currentTotalOrders=" + currentTotalOrders +
                ", pastTotalOrders=" + pastTotalOrders +
                ", changeTotalOrders='" + changeTotalOrders + '\'' +
                '}';
    }
}
