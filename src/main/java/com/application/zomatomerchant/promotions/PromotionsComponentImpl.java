/*
 * Implements PromotionsComponent with no container at run time. Each inject method hands its
 * target to a private bind method, which reads values from the stored AppComponent and passes them
 * to static setter classes in the target's package. Every getter result is wrapped in
 * Preconditions.checkNotNull, so a null from AppComponent throws a NullPointerException with the
 * shared message, after any earlier fields in that bind have already been written. Nothing is
 * cached, so each injection asks AppComponent again and gets whatever its getters return at that
 * moment. Instances come only from PromotionsComponentBuilder.
 */
package com.application.zomatomerchant.promotions;

import com.application.zomatomerchant.di.ActivityModule;
import com.application.zomatomerchant.di.AppComponent;
import com.application.zomatomerchant.promotions.events.ConfirmDialogInjector;
import com.application.zomatomerchant.promotions.events.EventDetailsActivity;
import com.application.zomatomerchant.promotions.events.EventDetailsActivityInjector;
import com.application.zomatomerchant.promotions.events.EventFormFragmentInjector;
import com.application.zomatomerchant.promotions.events.EventFormPresenterInjector;
import com.application.zomatomerchant.promotions.events.EventFragmentInjector;
import com.application.zomatomerchant.promotions.events.EventListFragment;
import com.application.zomatomerchant.promotions.events.NewEventFragment;
import com.application.zomatomerchant.promotions.events.NewEventSummary;
import com.application.zomatomerchant.promotions.events.NewEventSummaryInjector;
import com.application.zomatomerchant.promotions.events.PromotionDetailFragment;
import com.application.zomatomerchant.promotions.promos.CreatePromoActivity;
import com.application.zomatomerchant.promotions.promos.CreatePromoActivityInjector;
import com.application.zomatomerchant.promotions.promos.CreatePromoDataFragment;
import com.application.zomatomerchant.promotions.promos.CreatePromoDataFragmentInjector;
import com.application.zomatomerchant.promotions.promos.PromoActivityFieldSetter;
import com.application.zomatomerchant.promotions.promos.PromoDetailFragment;
import com.application.zomatomerchant.promotions.promos.PromoDetailFragmentInjector;
import com.application.zomatomerchant.promotions.promos.PromoDetailsActivity;
import com.application.zomatomerchant.promotions.promos.PromoDetailsFieldSetter;
import com.application.zomatomerchant.promotions.promos.PromoFieldBinder;
import com.application.zomatomerchant.promotions.promos.PromoTemplateDataFragment;
import com.application.zomatomerchant.promotions.promos.PromoTemplateDataInjector;
import com.application.zomatomerchant.promotions.promos.PromoTemplateFragment;
import com.application.zomatomerchant.promotions.promos.PromoTemplateInjector;
import com.application.zomatomerchant.promotions.promos.PromosFragment;
import com.application.zomatomerchant.promotions.specialmenus.CreateNewSpecialMenuActivity;
import com.application.zomatomerchant.promotions.specialmenus.CreateNewSpecialMenuActivityInjector;
import com.application.zomatomerchant.promotions.specialmenus.DetailsHolderSetters;
import com.application.zomatomerchant.promotions.specialmenus.MenuPhotoViewFragment;
import com.application.zomatomerchant.promotions.specialmenus.MenuPhotoViewFragmentSetters;
import com.application.zomatomerchant.promotions.specialmenus.MenuReorderActivity;
import com.application.zomatomerchant.promotions.specialmenus.MenuReorderActivitySetters;
import com.application.zomatomerchant.promotions.specialmenus.MenuSummaryFragment;
import com.application.zomatomerchant.promotions.specialmenus.ReorderSessionSetters;
import com.application.zomatomerchant.promotions.specialmenus.SpecialMenuContextSetters;
import com.application.zomatomerchant.promotions.specialmenus.SpecialMenuDetailsActivity;
import com.application.zomatomerchant.promotions.specialmenus.SpecialMenuDetailsActivitySetters;
import com.application.zomatomerchant.promotions.specialmenus.SpecialMenuFragmentInjector;
import com.application.zomatomerchant.promotions.specialmenus.SpecialMenusFragment;
import com.application.zomatomerchant.utils.PhiAppCompatActivityUtils;

