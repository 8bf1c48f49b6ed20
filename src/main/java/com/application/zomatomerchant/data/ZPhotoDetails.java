/*
 * Carries what one gallery photo needs as a Serializable bean, plus a static helper that turns a
 * list of photos into their ids. String fields start empty and the tag map and comment list start
 * as empty collections, so a fresh object gives no nulls from those getters. The like count and
 * liked flag, and the comment count and comments list, are separate fields that callers must
 * update together; nothing here keeps them in agreement.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A photo of a restaurant as the app shows it in the gallery: urls, caption, uploader, restaurant,
 * counts, the viewer's like, the users tagged in it (id to name) and the comments fetched so far.
 * (The kit's Gson model of the same "photo" object is com.zomato.review.Photo.)
 */
public class ZPhotoDetails implements Serializable {

    /**
     * Each string field starts as "" so getters never return null before a setter runs, unless a
     * setter is given null.
     */
    private String id = "";
    private String url = "";
    private String thumbUrl = "";
    private String caption = "";
    private String filterName = "";
    private String friendlyTime = "";
    /**
     * A raw numeric time kept beside friendlyTime; nothing here converts one into the other.
     */
    private long timestamp;
    private boolean ownerUploaded;
    private boolean removable;
    private boolean zomatoPhoto;
    private boolean activeFlag;
    private int photoWidth;
    private int photoHeight;
    private int likesCount;
    private int commentsCount;
    private boolean likedByUser;
    /**
     * Transient, so Java serialization skips it and a deserialized copy always reads false,
     * whatever the original held.
     */
    private transient boolean likeRunning;
    private Restaurant restaurant;
    private User user;
    /**
     * Starts empty and is returned live by getTagWithMap, so a caller's edits change this photo's
     * tags directly.
     */
    private HashMap<Integer, String> photoTagMap = new HashMap<Integer, String>();
    /**
     * Holds only the comments fetched so far, which can be fewer than commentsCount; the list is
     * returned live by getComments.
     */
    private ArrayList<ZComment> comments = new ArrayList<ZComment>();

    /** The ids of the given photos, in order. */
    public static ArrayList<String> idsFromList(List<ZPhotoDetails> photos) {
        // A fresh list each call; for photos with ids "a" and "b" it returns ["a", "b"], and for a
        // null argument it returns an empty list. A null element inside the list throws at
        // photo.getId().
        ArrayList<String> ids = new ArrayList<String>();
        if (photos != null) {
            for (ZPhotoDetails photo : photos) {
                ids.add(photo.getId());
            }
        }
        return ids;
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getThumbUrl() { return thumbUrl; }

    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }

    public String getCaption() { return caption; }

    public void setCaption(String caption) { this.caption = caption; }

    public void setFilterName(String filterName) { this.filterName = filterName; }

    public String getFriendlyTime() { return friendlyTime; }

    public void setFriendlyTime(String friendlyTime) { this.friendlyTime = friendlyTime; }

    public long getTimestamp() { return timestamp; }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public boolean isOwnerUploaded() { return ownerUploaded; }

    public void setIsOwnerUploaded(boolean ownerUploaded) { this.ownerUploaded = ownerUploaded; }

    public boolean isRemovable() { return removable; }

    public void setRemovable(boolean removable) { this.removable = removable; }

    public boolean isZomatoPhoto() { return zomatoPhoto; }

    public void setZomatoPhoto(boolean zomatoPhoto) { this.zomatoPhoto = zomatoPhoto; }

    /**
     * Reads activeFlag, which setActiveFlag writes; the getter and setter names differ.
     */
    public boolean isActive() { return activeFlag; }

    public void setActiveFlag(boolean activeFlag) { this.activeFlag = activeFlag; }

    public int getPhotoWidth() { return photoWidth; }

    public void setPhotoWidth(int photoWidth) { this.photoWidth = photoWidth; }

    public int getPhotoHeight() { return photoHeight; }

    public void setPhotoHeight(int photoHeight) { this.photoHeight = photoHeight; }

    public int getLikesCount() { return likesCount; }

    public void setLikesCount(int likesCount) { this.likesCount = likesCount; }

    public int getCommentsCount() { return commentsCount; }

    public void setCommentsCount(int commentsCount) { this.commentsCount = commentsCount; }

    public boolean isLikedByUser() { return likedByUser; }

    public void setLikedByUser(boolean likedByUser) { this.likedByUser = likedByUser; }

    public boolean isLikeRunning() { return likeRunning; }

    public void setLikeRunning(boolean likeRunning) { this.likeRunning = likeRunning; }

    public Restaurant getRestaurant() { return restaurant; }

    public void setRestaurant(Restaurant restaurant) { this.restaurant = restaurant; }

    public User getUser() { return user; }

    public void setUser(User user) { this.user = user; }

    /**
     * Returns the map stored as photoTagMap, the same object setPhotoTagMap last stored.
     */
    public HashMap<Integer, String> getTagWithMap() { return photoTagMap; }

    public void setPhotoTagMap(HashMap<Integer, String> photoTagMap) { this.photoTagMap = photoTagMap; }

    public ArrayList<ZComment> getComments() { return comments; }

    public void setComments(ArrayList<ZComment> comments) { this.comments = comments; }
}
