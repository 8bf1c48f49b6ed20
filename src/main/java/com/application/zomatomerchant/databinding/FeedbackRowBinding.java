/*
 * Abstract binding for one feedback row. It keeps the row's container and separator views as final
 * public references, plus the GenericFeedbackRow variable that the subclass's setFeedbackRow
 * assigns and binds.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.data.order.analytics.GenericFeedbackRow;

public abstract class FeedbackRowBinding extends ViewDataBinding {

    /**
     * Read by the subclass during executeBindings; it holds the Java default null until
     * setFeedbackRow first assigns it.
     */
    protected GenericFeedbackRow feedbackRow;

    public final android.widget.RelativeLayout rowContainer;
    public final com.zomato.ui.android.separators.ZSeparator rowSeparator;


    protected FeedbackRowBinding(Object bindingComponent, View root, int localFieldCount, android.widget.RelativeLayout rowContainer, com.zomato.ui.android.separators.ZSeparator rowSeparator) {
        super(bindingComponent, root, localFieldCount);
        this.rowContainer = rowContainer;
        this.rowSeparator = rowSeparator;
    }

    public abstract void setFeedbackRow(GenericFeedbackRow FeedbackRow);


}
