package com.application.zomatomerchant.data;

import java.io.Serializable;

/**
 * A photo picked or taken for upload: the file to upload, the filter applied to it and the file it
 * was made from.
 */
public class SelectedPhoto implements Serializable {

    private String path;
    private String filter;
    /**
     * Set only through the constructor, since there is no setter. It holds the file that path was
     * made from.
     */
    private String originalPath;

    public SelectedPhoto(String path, String filter, String originalPath) {
        this.path = path;
        this.filter = filter;
        this.originalPath = originalPath;
    }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getFilter() { return filter; }

    public void setFilter(String filter) { this.filter = filter; }

}
