package com.application.zomatomerchant.data.order.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One minimum-order-amount tier of the outlet and its amount, as display text.
 */
public class MinOrderAmount implements Serializable {

    @SerializedName("tier")
    @Expose
    private String tier;
    /**
     * Display text, not a number. With no setter, only deserialization fills it.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    public String getTier() {
        return tier;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    public String getAmount() {
        return amount;
    }
}
