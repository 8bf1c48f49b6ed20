/*
 * Gson target for a page of reviews: the total count, the start offset, the number shown, and a
 * list of wrappers each holding one Review under the key "review". getReviewArrayList unwraps the
 * wrappers in order into a fresh list.
 */
package com.application.zomatomerchant.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.review.Review;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewsResponse implements Serializable
{
    @Expose
    @SerializedName("reviews_count")
    int count;

    @Expose
    @SerializedName("reviews_start")
    int countStart;

    @Expose
    @SerializedName("reviews_shown")
    int countShown;

    /**
     * The list starts empty, so with Gson's use of the default constructor a response without
     * "reviews" leaves it empty rather than null.
     */
    @Expose
    @SerializedName("reviews")
    ArrayList<Container> reviewContainerList = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns a new list on each call. Adding to or removing from it leaves reviewContainerList
     * unchanged. A wrapper missing "review" contributes a null entry.
     */
    public ArrayList<Review> getReviewArrayList() {
        ArrayList<Review> reviews = new ArrayList<>();
        for (Container container : reviewContainerList)
        {
            reviews.add(container.getmReview());
        }
        return reviews;
    }

    public int getCountStart() {
        return countStart;
    }

    public void setCountStart(int countStart) {
        this.countStart = countStart;
    }

    public int getCountShown() {
        return countShown;
    }

    public void setCountShown(int countShown) {
        this.countShown = countShown;
    }

    public static class Container implements Serializable
    {
        @Expose
        @SerializedName("review")
        Review mReview;

        public Review getmReview() {
            return mReview;
        }

        public void setmReview(Review mReview) {
            this.mReview = mReview;
        }
    }
}
