/*
 * Shows one review and lets the merchant approve or unapprove it, reflecting the outcome in the
 * button label and in a progress, main or empty container. onCreateView injects the ResponseCache,
 * binds the views, reads the Review from the arguments and embeds a BakeFeedbackDetailsFragment
 * for it. A tap sends the opposite of the current approved flag through ApproveReviewTask on the
 * thread pool. onResult treats a non-empty message as success: it flips the local flag and
 * relabels the button. Otherwise it reports an error.
 */
package com.application.zomatomerchant.profile.bake.feedback;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.bake.feedback.reviews.ApproveReviewTask;
import com.application.zomatomerchant.utils.MessageUtils;
import com.zomato.review.Review;
import com.zomato.ui.android.Buttons.ZButton;

public class BakeFeedbackApprovalFragment extends Fragment implements ApproveReviewTask.ResultListener {
    private static final String TAG = BakeFeedbackApprovalFragment.class.getSimpleName();

    /**
     * Package-private so that the generated binder can assign these fields; they are null before
     * bind and after unbind.
     */
    View progressContainer;
    View mainContainer;
    View emptyContainer;
    TextView emptyViewText;
    ZButton approvalButton;
    CoordinatorLayout approvalButtonCLayout;
    ViewGroup reviewFragmentContainer;

    int colorWhite;
    int colorZhlDarker;

    /**
     * Set by ActivityComponent injection in onCreateView and handed to ApproveReviewTask as its
     * cache.
     */
    ResponseCache presenter;

    private Context context;
    private Review review;
    private View rootView;

    @Override
    public void onAttach(Activity activity) {
        // Keeps the activity as the Context used for connectivity checks in onResult and
        // showEmptyState.
        context = activity;
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bake_feedback_approval_fragment, container, false);
        final ActivityComponent component = ServiceLocator.getSystemService(getActivity(), ActivityComponent.class);
        // Injection and binding must both happen before showReviewDetails, which writes to
        // approvalButton; binding later would leave the button null.
        component.injectBakeFeedbackApprovalFragment(this);
        ButterKnife.bind(this, rootView);

        final Bundle arguments = getArguments();
        // A missing argument bundle or key fails at once with IllegalStateException instead of
        // showing an empty screen.
        if (arguments == null || !arguments.containsKey("extra_bake_approval_review")) {
            throw new IllegalStateException(BakeFeedbackApprovalFragment.class + " should be passed" +
                    " review details in flag: extra_bake_approval_review");
        } else {
            // A key mapped to null leaves review null, and showReviewDetails then returns without
            // adding the details fragment or setting the button label.
            review = (Review) arguments.getSerializable("extra_bake_approval_review");
            showReviewDetails();
        }
        return rootView;
    }

    private void showReviewDetails() {
        if (review == null) {
            return;
        }
        final boolean approved = isApproved();
        updateApprovalButton(approved);

        // The child fragment receives the review under review_details and is added to the
        // container bound as reviewFragmentContainer.
        final Fragment fragment = new BakeFeedbackDetailsFragment();
        final Bundle bundle = new Bundle(1);
        bundle.putSerializable("review_details", review);
        fragment.setArguments(bundle);
        final String tag = "review_details_fragment";
        getChildFragmentManager().beginTransaction()
                .add(R.id.bake_feedback_review_fragment_container, fragment, tag)
                .commit();
    }

    private boolean isApproved() {
        // Only a flag of exactly 1 counts as approved; 0 or any other value is treated as not
        // approved.
        final boolean approved = review.getApprovedFlag() == 1;
        return approved;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    void onApproveButtonClick() {
        // The progress container stays visible until onResult calls showContent.
        showProgress();

        final int todoId = review.getRestaurant().getId();
        final int reviewId = review.getIdValue();

        // Requests the opposite state: an approved review (flag 1) is sent with approval 0, and
        // any other flag is sent with 1.
        int approval = 1;
        if (isApproved()) {
            approval = 0;
        }

        final ApproveReviewTask bakeApproveNetworkTask =
                new ApproveReviewTask(presenter, todoId, reviewId, approval, this);
        // Runs on the shared thread pool rather than AsyncTask's default serial executor, so it is
        // not queued behind other AsyncTasks.
        bakeApproveNetworkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResult(String message) {
        // The task can finish after the fragment has been detached, so it returns before touching
        // views or the context.
        if (!isAdded()){
            return;
        }

        // A non-empty message counts as success. The flag is flipped locally to match the request
        // rather than refetched, then the label follows it. For example, flag 1 sends 0, success
        // sets the flag to 0 and the button reads approve.
        if (!TextUtils.isEmpty(message)) {
            MessageUtils.showSnackbar(approvalButton, message, -1);
            updateApprovalState();
            updateApprovalButton(isApproved());
        } else {
            // With an empty message, a connected device gets a retry snackbar, and an offline one
            // gets the empty state.
            if (AppUtils.isNetworkConnected(context)) {
                MessageUtils.showSnackbarRes(approvalButton, R.string.error_try_again, -1);
            } else {
                showEmptyState();
            }
        }
        // Reached on every path, so the progress container is hidden whatever the result.
        showContent();
    }

    private void updateApprovalState() {
        // Mirrors the request built in onApproveButtonClick: 1 becomes 0, and any other value
        // becomes 1.
        if (isApproved()) {
            // toggle approved state
            review.setApprovedFlag(0);
        } else {
            review.setApprovedFlag(1);
        }
    }

    private void updateApprovalButton(boolean isApproved) {
        final int text;
        // The label names the action the next tap will take, so an approved review shows
        // unapprove.
        if (isApproved) {
            text = R.string.unapprove;
        } else {
            text = R.string.approve;
        }
        approvalButton.setText(text);
    }

    private void showEmptyState() {
        if (!isAdded()) {
            return;
        }
        mainContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        // Connectivity is checked again at display time to choose between the retry text and the
        // offline text.
        final boolean connected = AppUtils.isNetworkConnected(context);
        final int emptyText;
        if (connected) {
            emptyText = R.string.error_try_again;
        } else {
            emptyText = R.string.no_internet_message;
        }
        emptyViewText.setText(emptyText);
    }

    private void showProgress() {
        progressContainer.setVisibility(View.VISIBLE);
        mainContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    private void showContent() {
        progressContainer.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
    }

}
