/*
 * Copies the per-metric order comparison of a delivery-success or payment-method record into one
 * row type, so a single table layout can show both. Each constructor reads the metric name, the
 * current and past order counts and the change text from its source. Only the delivery-success
 * record brings its own colour; payment-method rows get a fixed one.
 */
package com.application.zomatomerchant.data.order.analytics;

import com.application.zomatomerchant.data.order.analytics.volume.OrdersDeliverySuccess;
import com.application.zomatomerchant.data.order.analytics.volume.OrdersPaymentMethod;

public class GenericRowItem{

    private String metric;
    /**
     * Boxed Integers, so a missing count stays null instead of becoming zero.
     */
    private Integer currentOrders;
    private Integer pastOrders;
    /**
     * Kept as the source's text, not computed here from currentOrders and pastOrders.
     */
    private String changeOrders;
    private String colorCode;

    public GenericRowItem(OrdersDeliverySuccess ordersDeliverySuccess){
        this.setChangeOrders(ordersDeliverySuccess.getChangeOrders());
        this.setMetric(ordersDeliverySuccess.getMetric());
        this.setCurrentOrders(ordersDeliverySuccess.getCurrentOrders());
        this.setPastOrders(ordersDeliverySuccess.getPastOrders());
        this.setColorCode(ordersDeliverySuccess.getColorCode());
    }

    public GenericRowItem(OrdersPaymentMethod ordersPaymentMethod){
        this.setChangeOrders(ordersPaymentMethod.getChangeOrders());
        this.setMetric(ordersPaymentMethod.getMetric());
        this.setCurrentOrders(ordersPaymentMethod.getCurrentOrders());
        this.setPastOrders(ordersPaymentMethod.getPastOrders());
        // Payment-method rows are always coloured black ("#000000" in hex), whatever the source
        // record holds.
        this.setColorCode("#000000");
    }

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
}
