/*
 * Holds the revenue block of the summary: total and lost revenue for the current and compared
 * periods, and the change in each. All values are strings taken from JSON without parsing. Pairs
 * line up by prefix, with current_* against past_* and change_* alongside, and nothing in this
 * class computes one from another.
 */
package com.application.zomatomerchant.data.order.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Revenue implements Serializable {

    /**
     * A String rather than a number, so any currency symbol or formatting arrives as the server
     * sent it and must be parsed before any arithmetic.
     */
    @SerializedName("current_total_revenue")
    @Expose
    private String currentTotalRevenue;
    @SerializedName("current_lost_revenue")
    @Expose
    private String currentLostRevenue;
    @SerializedName("past_total_revenue")
    @Expose
    private String pastTotalRevenue;
    /**
     * Change fields are not recomputed when a current or past setter runs, so updating one side
     * leaves the change value as it was.
     */
    @SerializedName("change_total_revenue")
    @Expose
    private String changeTotalRevenue;
    @SerializedName("past_lost_revenue")
    @Expose
    private String pastLostRevenue;
    @SerializedName("change_lost_revenue")
    @Expose
    private String changeLostRevenue;

    public String getCurrentTotalRevenue() {
        return currentTotalRevenue;
    }

    public void setCurrentTotalRevenue(String currentTotalRevenue) {
        this.currentTotalRevenue = currentTotalRevenue;
    }

    public String getCurrentLostRevenue() {
        return currentLostRevenue;
    }

    public void setCurrentLostRevenue(String currentLostRevenue) {
        this.currentLostRevenue = currentLostRevenue;
    }

    public String getPastTotalRevenue() {
        return pastTotalRevenue;
    }

    public void setPastTotalRevenue(String pastTotalRevenue) {
        this.pastTotalRevenue = pastTotalRevenue;
    }

    public String getChangeTotalRevenue() {
        return changeTotalRevenue;
    }

    public void setChangeTotalRevenue(String changeTotalRevenue) {
        this.changeTotalRevenue = changeTotalRevenue;
    }

    public String getPastLostRevenue() {
        return pastLostRevenue;
    }

    public void setPastLostRevenue(String pastLostRevenue) {
        this.pastLostRevenue = pastLostRevenue;
    }

    public String getChangeLostRevenue() {
        return changeLostRevenue;
    }

    public void setChangeLostRevenue(String changeLostRevenue) {
        this.changeLostRevenue = changeLostRevenue;
    }


    /**
     * Prints every field in quotes, so a null value shows as 'null' between quotes.
     */
    @Override
    public String toString() {
        return "Revenue{" +
                "currentTotalRevenue='" + currentTotalRevenue + '\'' +
                ", currentLostRevenue='" + currentLostRevenue + '\'' +
                ", pastTotalRevenue='" + pastTotalRevenue + '\'' +
                ", changeTotalRevenue='" + changeTotalRevenue + '\'' +
                ", pastLostRevenue='" + pastLostRevenue + '\'' +
                ", changeLostRevenue='" + changeLostRevenue + '\'' +
                '}';
    }
}
