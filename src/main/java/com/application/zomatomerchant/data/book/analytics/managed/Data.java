/*
 * Models the managed-bookings block of the analytics response: a current and a past date range
 * with their durations, plus cover, party and revenue figures. Gson fills it by reflection from
 * the snake_case keys. The three nested objects start as empty instances, so a response that lacks
 * one of them still gives an object whose own fields are null. Getters and setters only read and
 * replace references and do no checks.
 */
package com.application.zomatomerchant.data.book.analytics.managed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data implements Serializable {

    /**
     * Boxed Boolean, so a missing is_past key leaves null. Using getIsPast() directly in an if
     * statement would then throw NullPointerException on unboxing.
     */
    @SerializedName("is_past")
    @Expose
    private Boolean isPast;
    /**
     * Dates and durations stay as the strings from the JSON. Nothing here parses or validates
     * them, so their format is whatever the response carries.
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
    @SerializedName("current_duration")
    @Expose
    private String currentDuration;
    @SerializedName("past_duration")
    @Expose
    private String pastDuration;
    /**
     * The new-instance default only covers a missing key. An explicit null in the JSON makes Gson
     * store null, so a non-null value is not guaranteed in every case.
     */
    @SerializedName("book_managed_covers")
    @Expose
    private BookManagedCover bookManagedCovers = new BookManagedCover();
    @SerializedName("book_managed_parties")
    @Expose
    private BookManagedParty bookManagedParties = new BookManagedParty();
    /**
     * Unlike the other fields, this one has package access, so classes in this package can read or
     * replace it without going through the getter.
     */
    @SerializedName("revenue")
    @Expose
    Revenue revenue = new Revenue();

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

    public BookManagedCover getBookManagedCovers() {
        return bookManagedCovers;
    }

    public void setBookManagedCovers(BookManagedCover bookManagedCovers) {
        this.bookManagedCovers = bookManagedCovers;
    }

    public BookManagedParty getBookManagedParties() {
        return bookManagedParties;
    }

    public void setBookManagedParties(BookManagedParty bookManagedParties) {
        this.bookManagedParties = bookManagedParties;
    }

    public Revenue getRevenue() {
        return revenue;
    }

    public void setRevenue(Revenue revenue) {
        this.revenue = revenue;
    }

}
