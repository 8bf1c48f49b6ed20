/*
 * Wires dependencies into screens, fragments, adapters and helpers. It reads shared objects from
 * an AppComponent and hands each one to static setter helpers on the target's injector classes. A
 * caller gets an instance through newBuilder(), supplies the AppComponent with setModule() and
 * calls build(); the constructor stores the component and creates the GCM provider that later
 * inject methods rely on. Each public inject method forwards to a private one that makes the
 * setter calls in a fixed order and returns the same object. Two private helpers build an
 * ApiClient and a CarouselConfigsManager from component objects on every call instead of keeping
 * them.
 */
package com.application.zomatomerchant.di;

import com.application.zomatomerchant.AddResponse;
import com.application.zomatomerchant.AddResponseInjector;
import com.application.zomatomerchant.CheckinDetailsActivity;
import com.application.zomatomerchant.CheckinDetailsInjector;
import com.application.zomatomerchant.EnterOtpActivity;
import com.application.zomatomerchant.EnterOtpActivityInjector;
import com.application.zomatomerchant.FeedbackPage;
import com.application.zomatomerchant.FeedbackPageInjector;
import com.application.zomatomerchant.GalleryPhotoCommentsLikesActivity;
import com.application.zomatomerchant.GalleryPhotoCommentsLikesActivityInjector;
import com.application.zomatomerchant.PhotoViewFragment2;
import com.application.zomatomerchant.PhotoViewFragmentInjector;
import com.application.zomatomerchant.Splash;
import com.application.zomatomerchant.SplashInjector;
import com.application.zomatomerchant.ZGallery;
import com.application.zomatomerchant.ZGalleryInjector;
import com.application.zomatomerchant.ZPhotoTagging;
import com.application.zomatomerchant.ZPhotoTaggingInjector;
import com.application.zomatomerchant.ZWebView;
import com.application.zomatomerchant.ZWebViewInjector;
import com.application.zomatomerchant.ZomatoActivity;
import com.application.zomatomerchant.ZomatoActivityInjector;
import com.application.zomatomerchant.cache.ApiClient;
import com.application.zomatomerchant.cache.ApiClientFactory;
import com.application.zomatomerchant.helper.PhotoViewFragment;
import com.application.zomatomerchant.helper.ThumbnailLoadTask;
import com.application.zomatomerchant.helper.ThumbnailLoadTaskInjector;
import com.application.zomatomerchant.home.activity.ReviewItem;
import com.application.zomatomerchant.home.activity.ReviewItemInjector;
import com.application.zomatomerchant.home.rate.RateExperienceDialogFragment;
import com.application.zomatomerchant.home.rate.RateExperienceDialogFragmentInjector;
import com.application.zomatomerchant.home.review.BaseReviewDetailsFragment;
import com.application.zomatomerchant.home.review.CommentsAdapter;
import com.application.zomatomerchant.home.review.ReviewAdapterInjector;
import com.application.zomatomerchant.home.review.ReviewDetailsFragment;
import com.application.zomatomerchant.home.review.ReviewDetailsInjector;
import com.application.zomatomerchant.home.review.ReviewFragmentInjector;
import com.application.zomatomerchant.profile.about.AboutUsActivity;
import com.application.zomatomerchant.profile.bake.feedback.BakeFeedbackDetailsFragment;
import com.application.zomatomerchant.profile.bake.feedback.BakeFeedbackDetailsFragmentInjector;
import com.application.zomatomerchant.promotions.specialmenus.CameraActivity;
import com.application.zomatomerchant.promotions.specialmenus.CameraActivityInjector;
import com.application.zomatomerchant.promotions.specialmenus.CropImage;
import com.application.zomatomerchant.promotions.specialmenus.CropImageSetters;
import com.application.zomatomerchant.subscription.CancelSubscriptionPage;
import com.application.zomatomerchant.subscription.CancelSubscriptionPageInjector;
import com.application.zomatomerchant.subscription.ContactUsPage;
import com.application.zomatomerchant.subscription.ContactUsPageInjector;
import com.application.zomatomerchant.subscription.SubscriptionsListActivity;
import com.application.zomatomerchant.subscription.SubscriptionsListActivityInjector;
import com.application.zomatomerchant.utils.LikeIcon;
import com.application.zomatomerchant.utils.LikeIconUtils;
import com.application.zomatomerchant.utils.PhiActivity;
import com.application.zomatomerchant.utils.PhiActivityUtils;
import com.application.zomatomerchant.utils.PhiAppCompatActivity;
import com.application.zomatomerchant.utils.PhiAppCompatActivityUtils;
import com.application.zomatomerchant.utils.PhiFragmentActivity;
import com.application.zomatomerchant.utils.PhiFragmentActivityUtils;
import com.application.zomatomerchant.views.carousel.CarouselConfigsManager;
import com.application.zomatomerchant.views.carousel.CarouselConfigsManager_Factory;
import com.application.zomatomerchant.views.carousel.LoginTourHelpFieldInjector;
import com.application.zomatomerchant.views.carousel.LoginTourHelpFragment;
import com.application.zomatomerchant.views.carousel.TourFragment;
import com.application.zomatomerchant.views.carousel.TourFragmentAccessor;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Holds no per-target state. The only fields are the AppComponent and the GCM provider, both set
 * once during construction, so one instance can inject any number of targets, and each injection
 * asks the component's getters again.
 */
