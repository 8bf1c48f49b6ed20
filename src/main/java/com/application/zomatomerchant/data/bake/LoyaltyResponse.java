package com.application.zomatomerchant.data.bake;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of wla-loyalty/get: a status ("success" when accepted) and the loyalty settings under
 * "response".
 */
public class LoyaltyResponse {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("response")
    @Expose
    private SettingsResponse response;

    /**
     * Check for "success" before using getResponse. The response stays null when the JSON has no
     * "response" key.
     */
    public String getStatus() {
        return status;
    }

    public SettingsResponse getResponse() {
        return response;
    }
}
