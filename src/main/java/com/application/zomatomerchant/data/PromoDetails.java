/*
 * Holds one merchant promotion as the app edits and sends it: its text, date range, daily time
 * window, discount figures, targeting flags and the restaurants it applies to. Date strings are
 * parsed into Date fields pinned to the first and last second of the day. Times of day are kept
 * both as android Time values and as 12-hour display strings. The restaurant list is narrowed
 * against RestaurantCache, first by swapping in cached copies and then by dropping or reporting
 * entries whose permissions fall short, and getStatus and isValid read the resulting state.
 */
package com.application.zomatomerchant.data;

import android.content.Context;
import android.text.format.Time;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PromoDetails implements Serializable, Cloneable {

    /**
     * String forms of promo kinds; the type field defaults to the literal "discount", which has no
     * constant here.
     */
    public static final String Promo_TYPE_FREEBIE = "freebie";
    public static final String Promo_TYPE_SPECIAL = "special";

    public static final int PROMO_TYPE_CODE_DISCOUNT = 0;
    public static final int PROMO_TYPE_CODE_FREEBIE = 1;
    public static final int PROMO_TYPE_CODE_SPECIAL = 2;



    private int offerId;
    private int addedById;
    private User addedbyUser;
    private String offerText;
    private String shareUrl;
    private String dateAdded;
    /**
     * Both dates default to the moment of construction, so a date that was never parsed still
     * compares as now in getStatus and still passes the null checks in isValid.
     */
    private Date startDate= new Date();
    private Date endDate= new Date();
    /**
     * Raw strings exactly as passed to the date setters. They are kept apart because the Date
     * fields are never null, so isStartDateSet and isEndDateSet test these strings to learn
     * whether a date was really supplied.
     */
    private String startDateString, endDateString;
    /**
     * Written only by setStatus; getStatus ignores it and derives its value from the dates.
     */
    private int status;
    private boolean isActive;

    public int getPromoId() {
        return offerId;
    }

    public void setPromoId(int promoId) {
        this.offerId = promoId;
    }

    public int getAddedById() {
        return addedById;
    }

    public void setAddedById(int addedById) {
        this.addedById = addedById;
    }

    public String getPromoText() {
        return offerText;
    }

    public void setPromoText(String promoText) {
        this.offerText = promoText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * Appends midnight before parsing, so a yyyy-MM-dd string yields the first second of that day
     * in the default time zone. A null argument clears the raw string but leaves startDate as it
     * was. A parse failure is logged and also keeps the previous startDate.
     */
    public void setStartDate(String startDateString) {
        this.startDateString = startDateString;
        if(startDateString!=null) {
            startDateString +=" "+"00:00:00";
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                startDate = dateFormat.parse(startDateString);
            } catch (ParseException e) {
                AppUtils.logException(e);
            }
        }
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * Appends 23:59:59 so the promo runs through the whole last day. A null argument turns into
     * the text "null 23:59:59"; parsing then fails and is logged, endDate keeps its old value and
     * endDateSet stays as it was.
     */
    public void setEndDate(String endDateString) {
        this.endDateString = endDateString;
        endDateString +=" "+"23:59:59";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            endDate = dateFormat.parse(endDateString);
            endDateSet = true;
        } catch (ParseException e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Set only by a successful parse in setEndDate or by setEndDateSet. isEndDateSet also requires
     * the raw string, so a later null end date reports false even after an earlier success.
     */
    private boolean endDateSet = false;

    public boolean isEndDateSet() {
        return endDateSet && endDateString!=null;
    }

    public void setEndDateSet(boolean endDateSet) {
        this.endDateSet = endDateSet;
    }

    public String getPromoType() {
        return offerType;
    }

    public void setPromoType(String promoType) {
        this.offerType = promoType;
    }

    /**
     * Free-form type string kept apart from type and typeCode; nothing in this class keeps the
     * three in agreement.
     */
    private String offerType=null;

    public void setActiveStatus(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isActive() {
        return isActive;
    }

    // 0: already ended, 2: not yet started, 1: currently running
    public int getStatus() {
        // The formatted current time is only logged; the decision below compares Date objects
        // directly.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",Locale.getDefault());
        Date date = new Date();
        String dateFormatToString = dateFormat.format(date);
        AppUtils.logMessage("Date Format", dateFormatToString);
        // The end is checked first, so a promo whose end lies before its start counts as ended.
        // Example: an end of 23:59:59 yesterday gives 0; a start at midnight tomorrow with a later
        // end gives 2. Any instant from start through end, including the exact end instant, gives
        // 1, because before and after are strict.
        if (this.endDate.before(date)) {

            return 0;
        } else if ((this.startDate != null) && this.startDate.after(date)) {
            return 2;
        }

        return 1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * One-shot flag consumed by getOverwriteNReset.
     */
    private boolean overwrite;

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    /**
     * Read-and-clear: returns the flag and resets it, so only the first call after
     * setOverwrite(true) sees true and later calls return false.
     */
    public boolean getOverwriteNReset() {
        boolean toSend = this.overwrite;
        this.overwrite = false;
        return toSend;
    }

    private ArrayList<Restaurant> restaurants = new ArrayList<>();

    public ArrayList<Restaurant> getRestaurants() {
        return restaurants;
    }

    public void setRestaurants(ArrayList<Restaurant> restaurants) {
        this.restaurants = restaurants;
    }

    /**
     * The list must be stored first, because replaceRestaurantsFromPreferences reads the field.
     */
    public void setRestaurantsAndReplaceValueFromPreferences(ArrayList<Restaurant> restaurants, Context context) {
        this.restaurants = restaurants;
        replaceRestaurantsFromPreferences(context);
    }

    /**
     * Swaps each listed restaurant for the cached object with the same id, keeping the current
     * list's order. Ids missing from the cache are dropped, and two cached entries with one id
     * would both be added. A null or empty list, or a null cache result, leaves the list as it is.
     * Example: list ids [7, 3] against cache [3, 5, 7] give the cached 7, then the cached 3.
     */
    public void replaceRestaurantsFromPreferences(Context context) {
        if (restaurants == null || restaurants.isEmpty()) return;
        ArrayList<Restaurant> sourceArray = RestaurantCache.loadRestaurants(context);
        ArrayList<Restaurant> replacedArray = Lists.newArrayList();
        if (sourceArray == null) return;

        for (Restaurant res : restaurants) {
            for (Restaurant temp : sourceArray) {
                if (res.getId() == temp.getId()) {
                    replacedArray.add(temp);
                }

            }

        }
        restaurants = replacedArray;
    }



    /**
     * Walks backwards so that removing index i does not shift the elements still to be visited.
     * Drops entries the cache does not hold and entries with NO_ACCESS for promos; SHOW_ACCESS
     * entries stay.
     */
    public void removeRestaurantsWithInvalidPermission() {
        for (int i = restaurants.size() - 1; i >= 0; i--) {
            if (!RestaurantCache.hasRestaurant(restaurants.get(i).getResId())
                    || restaurants.get(i).promosPermission == Restaurant.PERMISSION.NO_ACCESS)
                restaurants.remove(i);
        }
    }

    /**
     * Only restaurants present in the cache are considered; any of them with promos permission
     * below WRITE_ACCESS makes this true. An empty list gives false.
     */
    public boolean hasAnyRestaurantWithoutWritePermission() {
        for (int i = restaurants.size() - 1; i >= 0; i--) {
            if (RestaurantCache.hasRestaurant(restaurants.get(i).getResId())
                    && restaurants.get(i).promosPermission != Restaurant.PERMISSION.WRITE_ACCESS)
                return true;
        }
        return false;
    }

    public boolean hasAnyRestaurantWithoutWlaPermission() {
        return !getRestaurantsWithoutWlaPermission().isEmpty();
    }

    /**
     * Collects cached restaurants whose bakePermission is not WRITE_ACCESS, the negation of
     * Restaurant.hasBakePermission. Because the loop runs from the end, the result comes in
     * reverse list order: [A, B] with both lacking the permission yields [B, A].
     */
    public List<Restaurant> getRestaurantsWithoutWlaPermission() {
        List<Restaurant> lst = Lists.newArrayList();
        for (int i = restaurants.size() - 1; i >= 0; i--) {
            if (RestaurantCache.hasRestaurant(restaurants.get(i).getResId())
                    && restaurants.get(i).bakePermission != Restaurant.PERMISSION.WRITE_ACCESS)
                lst.add(restaurants.get(i));
        }
        return lst;
    }

    public boolean hasAnyRestaurantWithoutO2Permission() {
        return !getRestaurantsWithoutO2Permission().isEmpty();
    }

    /**
     * Same walk as above but keyed on online delivery: it collects cached restaurants whose
     * hasOnlineDelivery is false, also in reverse list order.
     */
    public List<Restaurant> getRestaurantsWithoutO2Permission() {
        List<Restaurant> lst = Lists.newArrayList();
        for (int i = restaurants.size() - 1; i >= 0; i--) {
            if (RestaurantCache.hasRestaurant(restaurants.get(i).getResId())
                    && !restaurants.get(i).hasOnlineDelivery())
                lst.add(restaurants.get(i));
        }
        return lst;
    }

    /**
     * Requires promo text of at least two characters and a non-empty restaurant list. The date
     * tests reduce to null checks, since the text form of any Date is far longer than two
     * characters. Both Dates start non-null, so a promo whose dates were never parsed still
     * passes.
     */
    public boolean isValid() {
        return offerText != null && offerText.length() >= 2 &&
                startDate != null && startDate.toString().length() >= 2 &&
                endDate != null && endDate.toString().length() >= 2 &&
                !restaurants.isEmpty();
    }
    /**
     * Tests the raw string rather than startDate, which is never null.
     */
    public boolean isStartDateSet() {
        return this.startDateString!=null;
    }

    public String getStartDateAsString(){
    // Formats whatever startDate holds, which is the construction time if no start date was
    // parsed.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    return dateFormat.format(startDate);
}

    public String getEndDateAsString(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(endDate);
    }

    public User getAddedByUser() {
        return addedbyUser;
    }

    public void setAddedByUser(User addedbyUser) {
        this.addedbyUser = addedbyUser;
    }

    private int impressionsCount = 0;

    public int getImpressionsCount() {
        return impressionsCount;
    }

    public void setImpressionsCount(int impressionsCount) {
        this.impressionsCount = impressionsCount;
    }

    /**
     * The default -1 matches none of the PROMO_TYPE_CODE constants, so no code has been assigned
     * while it holds.
     */
    private int typeCode = -1;

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Shallow copy from Object.clone: the copy shares the restaurants list, the Date and Time
     * objects and the User with the original, so a change made to one of these through either
     * object shows in both. The class implements Cloneable, so the catch branch, which hands back
     * this, is not reached.
     */
    @Override
    public PromoDetails clone() {
        try {
            return (PromoDetails) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return this;
        }
    }

    public String getStartTimeString() {
        return startTimeString;
    }

    public void setStartTimeString(String startTimeString) {
        this.startTimeString = startTimeString;
    }

    public String getEndTimeString() {
        return endTimeString;
    }

    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
    }

    private String startTimeString="", endTimeString="";

    private int voucherId;
    private String discountType="";
    private int discountPercentage = 0;
    private int discountAmount = 0;
    private int minOrderAmount =0;
    private int maxDiscountAmount =0;
    /**
     * Transient, so Java serialization skips these fields. A deserialized copy gets them back as
     * null, because field initializers and this class's constructor do not run on deserialization.
     */
    private transient Time startTime=new Time();
    private transient Time endTime=new Time();
    /**
     * Changed only through setEndTimeSet; the time setters leave it alone.
     */
    private boolean isEndTimeSet =false;

    public int getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(int voucherId) {
        this.voucherId = voucherId;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public int getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(int discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    public int getMinOrderAmount() {
        return minOrderAmount;
    }

    public void setMinOrderAmount(int minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    public int getMaxDiscountAmount() {
        return maxDiscountAmount;
    }

    public void setMaxDiscountAmount(int maxDiscountAmount) {
        this.maxDiscountAmount = maxDiscountAmount;
    }

    /**
     * Parses HH:mm:ss but keeps only hour and minute. Time.set takes second, minute, hour,
     * monthDay, month and year, so the seconds become 0 and the date fields are set to 1. The
     * display string uses 12-hour form with lowercase am or pm, so "14:30:00" becomes "02:30 pm".
     * If parsing fails, the exception is logged and the fresh unset Time and its formatted text
     * still replace the stored values.
     */
    public void setStartTime(String startTime) {

        Date curDate = new Date();
        Time convStartTime = new Time();
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss",Locale.getDefault());
        try {
            curDate = (Date) timeFormat.parse(startTime);
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTime(curDate);
            convStartTime.set(
                    0,
                    calendar.get(calendar.MINUTE),
                    calendar.get(calendar.HOUR_OF_DAY),
                    1,1,1);
        } catch (ParseException e) {
            AppUtils.logException(e);
        }
        this.startTime=convStartTime;
        this.startTimeString = convStartTime.format("%I:%M %P");
    }

    /**
     * Same conversion as setStartTime, writing endTime and endTimeString.
     */
    public void setEndTime(String endTime) {

        Date curDate = new Date();
        Time convEndTime = new Time();
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss",Locale.getDefault());
        try {
            curDate = (Date) timeFormat.parse(endTime);
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTime(curDate);
            convEndTime.set(
                    0,
                    calendar.get(calendar.MINUTE),
                    calendar.get(calendar.HOUR_OF_DAY),
                    1,1,1);
        } catch (ParseException e) {
            AppUtils.logException(e);
        }
        this.endTime=convEndTime;
        this.endTimeString = convEndTime.format("%I:%M %P");
    }

    public Time getStartTime() {
        return startTime;
    }

    public void setStartTime(Time startTime) {
        this.startTime = startTime;
    }

    public Time getEndTime() {
        return endTime;
    }

    public void setEndTime(Time endTime) {
        this.endTime = endTime;
    }

    public boolean isEndTimeSet() {
        return isEndTimeSet;
    }

    public void setEndTimeSet(boolean endTimeSet) {
        isEndTimeSet = endTimeSet;
    }

    private boolean isEditable = false;

    public boolean isEditable() {
        return isEditable;
    }

    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    /**
     * Default window: the start is the top of the hour two hours from now, with the modulo
     * wrapping past midnight, and the end is 23:59:59 today. Example: built at 22:40, the start
     * hour is (22 + 2) % 24 = 0 with minute 0; built at 09:15, the start is 11:00. startTimeString
     * stays empty until the string setter runs.
     */
    public PromoDetails() {
        startTime.setToNow();
        startTime.set(0,0,(startTime.hour +2)%24,1,1,1);
        endTime.setToNow();
        endTime.hour = 23;
        endTime.minute = 59;
        endTime.second = 59;
    }

    public boolean isLimitedOffer() {
        return isLimitedPeriod;
    }

    public void setIsLimitedOffer(boolean limtedPeriod) {
        this.isLimitedPeriod = limtedPeriod;
    }

    private boolean isLimitedPeriod = false;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type = "discount";

    public int getApplicableOn() {
        return applicableOn;
    }

    public void setApplicableOn(int applicableOn) {
        this.applicableOn = applicableOn;
    }

    /**
     * True only for applicableOn values 2 and 4; the default 0 gives false.
     */
    public boolean onlineOrderingSelected() {
        return applicableOn == 2 || applicableOn == 4;
    }

    private int applicableOn=0;

    /**
     * The int mirrors the stored value: any non-zero int reads as true, and the boolean setter
     * stores 1 or 0. ordering defaults to 1, so it reads true until changed.
     */
    public boolean getOrdering() {
        return ordering != 0;
    }

    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }

    public void setOrdering(boolean ordering) {
        this.ordering = (ordering ? 1 : 0);
    }

    private int ordering=1;

    /**
     * Same int-backed flag scheme as ordering, defaulting to 0, so it reads false.
     */
    public boolean getWla() {
        return wla != 0;
    }

    public void setWla(int wla) {
        this.wla = wla;
    }

    public void setWla(boolean wla) {
        this.wla = (wla ? 1 : 0);
    }

    private int wla=0;

    /**
     * Same scheme again, defaulting to false.
     */
    public boolean getFirstTime() {
        return firstTime != 0;
    }

    public void setFirstTime(int firstTime) {
        this.firstTime = firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = (firstTime ? 1 : 0);
    }

    private int firstTime=0;

}
