/*
 * Implements HomeComponent by setting fields directly. Each public inject call forwards to a
 * private method, which fetches dependencies from the AppComponent, null-checks them and passes
 * them to per-class injector helpers. Activity-bound pieces come from the ActivityModule, most
 * notably the DeepLinkNavigator, which is created anew on each request and given its helper before
 * being handed out. The only state is the two references fixed by the Builder. Nothing is cached,
 * so each injection gets new navigator and carousel objects but shares whatever the AppComponent
 * getters return.
 */
package com.application.zomatomerchant.home;

import dagger.internal.Preconditions;

import com.application.zomatomerchant.deeplink.DeepLinkInjector;
import com.application.zomatomerchant.deeplink.DeepLinkNavigator;
import com.application.zomatomerchant.deeplink.DeepLinkNavigatorFactory;
import com.application.zomatomerchant.di.AppComponent;
import com.application.zomatomerchant.home.activity.FaqGetStartedActivity;
import com.application.zomatomerchant.home.activity.FaqGetStartedActivityInjector;
import com.application.zomatomerchant.home.activity.FaqListActivity;
import com.application.zomatomerchant.home.activity.FaqListActivityInjector;
import com.application.zomatomerchant.home.activity.FaqQuestionActivity;
import com.application.zomatomerchant.home.activity.FaqQuestionActivityInjector;
import com.application.zomatomerchant.home.activity.FaqThankYouActivity;
import com.application.zomatomerchant.home.activity.FaqThankYouActivityInjector;
import com.application.zomatomerchant.home.activity.FeedItem;
import com.application.zomatomerchant.home.activity.FeedItemInjector;
import com.application.zomatomerchant.home.activity.HomeFragment;
import com.application.zomatomerchant.home.activity.HomeFragmentInjector;
import com.application.zomatomerchant.home.activity.PhotoSnippetItem;
import com.application.zomatomerchant.home.activity.PhotoSnippetItemInjector;
import com.application.zomatomerchant.home.activity.ReviewsFragment;
import com.application.zomatomerchant.home.activity.ReviewsInjectorHelper;
import com.application.zomatomerchant.home.notification.NotificationFragmentInjector;
import com.application.zomatomerchant.home.notification.NotificationsFragment;
import com.application.zomatomerchant.home.notification.NotificationsPreferences;
import com.application.zomatomerchant.home.notification.NotificationsPreferencesInjector;
import com.application.zomatomerchant.utils.PhiAppCompatActivityUtils;
import com.application.zomatomerchant.views.carousel.CarouselConfigsManager;
import com.application.zomatomerchant.views.carousel.CarouselConfigsManager_Factory;

public final class HomeComponentImpl implements HomeComponent {
    /**
     * Source of app-wide dependencies; each getter result passes through
     * Preconditions.checkNotNull before being handed on, so a null throws NullPointerException at
     * injection time.
     */
    private final AppComponent appComponent;

    /**
     * Supplies the Activity used to build navigators and to inject NotificationsFragment.
     */
    private final ActivityModule activityModule;

    /**
     * Private so that instances come only from Builder.build, which has already rejected null for
     * both arguments.
     */
    private HomeComponentImpl(ActivityModule activityModuleParam, AppComponent appComponentParam) {
        this.appComponent = appComponentParam;
        this.activityModule = activityModuleParam;
    }

    /**
     * Builds a new navigator for the module's activity, then sets its helper through
     * injectDeepLinkHandler. Callers such as HomeSalt, DrawerAdapter and each FAQ activity
     * therefore get separate instances. Throws NullPointerException if the module holds a null
     * activity.
     */
    public DeepLinkNavigator getDeepLinkHandler() {
        return this.injectDeepLinkHandler(
                DeepLinkNavigatorFactory.newInstance(ActivityProvider.provideActivity(activityModule)));
    }

    /**
     * The public overloads only delegate; the private methods return the instance, but these calls
     * discard it.
     */
    @Override
    public void inject(NavigationFragment navigationFragment) {
        this.injectNavigation(navigationFragment);
    }

    @Override
    public void inject(HomeSalt homeSalt) {
        this.injectHomeSalt(homeSalt);
    }

    @Override
    public void inject(HomeFragment homeFragment) {
        this.injectHomeFragment(homeFragment);
    }

    @Override
    public void inject(DrawerAdapter drawerAdapter) {
        this.injectDrawerAdapter(drawerAdapter);
    }

    @Override
    public void inject(FeedItem feedItem) {
        this.injectFeedItem(feedItem);
    }

    @Override
    public void inject(PhotoSnippetItem photoSnippetItem) {
        this.injectPhotoSnippetItem(photoSnippetItem);
    }

    @Override
    public void inject(NotificationsFragment notificationsFragment) {
        this.injectNotificationsFragment(notificationsFragment);
    }

    @Override
    public void inject(NotificationsPreferences notificationsPreferences) {
        this.injectPreferences(notificationsPreferences);
    }

