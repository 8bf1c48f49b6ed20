/*
 * Gson-mapped body of an order-volume analytics response: the window strings, a total-orders
 * block, per-outcome and per-payment-method order lists, promo usage and rejection reasons, plus
 * two restaurant fields with no JSON mapping. OrderVolumeAnalyticsViewModel holds one instance,
 * and its static helpers read the lists to fill list adapters and a stacked bar chart, using
 * getIsPast to tell the adapters which mode to show. Every nested type implements Serializable, so
 * the whole graph can go through Java serialization.
 */
package com.application.zomatomerchant.data.order.analytics.volume;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Data implements Serializable {

    /**
     * Left null when the response omits is_past; read it through getIsPast, which turns that null
     * into true.
     */
    @SerializedName("is_past")
    @Expose
    private Boolean isPast;

    @SerializedName("current_duration")
    @Expose
    private String currentDuration;

    @SerializedName("past_duration")
    @Expose
    private String pastDuration;

    @SerializedName("total_orders")
    @Expose
    private TotalOrders totalOrders;

    /**
     * The three lists start empty, so a new instance, or one whose key is absent from the JSON,
     * can be iterated without a null check; a setter can still put null here, and the view model's
     * feed methods then log the failure instead of filling the view.
     */
    @SerializedName("orders_delivery_success")
    @Expose
    private List<OrdersDeliverySuccess> ordersDeliverySuccess = new ArrayList<>();

    @SerializedName("orders_payment_method")
    @Expose
    private List<OrdersPaymentMethod> ordersPaymentMethod = new ArrayList<>();

    @SerializedName("orders_promo_usage")
    @Expose
    private OrdersPromoUsage ordersPromoUsage;

    @SerializedName("rejection_reasons")
    @Expose
    private List<RejectionReason> rejectionReasons = new ArrayList<>();

    private String restaurantName;


    private String restaurantSubZone;

    /**
     * Returns true when isPast is null, so a missing flag counts as past: a response with no
     * is_past makes the view model's getPastCustomer true and the row adapters receive true.
     */
    public Boolean getIsPast() {
        return isPast != null ? isPast : true;
    }

    public void setIsPast(Boolean isPast) {
        this.isPast = isPast;
    }

    /**
     * @return The currentDuration
     */
    public String getCurrentDuration() {
        return currentDuration;
    }

    /**
     * @param currentDuration The current_duration
     */
    public void setCurrentDuration(String currentDuration) {
        this.currentDuration = currentDuration;
    }

    /**
     * @return The pastDuration
     */
    public String getPastDuration() {
        return pastDuration;
    }

    /**
     * @param pastDuration The past_duration
     */
    public void setPastDuration(String pastDuration) {
        this.pastDuration = pastDuration;
    }

    /**
     * @return The totalOrders
     */
    public TotalOrders getTotalOrders() {
        return totalOrders;
    }

    /**
     * @param totalOrders The total_orders
     */
    public void setTotalOrders(TotalOrders totalOrders) {
        this.totalOrders = totalOrders;
    }

    /**
     * @return The ordersDeliverySuccess
     */
    public List<OrdersDeliverySuccess> getOrdersDeliverySuccess() {
        return ordersDeliverySuccess;
    }

    /**
     * @param ordersDeliverySuccess The orders_delivery_success
     */
    public void setOrdersDeliverySuccess(List<OrdersDeliverySuccess> ordersDeliverySuccess) {
        this.ordersDeliverySuccess = ordersDeliverySuccess;
    }

    /**
     * @return The ordersPaymentMethod
     */
    public List<OrdersPaymentMethod> getOrdersPaymentMethod() {
        return ordersPaymentMethod;
    }

    /**
     * @param ordersPaymentMethod The orders_payment_method
     */
    public void setOrdersPaymentMethod(List<OrdersPaymentMethod> ordersPaymentMethod) {
        this.ordersPaymentMethod = ordersPaymentMethod;
    }

    /**
     * @return The ordersPromoUsage
     */
    public OrdersPromoUsage getOrdersPromoUsage() {
        return ordersPromoUsage;
    }

    /**
     * @param ordersPromoUsage The orders_promo_usage
     */
    public void setOrdersPromoUsage(OrdersPromoUsage ordersPromoUsage) {
        this.ordersPromoUsage = ordersPromoUsage;
    }

    /**
     * @return The rejectionReasons
     */
    public List<RejectionReason> getRejectionReasons() {
        return rejectionReasons;
    }

    /**
     * @param rejectionReasons The rejection_reasons
     */
    public void setRejectionReasons(List<RejectionReason> rejectionReasons) {
        this.rejectionReasons = rejectionReasons;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }


    public String getRestaurantSubZone() {
        return restaurantSubZone;
    }

    public void setRestaurantSubZone(String restaurantSubZone) {
        this.restaurantSubZone = restaurantSubZone;
    }

    /**
     * Prints every field except restaurantSubZone and relies on each nested type's own toString;
     * OrdersDeliverySuccess overrides it, so its entries show their fields.
     */
    @Override
    public String toString() {
        return "Data{" +
                "isPast=" + isPast +
                ", currentDuration='" + currentDuration + '\'' +
                ", pastDuration='" + pastDuration + '\'' +
                ", totalOrders=" + totalOrders +
                ", ordersDeliverySuccess=" + ordersDeliverySuccess +
                ", ordersPaymentMethod=" + ordersPaymentMethod +
                ", ordersPromoUsage=" + ordersPromoUsage +
                ", rejectionReasons=" + rejectionReasons +
                ", restaurantName='" + restaurantName + '\'' +
                '}';
    }
}