public final class ActivityComponentImpl implements ActivityComponent {
    /**
     * Set in initialize() rather than at declaration. Each Splash and ZomatoActivity injection
     * wraps it in its own DoubleCheck.lazy, so the GCM client is not fetched until that target
     * first calls get() on its Lazy, and that Lazy then fetches it at most once.
     */
    private Provider<GoogleCloudMessaging> gcmServiceProvider;
    /**
     * Source of every dependency handed out here. Each getter result passes through
     * Preconditions.checkNotNull, so a null from any getter surfaces as a NullPointerException
     * with the fixed message at injection time, not later inside the target.
     */
    private final AppComponent module;

    /**
     * Private, so instances come only from Builder.build(), which has already rejected a missing
     * component.
     */
    private ActivityComponentImpl(AppComponent appComponent) {
        this.module = appComponent;
        // Runs during construction, so gcmServiceProvider is non-null before any inject method can
        // be reached; without it, Splash and ZomatoActivity injection would wrap a null provider.
        initialize(appComponent);
    }

    /**
     * Starts the only construction path; the returned Builder holds no component until setModule()
     * is called.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Stays null until setModule() is called; build() checks it before constructing anything.
         */
        private AppComponent module;

        private Builder() {
        }

        @Deprecated
        public Builder setComponentDependency(ActivityModule activityModule) {
            Preconditions.checkNotNull(activityModule);
            return this;
        }

        /**
         * Rejects null at once with a NullPointerException, so a bad argument fails here rather
         * than at build(). Calling it twice keeps the last component given.
         */
        public Builder setModule(AppComponent appComponent) {
            this.module = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public ActivityComponent build() {
            // Throws IllegalStateException naming AppComponent if setModule() was never called.
            // For example, newBuilder().build() fails here instead of producing a component whose
            // every inject would dereference a null module.
            Preconditions.checkBuilderRequirement(this.module, AppComponent.class);
            // Each build() makes a separate instance, so calling it twice on one Builder yields
            // two components that share the same AppComponent.
            return new ActivityComponentImpl(this.module);
        }
    }

