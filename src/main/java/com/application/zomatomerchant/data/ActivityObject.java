/*
 * Holds the data of one notification target as plain mutable fields, each with a getter and setter
 * that do no checks or conversion, so callers fill it field by field and read back exactly what
 * they stored. It is Serializable and every field is a String or a primitive, so the whole object
 * can go through Java serialization without any other types. Which fields get filled is up to the
 * caller; unset numbers read 0 and unset strings read null.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;

/**
 * An object a notification refers to (user, restaurant, review, photo, missed call, check-in).
 */
public class ActivityObject implements Serializable {

    private String templateText;
    private String name;
    private String ratingColor;
    private double rating;
    private String type;
    private String thumbUrl;
    /**
     * The id and the photo id are text, while resId, reviewId and checkinId are int, so a missing
     * int id reads 0 rather than null.
     */
    private String id;
    private String callerNumber;
    /**
     * Kept as the raw string given to the setter; nothing here parses or checks its format.
     */
    private String timestamp;
    private int resId;
    private int reviewId;
    private String photoId;
    private int checkinId;

    public String getTemplateText() {
        return templateText;
    }

    public void setTemplateText(String templateText) {
        this.templateText = templateText;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRatingColor() {
        return ratingColor;
    }

    public void setRatingColor(String ratingColor) {
        this.ratingColor = ratingColor;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    public void setCallerNumber(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getReviewId() {
        return reviewId;
    }

    public void setReviewId(int reviewId) {
        this.reviewId = reviewId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public int getCheckinId() {
        return checkinId;
    }

    public void setCheckinId(int checkinId) {
        this.checkinId = checkinId;
    }
}
