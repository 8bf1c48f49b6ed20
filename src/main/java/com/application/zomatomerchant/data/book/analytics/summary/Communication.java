/*
 * Pairs a time period label with an SMS value, both read from JSON as plain strings.
 */
package com.application.zomatomerchant.data.book.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Communication implements Serializable {

    @SerializedName("time_period")
    @Expose
    private String timePeriod;
    @SerializedName("sms")
    @Expose
    private String sms;

    /**
     * The only constructor takes both values. Code building one by hand must supply them, while
     * Gson, finding no no-argument constructor, creates instances without calling it.
     */
    public Communication(String timePeriod, String sms) {
        this.timePeriod = timePeriod;
        this.sms = sms;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

}
