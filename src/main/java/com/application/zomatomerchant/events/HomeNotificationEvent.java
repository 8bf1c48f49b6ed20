/*
 * Factories for two notification events that reuse the "Home" category, one when a notification is
 * built and one when it is opened.
 */
package com.application.zomatomerchant.events;

public class HomeNotificationEvent extends Event.EventBase {

    private HomeNotificationEvent(String category, String action, String label) {
        super(category, action, label);
    }

    public static Event notificationBuilt() {
        return new HomeNotificationEvent("Home", "NotificationBuilt", "Notification Received & Built");
    }

    public static Event notificationOpened() {
        return new HomeNotificationEvent("Home", "NotificationOpened", "Notification Opened");
    }
}
