/*
 * Holds a list of events with a separate count, where -1 is both the starting value and the value
 * after reset.
 */
package com.application.zomatomerchant.data;

import java.util.ArrayList;

public class EventCollection {

    private int                     eventCount;
    private ArrayList< EventDetails > events;

    public EventCollection() {
        events = new ArrayList<>();
        eventCount = -1;
        reset();
    }

    /**
     * Empties the current list in place and sets the count back to -1. A list passed in through
     * setEvents is emptied as well, because the field holds that same list.
     */
    public void reset() {
        events.clear();
        eventCount = -1;
    }

    public int getEventCount() { return eventCount; }

    public void setEventCount( int eventCount ) { this.eventCount = eventCount; }

    public ArrayList< EventDetails > getEvents() { return events; }

    public void setEvents( ArrayList< EventDetails > events ) { this.events = events; }

}
