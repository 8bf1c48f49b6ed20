/*
 * Describes one bucket of a party-size breakdown: a size label, how many parties fell in it and a
 * color code, all read from JSON or supplied through the constructor.
 */
package com.application.zomatomerchant.data.book.analytics.tables;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PartySize implements Serializable {

    @SerializedName("party_size")
    @Expose
    private String partySize;
    /**
     * Boxed, so it is null when the key is missing; arithmetic on it or unboxing it then throws.
     */
    @SerializedName("number_of_parties")
    @Expose
    private Integer numberOfParties;
    @SerializedName("color_code")
    @Expose
    private String colorCode;

    /**
     * This is the only constructor, so new PartySize() does not compile. Code that builds entries
     * by hand must pass all three values; any of them may be null.
     */
    public PartySize(String partySize,Integer numberOfParties,String colorCode) {
        this.partySize = partySize;
        this.numberOfParties = numberOfParties;
        this.colorCode = colorCode;
    }
    public String getPartySize() {
        return partySize;
    }

    public void setPartySize(String partySize) {
        this.partySize = partySize;
    }

    public Integer getNumberOfParties() {
        return numberOfParties;
    }

    public void setNumberOfParties(Integer numberOfParties) {
        this.numberOfParties = numberOfParties;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

}
