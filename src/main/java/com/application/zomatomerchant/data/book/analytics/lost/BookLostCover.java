/*
 * Gson model for one shift's lost-cover figures: the overall covers plus cancelled, no-show and
 * not-seated breakdowns, each a nested object with a current total, a past total and a change.
 * Serializable needs every nested type to be Serializable too, and each of these four is.
 */
package com.application.zomatomerchant.data.book.analytics.lost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookLostCover implements Serializable {

    @SerializedName("shift")
    @Expose
    private String shift;
    /**
     * Each nested block stays null when its key is missing from the JSON, so callers must check
     * before reading totals.
     */
    @SerializedName("covers")
    @Expose
    private Covers covers;
    @SerializedName("cancelled")
    @Expose
    private CancelledCovers cancelled;
    @SerializedName("no_show")
    @Expose
    private NoShowCovers noShow;
    @SerializedName("not_seated")
    @Expose
    private NotSeatedCovers notSeated;

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public Covers getCovers() {
        return covers;
    }

    public void setCovers(Covers covers) {
        this.covers = covers;
    }

    public CancelledCovers getCancelled() {
        return cancelled;
    }

    public void setCancelled(CancelledCovers cancelled) {
        this.cancelled = cancelled;
    }

    public NoShowCovers getNoShow() {
        return noShow;
    }

    public void setNoShow(NoShowCovers noShow) {
        this.noShow = noShow;
    }

    public NotSeatedCovers getNotSeated() {
        return notSeated;
    }

    public void setNotSeated(NotSeatedCovers notSeated) {
        this.notSeated = notSeated;
    }

}
