/*
 * Factories for "SpecialMenu" category events: the active and archive tabs, details views, and the
 * add, save, delete and edit controls. Its action strings match the EventsEvent and PromosEvent
 * ones, so the category is what tells them apart. Unlike those two, it has no preview factory.
 */
package com.application.zomatomerchant.events;

public class SpecialMenuEvent extends TabEvent {

    /**
     * Private, so only these factories create instances with this category.
     */
    private SpecialMenuEvent(String category, String action, String label) {
        super(category, action, label);
    }

    // tab clicks
    public static Event activeTabClick() {
        return new SpecialMenuEvent("SpecialMenu", "ActiveTabClick", "Active Tab Click");
    }

    public static Event archiveTabClick() {
        return new SpecialMenuEvent("SpecialMenu", "ArchiveTabClick", "Archive Tab Click");
    }

    // add new special menu
    public static Event addNewButtonClick() {
        return new SpecialMenuEvent("SpecialMenu", "AddNewButtonClick", "Add New Button Click");
    }

    /**
     * The details actions keep the Promotion wording that all three TabEvent subclasses share.
     */
    public static Event activeDetailsClick() {
        return new SpecialMenuEvent("SpecialMenu", "ActivePromotionDetailsClick", "Special Menu Details from active tab Click");
    }

    public static Event archiveDetailsClick() {
        return new SpecialMenuEvent("SpecialMenu", "ArchivePromotionDetailsClick", "Special Menu Details from archive tab Click");
    }

    public static Event saveButtonClick() {
        return new SpecialMenuEvent("SpecialMenu", "SaveButtonClick", "Save Promo Click");
    }

    public static Event deletePromotionClick() {
        return new SpecialMenuEvent("SpecialMenu", "DeletePromotionClick", "Delete Promotion Click");
    }

    public static Event editPromotionClick() {
        return new SpecialMenuEvent("SpecialMenu", "EditPromotionClick", "Edit Promotion Click");
    }
}
