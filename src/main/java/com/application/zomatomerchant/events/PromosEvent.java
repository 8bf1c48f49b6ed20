/*
 * Factories for "Promos" category events: the active and archive tabs, promo details, the discount
 * and others tabs, and the add, continue, save, preview, delete and edit controls. As a TabEvent
 * subclass it shares its shape with EventsEvent and SpecialMenuEvent. Many action strings are
 * identical across the three, so only the category separates them.
 */
package com.application.zomatomerchant.events;

public class PromosEvent extends TabEvent {

    /**
     * Private, so instances come only from these factories.
     */
    private PromosEvent(String category, String action, String label) {
        super(category, action, label);
    }

    // tab clicks
    public static Event activeTabClick() {
        return new PromosEvent("Promos", "ActiveTabClick", "Active Tab Click");
    }

    public static Event archiveTabClick() {
        return new PromosEvent("Promos", "ArchiveTabClick", "Archive Tab Click");
    }

    // add new promos
    public static Event addNewButtonClick() {
        return new PromosEvent("Promos", "AddNewButtonClick", "Add New Button Click");
    }

    public static Event activeDetailsClick() {
        return new PromosEvent("Promos", "ActivePromotionDetailsClick", "Promo Details from active tab Click");
    }

    public static Event archiveDetailsClick() {
        return new PromosEvent("Promos", "ArchivePromotionDetailsClick", "Promo Details from archive tab Click");
    }

    /**
     * These two actions carry a Promo infix that the list-tab actions above lack.
     */
    public static Event discountTabClick() {
        return new PromosEvent("Promos", "DiscountPromoTabClick", "Discount Tab Click");
    }

    public static Event othersTabClick() {
        return new PromosEvent("Promos", "OthersPromoTabClick", "Others Tab Click");
    }

    /**
     * continueButtonClick exists only here; the other TabEvent classes have no continue step.
     */
    public static Event continueButtonClick() {
        return new PromosEvent("Promos", "ContinueButtonClick", "Continue Button Click");
    }

    public static Event saveButtonClick() {
        return new PromosEvent("Promos", "SaveButtonClick", "Save Promo Click");
    }

    public static Event previewButtonClick() {
        return new PromosEvent("Promos", "PreviewButtonClick", "Preview Button Click");
    }
    public static Event deletePromotionClick() {
        return new PromosEvent("Promos", "DeletePromotionClick", "Delete Promotion Click");
    }
    public static Event editPromotionClick() {
        return new PromosEvent("Promos", "EditPromotionClick", "Edit Promotion Click");
    }
}