import dagger.internal.Preconditions;

/**
 * Final, with a private constructor, so the builder is the only way to get an instance.
 */
public final class PromotionsComponentImpl implements PromotionsComponent {
    /**
     * Source of every injected value; never null in a built instance, because the builder rejects
     * null and build requires it.
     */
    private final AppComponent appComponent;

    /**
     * Kept from the builder, which refuses to build without it.
     */
    private final PromotionsActivityModule activityModule;

    /**
     * Private so that only PromotionsComponentBuilder.build creates instances, after both
     * arguments have been checked.
     */
    private PromotionsComponentImpl(PromotionsActivityModule activityModuleParam, AppComponent
            appComponentParam) {
        this.appComponent = appComponentParam;
        this.activityModule = activityModuleParam;

    }
    /**
     * @return a new builder for this component
     * @see PromotionsComponentBuilder
     */
    public static PromotionsComponentBuilder builder() {
        // Each call returns a fresh builder with neither module set.
        return new PromotionsComponentBuilder();
    }


    /**
     * Every inject method has this shape: it calls the matching bind method and ignores the
     * returned instance, since the target is changed in place.
     */
    @Override
    public void injectPromosFragment(PromosFragment promosFragment) {
        bindPromosFragment(promosFragment);
    }

    @Override
    public void injectPromoDetailsActivity(PromoDetailsActivity promoDetailsActivity) {
        bindPromoDetailsActivity(promoDetailsActivity);
    }

    @Override
    public void injectPromoDetailsDialog(PromoDetailsActivity.PromoDetailsHost promoDetailsHost) {
        // The dialog host gets only the settings store, through PromoDetailsFieldSetter rather
        // than the activity's own setter class.
        bindPromoDetailsDialog(promoDetailsHost);
    }

    @Override
    public void injectPromoDetailFragment(PromoDetailFragment promoDetailFragment) {
        bindPromoDetailFragment(promoDetailFragment);
    }

    @Override
    public void injectCreatePromoActivity(CreatePromoActivity createPromoActivity) {
        bindCreatePromoActivity(createPromoActivity);
    }

    @Override
    public void injectPromoTemplateFragment(PromoTemplateFragment promoTemplateFragment) {
        bindPromoTemplateFragment(promoTemplateFragment);
    }

    @Override
    public void injectPromoTemplateDataFragment(PromoTemplateDataFragment
                                                        promoTemplateDataFragment) {
        bindPromoTemplateDataFragment(promoTemplateDataFragment);
    }

    @Override
    public void injectCreatePromoDataFragment(CreatePromoDataFragment createPromoDataFragment) {
        bindCreatePromoDataFragment(createPromoDataFragment);
    }

    @Override
    public void injectEventDetailsActivity(EventDetailsActivity eventDetailsActivity) {
        bindEventDetailsActivity(eventDetailsActivity);
    }

    @Override
    public void injectEventDetailsDialog(EventDetailsActivity.ConfirmDeleteDialogFragment
                                                 confirmDeleteDialogFragment) {
        bindEventDetailsDialog(confirmDeleteDialogFragment);
    }

    @Override
    public void injectEventDetailsFragment(PromotionDetailFragment promotionDetailFragment) {
        // This PromotionDetailFragment is the events package class; the special menus class with
        // the same name goes through injectMenuReorderFragment.
        bindEventDetailsFragment(promotionDetailFragment);
    }

    @Override
    public void injectEventsFragment(EventListFragment eventListFragment) {
        // The events list fragment uses the EventFormPresenterInjector helpers, not
        // EventFragmentInjector.
        bindEventsFragment(eventListFragment);
    }

    @Override
    public void injectNewEventSummary(NewEventSummary newEventSummary) {
        bindNewEventSummary(newEventSummary);
    }

    @Override
    public void injectEventSummaryFragment(NewEventFragment newEventFragment) {
        bindEventSummaryFragment(newEventFragment);
    }

    @Override
    public void injectSpecialMenuDetailsActivity(SpecialMenuDetailsActivity
                                                         specialMenuDetailsActivity) {
        bindSpecialMenuDetailsActivity(specialMenuDetailsActivity);
    }

    @Override
    public void injectSpecialMenuDetailsDialog(SpecialMenuDetailsActivity.ConfirmDeleteDialog
                                                        confirmDeleteDialog) {
        bindSpecialMenuDetailsDialog(confirmDeleteDialog);
    }

