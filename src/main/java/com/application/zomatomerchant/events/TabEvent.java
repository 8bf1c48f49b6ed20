/*
 * Public EventBase subclass that the tab-based Events, Promos and SpecialMenu factories extend.
 */
package com.application.zomatomerchant.events;

public class TabEvent extends Event.EventBase {

    public TabEvent(String category, String action, String label) {
        super(category, action, label);
    }
}
