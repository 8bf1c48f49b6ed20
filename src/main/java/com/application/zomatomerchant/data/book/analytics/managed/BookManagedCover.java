/*
 * Holds one shift's cover figures as Gson reads them from JSON: a shift label, a Covers object
 * with current and past totals and a change, and a list of SplitCover entries read from the
 * split_covers key.
 */
package com.application.zomatomerchant.data.book.analytics.managed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookManagedCover implements Serializable {

    @SerializedName("shift")
    @Expose
    private String shift;
    @SerializedName("covers")
    @Expose
    private Covers covers;
    /**
     * Starts as an empty list, so a response with no split_covers key still gives a list that can
     * be looped over without a null check. An explicit JSON null, however, is stored as null. The
     * getter hands out this same list, and the setter replaces the reference without copying it.
     */
    @SerializedName("split_covers")
    @Expose
    private List<SplitCover> splitCovers = new ArrayList<>();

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

    public List<SplitCover> getSplitCovers() {
        return splitCovers;
    }

    public void setSplitCovers(List<SplitCover> splitCovers) {
        this.splitCovers = splitCovers;
    }

}
