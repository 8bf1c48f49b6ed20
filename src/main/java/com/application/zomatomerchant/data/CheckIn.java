/*
 * Gathers one check-in with its counts, flags, location, photos, comments, companions, restaurant
 * and user, mostly through plain accessors. The lists and the map start empty, so a fresh object
 * has no photos, comments or companions. Their setters accept any value, including null, and
 * getComments and getWithUserMap return what was stored. The setters keep the passed collections
 * themselves, so later changes by the caller show through. getCheckInPhoto is the one derived
 * read.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A user's check-in at a restaurant: caption, photos, comments, the friends who came along
 * (user id to name) and where the user was.
 */
public class CheckIn implements Serializable {

    private int id;
    private String caption;
    /**
     * Counts are stored as given and never derived from the comments list, so commentsCount can
     * differ from comments.size().
     */
    private int likesCount;
    private int commentsCount;
    private boolean exists;
    private boolean likedByUser;
    /**
     * Latitude and longitude default to 0.0 when unset, which cannot be told apart from a real
     * position at 0,0.
     */
    private double userLat;
    private double userLng;
    private String friendlyTime;
    private ArrayList<ZPhotoDetails> photos = new ArrayList<ZPhotoDetails>();
    private ArrayList<ZComment> comments = new ArrayList<ZComment>();
    /**
     * Keys are the companions' user ids and values their names; as a HashMap it keeps no order and
     * holds one name per id.
     */
    private HashMap<Integer, String> withUserMap = new HashMap<Integer, String>();
    private Restaurant restaurant;
    private User user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public boolean isExists() {
        return exists;
    }

    public void setIsExists(boolean exists) {
        this.exists = exists;
    }

    public boolean isLikedByUser() {
        return likedByUser;
    }

    public void setLikedByUser(boolean likedByUser) {
        this.likedByUser = likedByUser;
    }

    public double getUserLat() {
        return userLat;
    }

    public void setUserLat(double userLat) {
        this.userLat = userLat;
    }

    public double getUserLng() {
        return userLng;
    }

    public void setUserLng(double userLng) {
        this.userLng = userLng;
    }

    public String getFriendlyTime() {
        return friendlyTime;
    }

    public void setFriendlyTime(String friendlyTime) {
        this.friendlyTime = friendlyTime;
    }

    public void setPhotos(ArrayList<ZPhotoDetails> photos) {
        this.photos = photos;
    }

    /**
     * The check-in's photo: the first of its photos, or null when it has none.
     */
    public ZPhotoDetails getCheckInPhoto() {
        // Checks for null before isEmpty, so a list set to null gives null instead of an
        // exception; with photos [a, b] it returns a.
        return photos != null && !photos.isEmpty() ? photos.get(0) : null;
    }

    public ArrayList<ZComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<ZComment> comments) {
        this.comments = comments;
    }

    public HashMap<Integer, String> getWithUserMap() {
        return withUserMap;
    }

    public void setWithUserMap(HashMap<Integer, String> withUserMap) {
        this.withUserMap = withUserMap;
    }

    public Restaurant getrestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    public User getUser() {
        return user;
    }

    public User getuser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
