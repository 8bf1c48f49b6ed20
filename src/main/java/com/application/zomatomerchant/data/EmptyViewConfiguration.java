package com.application.zomatomerchant.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One page of a product tour carousel (shown where a product has nothing to show yet): a title, a
 * text and an image.
 */
public class EmptyViewConfiguration implements Serializable {

    @SerializedName("title")
    String title;

    @SerializedName("text")
    String text;

    /**
     * Gson fills this from the JSON key image_url. The field name can change, but the annotation
     * must keep the server's key.
     */
    @SerializedName("image_url")
    String imageUrl;

    /**
     * There are no setters, so values come only from Gson. A key missing from the JSON leaves its
     * field null.
     */
    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
