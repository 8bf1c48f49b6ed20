/*
 * Holds one notification entry as a mutable, Serializable bean. Its fields are filled through the
 * two constructors or the setters and read back through the getters. The public string constants
 * are fixed identifiers for other code to compare against; no method in this class reads them. No
 * method checks one field against another. Callers must keep related values consistent themselves,
 * such as the associated object count and list, or the two time fields.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * Data class for the notification item to be shown in the List
 *
 */
public class Notifications implements Serializable {

    /**
     * Each constant's value matches its name, except the admin menu, admin offer and offer-expired
     * ones. For those three the name and the stored string differ, so compare against the constant
     * and never retype the text.
     */
    public static final String ADMIN_NOTIF = "ADMIN_NOTIF";
    public static final String ADMIN_NOTIF_MENU_SET = "ADMIN_MENU_SET_NOTIF";
    public static final String ADMIN_NOTIF_OFFER = "ADMIN_OFFER_NOTIF";
    public static final String ADMIN_NOTIF_OFFER_EXPIRED = "OFFER_EXPIRED";
    public static final String CHECKIN_ADDED_MERCHANT = "CHECKIN_ADDED_MERCHANT";
    public static final String PHOTO_ADDED_MERCHANT = "PHOTO_ADDED_MERCHANT";
    public static final String REVIEW_COMMENT_MERCHANT = "REVIEW_COMMENT_MERCHANT";
    public static final String EVENT_ADDED = "EVENT_ADDED";
    public static final String EVENT_EDITED = "EVENT_EDITED";
    public static final String OFFER_CREATED = "OFFER_CREATED";
    public static final String NO_ACTIVITY_SALT = "NO_ACTIVITY_SALT";
    public static final String SPECIAL_MENU_CREATED = "SPECIAL_MENU_CREATED";
    public static final String USER_REVIEWED_MERCHANT = "USER_REVIEWED_MERCHANT";
    public static final String CALL_MISSED = "CALL_MISSED";
    /**
     * These fields are package-private, so classes in this package can read or write them directly
     * without going through the setters.
     */
    String time;
    String action;
    String id;
    String name;
    String type;
    String thumb_url;
    /**
     * This count is stored apart from the list below and is never derived from it. A notification
     * can report a count of 5 while holding a list of 2 entries.
     */
    int associatedObjectsCount;
    /**
     * Java serialization of a Notifications walks this list, so each entry must itself be
     * serializable or writing the object fails.
     */
    ArrayList<ActivityObject> associatedObjects;
    String summary;
    boolean verifiedUser;
    /**
     * Only these two flags and the four fields at the end are private; everything else is
     * package-visible.
     */
    private boolean unread;
    private boolean adminNotification;
    int objectId;
    String objectName;
    String templateText;
    double rating;
    String command;
    String groupId;
    String photoId;
    int resId;
    String callerNumber;
    String timestamp;
    String subtitle;
    private String title;
    private String target;
    private String icon;
    /**
     * Read as a flag through shouldShowPopup, where only the value 1 counts as set.
     */
    private int popup;

    /**
     * Starts most strings as empty so they can be shown or compared without null checks.
     * templateText, command, groupId, photoId, subtitle, title, target and icon are not set here
     * and stay null. objectId and rating stay at 0, and the associated list starts empty and
     * mutable.
     */
    public Notifications(){
        unread = false;
        time = "";
        action = "";
        id = "";
        name = "";
        type = "";
        thumb_url = "";
        associatedObjectsCount = 0;
        associatedObjects = new ArrayList<>();
        summary = "";
        verifiedUser = false;
        adminNotification = false;
        objectName = "";
        timestamp = "";
        callerNumber = "";
        resId = 0;
        popup = 0;
    }

    /**
     * Unlike the no-argument constructor, this one sets only the nine given values. Every other
     * string, including objectName, timestamp and callerNumber, stays null. The flags stay false
     * and popup stays 0. The list passed in is stored as given, so later changes to it show up
     * here.
     */
    public Notifications(String time, String action, String id, String name, String type, String thumb_url, int associatedObjectsCount, ArrayList<ActivityObject> associatedObjects, String summary) {
        this.time = time;
        this.action = action;
        this.id = id;
        this.name = name;
        this.type = type;
        this.thumb_url = thumb_url;
        this.associatedObjectsCount = associatedObjectsCount;
        this.associatedObjects = associatedObjects;
        this.summary = summary;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isAdminNotification() {
        return adminNotification;
    }

    public void setAdminNotification(boolean adminNotification) {
        this.adminNotification = adminNotification;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Reads and writes the field named id; toString prints it under the label "id".
     */
    public String getSubjectId() {
        return id;
    }

    public void setSubjectId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public int getAssociatedObjectsCount() {
        return associatedObjectsCount;
    }

    public void setAssociatedObjectsCount(int associatedObjectsCount) {
        this.associatedObjectsCount = associatedObjectsCount;
    }

    public ArrayList<ActivityObject> getAssociatedObjects() {
        return associatedObjects;
    }

    public void setAssociatedObjects(ArrayList<ActivityObject> associatedObjects) {
        this.associatedObjects = associatedObjects;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isVerifiedUser() {
        return verifiedUser;
    }

    public void setVerifiedUser(boolean verifiedUser) {
        this.verifiedUser = verifiedUser;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getTemplateText() {
        return templateText;
    }

    public void setTemplateText(String templateText) {
        this.templateText = templateText;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    public void setCallerNumber(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getPopup() {
        return popup;
    }

    /**
     * Any value other than 1 means no popup. A stored value of 2 returns false, as does the
     * default 0.
     */
    public boolean shouldShowPopup(){
        return popup == 1;
    }

    public void setPopup(int popup) {
        this.popup = popup;
    }

    /**
     * Prints every field, with unset strings appearing as "null". The associated list is rendered
     * through each entry's own toString.
     */
    @Override
    public String toString() {
        return "Notifications{" +
                "time='" + time + '\'' +
                ", action='" + action + '\'' +
                ", id='" + id + '\'' +
                ", verifiedUser=" + verifiedUser +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", thumb_url='" + thumb_url + '\'' +
                ", associatedObjectsCount=" + associatedObjectsCount +
                ", associatedObjects=" + associatedObjects +
                ", summary='" + summary + '\'' +
                ", unread=" + unread +
                ", adminNotification=" + adminNotification +
                ", objectId=" + objectId +
                ", objectName='" + objectName + '\'' +
                ", templateText='" + templateText + '\'' +
                ", rating=" + rating +
                ", command='" + command + '\'' +
                ", groupId='" + groupId + '\'' +
                ", photoId='" + photoId + '\'' +
                ", resId=" + resId +
                ", callerNumber='" + callerNumber + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", title='" + title + '\'' +
                ", target='" + target + '\'' +
                ", icon='" + icon + '\'' +
                ", popup=" + popup +
                '}';
    }
}
