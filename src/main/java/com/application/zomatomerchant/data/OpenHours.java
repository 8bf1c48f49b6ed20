package com.application.zomatomerchant.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Opening hours of one day of the week: its label, index (1 = Monday .. 7 = Sunday), whether the
 * outlet is closed, and the time slots.
 */
public class OpenHours implements Serializable {

    /**
     * Nothing ties closed to timings. A closed day may still carry slots, so read closed first.
     */
    private boolean closed;
    private String day = "";
    /**
     * Defaults to 0, outside the range 1 to 7, so an index that was never set can be detected.
     */
    private int dayIndex;
    private ArrayList<Timing> timings = new ArrayList<Timing>();

    public boolean isClosed() { return closed; }

    public void setClosed(boolean closed) { this.closed = closed; }

    public String getDay() { return day; }

    public void setDay(String day) { this.day = day; }

    public int getDayIndex() { return dayIndex; }

    public void setDayIndex(int dayIndex) { this.dayIndex = dayIndex; }

    public ArrayList<Timing> getTimings() { return timings; }

    public void setTimings(ArrayList<Timing> timings) { this.timings = timings; }
}
