/*
 * Gson model for loyalty settings. @SerializedName binds each field to its JSON key, and @Expose
 * keeps the field when Gson is built to skip fields that lack that annotation.
 */
package com.application.zomatomerchant.data.bake;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoyaltySettings {

    @SerializedName("brand_id")
    @Expose
    private String brandId;
    /**
     * show, purchased and active are boxed Integers, so a key missing from the JSON leaves null,
     * and unboxing that null into an int throws NullPointerException.
     */
    @SerializedName("show")
    @Expose
    private Integer show;
    @SerializedName("purchased")
    @Expose
    private Integer purchased;
    @SerializedName("active")
    @Expose
    private Integer active;
    /**
     * The percentage and both cutoffs are kept as text exactly as received; nothing here parses
     * them into numbers.
     */
    @SerializedName("earn_percentage")
    @Expose
    private String earnPercentage;
    @SerializedName("earn_cutoff")
    @Expose
    private String earnCutoff;
    @SerializedName("burn_cutoff")
    @Expose
    private String burnCutoff;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public Integer getShow() {
        return show;
    }

    public void setShow(Integer show) {
        this.show = show;
    }

    public Integer getPurchased() {
        return purchased;
    }

    public void setPurchased(Integer purchased) {
        this.purchased = purchased;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public String getEarnPercentage() {
        return earnPercentage;
    }

    public void setEarnPercentage(String earnPercentage) {
        this.earnPercentage = earnPercentage;
    }

    public String getEarnCutoff() {
        return earnCutoff;
    }

    public void setEarnCutoff(String earnCutoff) {
        this.earnCutoff = earnCutoff;
    }

    public String getBurnCutoff() {
        return burnCutoff;
    }

    public void setBurnCutoff(String burnCutoff) {
        this.burnCutoff = burnCutoff;
    }

}
