/*
 * Represents one scheduled or sent notification that Gson parses. The Container and Wrapper types
 * mirror the list payload, in which each notification sits under a "notification" key. The send
 * time is kept as text in TIMESTAMP_SEND_FORMAT and converted on demand to a Date, a Calendar or a
 * display string; the result is null or "" when the text cannot be parsed. Category and option
 * texts are resolved by looking up categoryId and optionId in a BakeNotificationConfig that the
 * caller supplies. A PhotoDetails object records a locally picked image and caches the server
 * thumbnail URL.
 */
package com.application.zomatomerchant.data.bake;

import android.text.TextUtils;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.data.Manager;
import com.application.zomatomerchant.data.PhotoDetails;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BakeNotification implements Serializable {

    /**
     * These formatters are static, so one instance of each is reused by every notification. The
     * display pattern puts the 12-hour time with its AM/PM marker before the day, month and year.
     */
    public static final SimpleDateFormat DATE_DISPLAY_FORMAT = new SimpleDateFormat("hh:mm a, dd MMM yyyy");
    public static final SimpleDateFormat TIMESTAMP_SEND_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Has no SerializedName, so Gson uses the field name itself as the JSON key; it is otherwise
     * set locally through setRepeatCount.
     */
    private int repeatCount;

    public static class Container implements Serializable{
        @SerializedName("notifications")
        List<Wrapper> notifications;
        @SerializedName("has_more")
        int hasMore;

        public List<Wrapper> getNotificationsInWrapper() {
            return notifications;
        }
        public List<BakeNotification> getNotifications() {
            // Builds a new list on every call. A null notifications list gives an empty list, and
            // a wrapper without a notification adds a null entry.
            List<BakeNotification> list = new ArrayList<>();
            if (notifications!=null) {
                for (Wrapper w : notifications) list.add(w.notification);
            }
            return list;
        }
    }

    public static class Wrapper implements Serializable{
        @SerializedName("notification")
        BakeNotification notification;
    }

    @SerializedName("notification_id")
    int id;
    @SerializedName("res_id")
    int resId;
    @SerializedName("manager")
    Manager manager;
    @SerializedName("notification_text")
    String text;

    // formatted with TIMESTAMP_SEND_FORMAT
    @SerializedName("timestamp_send")
    String timeStampSend;
    @SerializedName("timestamp")
    String timeStamp;
    @SerializedName("is_processed")
    int processed;
    @SerializedName("cancellable")
    int cancellable;
    @SerializedName("notifications_count")
    int count;
    @SerializedName("category_id")
    int categoryId;

    @SerializedName("option_id")
    String optionId;
    @SerializedName("app_id")
    String appId;
    @SerializedName("push_image_url")
    String imageUrl;
    @SerializedName("thumb_image_url")
    String thumbImageUrl;

    /**
     * Starts as an Impl instance; the image methods below still check for null and return "" or do
     * nothing when it is null.
     */
    private PhotoDetails photoDetails = new PhotoDetails.Impl();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTimeStampSend() {
        return timeStampSend;
    }

    public void clearTimeStampSend(){
        // Stores "" rather than null, which makes getTimeStampSendDate fail to parse and return
        // null, so getFormattedTimeStampSend then returns "".
        this.timeStampSend = "";
    }

    public void setTimeStampSend(Calendar calendar) {
        // Formats the calendar's instant in the default time zone, producing the same text layout
        // that getTimeStampSendDate parses back.
        this.timeStampSend = TIMESTAMP_SEND_FORMAT.format(calendar.getTime());
    }

    public boolean isProcessed() {
        return processed!=0;
    }

    public void setProcessed(int processed) {
        this.processed = processed;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Manager getManager() {
        return manager;
    }

    public void setManager(Manager manager) {
        this.manager = manager;
    }

    public String getFormattedTimeStampSend() {
        Date date = getTimeStampSendDate();
        if (date == null) return "";
        return DATE_DISPLAY_FORMAT.format(date);
    }

    public Date getTimeStampSendDate() {
        try {
            // Catches any Exception, so malformed text and a null field both end in null rather
            // than an exception.
            return TIMESTAMP_SEND_FORMAT.parse(timeStampSend);
        } catch (Exception e) {
            return null;
        }
    }

    public Calendar getTimeStampSendCalendar() {
        Date date = getTimeStampSendDate();
        if (date != null) {
            return AppUtils.toCalendar(date);
        }
        return null;
    }

    public boolean isCancellable() {
        return cancellable!=0;
    }

    // only scheduled notifications can be cancelled
    public boolean isScheduled() {
        // Scheduled status comes from the cancellable flag alone, so the two getters always agree.
        return isCancellable();
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionText(BakeNotificationConfig config) {
        // A config is required; without one the method throws instead of returning "".
        if (config == null) throw new IllegalArgumentException("config == null");
        // A null or empty optionId returns "" without scanning the options.
        if (!TextUtils.isEmpty(optionId)) {
            for (BakeNotificationCategory.Option option : config.findOptionsForCategory(categoryId)) {
                // The first non-null option whose id equals optionId wins. An unknown category
                // yields an empty option list from the config, so the method returns "".
                if (option != null && optionId.equals(option.getId())) return option.getText();
            }
        }
        return "";
    }

    public BakeNotificationCategory getCategory(BakeNotificationConfig config) {
        if (config == null) throw new IllegalArgumentException("config == null");
        return config.findCategoryFromId(categoryId);
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public boolean isLocalImageAdded() {
        return photoDetails != null && photoDetails.isLocal();
    }

    public String getThumbImageUrl() {
        if (photoDetails == null) return "";
        // The payload thumbnail URL is copied into photoDetails only when photoDetails has none
        // yet, so a thumbnail that is already set takes precedence.
        if (!TextUtils.isEmpty(thumbImageUrl) && TextUtils.isEmpty(photoDetails.getThumbUrl())) {
            photoDetails.setThumbUrl(thumbImageUrl);
        }
        return photoDetails.getThumbUrl();
    }

    public String getLocalImagePath() {
        if (photoDetails == null) return "";
        return photoDetails.getLocalPath();
    }

    public void setImagePath(String path) {
        if (photoDetails != null) {
            // Sets the local flag before storing the path; after this call isLocalImageAdded
            // returns true as long as photoDetails exists.
            photoDetails.setLocal(true);
            photoDetails.setLocalPath(path);
        }
    }
}
