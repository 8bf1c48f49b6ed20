package com.application.zomatomerchant.data.book.analytics.lost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of lost parties for one shift. It mirrors BookLostCover, but each group counts
 * parties rather than covers. Every field type is Serializable, as Java serialization of this
 * class requires. Any field whose key is missing from the JSON stays null.
 */
public class BookLostParty implements Serializable {

    @SerializedName("shift")
    @Expose
    private String shift;
    @SerializedName("parties")
    @Expose
    private Parties parties;
    @SerializedName("cancelled")
    @Expose
    private CancelledParties cancelled;
    @SerializedName("no_show")
    @Expose
    private NoShowParties noShow;
    @SerializedName("not_seated")
    @Expose
    private NotSeatedParties notSeated;

    /**
     * @return The shift
     */
    public String getShift() {
        return shift;
    }

    /**
     * @param shift The shift
     */
    public void setShift(String shift) {
        this.shift = shift;
    }

    /**
     * @return The parties
     */
    public Parties getParties() {
        return parties;
    }

    /**
     * @param parties The parties
     */
    public void setParties(Parties parties) {
        this.parties = parties;
    }

    /**
     * @return The cancelled
     */
    public CancelledParties getCancelled() {
        return cancelled;
    }

    /**
     * @param cancelled The cancelled
     */
    public void setCancelled(CancelledParties cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * @return The noShow
     */
    public NoShowParties getNoShow() {
        return noShow;
    }

    /**
     * @param noShow The no_show
     */
    public void setNoShow(NoShowParties noShow) {
        this.noShow = noShow;
    }

    /**
     * @return The notSeated
     */
    public NotSeatedParties getNotSeated() {
        return notSeated;
    }

    /**
     * @param notSeated The not_seated
     */
    public void setNotSeated(NotSeatedParties notSeated) {
        this.notSeated = notSeated;
    }

}
