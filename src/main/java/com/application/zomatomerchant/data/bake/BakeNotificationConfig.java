/*
 * Holds the notification settings that Gson parses: a category list in wrapper objects, an allowed
 * flag, an alert message and a has-more flag. The categories are unwrapped once into
 * parsedCategories and cached. Lookups of a category by id, and of that category's options, run
 * over the cached list. The repeat choices are built from Android string resources the first time
 * they are requested.
 */
package com.application.zomatomerchant.data.bake;

import android.content.Context;

import com.application.zomatomerchant.R;
import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BakeNotificationConfig implements Serializable {

    @SerializedName("categories")
    List<BakeNotificationCategory.Wrapper> categories;
    @SerializedName("is_notification_allowed")
    int notificationAllowed;
    @SerializedName("notification_alert_message")
    String notificationAlertMessage;
    @SerializedName("has_more")
    int hasMore;

    private List<BakeNotificationCategory> parsedCategories;
    /**
     * Both lists are filled lazily and then reused, so changes made to categories after the first
     * read are not seen.
     */
    private List<String> repeats;

    public List<BakeNotificationCategory> getCategories(){
            return getCategoriesFromWrapper();
    }

    public boolean isNotificationAllowed() {
        return notificationAllowed!=0;
    }

    public String getNotificationAlertMessage() {
        return notificationAlertMessage;
    }

    public List<String> getRepeats(Context context) {
        if (repeats ==null) {
            // There are four entries: the no-repetition text, then plural texts for one, two and
            // three weeks. The first Context passed in fixes these texts, and later calls return
            // the same list.
            repeats = Lists.newArrayList(new String[]{
                    context.getString(R.string.no_repetition),
                    context.getResources().getQuantityString(R.plurals.x_weeks,1,1),
                    context.getResources().getQuantityString(R.plurals.x_weeks,2,2),
                    context.getResources().getQuantityString(R.plurals.x_weeks,3,3),
            });
        }
        return repeats;
    }

    public BakeNotificationCategory findCategoryFromId(int categoryId) {
        for (BakeNotificationCategory category : getCategories()) {
            // Returns the first category whose id matches, or null when none does.
            if (categoryId == category.getId()) return category;
        }
        return null;
    }

    public List<BakeNotificationCategory.Option> findOptionsForCategory(int categoryId) {
        BakeNotificationCategory category = findCategoryFromId(categoryId);
        if (category!=null) {
            return category.getOptions();
        }
        // Returns an empty list rather than null, so callers such as getOptionText can iterate the
        // result directly.
        return new ArrayList<>(0);
    }

    public List<BakeNotificationCategory> getCategoriesFromWrapper() {
        if (parsedCategories==null) {
            List<BakeNotificationCategory> list = new ArrayList<>();
            if (categories != null) {
                // A wrapper without a category adds a null entry, so the cached list has one entry
                // per wrapper.
                for (BakeNotificationCategory.Wrapper w : categories) list.add(w.category);
            }
            parsedCategories = list;
        }
        return parsedCategories;
    }
}
