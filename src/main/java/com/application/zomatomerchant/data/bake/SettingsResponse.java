/*
 * Gson wrapper that reads the "settings" object into a LoyaltySettings; if that key is absent,
 * getLoyaltySettings returns null.
 */
package com.application.zomatomerchant.data.bake;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SettingsResponse {

    @SerializedName("settings")
    @Expose
    private LoyaltySettings loyaltySettings;

    public LoyaltySettings getLoyaltySettings() {
        return loyaltySettings;
    }

    public void setLoyaltySettings(LoyaltySettings loyaltySettings) {
        this.loyaltySettings = loyaltySettings;
    }

}
