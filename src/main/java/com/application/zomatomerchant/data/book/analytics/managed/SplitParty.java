package com.application.zomatomerchant.data.book.analytics.managed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One source's share of the managed parties: the source's name, its total and the colour its chart
 * slice is drawn in.
 */
public class SplitParty implements Serializable {

    @SerializedName("source")
    @Expose
    private String source;
    /**
     * Boxed Integer, so it stays null when the JSON has no total. Unboxing it to int then throws
     * NullPointerException.
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("color_code")
    @Expose
    private String colorCode;

    public String getSource() {
        return source;
    }

    public Integer getTotal() {
        return total;
    }

    public String getColorCode() {
        return colorCode;
    }
}
