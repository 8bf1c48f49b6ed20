/*
 * Factories for events in the "Calls" category; each returns a fresh instance whose action and
 * label name a tab or a playback or dial control, ready for EventTracker.track.
 */
package com.application.zomatomerchant.events;

public class CallsEvent extends Event.EventBase {

    /**
     * Private so instances come only from the factories below, which fix the category to "Calls".
     */
    private CallsEvent(String category, String action, String label) {
        super(category, action, label);
    }

    // Tab Clicks
    public static Event allCallsTabClick() {
        return new CallsEvent("Calls", "AllCallsTabClick", "All Calls Tab Click");
    }

    public static Event missedCallsTabClick() {
        return new CallsEvent("Calls", "MissedCallsTabClick", "Missed Calls Tab Click");
    }

    // Call clicks
    public static Event playPauseClick() {
        return new CallsEvent("Calls", "PlayPauseClick", "Play/Pause Calls Click");
    }

    public static Event missedCallsDialClick() {
        return new CallsEvent("Calls", "MissedCallsDialClick", "Missed Calls Dial Click");
    }
}
