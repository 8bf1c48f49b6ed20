/*
 * Holds the data object of a revenue analytics response: the current and past durations, date
 * ranges, a past flag and the nested Revenue tree. OrderAnalyticsRevenueViewModel reads the two
 * duration strings to build its message and reads isPast in getPastCustomer. Two restaurant fields
 * sit alongside and carry no JSON mapping.
 */
package com.application.zomatomerchant.data.order.analytics.revenue;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data implements Serializable {

    @SerializedName("current_duration")
    @Expose
    private String currentDuration;
    @SerializedName("past_duration")
    @Expose
    private String pastDuration;
    /**
     * Root of the nested totals: Revenue splits into total and lost parts, and each of those
     * splits into an overall, a cash-on-delivery and an online-payment figure.
     */
    @SerializedName("revenue")
    @Expose
    private Revenue revenue;

    /**
     * This is a boxed Boolean, so it is null rather than false when the JSON has no is_past key.
     */
    @SerializedName("is_past")
    @Expose
    private Boolean isPast;
    /**
     * All four dates are kept as the strings from the JSON; nothing here parses them or checks
     * their format or order.
     */
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("end_date")
    @Expose
    private String endDate;
    @SerializedName("past_start_date")
    @Expose
    private String pastStartDate;
    @SerializedName("past_end_date")
    @Expose
    private String pastEndDate;

    public Boolean getIsPast() {
        return isPast;
    }

    public void setIsPast(Boolean isPast) {
        this.isPast = isPast;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPastStartDate() {
        return pastStartDate;
    }

    public void setPastStartDate(String pastStartDate) {
        this.pastStartDate = pastStartDate;
    }

    public String getPastEndDate() {
        return pastEndDate;
    }

    public void setPastEndDate(String pastEndDate) {
        this.pastEndDate = pastEndDate;
    }

    public String getCurrentDuration() {
        return currentDuration;
    }

    public void setCurrentDuration(String currentDuration) {
        this.currentDuration = currentDuration;
    }

    public String getPastDuration() {
        return pastDuration;
    }

    public void setPastDuration(String pastDuration) {
        this.pastDuration = pastDuration;
    }

    public Revenue getRevenue() {
        return revenue;
    }

    public void setRevenue(Revenue revenue) {
        this.revenue = revenue;
    }

    private String restaurantName;
    private String restaurantSubZone;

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
}
