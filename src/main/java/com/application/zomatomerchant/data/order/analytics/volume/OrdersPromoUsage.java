/*
 * Promo usage block of the response: how many orders in the current and in the past window used a
 * promo, and the change between them as text.
 */
package com.application.zomatomerchant.data.order.analytics.volume;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrdersPromoUsage implements Serializable {

    /**
     * Both counts are boxed Integers, so a key missing from the response leaves null rather than
     * zero, and any caller must check before unboxing.
     */
    @SerializedName("current_orders_using_promo")
    @Expose
    private Integer currentOrdersUsingPromo;

    @SerializedName("past_orders_using_promo")
    @Expose
    private Integer pastOrdersUsingPromo;

    /**
     * Kept as a String, not a number; this class does no arithmetic between it and the two counts.
     */
    @SerializedName("change_promo_orders")
    @Expose
    private String changePromoOrders;

    /**
     * @return The currentOrdersUsingPromo
     */
    public Integer getCurrentOrdersUsingPromo() {
        return currentOrdersUsingPromo;
    }

    /**
     * @param currentOrdersUsingPromo The current_orders_using_promo
     */
    public void setCurrentOrdersUsingPromo(Integer currentOrdersUsingPromo) {
        this.currentOrdersUsingPromo = currentOrdersUsingPromo;
    }

    /**
     * @return The pastOrdersUsingPromo
     */
    public Integer getPastOrdersUsingPromo() {
        return pastOrdersUsingPromo;
    }

    /**
     * @param pastOrdersUsingPromo The past_orders_using_promo
     */
    public void setPastOrdersUsingPromo(Integer pastOrdersUsingPromo) {
        this.pastOrdersUsingPromo = pastOrdersUsingPromo;
    }

    /**
     * @return The changePromoOrders
     */
    public String getChangePromoOrders() {
        return changePromoOrders;
    }

    /**
     * @param changePromoOrders The change_promo_orders
     */
    public void setChangePromoOrders(String changePromoOrders) {
        this.changePromoOrders = changePromoOrders;
    }

}