    /**
     * Builds an ApiClient from the component's HTTP client. The factory is called again on every
     * invocation and nothing in this class keeps the result, so ZomatoActivity and
     * EnterOtpActivity each receive whatever the factory returns for their own call. A null HTTP
     * client throws before the factory runs.
     */
    private ApiClient providePreferences() {
        return ApiClientFactory.createInstance(Preconditions.checkNotNull(this.module.getHttpClient(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Assembles a CarouselConfigsManager for TourFragment from four component objects, evaluated
     * left to right: session store, Gson, shared preferences, Picasso. The first null among them
     * throws, so a null Gson stops construction even when Picasso would be fine. It is called once
     * per TourFragment injection, with nothing cached here.
     */
    private CarouselConfigsManager provideCarousel() {
        return CarouselConfigsManager_Factory.newInstance(Preconditions.checkNotNull(this.module.getSessionStore(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.module.getGson(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.module.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.module.getPicasso(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * Only the GCM provider is created here; every other dependency is read from the component at
     * the moment a target is injected.
     */
    private void initialize(AppComponent appComponent) {
        this.gcmServiceProvider = new GcmServiceProvider(appComponent);
    }

    /**
     * Each public override only forwards to a private method for the matching target type and
     * discards its return value, which is always the same target it was given.
     */
    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectPhiActivity(PhiActivity phiActivity) {
        injectPhiActivity2(phiActivity);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectPhiAppCompatActivity(PhiAppCompatActivity phiAppCompatActivity) {
        injectPhiAppCompatActivity2(phiAppCompatActivity);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectPhiFragmentActivity(PhiFragmentActivity phiFragmentActivity) {
        injectPhiFragmentActivity2(phiFragmentActivity);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectSplash(Splash splash) {
        injectSplash2(splash);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectZomatoActivity(ZomatoActivity zomatoActivity) {
        injectZomatoActivity2(zomatoActivity);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectZWebView(ZWebView zWebView) {
        injectZWebView2(zWebView);
    }

    /**
     * The three review-style fragments all begin with the same two ReviewFragmentInjector calls;
     * BaseReviewDetailsFragment receives only those two.
     */
    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectBaseReviewDetails(BaseReviewDetailsFragment baseReviewDetailsFragment) {
        injectBaseReviewDetailsFragment(baseReviewDetailsFragment);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectBakeFeedbackDetails(BakeFeedbackDetailsFragment bakeFeedbackDetailsFragment) {
        injectFeedbackFragment(bakeFeedbackDetailsFragment);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectReviewListTarget(ReviewDetailsFragment reviewDetailsFragment) {
        injectReviewFragment(reviewDetailsFragment);
    }

    /**
     * The method names here do not match the target. A CommentsAdapter is filled by
     * injectCarouselFragment, which calls ReviewAdapterInjector setters, so go by the calls rather
     * than the names.
     */
    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectCarouselAdapterTarget(CommentsAdapter commentsAdapter) {
        injectCarouselFragment(commentsAdapter);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectZGallery(ZGallery zGallery) {
        injectZGallery2(zGallery);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectZPhotoTagging(ZPhotoTagging zPhotoTagging) {
        injectZPhotoTagging2(zPhotoTagging);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectCheckinDetails(CheckinDetailsActivity checkinDetailsActivity) {
        injectCheckinDetailsActivity(checkinDetailsActivity);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectThumbnailLoadTask(ThumbnailLoadTask thumbnailLoadTask) {
        injectThumbnailLoadTask2(thumbnailLoadTask);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectGalleryPhotoComments(GalleryPhotoCommentsLikesActivity galleryPhotoCommentsLikesActivity) {
        injectGalleryPhotoCommentsLikesActivity(galleryPhotoCommentsLikesActivity);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectCameraActivity(CameraActivity cameraActivity) {
        injectCameraActivity2(cameraActivity);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectCropImage(CropImage cropImage) {
        injectCropImage2(cropImage);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectSubscriptionsList(SubscriptionsListActivity subscriptionsListActivity) {
        injectSubscriptionsListActivity(subscriptionsListActivity);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectLikeIcon(LikeIcon likeIcon) {
        injectLikeIcon2(likeIcon);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectAddResponse(AddResponse addResponse) {
        injectAddResponse2(addResponse);
    }

    /**
     * PhotoViewFragment2 from the root package is the type injected through
     * PhotoViewFragmentInjector; the helper package's PhotoViewFragment below receives nothing.
     */
    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectAppTarget(PhotoViewFragment2 photoViewFragment2) {
        injectPhotoViewFragment2(photoViewFragment2);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectContactUs(ContactUsPage contactUsPage) {
        injectContactUsPage(contactUsPage);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectCancelSubscription(CancelSubscriptionPage cancelSubscriptionPage) {
        injectCancelSubscriptionPage(cancelSubscriptionPage);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectFeedbackPage(FeedbackPage feedbackPage) {
        injectFeedbackPage2(feedbackPage);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectAboutUs(AboutUsActivity aboutUsActivity) {
        injectAboutUsActivity(aboutUsActivity);
    }

    /**
     * TourFragment is the only target whose dependency is built in this class rather than read
     * straight from the component.
     */
    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectTourFragment(TourFragment tourFragment) {
        injectCarouselItem(tourFragment);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectPhotoViewFragment(PhotoViewFragment photoViewFragment) {
        // Nothing to inject.
    }

    /**
     * ReviewItem receives preferences, the settings store and the deep-link handler, but no
     * listener.
     */
    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectReviewItem(ReviewItem reviewItem) {
        injectReviewItem2(reviewItem);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectRateExperienceDialog(RateExperienceDialogFragment rateExperienceDialogFragment) {
        injectRateExperienceDialogFragment(rateExperienceDialogFragment);
    }

    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectEnterOtp(EnterOtpActivity enterOtpActivity) {
        injectEnterOtpActivity(enterOtpActivity);
    }

    /**
     * The target is the nested LoginTourHelpInjector type, not LoginTourHelpFragment itself, so
     * the fields are set on that nested object.
     */
    @Override // com.application.zomatomerchant.di.ActivityComponent
    public void injectLoginTourHelp(LoginTourHelpFragment.LoginTourHelpInjector loginTourHelpInjector) {
        injectLoginTourHelp2(loginTourHelpInjector);
    }

    /**
     * Sets the listener from getViewRegistry(). PhiActivityUtils is the same setter family used
     * for ZPhotoTagging, GalleryPhotoCommentsLikesActivity, CropImage and CancelSubscriptionPage.
     */
    private PhiActivity injectPhiActivity2(PhiActivity phiActivity) {
        PhiActivityUtils.setListener(phiActivity, Preconditions.checkNotNull(this.module.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        return phiActivity;
    }

    /**
     * PhiAppCompatActivityUtils also serves Splash, ZomatoActivity, ZWebView,
     * CheckinDetailsActivity, CameraActivity, SubscriptionsListActivity, AddResponse,
     * ContactUsPage, FeedbackPage and AboutUsActivity. A change to the listener source here should
     * be mirrored in those ten methods.
     */
    private PhiAppCompatActivity injectPhiAppCompatActivity2(PhiAppCompatActivity phiAppCompatActivity) {
        PhiAppCompatActivityUtils.setListener(phiAppCompatActivity, Preconditions.checkNotNull(this.module.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        return phiAppCompatActivity;
    }

    /**
     * PhiFragmentActivityUtils is used in only one other place, for ZGallery.
     */
    private PhiFragmentActivity injectPhiFragmentActivity2(PhiFragmentActivity phiFragmentActivity) {
        PhiFragmentActivityUtils.setListener(phiFragmentActivity, Preconditions.checkNotNull(this.module.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        return phiFragmentActivity;
    }

    /**
     * Sets nine fields in order, starting with the view-registry listener. Each null check can
     * throw partway through the sequence; a null context from the component, for instance, leaves
     * the listener set but all seven later fields unassigned.
     */
    private Splash injectSplash2(Splash splash) {
        PhiAppCompatActivityUtils.setListener(splash, Preconditions.checkNotNull(this.module.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        SplashInjector.injectContext(splash, Preconditions.checkNotNull(this.module.getContext(), "Cannot return null from a non-@Nullable component method"));
        // A new Lazy for each Splash. The GCM client is fetched on the first get() and reused by
        // that Lazy afterwards, while the next Splash injected gets a new Lazy that fetches again.
        SplashInjector.injectGcmRegistrar(splash, DoubleCheck.lazy(this.gcmServiceProvider));
        SplashInjector.injectPreferences(splash, Preconditions.checkNotNull(this.module.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        SplashInjector.injectApplication(splash, Preconditions.checkNotNull(this.module.getApp(), "Cannot return null from a non-@Nullable component method"));
        // The API-client field receives the session store, and the data-helper field below
        // receives the session manager; the values follow the getters, not the setter names.
        SplashInjector.injectApiClient(splash, Preconditions.checkNotNull(this.module.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
        SplashInjector.injectDataHelper(splash, Preconditions.checkNotNull(this.module.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
        SplashInjector.injectServerUri(splash, Preconditions.checkNotNull(this.module.getBaseUri(), "Cannot return null from a non-@Nullable component method"));
        SplashInjector.injectGson(splash, Preconditions.checkNotNull(this.module.getGson(), "Cannot return null from a non-@Nullable component method"));
        return splash;
    }

    /**
     * Unlike most targets, its API client comes from providePreferences(), so the factory runs
     * once per ZomatoActivity injection, and the session store goes to the data-helper field
     * instead.
     */
    private ZomatoActivity injectZomatoActivity2(ZomatoActivity zomatoActivity) {
        PhiAppCompatActivityUtils.setListener(zomatoActivity, Preconditions.checkNotNull(this.module.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        ZomatoActivityInjector.injectApiClient(zomatoActivity, providePreferences());
        ZomatoActivityInjector.injectMediaLoader(zomatoActivity, Preconditions.checkNotNull(this.module.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        ZomatoActivityInjector.injectDataHelper(zomatoActivity, Preconditions.checkNotNull(this.module.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
        ZomatoActivityInjector.injectAuthManager(zomatoActivity, Preconditions.checkNotNull(this.module.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
        // The same per-target Lazy as in Splash; the two screens never hold the same Lazy object.
        ZomatoActivityInjector.injectGcmRegistrar(zomatoActivity, DoubleCheck.lazy(this.gcmServiceProvider));
        ZomatoActivityInjector.injectPreferences(zomatoActivity, Preconditions.checkNotNull(this.module.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        return zomatoActivity;
    }

    private ZWebView injectZWebView2(ZWebView zWebView) {
        PhiAppCompatActivityUtils.setListener(zWebView, Preconditions.checkNotNull(this.module.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        ZWebViewInjector.injectMediaLoader(zWebView, Preconditions.checkNotNull(this.module.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        return zWebView;
    }

    /**
     * Sets the details callback from getSettingsStore() and the deep-link handler.
     * BakeFeedbackDetailsFragment and ReviewDetailsFragment repeat these two calls before their
     * own.
     */
    private BaseReviewDetailsFragment injectBaseReviewDetailsFragment(BaseReviewDetailsFragment baseReviewDetailsFragment) {
        ReviewFragmentInjector.setDetailsCallback(baseReviewDetailsFragment, Preconditions.checkNotNull(this.module.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        ReviewFragmentInjector.setDeepLinkHandler(baseReviewDetailsFragment, Preconditions.checkNotNull(this.module.getDeepLinkHandler(), "Cannot return null from a non-@Nullable component method"));
        return baseReviewDetailsFragment;
    }

    /**
     * Starts with the same two ReviewFragmentInjector calls as the base fragment, then adds the
     * session store, Retrofit and shared preferences through its own injector.
     */
    private BakeFeedbackDetailsFragment injectFeedbackFragment(BakeFeedbackDetailsFragment bakeFeedbackDetailsFragment) {
        ReviewFragmentInjector.setDetailsCallback(bakeFeedbackDetailsFragment, Preconditions.checkNotNull(this.module.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        ReviewFragmentInjector.setDeepLinkHandler(bakeFeedbackDetailsFragment, Preconditions.checkNotNull(this.module.getDeepLinkHandler(), "Cannot return null from a non-@Nullable component method"));
        BakeFeedbackDetailsFragmentInjector.injectDataManager(bakeFeedbackDetailsFragment, Preconditions.checkNotNull(this.module.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
        BakeFeedbackDetailsFragmentInjector.injectRetrofit(bakeFeedbackDetailsFragment, Preconditions.checkNotNull(this.module.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
        BakeFeedbackDetailsFragmentInjector.injectPreferences(bakeFeedbackDetailsFragment, Preconditions.checkNotNull(this.module.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        return bakeFeedbackDetailsFragment;
    }

    /**
     * setUserPreferences and setAppPreferences both receive getSharedPreferences(), fetched by two
     * separate calls, so whether they get one object depends on the component.
     */
    private ReviewDetailsFragment injectReviewFragment(ReviewDetailsFragment reviewDetailsFragment) {
        ReviewFragmentInjector.setDetailsCallback(reviewDetailsFragment, Preconditions.checkNotNull(this.module.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        ReviewFragmentInjector.setDeepLinkHandler(reviewDetailsFragment, Preconditions.checkNotNull(this.module.getDeepLinkHandler(), "Cannot return null from a non-@Nullable component method"));
        ReviewDetailsInjector.setSessionHelper(reviewDetailsFragment, Preconditions.checkNotNull(this.module.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
        ReviewDetailsInjector.setUserPreferences(reviewDetailsFragment, Preconditions.checkNotNull(this.module.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        ReviewDetailsInjector.setRetrofit(reviewDetailsFragment, Preconditions.checkNotNull(this.module.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
        ReviewDetailsInjector.setAppPreferences(reviewDetailsFragment, Preconditions.checkNotNull(this.module.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        return reviewDetailsFragment;
    }

    /**
     * Five setters through ReviewAdapterInjector, with the session store first rather than the
     * details callback. The order matters only for where a null getter stops the sequence.
     */
    private CommentsAdapter injectCarouselFragment(CommentsAdapter commentsAdapter) {
        ReviewAdapterInjector.setSessionHelper(commentsAdapter, Preconditions.checkNotNull(this.module.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
        ReviewAdapterInjector.setDetailsCallback(commentsAdapter, Preconditions.checkNotNull(this.module.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        ReviewAdapterInjector.setDeepLinkHandler(commentsAdapter, Preconditions.checkNotNull(this.module.getDeepLinkHandler(), "Cannot return null from a non-@Nullable component method"));
        ReviewAdapterInjector.setRetrofit(commentsAdapter, Preconditions.checkNotNull(this.module.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
        ReviewAdapterInjector.setPreferences(commentsAdapter, Preconditions.checkNotNull(this.module.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        return commentsAdapter;
    }

    /**
     * Uses the fragment-activity listener family, then the settings store, preferences and
     * deep-link handler, in that order.
     */
    private ZGallery injectZGallery2(ZGallery zGallery) {
        PhiFragmentActivityUtils.setListener(zGallery, Preconditions.checkNotNull(this.module.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        ZGalleryInjector.injectMediaLoader(zGallery, Preconditions.checkNotNull(this.module.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        ZGalleryInjector.injectPreferences(zGallery, Preconditions.checkNotNull(this.module.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        ZGalleryInjector.injectDeepLinkRouter(zGallery, Preconditions.checkNotNull(this.module.getDeepLinkHandler(), "Cannot return null from a non-@Nullable component method"));
        return zGallery;
    }

    /**
     * Only the listener and the settings store, which is passed as the media loader.
     */
    private ZPhotoTagging injectZPhotoTagging2(ZPhotoTagging zPhotoTagging) {
        PhiActivityUtils.setListener(zPhotoTagging, Preconditions.checkNotNull(this.module.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        ZPhotoTaggingInjector.injectMediaLoader(zPhotoTagging, Preconditions.checkNotNull(this.module.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        return zPhotoTagging;
    }

    /**
     * The session-manager field is given the settings store and the check-in model the session
     * store; the values follow the getters, not the setter names.
     */
    private CheckinDetailsActivity injectCheckinDetailsActivity(CheckinDetailsActivity checkinDetailsActivity) {
        PhiAppCompatActivityUtils.setListener(checkinDetailsActivity, Preconditions.checkNotNull(this.module.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        CheckinDetailsInjector.injectSessionManager(checkinDetailsActivity, Preconditions.checkNotNull(this.module.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        CheckinDetailsInjector.injectCheckinModel(checkinDetailsActivity, Preconditions.checkNotNull(this.module.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
        CheckinDetailsInjector.injectDeepLinkHandler(checkinDetailsActivity, Preconditions.checkNotNull(this.module.getDeepLinkHandler(), "Cannot return null from a non-@Nullable component method"));
        return checkinDetailsActivity;
    }

    /**
     * One of three targets fed from getImageCache(), alongside CameraActivity and CropImage; no
     * listener call is made for it.
     */
    private ThumbnailLoadTask injectThumbnailLoadTask2(ThumbnailLoadTask thumbnailLoadTask) {
        ThumbnailLoadTaskInjector.injectMediaLoader(thumbnailLoadTask, Preconditions.checkNotNull(this.module.getImageCache(), "Cannot return null from a non-@Nullable component method"));
        return thumbnailLoadTask;
    }

    /**
     * Four injector calls follow the listener, and the API-client field receives the session
     * store.
     */
    private GalleryPhotoCommentsLikesActivity injectGalleryPhotoCommentsLikesActivity(GalleryPhotoCommentsLikesActivity galleryPhotoCommentsLikesActivity) {
        PhiActivityUtils.setListener(galleryPhotoCommentsLikesActivity, Preconditions.checkNotNull(this.module.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        GalleryPhotoCommentsLikesActivityInjector.injectDataStore(galleryPhotoCommentsLikesActivity, Preconditions.checkNotNull(this.module.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        GalleryPhotoCommentsLikesActivityInjector.injectPreferences(galleryPhotoCommentsLikesActivity, Preconditions.checkNotNull(this.module.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        GalleryPhotoCommentsLikesActivityInjector.injectApiClient(galleryPhotoCommentsLikesActivity, Preconditions.checkNotNull(this.module.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
        GalleryPhotoCommentsLikesActivityInjector.injectDeepLinkRouter(galleryPhotoCommentsLikesActivity, Preconditions.checkNotNull(this.module.getDeepLinkHandler(), "Cannot return null from a non-@Nullable component method"));
        return galleryPhotoCommentsLikesActivity;
    }

    /**
     * CameraActivity and CropImage receive the same pair, preferences then image cache, but
     * through different setter classes and different listener families (PhiAppCompatActivityUtils
     * here, PhiActivityUtils for CropImage).
     */
    private CameraActivity injectCameraActivity2(CameraActivity cameraActivity) {
        PhiAppCompatActivityUtils.setListener(cameraActivity, Preconditions.checkNotNull(this.module.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        CameraActivityInjector.setPreferences(cameraActivity, Preconditions.checkNotNull(this.module.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        CameraActivityInjector.setBitmapCache(cameraActivity, Preconditions.checkNotNull(this.module.getImageCache(), "Cannot return null from a non-@Nullable component method"));
        return cameraActivity;
    }

    private CropImage injectCropImage2(CropImage cropImage) {
        PhiActivityUtils.setListener(cropImage, Preconditions.checkNotNull(this.module.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        CropImageSetters.setPreferences(cropImage, Preconditions.checkNotNull(this.module.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        CropImageSetters.setBitmapCache(cropImage, Preconditions.checkNotNull(this.module.getImageCache(), "Cannot return null from a non-@Nullable component method"));
        return cropImage;
    }

    /**
     * The client field gets the session store and the data-store field gets the settings store.
     */
    private SubscriptionsListActivity injectSubscriptionsListActivity(SubscriptionsListActivity subscriptionsListActivity) {
        PhiAppCompatActivityUtils.setListener(subscriptionsListActivity, Preconditions.checkNotNull(this.module.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        SubscriptionsListActivityInjector.injectClient(subscriptionsListActivity, Preconditions.checkNotNull(this.module.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
        SubscriptionsListActivityInjector.injectDataStore(subscriptionsListActivity, Preconditions.checkNotNull(this.module.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        return subscriptionsListActivity;
    }

    /**
     * Only the settings store is passed, with no listener, so a null settings store throws before
     * anything is set on the icon.
     */
    private LikeIcon injectLikeIcon2(LikeIcon likeIcon) {
        LikeIconUtils.setIconListener(likeIcon, Preconditions.checkNotNull(this.module.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        return likeIcon;
    }

    /**
     * The session-manager field receives the settings store, after the app-compat listener.
     */
    private AddResponse injectAddResponse2(AddResponse addResponse) {
        PhiAppCompatActivityUtils.setListener(addResponse, Preconditions.checkNotNull(this.module.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        AddResponseInjector.injectSessionManager(addResponse, Preconditions.checkNotNull(this.module.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        return addResponse;
    }

    /**
     * No listener is set. The media-loader field gets the settings store and the API-client field
     * gets the session store.
     */
    private PhotoViewFragment2 injectPhotoViewFragment2(PhotoViewFragment2 photoViewFragment2) {
        PhotoViewFragmentInjector.injectMediaLoader(photoViewFragment2, Preconditions.checkNotNull(this.module.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        PhotoViewFragmentInjector.injectApiClient(photoViewFragment2, Preconditions.checkNotNull(this.module.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
        return photoViewFragment2;
    }

    /**
     * Shares the shared-preferences and session-manager pair with FeedbackPage;
     * CancelSubscriptionPage below takes only the session manager.
     */
    private ContactUsPage injectContactUsPage(ContactUsPage contactUsPage) {
        PhiAppCompatActivityUtils.setListener(contactUsPage, Preconditions.checkNotNull(this.module.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        ContactUsPageInjector.injectPreferences(contactUsPage, Preconditions.checkNotNull(this.module.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        ContactUsPageInjector.injectApiService(contactUsPage, Preconditions.checkNotNull(this.module.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
        return contactUsPage;
    }

    /**
     * Uses PhiActivityUtils, where ContactUsPage and FeedbackPage use PhiAppCompatActivityUtils.
     */
    private CancelSubscriptionPage injectCancelSubscriptionPage(CancelSubscriptionPage cancelSubscriptionPage) {
        PhiActivityUtils.setListener(cancelSubscriptionPage, Preconditions.checkNotNull(this.module.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        CancelSubscriptionPageInjector.injectApiService(cancelSubscriptionPage, Preconditions.checkNotNull(this.module.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
        return cancelSubscriptionPage;
    }

    private FeedbackPage injectFeedbackPage2(FeedbackPage feedbackPage) {
        PhiAppCompatActivityUtils.setListener(feedbackPage, Preconditions.checkNotNull(this.module.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        FeedbackPageInjector.injectPreferences(feedbackPage, Preconditions.checkNotNull(this.module.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        FeedbackPageInjector.injectFeedbackService(feedbackPage, Preconditions.checkNotNull(this.module.getSessionManager(), "Cannot return null from a non-@Nullable component method"));
        return feedbackPage;
    }

    /**
     * Only the listener is set for this screen.
     */
    private AboutUsActivity injectAboutUsActivity(AboutUsActivity aboutUsActivity) {
        PhiAppCompatActivityUtils.setListener(aboutUsActivity, Preconditions.checkNotNull(this.module.getViewRegistry(), "Cannot return null from a non-@Nullable component method"));
        return aboutUsActivity;
    }

    /**
     * Calls provideCarousel() every time, so each TourFragment gets the result of its own factory
     * call; two tour pages injected in a row trigger two constructions.
     */
    private TourFragment injectCarouselItem(TourFragment tourFragment) {
        TourFragmentAccessor.setConfigStore(tourFragment, provideCarousel());
        return tourFragment;
    }

    /**
     * No listener is set, and the tracker field receives the settings store.
     */
    private ReviewItem injectReviewItem2(ReviewItem reviewItem) {
        ReviewItemInjector.injectPrefs(reviewItem, Preconditions.checkNotNull(this.module.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        ReviewItemInjector.injectTracker(reviewItem, Preconditions.checkNotNull(this.module.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        ReviewItemInjector.injectDeepLinkHandler(reviewItem, Preconditions.checkNotNull(this.module.getDeepLinkHandler(), "Cannot return null from a non-@Nullable component method"));
        return reviewItem;
    }

    /**
     * The media-loader field is given the component's Retrofit instance, followed by shared
     * preferences.
     */
    private RateExperienceDialogFragment injectRateExperienceDialogFragment(RateExperienceDialogFragment rateExperienceDialogFragment) {
        RateExperienceDialogFragmentInjector.injectMediaLoader(rateExperienceDialogFragment, Preconditions.checkNotNull(this.module.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
        RateExperienceDialogFragmentInjector.injectPreferences(rateExperienceDialogFragment, Preconditions.checkNotNull(this.module.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        return rateExperienceDialogFragment;
    }

    /**
     * The auth-manager field receives an ApiClient from providePreferences(), while the API-client
     * field gets the session store, so the factory runs once per EnterOtpActivity injection.
     */
    private EnterOtpActivity injectEnterOtpActivity(EnterOtpActivity enterOtpActivity) {
        EnterOtpActivityInjector.injectApiClient(enterOtpActivity, Preconditions.checkNotNull(this.module.getSessionStore(), "Cannot return null from a non-@Nullable component method"));
        EnterOtpActivityInjector.injectAuthManager(enterOtpActivity, providePreferences());
        EnterOtpActivityInjector.injectPreferences(enterOtpActivity, Preconditions.checkNotNull(this.module.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        return enterOtpActivity;
    }

    /**
     * Two setters through LoginTourHelpFieldInjector: the settings store goes into the
     * auth-service field, then preferences.
     */
    private LoginTourHelpFragment.LoginTourHelpInjector injectLoginTourHelp2(LoginTourHelpFragment.LoginTourHelpInjector loginTourHelpInjector) {
        LoginTourHelpFieldInjector.setAuthService(loginTourHelpInjector, Preconditions.checkNotNull(this.module.getSettingsStore(), "Cannot return null from a non-@Nullable component method"));
        LoginTourHelpFieldInjector.setPrefs(loginTourHelpInjector, Preconditions.checkNotNull(this.module.getSharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        return loginTourHelpInjector;
    }

    // Supplies the GCM client from the app component on each request.
    private static class GcmServiceProvider implements Provider<GoogleCloudMessaging> {
        /**
         * Captured at construction. The provider reads from it on demand instead of holding the
         * GCM client, so getGcmNetworkManager() runs on each get().
         */
        private final AppComponent module;

        GcmServiceProvider(AppComponent appComponent) {
            this.module = appComponent;
        }

        /**
         * A null from the component throws a NullPointerException here, at first use through a
         * Lazy rather than at injection, so Splash or ZomatoActivity fail only when they first
         * call get().
         */
        public GoogleCloudMessaging provideGcmService() {
            return Preconditions.checkNotNull(this.module.getGcmNetworkManager(), "Cannot return null from a non-@Nullable component method");
        }

        /**
         * No scoping here: every get() asks the component again, and the only caching happens
         * inside each DoubleCheck.lazy wrapper.
         */
        @Override // javax.inject.Provider
        public GoogleCloudMessaging get() {
            return provideGcmService();
        }
    }
}
