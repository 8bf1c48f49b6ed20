/*
 * Holds one user's profile as a serializable value bean: a display name, foodie level text, number
 * and color, large and thumbnail image URLs with separate existence flags, activity counters,
 * follow and verification flags, four linked-account strings and a template text. Each accessor
 * reads or writes a single field with no validation or conversion. Several getters expose the same
 * field under different names, for example getLevelString and get_level both return foodieLevel.
 * Equality looks only at the id.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * Starts at 0, so any two instances whose id was never set compare equal under equals.
     */
    private int id = 0;

    private String Name = "";
    private String foodieLevel = "";
    /**
     * Holds -1 until setFoodieLevelNum is called, which lets a caller tell an unset level from
     * level 0; it is read back through getLevelNum.
     */
    private int foodielevelNum = -1;
    private String foodieLevelColor = "";
    /**
     * These flags are independent of the image strings below and default to false; storing a URL
     * does not set them, so callers must set both.
     */
    private boolean ThumbExists;
    private boolean largeExists;
    private String LargeImage = "";
    private String ThumbImage = "";
    private int reviewsCount = 0;
    private int wishlistCount = 0;
    private int beenthereCount = 0;
    private int ratingsCount = 0;
    private int followingCount = 0;
    private int followersCount = 0;
    private int photosCount = 0;
    /**
     * Has no initializer, so it defaults to 0 like the counters that set 0 explicitly.
     */
    private int speeddialCount;
    private boolean followedByBrowser;
    private int featuredReviewsCount = 0;
    private boolean verifiedUser = false;

    /**
     * These start as "" rather than null, so their getters return non-null text unless a setter
     * stores null.
     */
    private String instagramAccessToken = "";
    private String instagramId = "";
    private String instagramUsername = "";
    private String instagramProfileImage = "";

    /**
     * Unlike the other strings this has no initializer, so getTemplateText returns null until
     * setTemplateText is called.
     */
    private String templateText;

    public boolean isThumbExists() {
        return ThumbExists;
    }

    public void setThumbExists(boolean thumbExists) {
        ThumbExists = thumbExists;
    }


    public boolean isLargeExists() {
        return largeExists;
    }

    public void setLargeExists(boolean largeExists) {
        this.largeExists = largeExists;
    }


    public void setFoodieLevelColor(String foodieLevelColor) {
        this.foodieLevelColor = foodieLevelColor;
    }

    /**
     * Reads the same field that setFoodieLevelColor writes, despite the shorter name.
     */
    public String getLevelColor() {
        return foodieLevelColor;
    }

    /**
     * The snake_case accessors read and write camelCase fields; for example setWishlist_count(5)
     * followed by getWishlist_count() returns 5.
     */
    public int getWishlist_count() {
        return wishlistCount;
    }

    public void setWishlist_count(int wishlist_count) {
        this.wishlistCount = wishlist_count;
    }

    public int getBeenthere_count() {
        return beenthereCount;
    }

    public void setBeenthere_count(int beenthere_count) {
        this.beenthereCount = beenthere_count;
    }

    public boolean getFollowedByBrowser() {
        return followedByBrowser;
    }

    public void setFollowedByBrowser(boolean followedByBrowser) {
        this.followedByBrowser = followedByBrowser;
    }

    public String getLevelString() {
        return foodieLevel;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setFoodieLevel(String foodieLevel) {
        this.foodieLevel = foodieLevel;
    }

    public void setLargeImage(String largeImage) {
        LargeImage = largeImage;
    }

    public void setThumbImage(String thumbImage) {
        ThumbImage = thumbImage;
    }

    /**
     * The matching getter is getRatingsCount further down, not a snake_case name.
     */
    public void setRatings_count(int ratings_count) {
        this.ratingsCount = ratings_count;
    }

    public String get_name() {
        return Name;
    }

    /**
     * Returns the same field as getLevelString, so both always agree.
     */
    public String get_level() {
        return foodieLevel;
    }

    public int getReviews_count() {
        return reviewsCount;
    }

    public void setReviews_count(int reviews_count) {
        this.reviewsCount = reviews_count;
    }

    public int getFollowers_count() {
        return followersCount;
    }

    public void setFollowers_count(int followers_count) {
        this.followersCount = followers_count;
    }


    public String get_large_image() {
        return LargeImage;
    }

    public String get_thumb_image() {
        return ThumbImage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isVerifiedUser() {
        return verifiedUser;
    }

    public void setVerifiedUser(boolean verifiedUser) {
        this.verifiedUser = verifiedUser;
    }

    public int getPhotosCount() {
        return photosCount;
    }

    public void setPhotosCount(int photosCount) {
        this.photosCount = photosCount;
    }

    public int getSpeeddialCount() {
        return speeddialCount;
    }

    public void setSpeeddialCount(int speeddialCount) {
        this.speeddialCount = speeddialCount;
    }

    public int getRatingsCount() {
        return ratingsCount;
    }

    public int getFollowing_count() {
        return followingCount;
    }

    public void setFollowing_count(int following_count) {
        this.followingCount = following_count;
    }

    public int getFeaturedReviewsCount() {
        return featuredReviewsCount;
    }

    public void setFeaturedReviewsCount(int featuredReviewsCount) {
        this.featuredReviewsCount = featuredReviewsCount;
    }

    public String getTemplateText() {
        return templateText;
    }

    public void setTemplateText(String templateText) {
        this.templateText = templateText;
    }

    /**
     * Returns -1 until setFoodieLevelNum has stored a value.
     */
    public int getLevelNum() {
        return foodielevelNum;
    }

    public void setFoodieLevelNum(int levelNum) {
        foodielevelNum = levelNum;
    }


    public String getInstagramId() {
        return instagramId;
    }

    public void setInstagramId(String instagramId) {
        this.instagramId = instagramId;
    }

    public String getInstagramAccessToken() {
        return instagramAccessToken;
    }

    public void setInstagramAccessToken(String instagramAccessToken) {
        this.instagramAccessToken = instagramAccessToken;
    }

    public String getInstagramUsername() {
        return instagramUsername;
    }

    public void setInstagramUsername(String instagramUsername) {
        this.instagramUsername = instagramUsername;
    }

    public String getInstagramProfileImage() {
        return instagramProfileImage;
    }

    public void setInstagramProfileImage(String instagramProfileImage) {
        this.instagramProfileImage = instagramProfileImage;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares ids only, so two users with id 7 but different names are equal; a null or
        // non-User argument fails the instanceof check and gives false.
        return obj instanceof User && ((User) obj).getId() == this.id;
    }
}
