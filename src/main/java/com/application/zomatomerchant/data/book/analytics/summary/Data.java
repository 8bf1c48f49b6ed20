/*
 * Models the summary block of the analytics response: the current and past date ranges with their
 * durations, the book_data figures, and a list of Communication entries. Gson fills every
 * annotated field from its snake_case key. currentShift has no key of its own and is meant to be
 * set through its setter. Only communication has a default, so bookData and the date fields are
 * null when absent.
 */
package com.application.zomatomerchant.data.book.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Data implements Serializable {

    /**
     * Boxed Boolean, so a missing is_past leaves null and unboxing it in a condition throws
     * NullPointerException.
     */
    @SerializedName("is_past")
    @Expose
    private Boolean isPast;
    /**
     * Dates and durations are stored as the JSON strings with no parsing or checking here.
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
     * No default instance, unlike in the managed Data model, so this is null when book_data is
     * missing and every chain through getBookData() needs a null check.
     */
    @SerializedName("book_data")
    @Expose
    private BookData bookData;

    /**
     * Starts empty, so a response without communication gives an empty list. An explicit JSON null
     * still replaces it with null. The getter returns the live list, not a copy.
     */
    @SerializedName("communication")
    @Expose
    private List<Communication> communication = new ArrayList<>();

    private String currentShift;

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

    public BookData getBookData() {
        return bookData;
    }

    public void setBookData(BookData bookData) {
        this.bookData = bookData;
    }

    public List<Communication> getCommunication() {
        return communication;
    }

    public void setCommunication(List<Communication> communication) {
        this.communication = communication;
    }

    public String getCurrentShift() {
        return currentShift;
    }

    public void setCurrentShift(String currentShift) {
        this.currentShift = currentShift;
    }
}
