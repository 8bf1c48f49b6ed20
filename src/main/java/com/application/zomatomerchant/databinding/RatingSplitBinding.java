/*
 * Abstract binding for one rating split row; it keeps the row container view and the RatingSplit
 * variable that a subclass's setRatingSplit assigns and binds.
 */
package com.application.zomatomerchant.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.data.order.analytics.ratings.RatingSplit;

public abstract class RatingSplitBinding extends ViewDataBinding {

    protected RatingSplit ratingSplit;

    public final android.widget.RelativeLayout rowContainer;


    protected RatingSplitBinding(Object bindingComponent, View root, int localFieldCount, android.widget.RelativeLayout rowContainer) {
        super(bindingComponent, root, localFieldCount);
        this.rowContainer = rowContainer;
    }

    public abstract void setRatingSplit(RatingSplit RatingSplit);


}
