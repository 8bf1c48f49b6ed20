/*
 * Holds a banner list and a count, where -1 means the count is unset. setBanners sets the count to
 * the list size, but a null list leaves both the old count and a null list. reset empties the list
 * and restores -1.
 */
package com.application.zomatomerchant.data.bake;

import com.zomato.review.Option;

import java.util.ArrayList;

public class BannersCollection {

    private int bannersCount = -1;
    private ArrayList<Option> banners = new ArrayList<>();

    public void reset() {
        banners.clear();
        bannersCount = -1;
    }

    public int getBannersCount() {
        return bannersCount;
    }

    public void setBannersCount(int bannersCount) {
        this.bannersCount = bannersCount;
    }

    public ArrayList<Option> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<Option> banners) {
        this.banners = banners;
        if (banners != null) {
            bannersCount = banners.size();
        }
    }
}
