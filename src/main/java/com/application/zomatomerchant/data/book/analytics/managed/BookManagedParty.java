/*
 * Holds one shift's party figures in the same shape as the cover model: a shift label, a Parties
 * object with current and past totals and a change, and a list of SplitParty entries read from the
 * split_parties key.
 */
package com.application.zomatomerchant.data.book.analytics.managed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookManagedParty implements Serializable {

    @SerializedName("shift")
    @Expose
    private String shift;
    @SerializedName("parties")
    @Expose
    private Parties parties;
    /**
     * Defaults to an empty list, so a missing split_parties key still yields an empty list to
     * iterate. A JSON null overwrites it with null. Callers get the live list from the getter, so
     * changes they make to it show up in this object.
     */
    @SerializedName("split_parties")
    @Expose
    private List<SplitParty> splitParties = new ArrayList<>();

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public Parties getParties() {
        return parties;
    }

    public void setParties(Parties parties) {
        this.parties = parties;
    }

    public List<SplitParty> getSplitParties() {
        return splitParties;
    }

    public void setSplitParties(List<SplitParty> splitParties) {
        this.splitParties = splitParties;
    }

}
