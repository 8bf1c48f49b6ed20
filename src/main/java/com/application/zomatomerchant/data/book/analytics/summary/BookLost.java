/*
 * Holds the lost-booking part of the summary: revenue, covers and parties. The JSON keys are the
 * same ones BookManaged uses, but they decode into separate ...Lost classes. No field has a
 * default, so each missing key leaves null.
 */
package com.application.zomatomerchant.data.book.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookLost implements Serializable {

    @SerializedName("revenue")
    @Expose
    private RevenueLost revenue;
    @SerializedName("covers")
    @Expose
    private CoversLost covers;
    @SerializedName("parties")
    @Expose
    private PartiesLost parties;

    public RevenueLost getRevenue() {
        return revenue;
    }

    public void setRevenue(RevenueLost revenue) {
        this.revenue = revenue;
    }

    public CoversLost getCovers() {
        return covers;
    }

    public void setCovers(CoversLost covers) {
        this.covers = covers;
    }

    public PartiesLost getParties() {
        return parties;
    }

    public void setParties(PartiesLost parties) {
        this.parties = parties;
    }

}
