/*
 * Factories for "Contact" category events, one per place that offers a contact action. The action
 * string encodes the source in CamelCase and the label repeats it in readable form. Each call
 * builds a new event for EventTracker.track, which forwards category, action and label to
 * analytics.
 */
package com.application.zomatomerchant.events;

public class ContactEvent extends Event.EventBase {

    /**
     * Private constructor keeps the category consistent by routing all creation through the static
     * factories.
     */
    private ContactEvent(String category, String action, String label) {
        super(category, action, label);
    }

    // from manageOutlet
    public static Event fromManageOutlet() {
        return new ContactEvent("Contact", "FromManageOutlet", "Contact Us from Manage Outlet");
    }

    // from events
    public static Event fromEvents() {
        return new ContactEvent("Contact", "FromEvents", "Contact Us from Events");
    }

    // from promos
    public static Event fromPromos() {
        return new ContactEvent("Contact", "FromPromos", "Contact Us from Promos");
    }

    // from SM
    public static Event fromSpecialMenus() {
        return new ContactEvent("Contact", "FromSpecialMenus", "Contact Us from Special Menus");
    }

    // from subscription
    public static Event fromSubscriptionList() {
        return new ContactEvent("Contact", "FromSubscriptionList", "Contact Us from Subscription List");
    }

    // from tour
    public static Event fromTour() {
        return new ContactEvent("Contact", "FromTour", "Contact Us from Tour");
    }

    // from manage photos
    public static Event fromManagePhotos() {
        return new ContactEvent("Contact", "FromManagePhotos", "Contact Us from Manage Photos");
    }

    /**
     * Action and label differ in wording here: the label names the menus page rather than manage
     * outlet.
     */
    public static Event fromManageOutletMenus() {
        return new ContactEvent("Contact", "FromManageOutletMenus", "Contact Us from Menus Page");
    }
}
