/*
 * Plain serializable holder of the announcement's icon, title, subtitle and target strings, each
 * stored and returned as given with no checks.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;

/**
 * The new-feature announcement of the app configuration.
 */
public class NewFeatures implements Serializable {

    private String icon;
    private String title;
    private String subtitle;
    /**
     * Kept as an opaque string; nothing here resolves or validates it.
     */
    private String target;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
