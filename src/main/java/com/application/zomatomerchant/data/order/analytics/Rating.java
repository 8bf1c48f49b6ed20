package com.application.zomatomerchant.data.order.analytics;

import com.zomato.app.entities.Rating2;

/**
 * One rating slot of a restaurant (value, text shown with it and its colour), kept in the
 * fields of the kit's {@link Rating2}: value = aggregate rating, display text = rating text.
 */
public class Rating extends Rating2 {

    /**
     * The value sits in the inherited aggregateRating as a string and is never parsed here.
     * Callers that need a number must parse it themselves.
     */
    public String getValue() { return aggregateRating; }

    public void setValue(String value) { aggregateRating = value; }

    public String getDisplayText() { return ratingText; }

    public void setDisplayText(String displayText) { ratingText = displayText; }

    public String getColor() { return ratingColor; }

    public void setColor(String color) { ratingColor = color; }
}
