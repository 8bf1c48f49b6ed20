/*
 * Factories for "Events" category events: the active and archive tabs, details views, and the add,
 * save, preview, delete and edit controls. They extend TabEvent rather than EventBase directly, as
 * PromosEvent and SpecialMenuEvent do. Several action names use the Promotion wording, matching
 * the actions of those two classes.
 */
package com.application.zomatomerchant.events;

public class EventsEvent extends TabEvent {

    /**
     * Private, so only the factories here create instances.
     */
    private EventsEvent(String category, String action, String label) {
        super(category, action, label);
    }

    // tab clicks
    public static Event activeTabClick() {
        return new EventsEvent("Events", "ActiveTabClick", "Active Tab Click");
    }

    public static Event archiveTabClick() {
        return new EventsEvent("Events", "ArchiveTabClick", "Archive Tab Click");
    }

    // add new events
    public static Event addNewButtonClick() {
        return new EventsEvent("Events", "AddNewButtonClick", "Add New Button Click");
    }
    /**
     * The action keeps the Promotion wording while the label names Events, so only the category
     * separates it from the matching PromosEvent action.
     */
    public static Event activeDetailsClick() {
        return new EventsEvent("Events", "ActivePromotionDetailsClick", "Events Details from active tab Click");
    }
    public static Event archiveDetailsClick() {
        return new EventsEvent("Events", "ArchivePromotionDetailsClick", "Events Details from archive tab Click");
    }
    public static Event saveButtonClick() {
        return new EventsEvent("Events", "SaveButtonClick", "Save Promotion Click");
    }
    public static Event previewButtonClick() {
        return new EventsEvent("Events", "PreviewButtonClick", "Preview Button Click");
    }
    public static Event deletePromotionClick() {
        return new EventsEvent("Events", "DeletePromotionClick", "Delete Promotion Click");
    }
    public static Event editPromotionClick() {
        return new EventsEvent("Events", "EditPromotionClick", "Edit Promotion Click");
    }
}
