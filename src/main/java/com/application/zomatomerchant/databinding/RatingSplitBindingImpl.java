/*
 * Binds a RatingSplit to a row with a rating label and a total count. The constructor maps four
 * views, keeps the root and both text views, and requests a full bind. setRatingSplit stores the
 * value and marks bit 0x1, and invalidateAll marks bit 0x2. executeBindings takes and clears the
 * flags under the lock. If either bit is set, it turns rating and totalRatings into strings,
 * applies the label and colour code to ratingText, and applies the total to totalRatingsText.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.ItemData;
import com.application.zomatomerchant.data.order.analytics.ratings.RatingSplit;

public class RatingSplitBindingImpl extends RatingSplitBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;


    static {
        sIncludes = null;

        sViewsWithIds = new android.util.SparseIntArray();
        // row_container is the only view found by id, at slot 3; the constructor casts slots 0 to
        // 2 as the root and the two text views.
        sViewsWithIds.put(R.id.row_container, 3);
    }

    private final android.widget.RelativeLayout container;
    private final com.zomato.ui.android.textviews.ZTextView ratingText;
    private final com.zomato.ui.android.textviews.ZTextView totalRatingsText;

    private long mDirtyFlags = -1L;

    public RatingSplitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: indexes 0 to 3, read by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RatingSplitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[3] is passed up as the public rowContainer, while the root at bindings[0] stays
        // private to this class.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[3]
        );
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.ratingText = (com.zomato.ui.android.textviews.ZTextView) bindings[1];
        this.ratingText.setTag(null);
        this.totalRatingsText = (com.zomato.ui.android.textviews.ZTextView) bindings[2];
        this.totalRatingsText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 drops a pending 0x1 bit, which is harmless because 0x2 alone passes
            // the 0x3 mask and the whole row is rebound.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setRatingSplit(RatingSplit RatingSplit) {
        // Written before the flag so the pass that sees the flag reads the new split.
        this.ratingSplit = RatingSplit;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock so a set during binding is kept for the next pass
            // rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringValueOfRatingSplitGetRating = null;
        com.application.zomatomerchant.data.order.analytics.ratings.RatingSplit ratingSplit = this.ratingSplit;
        java.lang.String stringValueOfRatingSplitTotalRatings = null;
        java.lang.String ratingSplitColorCode = null;
        java.lang.Integer ratingSplitGetRating = null;
        java.lang.Integer ratingSplitTotalRatings = null;

        // Example: after setRatingSplit alone the flags are 0x1, 0x1 & 0x3 = 1, so all three
        // getters run; a null split leaves all of them null.
        if ((dirtyFlags & 0x3L) != 0) {

            // The string conversions below run even when ratingSplit is null, so they must accept
            // the null Integers this leaves.
            if (ratingSplit != null) {
                // read RatingSplit.rating
                ratingSplitGetRating = ratingSplit.getRating();
                // read RatingSplit.totalRatings
                ratingSplitTotalRatings = ratingSplit.getTotalRatings();
                // read RatingSplit.colorCode
                ratingSplitColorCode = ratingSplit.getColorCode();
            }


            // read (RatingSplit.rating).toString()
            stringValueOfRatingSplitGetRating = (ratingSplitGetRating) != null ? (ratingSplitGetRating).toString() : null;
            // read (RatingSplit.totalRatings).toString()
            stringValueOfRatingSplitTotalRatings = (ratingSplitTotalRatings) != null ? (ratingSplitTotalRatings).toString() : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // ratingText gets both the rating label and the colour code from the two RatingSplit
            // helpers, while totalRatingsText gets only plain text. For example, rating 4 and
            // totalRatings 120 give "4" and "120", and a missing total stays null rather than
            // becoming the text "null".
            RatingSplit.setRatingLabel(this.ratingText, stringValueOfRatingSplitGetRating);
            RatingSplit.setCorrectColorInside(this.ratingText, ratingSplitColorCode);
            ItemData.setTextOnTextView(this.totalRatingsText, stringValueOfRatingSplitTotalRatings);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never request a rebind.
        return false;
    }

}
