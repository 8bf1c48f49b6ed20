/*
 * Records one call as independent fields set one by one, with plain getters and setters and no
 * derived values. The date appears twice, split into year, month and day beside a separate
 * timestamp string, and nothing here keeps the two in step, so a caller that updates one must
 * update the other.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;

/**
 * One call to a restaurant's redirect number: who called, when, how it ended and where its
 * recording is.
 */
public class CallDetails implements Serializable {

    private String downloadUrl;
    /**
     * resID is an int, so an unset value reads 0.
     */
    private int resID;
    private String recordingUrl;
    private String day;
    private String timeInstance;
    private int year;
    private String month;
    private String callerNumber;
    private String callerName;
    /**
     * Free text as given; no list of allowed values is enforced here.
     */
    private String callStatus;
    private String timestamp;
    /**
     * An int in whatever unit the caller supplies; the class does no conversion or formatting.
     */
    private int duration;

    public String getDownloadUrl() { return downloadUrl; }

    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }

    public int getResID() { return resID; }

    public void setResID(int resID) { this.resID = resID; }

    public void setRecordingUrl(String recordingUrl) { this.recordingUrl = recordingUrl; }

    public String getDay() { return day; }

    public void setDay(String day) { this.day = day; }

    public void setTimeInstance(String timeInstance) { this.timeInstance = timeInstance; }

    public int getYear() { return year; }

    public void setYear(int year) { this.year = year; }

    public String getMonth() { return month; }

    public void setMonth(String month) { this.month = month; }

    public String getCallerNumber() { return callerNumber; }

    public void setCallerNumber(String callerNumber) { this.callerNumber = callerNumber; }

    public void setCallerName(String callerName) { this.callerName = callerName; }

    public String getCallStatus() { return callStatus; }

    public void setCallStatus(String callStatus) { this.callStatus = callStatus; }

    public String getTimestamp() { return timestamp; }

    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

    public int getDuration() { return duration; }

    public void setDuration(int duration) { this.duration = duration; }
}
