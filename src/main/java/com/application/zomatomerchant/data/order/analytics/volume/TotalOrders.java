/*
 * Overall order counts for the current and past windows, with their change as text; the view
 * model's getShowGraph reads currentTotalOrders to decide whether the chart shows.
 */
package com.application.zomatomerchant.data.order.analytics.volume;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TotalOrders implements Serializable {

    /**
     * A null or zero value makes getShowGraph false; for example, current_total_orders 0 hides the
     * graph while 1 shows it.
     */
    @SerializedName("current_total_orders")
    @Expose
    private Integer currentTotalOrders;

    @SerializedName("past_total_orders")
    @Expose
    private Integer pastTotalOrders;

    /**
     * Text rather than a number; nothing in this class derives it from the two counts.
     */
    @SerializedName("change_total_orders")
    @Expose
    private String changeTotalOrders;

    /**
     * @return The currentTotalOrders
     */
    public Integer getCurrentTotalOrders() {
        return currentTotalOrders;
    }

    /**
     * @param currentTotalOrders The current_total_orders
     */
    public void setCurrentTotalOrders(Integer currentTotalOrders) {
        this.currentTotalOrders = currentTotalOrders;
    }

    /**
     * @return The pastTotalOrders
     */
    public Integer getPastTotalOrders() {
        return pastTotalOrders;
    }

    /**
     * @param pastTotalOrders The past_total_orders
     */
    public void setPastTotalOrders(Integer pastTotalOrders) {
        this.pastTotalOrders = pastTotalOrders;
    }

    /**
     * @return The changeTotalOrders
     */
    public String getChangeTotalOrders() {
        return changeTotalOrders;
    }

    /**
     * @param changeTotalOrders The change_total_orders
     */
    public void setChangeTotalOrders(String changeTotalOrders) {
        this.changeTotalOrders = changeTotalOrders;
    }

}
