package com.application.zomatomerchant.data.bake;

import java.io.Serializable;

/**
 * A ready-made push notification text ("template" of get-whitelabel-templates) for one
 * notification category.
 */
public class BakeNotificationTemplate implements Serializable {

    private String description;
    /**
     * Ties the template to one category by that category's integer id.
     */
    private int categoryId;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
