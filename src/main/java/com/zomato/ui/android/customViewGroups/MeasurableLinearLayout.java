/*
 * Reports each layout pass of a LinearLayout to an optional listener, passing this view's new
 * left, top, right and bottom edges in its parent's coordinates.
 */
package com.zomato.ui.android.customViewGroups;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MeasurableLinearLayout extends LinearLayout {

    public interface LayoutCallback{
        abstract public void onLayoutDone(int left, int top, int right, int bottom);
    }

    LayoutCallback callback;


    public MeasurableLinearLayout(Context context) {
        super(context);
    }

    public MeasurableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasurableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The callback runs after super.onLayout, so children are already positioned when it is
        // notified; with no callback set, layout behaves as a plain LinearLayout.
        super.onLayout(changed, left, top, right, bottom);

        if(callback != null){
            callback.onLayoutDone(left, top, right, bottom);
        }
    }

    public void setMeasurableLinearLayoutCallBack(LayoutCallback callBack){
        this.callback = callBack;
    }
}
