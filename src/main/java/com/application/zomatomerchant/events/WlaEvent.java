/*
 * Factories for "WLA" category events, one per section: push notification, manage, information,
 * feedback, banner and loyalty. Each builds a new event whose value is 0, for EventTracker.track.
 */
package com.application.zomatomerchant.events;

public class WlaEvent extends Event.EventBase {

    /**
     * Private so the category stays fixed at "WLA".
     */
    private WlaEvent(String category, String action, String label) {
        super(category, action, label);
    }

    // push notification section click
    public static Event pushNotificationSectionClick() {
        // The action strings follow the pattern of section name plus SectionClick.
        return new WlaEvent("WLA", "PushNotificationSectionClick", "Push Notification Section Click");
    }

    // manage section click
    public static Event manageSectionClick() {
        return new WlaEvent("WLA", "ManageSectionClick", "Manage Section Click");
    }

    // information section click
    public static Event informationSectionClick() {
        return new WlaEvent("WLA", "InformationSectionClick", "Information Section Click");
    }

    // feedback section Click
    public static Event feedbackSectionClick() {
        return new WlaEvent("WLA", "FeedbackSectionClick", "Feedback Section Click");
    }

    // banner section Click
    public static Event bannerSectionClick() {
        return new WlaEvent("WLA", "BannerSectionClick", "Banner Section Click");
    }

    // loyalty program section Click
    public static Event loyaltySectionClick() {
        return new WlaEvent("WLA", "LoyaltySectionCLick", "Loyalty Section CLick");
    }
}
