/*
 * Declares the injection entry points for the promotions screens: each method takes one activity,
 * fragment or dialog and fills its dependencies in place. PromotionsComponentFactory.create builds
 * an instance by pairing the application-wide AppComponent with the given activity in a
 * PromotionsComponentImpl. PromotionsActivity builds one in onCreate and returns it from
 * getSystemService for ServiceLocator lookups. A component must exist before any inject method is
 * called; the interface itself keeps no state.
 */
package com.application.zomatomerchant.promotions;

import android.app.Activity;

import com.application.zomatomerchant.di.ActivityModule;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.di.AppComponent;
import com.application.zomatomerchant.promotions.events.EventDetailsActivity;
import com.application.zomatomerchant.promotions.events.EventListFragment;
import com.application.zomatomerchant.promotions.events.NewEventFragment;
import com.application.zomatomerchant.promotions.events.NewEventSummary;
import com.application.zomatomerchant.promotions.events.PromotionDetailFragment;
import com.application.zomatomerchant.promotions.promos.CreatePromoActivity;
import com.application.zomatomerchant.promotions.promos.CreatePromoDataFragment;
import com.application.zomatomerchant.promotions.promos.PromoDetailFragment;
import com.application.zomatomerchant.promotions.promos.PromoDetailsActivity;
import com.application.zomatomerchant.promotions.promos.PromoTemplateDataFragment;
import com.application.zomatomerchant.promotions.promos.PromoTemplateFragment;
import com.application.zomatomerchant.promotions.promos.PromosFragment;
import com.application.zomatomerchant.promotions.specialmenus.CreateNewSpecialMenuActivity;
import com.application.zomatomerchant.promotions.specialmenus.MenuPhotoViewFragment;
import com.application.zomatomerchant.promotions.specialmenus.MenuReorderActivity;
import com.application.zomatomerchant.promotions.specialmenus.MenuSummaryFragment;
import com.application.zomatomerchant.promotions.specialmenus.SpecialMenuDetailsActivity;
import com.application.zomatomerchant.promotions.specialmenus.SpecialMenusFragment;

/**
 * Component for Promotions that has the injectors necessary
 * for the screens of the promotions section
 *
 * @see PromotionsActivity
 * @see PromotionsActivityModule
 */
public interface PromotionsComponent {

    /**
     * Creates the component for an activity
     */
    public static final class PromotionsComponentFactory {

        /**
         * Builds the component from the application's {@link AppComponent}
         * and the given activity
         */
        public static PromotionsComponent create(Activity activity) {
            // The AppComponent is looked up on the application context rather than the activity,
            // so the app-level component is found no matter which activity calls this. Every value
            // the promotions inject methods hand out comes from it.
            AppComponent component = ServiceLocator.getSystemService(activity.getApplicationContext(), AppComponent.class);
            // The first activityModule call passes an ActivityModule, so it picks the overload
            // that only checks for null. The second passes a PromotionsActivityModule, which build
            // requires along with the AppComponent. A null AppComponent from the lookup makes
            // appComponent throw a NullPointerException before build is reached. Dropping the
            // PromotionsActivityModule call makes build throw instead.
            return PromotionsComponentImpl.builder().appComponent(component)
                    .activityModule(new ActivityModule(activity)).activityModule(new PromotionsActivityModule(activity)).build();
        }
    }

    /**
     * @see PromotionDetailFragment
     */
    void injectEventDetailsFragment(PromotionDetailFragment fragment);

    /**
     * @see EventListFragment
     */
    void injectEventsFragment(EventListFragment fragment);

    /**
     * @see PromoDetailFragment
     */
    void injectPromoDetailFragment(PromoDetailFragment fragment);



    /**
     * @see PromosFragment
     */
    void injectPromosFragment(PromosFragment fragment);

    /**
     * @see MenuSummaryFragment
     */
    void injectMenuSummaryFragment(MenuSummaryFragment fragment);

    /**
     * @see MenuReorderFragment
     */
    void injectMenuReorderFragment(com.application.zomatomerchant.promotions.specialmenus.PromotionDetailFragment fragment);

    /**
     * @see SpecialMenusFragment
     */
    void injectSpecialMenusFragment(SpecialMenusFragment fragment);

    /**
     * @see PromoDetailsActivity
     */
    void injectPromoDetailsActivity(PromoDetailsActivity activity);

    /**
     * @see EventDetailsActivity
     */
    void injectEventDetailsActivity(EventDetailsActivity activity);

    /**
     * @see CreatePromoActivity
     */
    void injectCreatePromoActivity(CreatePromoActivity activity);

    /**
     * @see CreatePromoDataFragment
     */
    void injectCreatePromoDataFragment(CreatePromoDataFragment fragment);

    /**
     * @see MenuReorderActivity
     */
    void injectMenuReorderActivity(MenuReorderActivity activity);

    /**
     * @see CreateNewSpecialMenuActivity
     */
    void injectCreateNewSpecialMenuActivity(CreateNewSpecialMenuActivity activity);

    /**
     * @see SpecialMenuDetailsActivity
     */
    void injectSpecialMenuDetailsActivity(SpecialMenuDetailsActivity activity);

    /**
     * @see PromoTemplateFragment
     */
    void injectPromoTemplateFragment(PromoTemplateFragment fragment);

    /**
     * @see PromoTemplateDataFragment
     */
    void injectPromoTemplateDataFragment(PromoTemplateDataFragment fragment);

    /**
     * @see PromoDetailsActivity.PromoDetailsHost
     */
    void injectPromoDetailsDialog(PromoDetailsActivity.PromoDetailsHost dialog);

    /**
     * @see EventDetailsActivity.ConfirmDeleteDialogFragment
     */
    void injectEventDetailsDialog(EventDetailsActivity.ConfirmDeleteDialogFragment
                                              dialog);

    /**
     * @see MenuPhotoViewFragment
     */
    void injectMenuPhotoViewFragment(MenuPhotoViewFragment fragment);

    /**
     * @see SpecialMenuDetailsActivity.ConfirmDeleteDialog
     */
    void injectSpecialMenuDetailsDialog(SpecialMenuDetailsActivity.ConfirmDeleteDialog dialog);

    /**
     * @see NewEventSummary
     */
    void injectNewEventSummary(NewEventSummary summary);

    /**
     * @see NewEventFragment
     */
    void injectEventSummaryFragment(NewEventFragment fragment);
}
