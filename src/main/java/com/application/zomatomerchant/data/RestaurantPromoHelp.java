package com.application.zomatomerchant.data;

import java.io.Serializable;

/**
 * One help text of a restaurant's promo form, as sent in the restaurant's "promo_help_texts" list
 * ({key, value}); the form reads them by position.
 */
public class RestaurantPromoHelp implements Serializable {

    /**
     * The key as sent. The form reads entries by position, so list order matters here, not this
     * value.
     */
    private int key;
    private String helpText;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }
}
