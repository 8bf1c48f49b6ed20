/*
 * Serializable holder for one feed entry: a type string plus slots for the user, restaurant,
 * review, comment, rating, check-in and photo it refers to. Nothing here ties the type to which
 * slots are filled, so each getter simply returns whatever was set, or null when that slot was
 * never assigned.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;

public class FeedObject implements Serializable {

    String type;

    User user;

    Restaurant restaurant;

    ReviewDetails review;

    ZComment comment;

    RatingObject ratingObject;

    CheckIn checkin;

    ZPhotoDetails photo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    public ReviewDetails getReview() {
        return review;
    }

    public void setReview(ReviewDetails review) {
        this.review = review;
    }

    public ZComment getComment() {
        return comment;
    }

    public void setComment(ZComment comment) {
        this.comment = comment;
    }

    /**
     * The lowercase getters getcomment, getrate, getrating, getphoto, getreview, getuser,
     * getrestaurant and getcheckin return the same fields as their camel-case counterparts;
     * getrate and getrating both return ratingObject, and none of them has a matching setter of
     * its own.
     */
    public ZComment getcomment() {
        return comment;
    }

    public RatingObject getRatingObject() {
        return ratingObject;
    }

    public void setRatingObject(RatingObject ratingObject) {
        this.ratingObject = ratingObject;
    }

    public CheckIn getCheckIn() {
        return checkin;
    }

    public void setCheckIn(CheckIn checkin) {
        this.checkin = checkin;
    }

    public RatingObject getrate() {
        return ratingObject;
    }

    public ZPhotoDetails getPhoto() {
        return photo;
    }

    public void setPhoto(ZPhotoDetails photo) {
        this.photo = photo;
    }

    public ZPhotoDetails getphoto() {
        return photo;
    }

    public RatingObject getrating() {
        return ratingObject;
    }

    public ReviewDetails getreview() {
        return review;
    }

    public User getuser() {
        return user;
    }

    public Restaurant getrestaurant() {
        return restaurant;
    }

    public CheckIn getcheckin() {
        return checkin;
    }

}
