/*
 * Declares the members-injection entry points for 31 target types. Most are activities and
 * fragments, but the targets also include an adapter, a task, a dialog fragment and a nested
 * helper class. ActivityComponent extends this interface, so the component its Factory builds must
 * supply every method here. Each method takes an existing instance, fills its dependencies in
 * place and returns nothing, so the caller keeps ownership of the object and chooses when
 * injection happens.
 */
package com.application.zomatomerchant.di;

import com.application.zomatomerchant.AddResponse;
import com.application.zomatomerchant.CheckinDetailsActivity;
import com.application.zomatomerchant.EnterOtpActivity;
import com.application.zomatomerchant.FeedbackPage;
import com.application.zomatomerchant.GalleryPhotoCommentsLikesActivity;
import com.application.zomatomerchant.PhotoViewFragment2;
import com.application.zomatomerchant.Splash;
import com.application.zomatomerchant.ZGallery;
import com.application.zomatomerchant.ZPhotoTagging;
import com.application.zomatomerchant.ZWebView;
import com.application.zomatomerchant.ZomatoActivity;
import com.application.zomatomerchant.helper.PhotoViewFragment;
import com.application.zomatomerchant.helper.ThumbnailLoadTask;
import com.application.zomatomerchant.home.activity.ReviewItem;
import com.application.zomatomerchant.home.rate.RateExperienceDialogFragment;
import com.application.zomatomerchant.home.review.BaseReviewDetailsFragment;
import com.application.zomatomerchant.home.review.CommentsAdapter;
import com.application.zomatomerchant.home.review.ReviewDetailsFragment;
import com.application.zomatomerchant.profile.about.AboutUsActivity;
import com.application.zomatomerchant.profile.bake.feedback.BakeFeedbackDetailsFragment;
import com.application.zomatomerchant.promotions.specialmenus.CameraActivity;
import com.application.zomatomerchant.promotions.specialmenus.CropImage;
import com.application.zomatomerchant.subscription.CancelSubscriptionPage;
import com.application.zomatomerchant.subscription.ContactUsPage;
import com.application.zomatomerchant.subscription.SubscriptionsListActivity;
import com.application.zomatomerchant.utils.LikeIcon;
import com.application.zomatomerchant.utils.PhiActivity;
import com.application.zomatomerchant.utils.PhiAppCompatActivity;
import com.application.zomatomerchant.utils.PhiFragmentActivity;
import com.application.zomatomerchant.views.carousel.LoginTourHelpFragment;
import com.application.zomatomerchant.views.carousel.TourFragment;

public interface ComponentInjector {

    /**
     * Parameters are concrete classes, so a type that no method here accepts cannot be injected
     * through this interface without adding a method.
     */
    void injectAddResponse(AddResponse addResponse);

    void injectCheckinDetails(CheckinDetailsActivity checkinDetailsActivity);

    void injectEnterOtp(EnterOtpActivity enterOtpActivity);

    void injectFeedbackPage(FeedbackPage feedbackPage);

    void injectGalleryPhotoComments(GalleryPhotoCommentsLikesActivity galleryPhotoCommentsLikesActivity);

    void injectSplash(Splash splash);

    void injectZGallery(ZGallery zGallery);

    void injectZPhotoTagging(ZPhotoTagging zPhotoTagging);

    void injectZWebView(ZWebView zWebView);

    void injectZomatoActivity(ZomatoActivity zomatoActivity);

    /**
     * Accepts PhotoViewFragment2 from the root package. The helper-package PhotoViewFragment has
     * its own method just below, and the two are separate types.
     */
    void injectAppTarget(PhotoViewFragment2 photoViewFragment);

    void injectPhotoViewFragment(PhotoViewFragment photoViewFragment);

    void injectThumbnailLoadTask(ThumbnailLoadTask thumbnailLoadTask);

    void injectReviewItem(ReviewItem reviewItem);

    void injectRateExperienceDialog(RateExperienceDialogFragment rateExperienceDialogFragment);

    /**
     * Because the parameter is the base review fragment type, any subclass instance is accepted.
     * ReviewDetailsFragment also has a dedicated method further down.
     */
    void injectBaseReviewDetails(BaseReviewDetailsFragment baseReviewDetailsFragment);

    /**
     * Target type is CommentsAdapter from the review package.
     */
    void injectCarouselAdapterTarget(CommentsAdapter commentsAdapter);

    void injectReviewListTarget(ReviewDetailsFragment reviewDetailsFragment);

    void injectAboutUs(AboutUsActivity aboutUsActivity);

    void injectBakeFeedbackDetails(BakeFeedbackDetailsFragment bakeFeedbackDetailsFragment);

    void injectCameraActivity(CameraActivity cameraActivity);

    void injectCropImage(CropImage cropImage);

    void injectCancelSubscription(CancelSubscriptionPage cancelSubscriptionPage);

    void injectContactUs(ContactUsPage contactUsPage);

    void injectSubscriptionsList(SubscriptionsListActivity subscriptionsListActivity);

    void injectLikeIcon(LikeIcon likeIcon);

    /**
     * A subclass of any of these three base activities can be passed to the matching method, since
     * each parameter accepts subtypes.
     */
    void injectPhiActivity(PhiActivity phiActivity);

    void injectPhiAppCompatActivity(PhiAppCompatActivity phiAppCompatActivity);

    void injectPhiFragmentActivity(PhiFragmentActivity phiFragmentActivity);

    /**
     * Takes the nested LoginTourHelpFragment.LoginTourHelpInjector rather than the fragment, so
     * the injector object is what gets its fields set.
     */
    void injectLoginTourHelp(LoginTourHelpFragment.LoginTourHelpInjector loginTourHelpInjector);

    void injectTourFragment(TourFragment tourFragment);
}
