/*
 * Factories for "ManageOutlet" category events, one per outlet setting: photos, manager, menus,
 * signature dishes, information, hours, buffet and location editing. Each action string is the
 * item name with a Click suffix, and each call returns a new event with value 0.
 */
package com.application.zomatomerchant.events;

public class ManageOutletEvent extends Event.EventBase {

    /**
     * Private so the category cannot vary between call sites.
     */
    private ManageOutletEvent(String category, String action, String label) {
        super(category, action, label);
    }

    public static Event managePhotosClick() {
        return new ManageOutletEvent("ManageOutlet", "ManagePhotosClick", "Manage Photos Click");
    }

    public static Event managerClick() {
        return new ManageOutletEvent("ManageOutlet", "ManagerClick", "Manager Click");
    }

    public static Event menusClick() {
        return new ManageOutletEvent("ManageOutlet", "MenusClick", "Menus Click");
    }

    public static Event signatureDishesClick() {
        return new ManageOutletEvent("ManageOutlet", "SignatureDishesClick", "Signature Dishes Click");
    }

    public static Event informationClick() {
        return new ManageOutletEvent("ManageOutlet", "InformationClick", "Information Click");
    }

    public static Event hoursClick() {
        return new ManageOutletEvent("ManageOutlet", "HoursClick", "Hours Click");
    }

    public static Event buffetClick() {
        return new ManageOutletEvent("ManageOutlet", "BuffetClick", "Manager Click");
    }

    /**
     * Location editing is the only action here that starts with a verb.
     */
    public static Event editLocationClick() {
        return new ManageOutletEvent("ManageOutlet", "EditLocationClick", "Edit Location Click");
    }
}
