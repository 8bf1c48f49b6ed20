/*
 * Holds one scheduled menu or event listing: a date range kept both as Date objects and as
 * yyyy-MM-dd strings, start and end times kept both as Time objects and as HH:mm:ss strings, plus
 * attached restaurants, photos and display text. The String overloads of setStartDate, setEndDate,
 * setStartTime and setEndTime parse into the objects. The Date and Time overloads and the plain
 * *String setters change only one side, so the two forms stay in step only through the parsing
 * setters. getStatus combines the end date, end time and the current clock into a past, current or
 * future code, and isValid checks that dates, photos and restaurants are present.
 */
package com.application.zomatomerchant.data;

import android.text.format.Time;

import com.application.zomatomerchant.AppUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EventDetails implements Serializable {

    public static final int EVENT_UPLOAD_DEFAULT = 0;
    public static final int EVENT_UPLOAD_STARTED = -1;
    public static final int EVENT_UPLOAD_SUCCEEDED = -3;
    public static final int EVENT_UPLOAD_FAILED = -2;
    public static final int EVENT_UPLOAD_OBJECT_ID = -5;

    public int menuUploadId = 0;
    private int menuSetId;
    private int addedById;
    private String menuType = null;
    private String dateAdded;
    private String startDateString;
    private String endDateString;
    private String startTimeString;
    private String endTimeString;
    private Date startDate;
    private Date endDate;
    /**
     * Transient, so Java serialization does not write these Time objects and they come back null
     * after deserialization; only startTimeString and endTimeString carry the times across.
     */
    private transient Time startTime;
    private transient Time endTime;
    private boolean isEndTimeSet;
    private boolean isActive;
    private User addedbyUser;
    private boolean overwrite;
    private int status;
    private String shareUrl = "";
    private int impressionsCount = 0;
    private boolean impressionsExist;
    /**
     * restaurants and photos start as empty lists, and their setters replace null with a new empty
     * list, so code going through the setters can call size and isEmpty without a null check.
     */
    private ArrayList<Restaurant> restaurants = new ArrayList<>();
    private ArrayList<SpecialMenuPhotoDetails> photos = new ArrayList<>();
    private String menuTitle;
    private String eventDescription;
    private String displayDate;
    private String displayTime;
    String bookLink;

    public EventDetails() {
        // Both dates start as the current instant including its time of day, not at 00:00:00 or
        // 23:59:59 as setStartDate(String) and setEndDate(String) would give.
        this.startDate = new Date(System.currentTimeMillis());
        this.endDate = new Date(System.currentTimeMillis());

        //start time defaults to the full hour two hours from now, end time to the end of the day
        this.startTime = new Time();
        this.startTime.setToNow();
        // Time.set takes second, minute, hour, day, month, year, so this keeps only the hour and
        // places it on a fixed placeholder date; the modulo wraps late hours, e.g. at 22:40 (22 +
        // 2) % 24 = 0 gives 00:00:00.
        startTime.set(0, 0, (startTime.hour + 2) % 24, 1, 1, 1);

        this.endTime = new Time();
        // Unlike startTime, endTime keeps today's date from setToNow and only its clock fields are
        // moved to 23:59:59.
        this.endTime.setToNow();
        endTime.hour = 23;
        endTime.minute = 59;
        endTime.second = 59;

        //set the string representation of start date and end date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        this.startDateString = sdf.format(this.startDate);
        this.endDateString = sdf.format(this.endDate);
        // Time.format takes strftime codes, so these strings come out as HH:mm:ss, the layout the
        // String overloads of setStartTime and setEndTime parse.
        this.startTimeString = this.startTime.format("%H:%M:%S");
        this.endTimeString = endTime.format("%H:%M:%S");
    }

    /**
     * Copies dates, times, their strings, status, text fields and both lists; menuType,
     * addedbyUser, overwrite, shareUrl, menuUploadId and the impression fields keep their
     * initializer values. Date and Time objects are shared with the source, so changing one in
     * place affects both. With a null argument nothing is copied and, since the default
     * constructor does not run, the dates, times and their strings stay null.
     */
    public EventDetails(EventDetails eventDetails) {
        //copy constructor
        if (eventDetails != null) {

            this.menuSetId = eventDetails.menuSetId;
            this.addedById = eventDetails.addedById;
            this.dateAdded = eventDetails.dateAdded;
            this.startDate = eventDetails.startDate;
            this.endDate = eventDetails.endDate;
            this.startTime = eventDetails.startTime;
            this.endTime = eventDetails.endTime;
            this.startDateString = eventDetails.startDateString;
            this.endDateString = eventDetails.endDateString;
            this.startTimeString = eventDetails.startTimeString;
            this.endTimeString = eventDetails.endTimeString;
            this.isEndTimeSet = eventDetails.isEndTimeSet;
            this.isActive = eventDetails.isActive;
            this.status = eventDetails.status;
            // ArrayList.clone gives a new list holding the same element references, so adding or
            // removing entries here leaves the source list unchanged while the Restaurant and
            // photo objects themselves are shared.
            this.restaurants = ((ArrayList<Restaurant>) eventDetails.restaurants.clone());
            this.photos = ((ArrayList<SpecialMenuPhotoDetails>) eventDetails.photos.clone());
            this.menuTitle = eventDetails.menuTitle;
            this.eventDescription = eventDetails.eventDescription;
            this.displayDate = eventDetails.displayDate;
            this.displayTime = eventDetails.displayTime;
            this.bookLink = eventDetails.bookLink;
        }
    }

    public String getBookLink() {
        return bookLink;
    }

    public void setBookLink(String bookLink) {
        this.bookLink = bookLink;
    }

    /**
     * Stores the raw string before parsing, so on a ParseException startDateString holds the new
     * text while startDate keeps its previous value. Appending 00:00:00 puts startDate at local
     * midnight, the first instant of that day.
     */
    public void setStartDate(String datestring) {
        this.startDateString = datestring;
        String timeString = datestring + " " + "00:00:00";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            this.startDate = sdf.parse(timeString);
        } catch (ParseException e) {
            //format exception
            AppUtils.logException(e);
        }
    }

    public Date getStartDate() {
        return this.startDate;
    }

    /**
     * Changes only the Date; startDateString is left as it was, so getStartDateString and
     * getStartDateAsString can then disagree.
     */
    public void setStartDate(Date d) {
        this.startDate = d;
    }

    public void setEndDate(String datestring) {
        this.endDateString = datestring;
        // 23:59:59 makes endDate the last second of that day, so the endDate.before(now) test in
        // getStatus does not report the listing as past until that day is over.
        String timeString = datestring + " " + "23:59:59";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            this.endDate = sdf.parse(timeString);
        } catch (ParseException e) {
            //format exception
            AppUtils.logException(e);
        }
    }

    public Date getEndDate() {
        return this.endDate;
    }

    /**
     * Like the Date overload of setStartDate, this leaves endDateString unchanged.
     */
    public void setEndDate(Date d) {
        this.endDate = d;
    }


    /**
     * Returns 0 for past, 1 for current and 2 for future, recomputed on each call from the dates,
     * endTime and the clock; the status field written by setStatus is not read here. Only the
     * start date is checked for the future case, so a listing whose start time is later today
     * already reports 1.
     */
    public int getStatus() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        Date nowDate = new Date();
        AppUtils.logMessage("Date Format", sdf.format(nowDate));

        //in the past
        if (endDate.before(nowDate)) {
            return 0;
        } else if (startDate.after(nowDate)) {
            //in the future
            return 2;
        } else {
            //current.

            //have to check if the "being current" is valid.
            //ex. if this menu is valid from one day to that same day
            //it is considered current by the checks above, however
            //upon checking the end time the menu may already be expired.

            //To verify, check if the end time is already passed on the
            //end date; if so the menu is flagged as expired.

            Time nowTime = new Time();
            nowTime.setToNow();


            Time seveDateTime = new Time();
            // nowTime is copied onto the same placeholder date the String time setters use,
            // keeping hour and minute but dropping seconds, so comparing with an endTime built by
            // setEndTime(String) compares time of day only.
            seveDateTime.set(0, nowTime.minute, nowTime.hour, 1, 1, 1);


            // Compares day, month and year in the local time zone; the end time only matters on
            // the last day, since on earlier days endDate lies after now and the listing stays
            // current.
            if (endDate.getDate() == nowDate.getDate() && endDate.getMonth() == nowDate.getMonth() && endDate.getYear() == nowDate.getYear()) {   //on the same date

                // Example: endTime set from "18:45:30" holds 18:45:00; at 18:45:59 the truncated
                // now is 18:45:00, which is not after it, so 1 is returned, and from 18:46 the
                // result is 0.
                if (seveDateTime.after(this.endTime)) {
                    return 0;
                }

            }

            return 1; //all is good
        }

    }


    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Reads overwrite without clearing it, same as isOverwrite; only getOverwriteNReset clears it.
     */
    public boolean isOVerrite() {
        return this.overwrite;
    }

    //get clears the value (set to false)
    public boolean getOverwriteNReset() {
        boolean result = this.overwrite;
        this.overwrite = false;   //clear the value once get is called
        return result;
    }

    public ArrayList<Restaurant> getRestaurants() {
        return this.restaurants;
    }

    public void setRestaurants(ArrayList<Restaurant> allRestaurants) {
        if (allRestaurants != null) {
            this.restaurants = allRestaurants;
        } else {
            this.restaurants = new ArrayList<>();
        }
    }

    //status is valid if the user have chosen all fields for a set of menu
    public boolean isValid() {
        // restaurants is not null-checked; it starts as an empty list, and both setRestaurants and
        // the copy constructor leave it non-null.
        if (photos == null || photos.isEmpty() || startDate == null || startDate.toString().length() < 2 || endDate == null || endDate.toString().length() < 2 || restaurants.isEmpty()) {
            return false;
        }
        return true;
    }


    /**
     * Checks only the string, which the default constructor already fills, so this is false only
     * after a string setter stored null or when the copy constructor got a null source.
     */
    public boolean isStartDateSet() {
        if (startDateString != null) {
            return true;
        }
        return false;
    }

    public boolean isEndDateSet() {
        if (endDateString != null) {
            return true;
        }
        return false;
    }

    //returned as string in the format yyyy-mm-dd
    public String getStartDateAsString() {
        // Formats the Date rather than returning startDateString, so it reflects
        // setStartDate(Date) calls that the stored string does not.
        SimpleDateFormat datePartSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return datePartSdf.format(startDate);
    }

    //returned as string in the format yyyy-mm-dd
    public String getEndDateAsString() {
        SimpleDateFormat datePartSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return datePartSdf.format(endDate);
    }


    /**
     * getAddedByUser/setAddedByUser and getAddedbyUser/setAddedbyUser read and write the same
     * addedbyUser field.
     */
    public User getAddedByUser() {
        return addedbyUser;
    }

    public void setAddedByUser(User addedByUser) {
        this.addedbyUser = addedByUser;
    }

    public int getMenuSetId() {
        return menuSetId;
    }

    public void setMenuSetId(int menuSetId) {
        this.menuSetId = menuSetId;
    }

    public int getAddedById() {
        return addedById;
    }

    public void setAddedById(int addedById) {
        this.addedById = addedById;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getStartDateString() {
        return startDateString;
    }

    public void setStartDateString(String startDateString) {
        this.startDateString = startDateString;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    public String getMenuType() {
        return menuType;
    }


    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }


    public User getAddedbyUser() {
        return addedbyUser;
    }

    public void setAddedbyUser(User addedbyUser) {
        this.addedbyUser = addedbyUser;
    }


    public ArrayList<SpecialMenuPhotoDetails> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<SpecialMenuPhotoDetails> photos) {

        if (photos != null) {
            this.photos = photos;
        } else {
            this.photos = new ArrayList<>();
        }
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    /**
     * Joins each restaurant's getResId with commas and no trailing comma, e.g. ids 12 and 34 give
     * "12,34"; an empty list gives an empty string.
     */
    public String getResIds() {
        String ids = "";
        for (int i = 0; i < restaurants.size(); i++) {
            Restaurant actualRestaurant = restaurants.get(i);
            if (i < restaurants.size() - 1)
                ids = ids + actualRestaurant.getResId() + ",";
            else
                ids = ids + actualRestaurant.getResId();
        }
        return ids;
    }

    /**
     * Resets the order of each photo to its position in the photo list.
     */
    public void refreshOrder() {
        // Order values become 0 to size-1 by list position, so a photo moved within the list keeps
        // its old order value until this runs.
        for (int i = 0; i < this.photos.size(); i++) {
            SpecialMenuPhotoDetails photoDetails = this.photos.get(i);
            photoDetails.setOrder(i);
        }
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public int getImpressionsCount() {
        return impressionsCount;
    }

    public void setImpressionsCount(int impressionsCount) {
        this.impressionsCount = impressionsCount;
    }

    public boolean isImpressionsExist() {
        return impressionsExist;
    }

    public void setImpressionsExist(boolean impressionsExist) {
        this.impressionsExist = impressionsExist;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public void setStartTime(String timeString) {
        this.startTimeString = timeString;
        Date dateWithStartTime = new Date();
        Time t = new Time();
        // "HH" is the 0–23 hour field, and the time is copied onto a fixed date for comparison. If
        // parsing fails, the Time stays at its default value but the string is still stored.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        try {
            dateWithStartTime = sdf.parse(timeString);
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTime(dateWithStartTime);
            // Parsing and reading both use the default zone, so hour and minute come back as
            // written; seconds are passed as 0, so "14:30:45" becomes 14:30:00.
            t.set(0, calendar.get(Calendar.MINUTE), calendar.get(Calendar.HOUR_OF_DAY), 1, 1, 1);

        } catch (ParseException e) {
            //format exception
            AppUtils.logException(e);
        }
        this.startTime = t;
    }

    public void setEndTime(String timeString) {
        // Same steps as setStartTime(String): the string is kept even when parsing fails, and the
        // Time holds only hour and minute on the placeholder date, the form getStatus compares
        // against.
        this.endTimeString = timeString;
        Date dateWithEndTime = new Date();
        Time t = new Time();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        try {
            dateWithEndTime = sdf.parse(timeString);

            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTime(dateWithEndTime);
            t.set(0, calendar.get(Calendar.MINUTE), calendar.get(Calendar.HOUR_OF_DAY), 1, 1, 1);

        } catch (ParseException e) {
            //format exception
            AppUtils.logException(e);
        }
        this.endTime = t;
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

    public Time getStartTime() {
        return startTime;
    }

    /**
     * The Time overloads change only the object, leaving startTimeString and endTimeString as they
     * were.
     */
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

    public void setEndTimeSet(boolean isEndTimeSet) {
        this.isEndTimeSet = isEndTimeSet;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }
}
