/*
 * Holds the old-customer figures in the same shape as NewCustomers: current value, past value and
 * change, all strings.
 */
package com.application.zomatomerchant.data.book.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OldCustomers implements Serializable {

    /**
     * String values, so a missing key is null and non-numeric text is possible. Parse with both
     * cases in mind before doing any math.
     */
    @SerializedName("current_value")
    @Expose
    private String currentValue;
    @SerializedName("past_value")
    @Expose
    private String pastValue;
    /**
     * Taken as received. This class does not relate it to the current and past values.
     */
    @SerializedName("change")
    @Expose
    private String change;

    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public String getPastValue() {
        return pastValue;
    }

    public void setPastValue(String pastValue) {
        this.pastValue = pastValue;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

}
