/*
 * Binds a GenericFeedbackRow to a row with a percentage text and a title text. The constructor
 * maps the inflated views, keeps the root and both text views, and requests a full bind.
 * setFeedbackRow stores the row and marks bit 0x1, and invalidateAll marks bit 0x2.
 * executeBindings takes and clears the flags under the object lock, then, if either bit is set,
 * reads percentage and title and writes them through ItemData.setTextOnTextView.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.ItemData;
import com.application.zomatomerchant.data.order.analytics.GenericFeedbackRow;

public class FeedbackRowBindingImpl extends FeedbackRowBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;


    static {
        sIncludes = null;

        // row_container goes to slot 3 and row_separator to slot 4, so mapBindings puts them at
        // those indexes; the constructor casts slots 0 to 2 as the root and the two text views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.row_container, 3);
        sViewsWithIds.put(R.id.row_separator, 4);
    }

    private final android.widget.RelativeLayout container;
    private final com.zomato.ui.android.textviews.ZTextView percentageText;
    private final com.zomato.ui.android.textviews.ZTextView titleText;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before
     * any bind runs.
     */
    private long mDirtyFlags = -1L;

    public FeedbackRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and fills a five-slot array, indexes 0 to 4, which the
        // private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FeedbackRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[3]
                , (com.zomato.ui.android.separators.ZSeparator) bindings[4]
        );
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.percentageText = (com.zomato.ui.android.textviews.ZTextView) bindings[2];
        this.percentageText.setTag(null);
        this.titleText = (com.zomato.ui.android.textviews.ZTextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending 0x1 bit is replaced; 0x2 alone still
            // passes the 0x3 mask, so both texts are rewritten anyway.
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
    public void setFeedbackRow(GenericFeedbackRow FeedbackRow) {
        // The field is written before the flag is set, so the executeBindings pass that sees the
        // flag also reads the new row.
        this.feedbackRow = FeedbackRow;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a setter that runs during binding sets
            // fresh bits and gets another pass, instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringFeedbackRowPercentage = null;
        java.lang.String javaLangStringFeedbackRowTitle = null;
        com.application.zomatomerchant.data.order.analytics.GenericFeedbackRow feedbackRow = this.feedbackRow;

        // Mask 0x3 joins the variable bit 0x1 and the invalidation bit 0x2; after setFeedbackRow
        // alone the flags are 0x1, and 0x1 & 0x3 = 1, so the getters run.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null row both strings stay null, and null is what gets passed to both text
            // views.
            if (feedbackRow != null) {
                // read FeedbackRow.percentage
                javaLangStringFeedbackRowPercentage = feedbackRow.getPercentage();
                // read FeedbackRow.title
                javaLangStringFeedbackRowTitle = feedbackRow.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ItemData.setTextOnTextView(this.percentageText, javaLangStringFeedbackRowPercentage);
            ItemData.setTextOnTextView(this.titleText, javaLangStringFeedbackRowTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is tracked and no field change asks
        // for a rebind.
        return false;
    }

}
