/*
 * Factories for "CustomerActivity" events covering the feed, review and photo tabs, and the
 * adding, editing and deleting of a management response. Each returns a new event whose value is
 * the 0 that EventBase starts with.
 */
package com.application.zomatomerchant.events;

public class CustomerActivityEvent extends Event.EventBase {

    /**
     * Private so the category string cannot diverge from "CustomerActivity" across call sites.
     */
    private CustomerActivityEvent(String category, String action, String label) {
        super(category, action, label);
    }

    // tab clicks
    public static Event feedTabClick() {
        return new CustomerActivityEvent("CustomerActivity", "FeedTabClick", "Activity: Feed Tab Click");
    }

    public static Event reviewsTabClick() {
        return new CustomerActivityEvent("CustomerActivity", "ReviewsTabClick", "Activity: Review Tab Click");
    }

    public static Event photosTabClick() {
        return new CustomerActivityEvent("CustomerActivity", "PhotosTabClick", "Activity: Photo Tab Click");
    }

    // management response
    public static Event managementResponseAdd() {
        // The labels of these three use the past tense, describing the finished change rather than
        // the button tap.
        return new CustomerActivityEvent("CustomerActivity", "ManagementResponseAdd", "Management Response Added");
    }

    public static Event managementResponseEdit() {
        return new CustomerActivityEvent("CustomerActivity", "ManagementResponseEdit", "Management Response Edited");
    }

    public static Event managementResponseDelete() {
        return new CustomerActivityEvent("CustomerActivity", "ManagementResponseDelete", "Management Response Deleted");
    }
}