    @Override
    public void injectMenuPhotoViewFragment(MenuPhotoViewFragment menuPhotoViewFragment) {
        bindMenuPhotoViewFragment(menuPhotoViewFragment);
    }

    @Override
    public void injectMenuReorderActivity(MenuReorderActivity menuReorderActivity) {
        bindMenuReorderActivity(menuReorderActivity);
    }

    @Override
    public void injectCreateNewSpecialMenuActivity(CreateNewSpecialMenuActivity
                                                           createNewSpecialMenuActivity) {
        bindCreateNewSpecialMenuActivity(createNewSpecialMenuActivity);
    }

    @Override
    public void injectMenuSummaryFragment(MenuSummaryFragment menuSummaryFragment) {
        bindMenuSummaryFragment(menuSummaryFragment);
    }

    @Override
    public void injectMenuReorderFragment(com.application.zomatomerchant.promotions.specialmenus.PromotionDetailFragment menuReorderFragment) {
        // Takes the special menus PromotionDetailFragment, written fully qualified because the
        // imported simple name already refers to the events class.
        bindMenuReorderFragment(menuReorderFragment);
    }

    @Override
    public void injectSpecialMenusFragment(SpecialMenusFragment specialMenusFragment) {
        bindSpecialMenusFragment(specialMenusFragment);
    }

