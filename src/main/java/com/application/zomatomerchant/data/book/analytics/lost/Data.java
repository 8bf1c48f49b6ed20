/*
 * Top-level Gson model for lost-business analytics. It compares a current period with a past one:
 * the start date, end date and duration of each are kept as unparsed strings. Beside these are
 * three nested sections: lost covers, lost parties and revenue. Every nested type is Serializable,
 * so the whole object can be serialized with Java serialization.
 */
package com.application.zomatomerchant.data.book.analytics.lost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data implements Serializable {

    /**
     * Boxed Boolean, so getIsPast returns null when the key is absent, and unboxing that null into
     * a boolean throws NullPointerException.
     */
    @SerializedName("is_past")
    @Expose
    private Boolean isPast;
    /**
     * The dates are stored as raw strings in whatever format the JSON uses; nothing here parses or
     * checks them.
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
     * Gson builds Data through its implicit no-argument constructor, so these initialisers run. A
     * missing key then leaves an empty object rather than null, but the setters, and an explicit
     * JSON null, can still store null.
     */
    @SerializedName("book_lost_covers")
    @Expose
    private BookLostCover bookLostCovers = new BookLostCover();
    @SerializedName("book_lost_parties")
    @Expose
    private BookLostParty bookLostParties = new BookLostParty();
    /**
     * A default Revenue has all three fields null, so an absent "revenue" key gives an object
     * whose getters return null.
     */
    @SerializedName("revenue")
    @Expose
    private Revenue revenue = new Revenue();

    /**
     * @return The isPast
     */
    public Boolean getIsPast() {
        return isPast;
    }

    /**
     * @param isPast The is_past
     */
    public void setIsPast(Boolean isPast) {
        this.isPast = isPast;
    }

    /**
     * @return The startDate
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * @param startDate The start_date
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * @return The endDate
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * @param endDate The end_date
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * @return The pastStartDate
     */
    public String getPastStartDate() {
        return pastStartDate;
    }

    /**
     * @param pastStartDate The past_start_date
     */
    public void setPastStartDate(String pastStartDate) {
        this.pastStartDate = pastStartDate;
    }

    /**
     * @return The pastEndDate
     */
    public String getPastEndDate() {
        return pastEndDate;
    }

    /**
     * @param pastEndDate The past_end_date
     */
    public void setPastEndDate(String pastEndDate) {
        this.pastEndDate = pastEndDate;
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
     * @return The bookLostCovers
     */
    public BookLostCover getBookLostCovers() {
        return bookLostCovers;
    }

    /**
     * @param bookLostCovers The book_lost_covers
     */
    public void setBookLostCovers(BookLostCover bookLostCovers) {
        this.bookLostCovers = bookLostCovers;
    }

    /**
     * @return The bookLostParties
     */
    public BookLostParty getBookLostParties() {
        return bookLostParties;
    }

    /**
     * @param bookLostParties The book_lost_parties
     */
    public void setBookLostParties(BookLostParty bookLostParties) {
        this.bookLostParties = bookLostParties;
    }

    /**
     * @return The revenue
     */
    public Revenue getRevenue() {
        return revenue;
    }

    /**
     * @param revenue The revenue
     */
    public void setRevenue(Revenue revenue) {
        this.revenue = revenue;
    }

}
