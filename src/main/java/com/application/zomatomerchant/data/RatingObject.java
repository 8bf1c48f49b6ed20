/*
 * Holds one rating as a numeric value plus three strings for its colour, level and text, all plain
 * get and set with no checks.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;

/**
 * A rating with its colour, level and text, as feed items and reviews carry it.
 */
public class RatingObject implements Serializable {

    /**
     * Defaults to 0.0 when never set, which a reader cannot tell apart from a real zero rating.
     */
    private double rating;
    /**
     * Kept as a raw string; nothing here parses or validates the colour.
     */
    private String ratingColor;
    private String ratingLevel;
    private String ratingText;

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getRatingColor() {
        return ratingColor;
    }

    public void setRatingColor(String ratingColor) {
        this.ratingColor = ratingColor;
    }

    public void setRatingLevel(String ratingLevel) {
        this.ratingLevel = ratingLevel;
    }

    public String getRatingText() {
        return ratingText;
    }

    public void setRatingText(String ratingText) {
        this.ratingText = ratingText;
    }
}
