/*
 * Carries an analytics event as a name plus up to six string values, built through a fluent
 * builder and then read through public final fields. Each setter stores its argument and returns
 * the same builder, so calls chain and a later call on the same field replaces an earlier one.
 * build copies the current values into a new event, so one builder can produce several events.
 */
package com.zomato.ui.android.analytics;

public class JEvent {

    public final String eventName;
    public final String value1;
    public final String value2;
    public final String value3;
    public final String value4;
    public final String value5;
    public final String value6;


    private JEvent(Builder builder) {
        this.eventName = builder.eventName;
        this.value1 = builder.value1;
        this.value2 = builder.value2;
        this.value3 = builder.value3;
        this.value4 = builder.value4;
        this.value5 = builder.value5;
        this.value6 = builder.value6;
    }

    public static Builder builder() {
        return new Builder();
    }


    public final static class Builder {
        private String 	eventName;
        private String value1;
        private String value2;
        private String value3;
        private String value4;
        private String value5;
        private String value6;
	
        /**
         * Every field starts as an empty string, so an event built without a given value carries
         * "" rather than null, and the tracker treats that value as blank and leaves its key out.
         */
        private Builder() {
            eventName 	  = "";
            value1 		  = "";
            value2 		  = "";
            value3 		  = "";
            value4 		  = "";
            value5 		  = "";
            value6 		  = "";
        }

    
        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setValue1(String value) {
            this.value1 = value;
            return this;
        }

        public Builder setValue2(String value) {
            this.value2 = value;
            return this;
        }

        public Builder setValue3(String value) {
            this.value3 = value;
            return this;
        }

        public Builder setValue4(String value) {
            this.value4 = value;
            return this;
        }

        public Builder setValue5(String value) {
            this.value5 = value;
            return this;
        }

        public Builder setValue6(String value) {
            this.value6 = value;
            return this;
        }

        public JEvent build() {
            return new JEvent(this);
        }
    }
}
