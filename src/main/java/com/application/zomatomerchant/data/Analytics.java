/*
 * Carries one analytics figure as a set of strings, with its value already in text form, so it is
 * shown as given and no arithmetic happens here. Fields are independent: setting one never changes
 * another, and unset ones read null.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;

/**
 * One analytics figure of an outlet: its key, title, value, colour, icon text and subtitle.
 */
public class Analytics implements Serializable {

    /**
     * Identifies the figure; nothing here makes keys unique across the figures of an outlet.
     */
    private String key;
    private String title;
    /**
     * Stored as a String, so any number formatting is whatever the caller passed in.
     */
    private String value;
    private String color;
    private String iconText;
    private String subString;
    private String projectedValue;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIconText() {
        return iconText;
    }

    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

    public String getSubString() {
        return subString;
    }

    public void setSubString(String subString) {
        this.subString = subString;
    }

    public void setProjectedValue(String projectedValue) {
        this.projectedValue = projectedValue;
    }
}