    @Override
    public void inject(
            ReviewsFragment.ReviewsInjector reviewsInjector) {
        this.injectReviewsInjector(reviewsInjector);
    }

    @Override
    public void inject(FaqGetStartedActivity faqGetStartedActivity) {
        this.injectFaqGetStarted(faqGetStartedActivity);
    }

    @Override
    public void inject(
            FaqListActivity faqListActivity) {
        this.injectFaqList(faqListActivity);
    }

    @Override
    public void inject(
            FaqQuestionActivity faqQuestionActivity) {
        this.injectFaqQuestion(faqQuestionActivity);
    }

    @Override
    public void inject(
            FaqThankYouActivity faqThankYouActivity) {
        this.injectFaqThankYou(faqThankYouActivity);
    }





    /**
     * Builds a new CarouselConfigsManager on every call from four app-level services; any null one
     * throws NullPointerException with the shared message.
     */
    private CarouselConfigsManager newCarouselAdapter() {
        return CarouselConfigsManager_Factory.newInstance(
                Preconditions.checkNotNull(this.appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(this.appComponent.getGson(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(this.appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(this.appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Sets ten dependencies on HomeSalt in a fixed sequence. The deep-link objects come from two
     * sources: injectDeeplinkRouter gets the activity-bound navigator from this component, while
     * injectDeeplinkParser gets the result of AppComponent.getDeepLinkHandler.
     */
    private HomeSalt injectHomeSalt(HomeSalt instance) {
        // The view registry listener is set first here, as it is for NotificationsPreferences and
        // the four FAQ activities.
        PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(this.appComponent.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        HomeSaltInjector.injectApp(instance, Preconditions.checkNotNull(this.appComponent.getApp(), "Cannot return null from a non-@Nullable component method"));
        HomeSaltInjector.injectPrefs(instance, Preconditions.checkNotNull(this.appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        // injectSession is given the settings store, not the session store.
        HomeSaltInjector.injectSession(instance, Preconditions.checkNotNull(this.appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        HomeSaltInjector.injectDeeplinkRouter(instance, this.getDeepLinkHandler());
        HomeSaltInjector.injectDeeplinkParser(instance, Preconditions.checkNotNull(this.appComponent.getDeepLinkHandler(), "Cannot return null from a non-@Nullable component method"));
        HomeSaltInjector.injectImageCache(instance, Preconditions.checkNotNull(this.appComponent.getImageCache(), "Cannot return null from a non-@Nullable component method"));
        // A new carousel manager, not one shared with any other injection.
        HomeSaltInjector.injectCarouselAdapter(instance, this.newCarouselAdapter());
        HomeSaltInjector.injectGson(instance, Preconditions.checkNotNull(appComponent.getGson(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * As written, injectSettings takes the session store and injectTracker takes the settings
     * store; keep this pairing when editing.
     */
    private HomeFragment injectHomeFragment(HomeFragment instance) {
        HomeFragmentInjector.injectSettings(instance, Preconditions.checkNotNull(this.appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
        HomeFragmentInjector.injectTracker(instance, Preconditions.checkNotNull(this.appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private DrawerAdapter injectDrawerAdapter(DrawerAdapter instance) {
        // Passes a newly built navigator; DrawerAdapter calls inject from its constructor, so the
        // field is set before the adapter can receive clicks.
        DrawerAdapterBinder.setDeepLinkHandler(instance, this.getDeepLinkHandler());
        return instance;
    }

    private FeedItem injectFeedItem(FeedItem instance) {
        // Feed and photo items get AppComponent's deep-link handler rather than the activity-bound
        // navigator used by the drawer, HomeSalt and the FAQ screens.
        FeedItemInjector.setDeepLinkHandler(instance, Preconditions.checkNotNull(this.appComponent.getDeepLinkHandler(), "Cannot return null from a non-@Nullable component method"));
        // setAnalyticsTracker is given the settings store.
        FeedItemInjector.setAnalyticsTracker(instance, Preconditions.checkNotNull(this.appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private PhotoSnippetItem injectPhotoSnippetItem(PhotoSnippetItem instance) {
        // Three dependencies for the photo item: preferences, the settings store as tracker, and
        // the app-level deep-link handler.
        PhotoSnippetItemInjector.injectPrefs(instance, Preconditions.checkNotNull(this.appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        PhotoSnippetItemInjector.injectTracker(instance, Preconditions.checkNotNull(this.appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        PhotoSnippetItemInjector.injectDeepLinkHandler(instance, Preconditions.checkNotNull(this.appComponent.getDeepLinkHandler(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private NotificationsFragment injectNotificationsFragment(NotificationsFragment instance) {
        // NotificationFragmentInjector.inject is overloaded, so the static type of each of these
        // five arguments decides which dependency each call sets.
        NotificationFragmentInjector.inject(instance, Preconditions.checkNotNull(this.appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        // Passes the module's activity itself, not a navigator built from it.
        NotificationFragmentInjector.inject(instance, ActivityProvider.provideActivity(this.activityModule));
        NotificationFragmentInjector.inject(instance, Preconditions.checkNotNull(this.appComponent.getApp(), "Cannot return null from a non-@Nullable component method"));
        NotificationFragmentInjector.inject(instance, Preconditions.checkNotNull(this.appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
        NotificationFragmentInjector.inject(instance, Preconditions.checkNotNull(this.appComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private NotificationsPreferences injectPreferences(NotificationsPreferences instance) {
        PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(this.appComponent.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        // As with the notifications fragment, the overload is picked by argument type: preferences
        // here, the session manager next.
        NotificationsPreferencesInjector.inject(instance, Preconditions.checkNotNull(this.appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        NotificationsPreferencesInjector.inject(instance, Preconditions.checkNotNull(this.appComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private ReviewsFragment.ReviewsInjector injectReviewsInjector(ReviewsFragment.ReviewsInjector instance) {
        ReviewsInjectorHelper.injectPrefs(instance, Preconditions.checkNotNull(this.appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        // Reviews get a Retrofit instance alongside preferences; both are fetched from
        // AppComponent on every injection.
        ReviewsInjectorHelper.injectRetrofit(instance, Preconditions.checkNotNull(this.appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private FaqGetStartedActivity injectFaqGetStarted(FaqGetStartedActivity instance) {
        PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(this.appComponent.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        // Each FAQ activity gets its own navigator built from the same module activity.
        FaqGetStartedActivityInjector.injectDeepLinkNavigator(instance, this.getDeepLinkHandler());
        FaqGetStartedActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(this.appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private FaqListActivity injectFaqList(FaqListActivity instance) {
        PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(this.appComponent.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        FaqListActivityInjector.injectDeepLinkNavigator(instance, this.getDeepLinkHandler());
        FaqListActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(this.appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private FaqQuestionActivity injectFaqQuestion(FaqQuestionActivity instance) {
        PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(this.appComponent.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        // Same navigator and preferences wiring as the other FAQ screens, plus one extra
        // dependency below.
        FaqQuestionActivityInjector.injectDeepLinkNavigator(instance, this.getDeepLinkHandler());
        FaqQuestionActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(this.appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        // injectEvidenceUploader is given the settings store.
        FaqQuestionActivityInjector.injectEvidenceUploader(instance, Preconditions.checkNotNull(this.appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private FaqThankYouActivity injectFaqThankYou(FaqThankYouActivity instance) {
        PhiAppCompatActivityUtils.setListener(instance, Preconditions.checkNotNull(this.appComponent.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        // The thank-you screen gets no navigator, only the listener and preferences.
        FaqThankYouActivityInjector.injectPreferences(instance, Preconditions.checkNotNull(this.appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * Sets only the settings store as the navigator's helper. getDeepLinkHandler calls this before
     * returning, so no navigator from this component leaves without it.
     */
    private DeepLinkNavigator injectDeepLinkHandler(DeepLinkNavigator instance) {
        DeepLinkInjector.injectHelper(instance, Preconditions.checkNotNull(this.appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private NavigationFragment injectNavigation(NavigationFragment instance) {
        // Pairs as written: injectSession takes the settings store, injectDatabase the event bus,
        // and injectApiClient the session store.
        NavigationFragmentInjector.injectSession(instance, Preconditions.checkNotNull(this.appComponent.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        NavigationFragmentInjector.injectDatabase(instance, Preconditions.checkNotNull(this.appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
        // The navigation fragment uses the activity-bound navigator, as the drawer does.
        NavigationFragmentInjector.injectDeeplinkRouter(instance, this.getDeepLinkHandler());
        NavigationFragmentInjector.injectApiClient(instance, Preconditions.checkNotNull(this.appComponent.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
        NavigationFragmentInjector.injectPrefs(instance, Preconditions.checkNotNull(this.appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * Used by HomeComponent.Factory; both required parts must be set before build.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the two required dependencies; setters reject null at once, and build rejects any
     * part that was never set.
     */
    public static final class Builder {
        private ActivityModule activityModule;
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder setActivityModule(ActivityModule activityModule) {
            // Fails with NullPointerException here, at the setter, not later at build time.
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        // The module is only null-checked; this component does not use it.
        @Deprecated
        public Builder setCompatModule(com.application.zomatomerchant.di.ActivityModule activityModule) {
            Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            // Stored as given after the null check; the same AppComponent may back many home
            // components.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public HomeComponent build() {
            // checkBuilderRequirement throws IllegalStateException naming the missing class, for
            // example when setActivityModule was never called.
            Preconditions.checkBuilderRequirement(this.activityModule, ActivityModule.class);
            Preconditions.checkBuilderRequirement(this.appComponent, AppComponent.class);
            // Each build returns an independent component that holds only these two references.
            return new HomeComponentImpl(this.activityModule, this.appComponent);
        }
    }
}
