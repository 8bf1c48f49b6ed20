/*
 * Wraps one page of notifications together with unread counters and a paging value, all exposed
 * through plain getters and setters. The collection applies no rules of its own: counts are stored
 * as given and never recomputed from the list.
 */
package com.application.zomatomerchant.data;

import java.util.ArrayList;

public class NotificationsCollection {

    ArrayList<Notifications> notificationsList;
    int unreadCount;
    int unreadNotifications;
    /**
     * An int rather than a boolean; the meaning of each value is left to callers, as no code here
     * reads it.
     */
    int isMore;

    public ArrayList<Notifications> getNotificationsList() {
        return notificationsList;
    }

    public void setNotificationsList(ArrayList<Notifications> notificationsList) {
        this.notificationsList = notificationsList;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getIsMore() {
        return isMore;
    }

    public void setIsMore(int isMore) {
        this.isMore = isMore;
    }

    public int getUnreadNotifications() {
        return unreadNotifications;
    }

    public void setUnreadNotifications(int unreadNotifications) {
        this.unreadNotifications = unreadNotifications;
    }
}
