/*
 * List item for the FastAdapter that shows one Review in a ReviewSnippetForList and wires its tap
 * handlers. Each item is injected through ActivityComponent when constructed, which gives it the
 * repository, preferences and link opener. bindView chooses handlers from getWhitelabelReview.
 * With 0, restaurant taps open the restaurant and text and comment taps open the review page; with
 * any other value, these taps go to the feedback presenter. Photo taps open the gallery, review
 * likes update the review in memory and reach the repository when the bounce animation finishes,
 * and report opens a fixed FAQ question for the review.
 */
package com.application.zomatomerchant.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.ZGallery;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.data.home.FaqQuestion;
import com.application.zomatomerchant.deeplink.DeepLinkNavigator;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.home.review.ZReviewPage;
import com.application.zomatomerchant.home.util.FaqUtils;
import com.application.zomatomerchant.profile.bake.feedback.BakeFeedbackListAdapter;
import com.zomato.review.Photo;
import com.zomato.review.Review;
import com.zomato.callback.ImageClickListener;
import com.zomato.callback.ValueCallback;
import com.zomato.ui.android.Snippets.ReviewSnippetForList;
import com.zomato.ui.android.animation.BounceListener;

import java.util.ArrayList;

public class ReviewItem extends com.mikepenz.fastadapter.items.AbstractItem<ReviewItem, ReviewItem.ViewHolder> {

    /**
     * Shared by every ReviewItem, because FastAdapter creates holders per view type through this
     * factory, not per item.
     */
    public static final com.mikepenz.fastadapter.utils.ViewHolderFactory<ViewHolder> FACTORY = ViewHolder::new;

    /**
     * These three fields are filled by injectReviewItem in the constructors and must not be used
     * before then.
     */
    SharedPreferences preferences;
    MerchantRepository eventBus;
    ShortLinkOpener linkOpener;

    private int position;
    private Review review;
    private final Activity activity;
    private final Context context;
    /**
     * Set only by the four-argument constructor. The whitelabel handlers route taps to it.
     */
    private BakeFeedbackListAdapter.ReviewClickListener feedbackPresenter;

    /**
     * The activity doubles as the context, so the intents started later use the activity for their
     * context.
     */
    public ReviewItem(Review review, Activity activity, int position) {

        this.review = review;
        this.position = position;
        this.context = activity;
        this.activity = activity;
        ServiceLocator.getSystemService(activity, ActivityComponent.class).injectReviewItem(this);
    }

    public ReviewItem(Review review, Activity activity, int position, BakeFeedbackListAdapter.ReviewClickListener feedbackPresenter) {

        this.review = review;
        this.position = position;
        this.context = activity;
        this.activity = activity;
        this.feedbackPresenter = feedbackPresenter;
        ServiceLocator.getSystemService(activity, ActivityComponent.class).injectReviewItem(this);
    }

