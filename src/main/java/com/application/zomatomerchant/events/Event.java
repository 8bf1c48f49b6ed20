/*
 * Tracking event contract of category, action, label and numeric value. EventBase is the shared
 * implementation that every factory class extends, either directly or through TabEvent.
 */
package com.application.zomatomerchant.events;

public interface Event {
    String getCategory();

    String getAction();

    String getLabel();

    long getValue();

    public class EventBase implements Event {
        String category = "";
        String action = "";
        String label = "";
        /**
         * No constructor here sets value, so an event built through EventBase reports 0 unless
         * code in this package assigns the field.
         */
        long value = 0L;

        public EventBase(String cat, String act, String lab) {
            this.category = cat;
            this.action = act;
            this.label = lab;
        }

        @Override
        public String getCategory() {
            return category;
        }

        @Override
        public String getAction() {
            return action;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public long getValue() {
            return value;
        }
    }

}
