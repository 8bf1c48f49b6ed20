/*
 * Groups the summary sections read from book_data: managed booking figures, lost booking figures,
 * party and table highlights, and the split between new and old customers. Each field maps one
 * JSON key to its own model class. None has a default, so a section missing from the response is
 * null and must be checked before reading its fields.
 */
package com.application.zomatomerchant.data.book.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookData implements Serializable {

    @SerializedName("book_managed")
    @Expose
    private BookManaged bookManaged;
    @SerializedName("book_lost")
    @Expose
    private BookLost bookLost;
    @SerializedName("party_and_table")
    @Expose
    private PartyAndTable partyAndTable;

    /**
     * Holds the new versus returning customer figures. It is null whenever customer_profile is
     * absent, because no default instance is created.
     */
    @SerializedName("customer_profile")
    @Expose
    private CustomerProfile customerProfile;

    public BookManaged getBookManaged() {
        return bookManaged;
    }

    public void setBookManaged(BookManaged bookManaged) {
        this.bookManaged = bookManaged;
    }

    public BookLost getBookLost() {
        return bookLost;
    }

    public void setBookLost(BookLost bookLost) {
        this.bookLost = bookLost;
    }

    public PartyAndTable getPartyAndTable() {
        return partyAndTable;
    }

    public void setPartyAndTable(PartyAndTable partyAndTable) {
        this.partyAndTable = partyAndTable;
    }

    public CustomerProfile getCustomerProfile() {
        return customerProfile;
    }

    public void setCustomerProfile(CustomerProfile customerProfile) {
        this.customerProfile = customerProfile;
    }

}
