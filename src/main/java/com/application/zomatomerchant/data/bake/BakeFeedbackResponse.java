/*
 * Holds a feedback payload that Gson parses: an id, approved and unapproved review counts, and two
 * review lists. In the JSON each review is nested inside a Container object under a "review" key.
 * The list getters unwrap the containers into fresh Review lists. findReviewWithId builds on those
 * getters, searching the approved reviews first and then the unapproved ones by numeric id.
 */
package com.application.zomatomerchant.data.bake;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.review.Review;

import java.io.Serializable;
import java.util.ArrayList;

public class BakeFeedbackResponse implements Serializable {

    @Expose
    @SerializedName("id")
    private String id = "";

    /**
     * The counts are separate server values and are not derived from the list sizes; replacing a
     * list through its setter leaves the counts unchanged.
     */
    @Expose
    @SerializedName("whitlelabel_approved_reviews_count")
    private int approvedReviewsCount;

    @Expose
    @SerializedName("whitlelabel_unapproved_reviews_count")
    private int unapprovedReviewsCount;

    @Expose
    @SerializedName("whitlelabel_approved_reviews")
    private ArrayList<Container> approvedReviews = new ArrayList<>();

    @Expose
    @SerializedName("whitlelabel_unapproved_reviews")
    private ArrayList<Container> unapprovedReviews = new ArrayList<>();

    /**
     * No null check is made here; getApprovedReviews iterates the stored list directly, so the
     * list must be non-null by the time it is read.
     */
    public void setApprovedReviews(ArrayList<Container> approvedReviews) {
        this.approvedReviews = approvedReviews;
    }

    public void setUnapprovedReviews(ArrayList<Container> unapprovedReviews) {
        this.unapprovedReviews = unapprovedReviews;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getApprovedReviewsCount() {
        return approvedReviewsCount;
    }

    public void setApprovedReviewsCount(int approvedReviewsCount) {
        this.approvedReviewsCount = approvedReviewsCount;
    }

    public int getUnapprovedReviewsCount() {
        return unapprovedReviewsCount;
    }

    public void setUnapprovedReviewsCount(int unapprovedReviewsCount) {
        this.unapprovedReviewsCount = unapprovedReviewsCount;
    }

    public ArrayList<Review> getApprovedReviews() {
        // Returns a new list on every call; a container with no review adds a null entry, so the
        // size always matches the container count.
        ArrayList<Review> reviews = new ArrayList<>();
        for (Container container : approvedReviews) {
            reviews.add(container.getReview());
        }
        return reviews;
    }

    public ArrayList<Review> getUnapprovedReviews() {
        ArrayList<Review> reviews = new ArrayList<>();
        for (Container container : unapprovedReviews) {
            reviews.add(container.getReview());
        }
        return reviews;
    }

    public Review findReviewWithId(int reviewId) {
        // The approved list is searched first, so an id present in both lists resolves to the
        // approved review; each call rebuilds both unwrapped lists.
        Review review = getReviewWithIdIn(reviewId, getApprovedReviews());
        if (review == null) {
            review = getReviewWithIdIn(reviewId, getUnapprovedReviews());
        }
        return review;
    }

    private Review getReviewWithIdIn(int reviewId, ArrayList<Review> reviewList) {
        // Returns null when the list is null or nothing matches, and skips null entries left by
        // empty containers.
        if (reviewList != null) {
            for (Review review : reviewList) {
                if (review != null) {
                    if (review.getIdValue() == reviewId) {
                        return review;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "BakeFeedbackResponse{" +
                "id='" + id + '\'' +
                ", approvedReviewsCount=" + approvedReviewsCount +
                ", unapprovedReviewsCount=" + unapprovedReviewsCount +
                ", approvedReviews=" + approvedReviews +
                ", unapprovedReviews=" + unapprovedReviews +
                '}';
    }

    /**
     * Mirrors the JSON wrapper object that carries one review under the "review" key.
     */
    public static class Container implements Serializable {
        @Expose
        @SerializedName("review")
        private Review review;

        public Review getReview() {
            return review;
        }

        public void setReview(Review review) {
            this.review = review;
        }

        @Override
        public String toString() {
            return "Container{" +
                    "review=" + review +
                    '}';
        }
    }
}
