/*
 * Holds a Photo together with a URL string; both are set only in the constructor and read back
 * through getters.
 */
package com.zomato.ui.android.CollectionViews;

import com.zomato.review.Photo;

public class PhotoItem {

    private Photo photo;
    private String url;

    public PhotoItem(Photo photo, String url) {
        this.photo = photo;
        this.url = url;
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getUrl() {
        return url;
    }
}
