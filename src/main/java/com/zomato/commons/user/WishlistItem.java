package com.zomato.commons.user;

/**
 * A restaurant as a wishlist entry: what a snippet shows for it and whether it is wishlisted.
 */
public interface WishlistItem {

    String getName();

    String getLocationAddress();

    String getLocationCity();

    String getThumb();

    /**
     * Whether the restaurant is on the wishlist now, as the snippet shows it.
     */
    boolean isWishlisted();
}
