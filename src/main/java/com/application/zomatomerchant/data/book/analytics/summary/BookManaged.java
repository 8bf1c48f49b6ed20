/*
 * Holds the managed-booking part of the summary: revenue, covers and parties. With no import,
 * these resolve to the Revenue, Covers and Parties classes of this summary package, not the
 * same-named ones in the managed package. Any key missing from the JSON leaves its field null.
 */
package com.application.zomatomerchant.data.book.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookManaged implements Serializable{

    @SerializedName("revenue")
    @Expose
    private Revenue revenue;
    @SerializedName("covers")
    @Expose
    private Covers covers;
    @SerializedName("parties")
    @Expose
    private Parties parties;

    public Revenue getRevenue() {
        return revenue;
    }

    public void setRevenue(Revenue revenue) {
        this.revenue = revenue;
    }

    public Covers getCovers() {
        return covers;
    }

    public void setCovers(Covers covers) {
        this.covers = covers;
    }

    public Parties getParties() {
        return parties;
    }

    public void setParties(Parties parties) {
        this.parties = parties;
    }

}
