package com.application.zomatomerchant.data.order.analytics.volume;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One reason orders were rejected and its share, both kept as text as the server sends them.
 */
public class RejectionReason implements Serializable {

    @SerializedName("reason")
    @Expose
    private String reason;
    /**
     * Text, not a number. Parse it before summing or sorting the shares.
     */
    @SerializedName("percentage")
    @Expose
    private String percentage;

    public String getReason() {
        return reason;
    }

    public String getPercentage() {
        return percentage;
    }
}
