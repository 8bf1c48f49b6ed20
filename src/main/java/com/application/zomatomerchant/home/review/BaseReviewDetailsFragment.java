package com.application.zomatomerchant.home.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;
import com.zomato.callback.ValueCallback;
import com.zomato.review.Review;
import com.zomato.ui.android.Snippets.ReviewTextSnippet;

/**
 * Shows one review with its management responses and user comments. The review comes either in
 * the arguments (key "review_details") or is loaded by the subclass from the id in the arguments
 * (key "review_id"); subclasses supply the comments adapter.
 */
public abstract class BaseReviewDetailsFragment extends Fragment implements CommentsAdapter.CommentsCallback {

    public static final String ARG_REVIEW = "review_details";
    public static final String ARG_REVIEW_ID = "review_id";
    public static final String ARG_SOURCE = "source";
    public static final String ARG_NOTIFICATION_ID = "notification_id";

    /**
     * Not assigned in this class; both must be set before bindReview() runs.
     */
    MerchantRepository presenter;
    ShortLinkOpener deepLinkHandler;

    protected Review review;
    protected int reviewId;
    protected String source;
    protected String notificationId;
    protected View rootView;

    private ListView commentsList;
    private ReviewTextSnippet reviewSnippet;
    private View progressView;
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            review = (Review) arguments.getSerializable(ARG_REVIEW);
            // A review in the arguments wins over a bare id. 0 means no id was given.
            reviewId = review != null ? review.getIdValue() : arguments.getInt(ARG_REVIEW_ID, 0);
            source = arguments.getString(ARG_SOURCE);
            notificationId = arguments.getString(ARG_NOTIFICATION_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.review_details_fragment, container, false);
        commentsList = rootView.findViewById(R.id.review_details_list);
        progressView = rootView.findViewById(R.id.review_details_progress);
        emptyView = rootView.findViewById(R.id.review_details_empty);
        reviewSnippet = new ReviewTextSnippet(getActivity());
        // A non-selectable header, so the review scrolls together with its comments.
        commentsList.addHeaderView(reviewSnippet, null, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress stays until bindReview() hides it, whether or not a review arrives.
        progressView.setVisibility(View.VISIBLE);
        loadReview();
    }

    /**
     * Starts loading the review; by default it fetches the details of the review at hand.
     */
    protected void loadReview() {
        // Subclasses override this hook to fetch the review by reviewId.
        fetchDetails();
    }

    /**
     * Shows the review that came in the arguments; subclasses that reload it override this.
     */
    protected void fetchDetails() {
        bindReview(review);
    }

    protected abstract CommentsAdapter createAdapter();

    /**
     * Entry point for a subclass's load result. It is bound the same way as the review from the
     * arguments.
     */
    public void onReviewLoaded(Review review) {
        bindReview(review);
    }

    /**
     * Shows the review and its comments, or the empty text when there is no review.
     */
    protected void bindReview(Review review) {
        // A result that arrives before onCreateView() has nothing to bind into.
        if (rootView == null) {
            return;
        }
        progressView.setVisibility(View.GONE);
        if (review == null) {
            emptyView.setVisibility(View.VISIBLE);
            commentsList.setVisibility(View.GONE);
            return;
        }
        // Kept so later reloads and the adapter work from the newest review and its id.
        this.review = review;
        this.reviewId = review.getIdValue();
        emptyView.setVisibility(View.GONE);
        commentsList.setVisibility(View.VISIBLE);
        reviewSnippet.bindReview(review, new ValueCallback() {
            // A tagged user's name opens the user.
            @Override
            public void onIndex(int userId) {
                deepLinkHandler.openUser(userId);
            }

            // "N others" belongs to this review, which the page already shows from the top.
            @Override
            public void onValue(Object value) {
                commentsList.setSelection(0);
            }
        });
        // A fresh adapter on each bind, so the comments follow the reloaded review.
        commentsList.setAdapter(createAdapter());
    }

    /**
     * A response was published, edited or deleted: the review is loaded again so the list shows
     * the server's state.
     */
    @Override
    public void onLoadFinished() {
        // The answer can come after the fragment is detached, when loading again would touch views
        // it no longer owns.
        if (isAdded()) {
            loadReview();
        }
    }
}
