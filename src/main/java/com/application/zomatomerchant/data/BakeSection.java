/*
 * Holds one switchable page section whose on/off state is the int status, which isEnabled and
 * toggleStatus read and flip.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;

/**
 * A section of the outlet's web page that the merchant can switch on or off.
 */
public class BakeSection implements Serializable {

    private int id;
    private String title;
    private String description;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Status 1 means shown. */
    public boolean isEnabled() {
        return status == 1;
    }

    /**
     * Flips between 1 and 0 through isEnabled, so any status other than 1, such as 2, counts as
     * off and becomes 1; toggling twice from 2 gives 0, not 2.
     */
    public void toggleStatus() {
        status = isEnabled() ? 0 : 1;
    }
}
