/*
 * Wraps one String read from the JSON key current_avg_table_turns_per_day. It is null when the key
 * is absent and stays text until a caller parses it.
 */
package com.application.zomatomerchant.data.book.analytics.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Table implements Serializable {

    @SerializedName("current_avg_table_turns_per_day")
    @Expose
    private String currentAvgTableTurnsPerDay;

    public String getCurrentAvgTableTurnsPerDay() {
        return currentAvgTableTurnsPerDay;
    }

    public void setCurrentAvgTableTurnsPerDay(String currentAvgTableTurnsPerDay) {
        this.currentAvgTableTurnsPerDay = currentAvgTableTurnsPerDay;
    }
}
