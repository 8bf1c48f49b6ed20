/*
 * Factories for "Home" category events: banner clicks, section clicks, toolbar buttons,
 * rate-experience prompts, new-feature popups and analytics shortcuts. Most use fixed strings. The
 * banner factories build the action and label from the host of a parsed URI, so each banner host
 * becomes its own action.
 */
package com.application.zomatomerchant.events;

import android.net.Uri;

public class HomeEvent extends Event.EventBase {

    private HomeEvent(String category, String action, String label) {
        super(category, action, label);
    }

    // banner
    public static Event homeBannerFromUrl(String url) {
        // Parsing happens here, and the URI factory then reads only the host, so the path and
        // query never reach the event.
        return homeBannerFromUri(Uri.parse(url));
    }

    public static Event homeBannerFromUri(Uri data) {
        // Example: a URI whose host is promo gives the action HomeViewBannerClick_promo and the
        // label "Home Banner Clicked: promo". A URI with no host returns null from getHost, which
        // concatenation renders as "null"; a null Uri throws NullPointerException.
        return new HomeEvent("Home", "HomeViewBannerClick_" + data.getHost(), "Home Banner Clicked: " + data.getHost());
    }

    // section click
    public static Event promosSectionClick() {
        return new HomeEvent("Home", "PromosSectionClick", "Promos Section Click");
    }

    public static Event eventsSectionClick() {
        return new HomeEvent("Home", "EventsSectionClick", "Events Section Click");
    }

    public static Event specialMenusSectionClick() {
        return new HomeEvent("Home", "SpecialMenusSectionClick", "Special Menus Section Click");
    }

    public static Event wlaClick() {
        return new HomeEvent("Home", "WlaClick", "WLA Section Click");
    }

    public static Event orderHistorySectionClick() {
        return new HomeEvent("Home", "OrderHistorySectionClick", "Order History Section Click");
    }

    public static Event orderSoaSectionClick() {
        return new HomeEvent("Home", "OrderSoaSectionClick", "Order SOA Section Click");
    }

    public static Event analyticsSectionClick() {
        return new HomeEvent("Home", "AnalyticsSectionClick", "Analytics Section Click");
    }

    public static Event callsSectionClick() {
        return new HomeEvent("Home", "CallsSectionClick", "Calls Section Click");
    }

    public static Event manageOutletSectionClick() {
        return new HomeEvent("Home", "ManageOutletSectionClick", "Manage Outlet Section Click");
    }

    // Toolbar/Menu action button clicks
    public static Event notificationBellClick() {
        return new HomeEvent("Home", "NotificationBellClick", "Notification Bell Click");
    }

    public static Event drawerIconClick() {
        return new HomeEvent("Home", "DrawerIconClick", "Drawer Icon Click");
    }

    /**
     * Logged as a pair: one event when the prompt appears and one when it is submitted.
     */
    public static Event rateExperienceShown() {
        return new HomeEvent("Home", "RateExperienceShown", "Rate Experience Shown");
    }

    public static Event rateExperienceSubmit() {
        return new HomeEvent("Home", "RateExperienceSubmit", "Rate Experience Submitted");
    }

    // new feature popup events
    public static Event newFeaturePopUpShown() {
        // Same pairing for the new-feature popup: shown on display, tapped on interaction.
        return new HomeEvent("Home", "NewFeaturePopUpShown", "New Feature Pop Up Shown");
    }

    public static Event newFeaturePopUpTapped() {
        return new HomeEvent("Home", "NewFeaturePopUpTapped", "New Feature Pop Up Tapped");
    }

    // Analytics
    public static Event orderAnalyticsClick() {
        // These share the Home category with the section clicks but carry their own actions.
        return new HomeEvent("Home", "OrderAnalyticsClick", "Order Analytics Section Click");
    }

    public static Event bookAnalyticsClick() {
        return new HomeEvent("Home", "BookAnalyticsClick", "Book Analytics Section Click");
    }
}