    /**
     * Sets three fields in order: shared preferences, then getSettingsStore through
     * bindRepository, then getSessionStore through bindSettings. If getSessionStore returns null,
     * the first two are already set when the exception is thrown.
     */
    private PromosFragment bindPromosFragment(PromosFragment instance) {
        PromoFieldBinder.bindPreferences(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences
                (), "Cannot return null from a non-@Nullable component method"));
        PromoFieldBinder.bindRepository(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        PromoFieldBinder.bindSettings(instance, Preconditions.checkNotNull(appComponent.getSessionStore
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private PromoDetailsActivity bindPromoDetailsActivity(PromoDetailsActivity instance) {
        // Activities here first get getViewRegistry through PhiAppCompatActivityUtils.setListener,
        // then their own field; PromoDetailsActivity receives getSettingsStore as its session.
        PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(appComponent.getViewRegistry
                (), "Cannot return null from a non-@Nullable component method"));
        PromoActivityFieldSetter.setSession(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private PromoDetailsActivity.PromoDetailsHost bindPromoDetailsDialog(
            PromoDetailsActivity.PromoDetailsHost instance) {
        PromoDetailsFieldSetter.setSession(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private PromoDetailFragment bindPromoDetailFragment(PromoDetailFragment instance) {
        // Preferences, settings store and session store go in through three injector calls. Their
        // order only decides how far injection gets when a later getter returns null.
        PromoDetailFragmentInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences
                (), "Cannot return null from a non-@Nullable component method"));
        PromoDetailFragmentInjector.injectPromoNotifier(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        PromoDetailFragmentInjector.injectDataFetcher(instance, Preconditions.checkNotNull(appComponent.getSessionStore
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private CreatePromoActivity bindCreatePromoActivity(CreatePromoActivity instance) {
        // Same two steps as the other activities: view registry first, then getSettingsStore as
        // the data source.
        PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(appComponent.getViewRegistry
                (), "Cannot return null from a non-@Nullable component method"));
        CreatePromoActivityInjector.injectDataSource(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private PromoTemplateFragment bindPromoTemplateFragment(PromoTemplateFragment instance) {
        // Needs only shared preferences; no other AppComponent getter is called.
        PromoTemplateInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private PromoTemplateDataFragment bindPromoTemplateDataFragment(
            PromoTemplateDataFragment instance) {
        // Receives only getSessionStore, as its data fetcher.
        PromoTemplateDataInjector.injectDataFetcher(instance, Preconditions.checkNotNull(appComponent.getSessionStore
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private CreatePromoDataFragment bindCreatePromoDataFragment(CreatePromoDataFragment instance) {
        // Receives only getSettingsStore as its data source, from the same getter that feeds
        // CreatePromoActivity.
        CreatePromoDataFragmentInjector.injectDataSource(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private EventDetailsActivity bindEventDetailsActivity(EventDetailsActivity instance) {
        // View registry through the shared activity helper, then getSettingsStore as the
        // controller.
        PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(appComponent.getViewRegistry
                (), "Cannot return null from a non-@Nullable component method"));
        EventDetailsActivityInjector.injectController(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private EventDetailsActivity.ConfirmDeleteDialogFragment bindEventDetailsDialog(
            EventDetailsActivity.ConfirmDeleteDialogFragment instance) {
        // The event delete dialog gets only a controller from getSettingsStore, through its own
        // injector class.
        ConfirmDialogInjector.injectController(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private PromotionDetailFragment bindEventDetailsFragment(PromotionDetailFragment instance) {
        // Fills preferences, controller and settings from getSharedPreferences, getSettingsStore
        // and getSessionStore, in that order.
        EventFragmentInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences
                (), "Cannot return null from a non-@Nullable component method"));
        EventFragmentInjector.injectController(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        EventFragmentInjector.injectSettings(instance, Preconditions.checkNotNull(appComponent.getSessionStore
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private EventListFragment bindEventsFragment(EventListFragment instance) {
        // The app object from getApp goes in first, then controller and settings from the same
        // getters the events detail fragment uses.
        EventFormPresenterInjector.injectApp(instance, Preconditions.checkNotNull(appComponent.getApp
                (), "Cannot return null from a non-@Nullable component method"));
        EventFormPresenterInjector.injectController(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        EventFormPresenterInjector.injectSettings(instance, Preconditions.checkNotNull(appComponent.getSessionStore
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private NewEventSummary bindNewEventSummary(NewEventSummary instance) {
        // NewEventSummary takes the activity path: view registry through setListener, then the
        // controller from getSettingsStore.
        PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(appComponent.getViewRegistry
                (), "Cannot return null from a non-@Nullable component method"));
        NewEventSummaryInjector.injectController(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private NewEventFragment bindEventSummaryFragment(NewEventFragment instance) {
        // Gets the app and the controller but, unlike the events list, no getSessionStore value.
        EventFormFragmentInjector.injectApp(instance, Preconditions.checkNotNull(appComponent.getApp
                (), "Cannot return null from a non-@Nullable component method"));
        EventFormFragmentInjector.injectController(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private SpecialMenuDetailsActivity bindSpecialMenuDetailsActivity(
            SpecialMenuDetailsActivity instance) {
        // View registry first, then getSettingsStore passed as the image loader.
        PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(appComponent.getViewRegistry
                (), "Cannot return null from a non-@Nullable component method"));
        SpecialMenuDetailsActivitySetters.setImageLoader(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private SpecialMenuDetailsActivity.ConfirmDeleteDialog bindSpecialMenuDetailsDialog(
            SpecialMenuDetailsActivity.ConfirmDeleteDialog instance) {
        // The special menu delete dialog receives only the image loader from getSettingsStore.
        DetailsHolderSetters.setImageLoader(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private MenuPhotoViewFragment bindMenuPhotoViewFragment(MenuPhotoViewFragment instance) {
        // Combines three getters: getSettingsStore as the image loader, then getSharedPreferences,
        // then getImageCache as the bitmap cache.
        MenuPhotoViewFragmentSetters.setImageLoader(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        MenuPhotoViewFragmentSetters.setPreferences(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences
                (), "Cannot return null from a non-@Nullable component method"));
        MenuPhotoViewFragmentSetters.setBitmapCache(instance, Preconditions.checkNotNull(appComponent.getImageCache
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private MenuReorderActivity bindMenuReorderActivity(MenuReorderActivity instance) {
        // After the view registry, the reorder activity gets the image loader from
        // getSettingsStore and the bitmap cache from getImageCache.
        PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(appComponent.getViewRegistry
                (), "Cannot return null from a non-@Nullable component method"));
        MenuReorderActivitySetters.setImageLoader(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        MenuReorderActivitySetters.setBitmapCache(instance, Preconditions.checkNotNull(appComponent.getImageCache
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private CreateNewSpecialMenuActivity bindCreateNewSpecialMenuActivity(
            CreateNewSpecialMenuActivity instance) {
        // View registry, then getSettingsStore as the image loader through the injector class.
        PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(appComponent.getViewRegistry
                (), "Cannot return null from a non-@Nullable component method"));
        CreateNewSpecialMenuActivityInjector.setImageLoader(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private MenuSummaryFragment bindMenuSummaryFragment(MenuSummaryFragment instance) {
        // Sets the image cache before the image loader, so a null from getImageCache stops
        // injection before the loader is set.
        SpecialMenuFragmentInjector.setImageCache(instance, Preconditions.checkNotNull(appComponent.getImageCache
                (), "Cannot return null from a non-@Nullable component method"));
        SpecialMenuFragmentInjector.setImageLoader(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private com.application.zomatomerchant.promotions.specialmenus.PromotionDetailFragment bindMenuReorderFragment(com.application.zomatomerchant.promotions.specialmenus.PromotionDetailFragment instance) {
        // Takes four values: getSettingsStore as the image loader, getSessionStore as the image
        // service, shared preferences, and getImageCache as the bitmap cache.
        ReorderSessionSetters.setImageLoader(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        ReorderSessionSetters.setImageService(instance, Preconditions.checkNotNull(appComponent.getSessionStore
                (), "Cannot return null from a non-@Nullable component method"));
        ReorderSessionSetters.setPreferences(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences
                (), "Cannot return null from a non-@Nullable component method"));
        ReorderSessionSetters.setBitmapCache(instance, Preconditions.checkNotNull(appComponent.getImageCache
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private SpecialMenusFragment bindSpecialMenusFragment(SpecialMenusFragment instance) {
        // The widest bind here: five values from getApp, getImageCache, getSettingsStore,
        // getSessionStore and getSharedPreferences, set in that order.
        SpecialMenuContextSetters.setApp(instance, Preconditions.checkNotNull(appComponent.getApp
                (), "Cannot return null from a non-@Nullable component method"));
        SpecialMenuContextSetters.setBitmapCache(instance, Preconditions.checkNotNull(appComponent.getImageCache
                (), "Cannot return null from a non-@Nullable component method"));
        SpecialMenuContextSetters.setImageLoader(instance, Preconditions.checkNotNull(appComponent.getSettingsStore
                (), "Cannot return null from a non-@Nullable component method"));
        SpecialMenuContextSetters.setImageService(instance, Preconditions.checkNotNull(appComponent.getSessionStore
                (), "Cannot return null from a non-@Nullable component method"));
        SpecialMenuContextSetters.setPreferences(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences
                (), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * Builder for {@link PromotionsComponent}
     */
    public  static final class PromotionsComponentBuilder {
        /**
         * Stays null until activityModule receives a PromotionsActivityModule; build throws if it
         * is still null.
         */
        private PromotionsActivityModule activityModule;

        /**
         * Stays null until appComponent is called; build throws if it is still null.
         */
        private AppComponent appComponent;

        /**
         * Private so builders come only from PromotionsComponentImpl.builder().
         */
        private PromotionsComponentBuilder() {
        }

        public PromotionsComponentBuilder activityModule(PromotionsActivityModule activityModuleParam) {
            // A null module throws a NullPointerException here, at the call, rather than later at
            // build.
            this.activityModule = Preconditions.checkNotNull(activityModuleParam);
            return this;
        }

        /**
         * The module is only checked for null and not kept.
         *
         * @see ActivityModule
         */
        @Deprecated
        public PromotionsComponentBuilder activityModule(ActivityModule activityModuleParam) {
            Preconditions.checkNotNull(activityModuleParam);
            return this;
        }

        public PromotionsComponentBuilder appComponent(AppComponent appComponentParam) {
            // Rejects null here, so a failed AppComponent lookup in PromotionsComponentFactory
            // surfaces at this call.
            this.appComponent = Preconditions.checkNotNull(appComponentParam);
            return this;
        }

        public PromotionsComponent build() {
            // checkBuilderRequirement throws an IllegalStateException naming the class that was
            // never set; the module is checked before the AppComponent.
            Preconditions.checkBuilderRequirement(activityModule,PromotionsActivityModule.class);
            Preconditions.checkBuilderRequirement(appComponent,AppComponent.class);
            // Each build call creates a separate component, and repeated calls on one builder
            // share the same module and AppComponent.
            return new com.application.zomatomerchant.promotions.PromotionsComponentImpl(activityModule,appComponent);
        }
    }

}
