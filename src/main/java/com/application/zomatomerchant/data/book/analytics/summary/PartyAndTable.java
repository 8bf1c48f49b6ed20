/*
 * Pairs a Party object with a Table object, read from the party and table keys. Either field is
 * null if its key is missing, because no default is created.
 */
package com.application.zomatomerchant.data.book.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PartyAndTable implements Serializable {

    @SerializedName("party")
    @Expose
    private Party party;
    @SerializedName("table")
    @Expose
    private Table table;

    public Party getParty() {
        return party;
    }

    public void setParty(Party party) {
        this.party = party;
    }

    public Table getTable() {
        return table;
    }

    public void setTable(Table table) {
        this.table = table;
    }

}
