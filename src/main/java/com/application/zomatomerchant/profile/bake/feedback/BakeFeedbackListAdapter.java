/*
 * Lists reviews, building each row with ReviewItem and sending row taps to a ReviewClickListener.
 * A recycled row is reused only if it contains the photos container; otherwise a fresh row is
 * generated. Every row's tap handler resolves its review by position when the tap happens.
 */
package com.application.zomatomerchant.profile.bake.feedback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.activity.ReviewItem;
import com.zomato.review.Review;

import java.util.ArrayList;

public class BakeFeedbackListAdapter extends ArrayAdapter<Review> {

    private Context context;
    private Activity activity;
    private ArrayList<Review> reviews;
    private int reviewMode;
    private ReviewClickListener clickListener;

    public BakeFeedbackListAdapter(Activity activity, ArrayList<Review> reviews, int reviewMode, ReviewClickListener clickListener) {
        super(activity, R.layout.reviews_list_snippet, reviews);
        this.context = activity;
        this.activity = activity;
        this.reviews = reviews;
        this.reviewMode = reviewMode;
        this.clickListener = clickListener;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View itemView = convertView;
        // For a null or empty list, convertView is returned unchanged, which may be null.
        if (reviews != null && !reviews.isEmpty()) {
            // A recycled view without review_photos_container came from another layout, so a new
            // ReviewItem view is generated instead.
            if (itemView == null || itemView.findViewById(R.id.review_photos_container) == null) {
                final ReviewItem item = new ReviewItem(reviews.get(position), activity, reviewMode, clickListener);
                itemView = item.generateView(parent.getContext(), parent);
            }
            // The listener is set on every call so a recycled row reports its current position,
            // not the one it was first built for.
            itemView.setOnClickListener(v -> handleItemClick(position, v));

            context.getResources().getDimension(R.dimen.keyline);

        }

        return itemView;
    }

    private void handleItemClick(int position, View v) {
        // The size check skips taps on positions that no longer exist. For example, position 4 is
        // ignored once the list has shrunk to 3 items.
        if (clickListener != null && reviews != null && position < reviews.size()) {
            clickListener.onReviewClicked(reviews.get(position));
        }
    }

    /**
     * BakeFeedbackTabFragment casts its host activity to this interface and passes it into this
     * adapter.
     */
    public interface ReviewClickListener {
        void onReviewClicked(Review review);
    }
}
