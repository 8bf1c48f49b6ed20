/*
 * Groups one shift's party analytics: the shift label, an AllParties summary and a list of
 * PartySize entries. Gson fills the structure from the keys shift, all_parties and party_sizes.
 */
package com.application.zomatomerchant.data.book.analytics.tables;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Party implements Serializable {

    @SerializedName("shift")
    @Expose
    private String shift;
    /**
     * Null when all_parties is absent from the JSON, so callers must check it before reading the
     * summary.
     */
    @SerializedName("all_parties")
    @Expose
    private AllParties allParties;
    /**
     * Starts empty when the no-argument constructor runs. The getter returns this same list, so
     * any edit to it also changes the party.
     */
    @SerializedName("party_sizes")
    @Expose
    private List<PartySize> partySizes = new ArrayList<>();

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public AllParties getAllParties() {
        return allParties;
    }

    public void setAllParties(AllParties allParties) {
        this.allParties = allParties;
    }

    public List<PartySize> getPartySizes() {
        return partySizes;
    }

    public void setPartySizes(List<PartySize> partySizes) {
        this.partySizes = partySizes;
    }

}
