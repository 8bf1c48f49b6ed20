/*
 * Gson model of a notification category: its id, name and options. Wrapper matches the JSON object
 * that nests a category under "category", and Option holds one choice's id and text.
 */
package com.application.zomatomerchant.data.bake;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A category a push notification can be sent under, with the options the merchant picks from.
 */
public class BakeNotificationCategory implements Serializable {

    /** One entry of the config's "categories" array. */
    public static class Wrapper implements Serializable {
        /**
         * Package-private with no getter, so only code in this package reads the wrapped category.
         */
        @SerializedName("category")
        BakeNotificationCategory category;
    }

    public static class Option implements Serializable {
        @SerializedName("option_id")
        String id;
        @SerializedName("text")
        String text;

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }
    }

    @SerializedName("category_id")
    int id;
    @SerializedName("name")
    String name;
    @SerializedName("options")
    List<Option> options = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Option> getOptions() {
        return options;
    }

    /**
     * True only for a non-null list with at least one option: null or an empty list gives false,
     * one option gives true.
     */
    public boolean hasOptions() {
        return options != null && !options.isEmpty();
    }
}
