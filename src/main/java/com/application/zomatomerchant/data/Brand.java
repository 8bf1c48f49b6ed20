/*
 * Plain serializable holder of a brand's id, name, image address, status and app id, with a getter
 * and setter per field and no checks, so it keeps whatever the caller passes.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;

/**
 * The brand an outlet belongs to.
 */
public class Brand implements Serializable {

    private int id;
    private String name;
    private String imageUrl;
    /**
     * Stored as a raw int; no method here gives its values a meaning.
     */
    private int status;
    private String appId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
