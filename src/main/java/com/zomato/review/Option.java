package com.zomato.review;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Generic model for one entry of an options list.
 */
public class Option implements Serializable{


    /**
     * Pick the Option marked as primary in given list.
     *
     * @param options List of Options
     * @return Option marked as primary, else the first one; null if the list is null or empty
     */
    public static Option pickPrimary(ArrayList<Option> options) {
        // Returns null rather than throwing for a null or empty list, so callers must check the
        // result.
        if (options == null || options.isEmpty()) return null;
        for (Option o : options)
            if (o.getPrimary() == 1) {
                return o;
            }

        // With no primary option the first entry is the fallback, so a non-empty list always
        // yields an option.
        return options.get(0);
    }
    private String iconUrl;
    private int position;

    public Option() {
    }

    public int getPrimary() {
        return primary;
    }

    public void setPrimary(int primary) {
        this.primary = primary;
    }

    private int primary;

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    private int active;

    private String label;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private int count;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private String key;
    private String value;

    /**
     * Reverses active state of this option
     */
    public void toggleActive() {
        // Any nonzero value counts as active, so toggling 2 gives 0, and toggling 0 always gives
        // 1.
        this.active = this.active == 0 ? 1 : 0;
    }
}