    /**
     * returns the factory that creates our ViewHolder
     */
    @Override
    public com.mikepenz.fastadapter.utils.ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    /**
     * ViewHolder for the review snippet layout
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        ColorStateList colorStateRed = null;
        ColorStateList colorStateZhl = null;
        ColorStateList colorStateYellow = null;
        int colorYellow;
        int colorZhl;
        int colorRed;

        ReviewSnippetForList reviewSnippetForList;
        final Point screenSize;
        View view;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            // Binding runs the generated binder, which sets reviewSnippetForList and all six
            // colour fields.
            ButterKnife.bind(this, view);
            screenSize = AppUtils.getScreenSize(view.getContext());
        }
    }

    /**
     * we binds the data of this item onto the viewHolder
     */
    @SuppressWarnings("deprecation")
    @Override
    public void bindView(ViewHolder holder) {
        super.bindView(holder);
        View v = holder.view;

        Review review_ = review;
        review_.getWhitelabelReview();

        // Both callbacks only show a toast; they do not change the review.
        holder.reviewSnippetForList.bindReview(review_, new ValueCallback() {
            @Override
            public void onIndex(int id) {
                // User Tag selected
                Toast.makeText(activity, "user tag clicked", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onValue(Object value) {
                // Others Option selected
                Toast.makeText(activity, "others clicked", Toast.LENGTH_SHORT).show();
            }
        });

        // This choice is repeated for text and comment taps below. A value of 0 uses the
        // review-page handlers, and any other value uses the feedback presenter.
        if (review_.getWhitelabelReview() == 0) {
            holder.reviewSnippetForList.setOnRestaurantSnippetClickListener(this::onRestaurantSnippetClicked);
        } else {
            holder.reviewSnippetForList.setOnRestaurantSnippetClickListener(this::onRestaurantSnippetFeedbackClicked);
        }

        // IDs are collected in the review's photo order, so the position reported by
        // onImageClicked indexes the same photo in this list.
        final ArrayList<String> photoIds = new ArrayList<>();

        for (Photo photo : review_.getPhotos()) {
            photoIds.add(photo.getPhotoId());
        }

        holder.reviewSnippetForList.setOnReviewImageClickListener(new ImageClickListener() {

            @Override
            public void onImageClicked(int position, View sharedElement) {
                Intent intent = new Intent(context, ZGallery.class);
                intent.putExtra("single_photo", false);
                intent.putExtra("photo_id", photoIds);
                intent.putExtra("position", position);
                // The count is at least 1. A review with no photos sends 1, while three photos
                // send 3.
                intent.putExtra("total_photo_count", Math.max(photoIds.size(), 1));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

            @Override
            public void onImageLongClicked(int position, View sharedElement) {
            }

            // The grid has already turned the heart; the photo's like goes to the server.
            @Override
            public void onLikeClick(int position, View likeView) {
                eventBus.likePhoto(review_.getPhotos().get(position));
            }
        });

        if (review_.getWhitelabelReview() == 0) {
            holder.reviewSnippetForList.setOnReviewTextClickListener(this::onReviewTextClicked);
        } else {
            holder.reviewSnippetForList.setOnReviewTextClickListener(this::onReviewTextFeedbackClicked);
        }

        // The tap handler toggles the like locally right away. The repository call waits for
        // onBounceFinish, so the server sees the like after the animation.
        holder.reviewSnippetForList.setLikeTrackedClickListener(this::onLikeClicked, new BounceListener() {
            @Override
            public void onBounceStart(View view, int resource) {
            }

            @Override
            public void onBounceFinish(View view, int resource) {
                // The field review and review_ refer to the same object here.
                eventBus.likeReviewDirect(review);
            }

            @Override
            public void onBounceEnd(View view, int resource) {
            }
        });

        if (review_.getWhitelabelReview() == 0) {
            holder.reviewSnippetForList.setCommentClickListener(this::onCommentClicked);
        } else {
            holder.reviewSnippetForList.setCommentClickListener(this::onCommentFeedbackClicked);
        }

        holder.reviewSnippetForList.setReportClickListener(this::onReportClicked);
        // For non-whitelabel reviews this replaces the restaurant snippet listener set earlier in
        // this method; whitelabel reviews keep the feedback listener chosen above.
        if (review_.getWhitelabelReview() == 0) {
            holder.reviewSnippetForList.setOnRestaurantSnippetClickListener(this::onRestaurantClicked);
        }
        holder.reviewSnippetForList.setOnUserSnippetClickListener(this::onUserClicked);
    }

    private void onRestaurantSnippetClicked(View view) {

        openReviewPage();
    }

    private void onRestaurantSnippetFeedbackClicked(View view) {

        feedbackPresenter.onReviewClicked(review);
    }

    private void onReviewTextClicked(View view) {

        openReviewPage();
    }

    private void onReviewTextFeedbackClicked(View view) {

        feedbackPresenter.onReviewClicked(review);
    }

    private void onLikeClicked(View view) {

        // Hidden reviews ignore the tap. Otherwise the flag flips and the count moves with it, for
        // example 10 likes becomes 11 on like and returns to 10 on the next tap.
        if (!review.isHidden()) {

            if (review.isLikedByUser()) {
                review.setLikedByUser(false);
                review.setLikes(review.getLikes() - 1);
            } else {
                review.setLikedByUser(true);
                review.setLikes(review.getLikes() + 1);
            }
        }
    }

    private void onCommentClicked(View view) {

        openReviewPage();
    }

    private void onCommentFeedbackClicked(View view) {

        feedbackPresenter.onReviewClicked(review);
    }

    private void onReportClicked(View view) {

        openFaqForReview(review);
    }

    private void onRestaurantClicked(View view) {

        linkOpener.openRestaurant(review.getRestaurant().getId());
    }

    private void onUserClicked(View view) {

        linkOpener.openUser(review.getUser().getUserId());
    }

    private void openFaqForReview(Review review) {

        // The path is fixed: the reviews category, its third option, then that option's first
        // option. The review's id goes along so the FAQ question is tied to this review.
        final FaqQuestion category = FaqUtils.loadFaqResponse(context).getReviews();
        final FaqQuestion question = category.getOptions().get(2);
        final FaqQuestion concreteQuestion = question.getOptions().get(0);
        // A new navigator is built for each tap from the item's activity; the deep-link navigator
        // is not an injected field of this class.
        final DeepLinkNavigator deepLinkNavigator = new DeepLinkNavigator(activity);
        deepLinkNavigator.openFaqQuestion(concreteQuestion, review.getIdValue());
    }

    private void openReviewPage() {

        Intent intent = new Intent(context, ZReviewPage.class);
        // The review id is sent as a string under "review_id".
        intent.putExtra("review_id", String.valueOf(review.getIdValue()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * defines the type defining this item. must be unique. preferably an id
     */
    @Override
    public int getType() {
        // A view id is used as the item type, and it must differ from every other item type in the
        // same adapter.
        return R.id.review_photos_container;
    }

    /**
     * defines the layout which will be used for this item in the list
     */
    @Override
    public int getLayoutRes() {
        return R.layout.reviews_list_snippet;
    }
}
