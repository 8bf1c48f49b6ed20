/*
 * A ViewPager whose touch paging can be switched off; swiping stays disabled until
 * setSwipeable(true), while page changes made from code are unaffected.
 */
package com.application.zomatomerchant.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSwipeViewPager extends ViewPager {
    boolean swipeEnabled = false;

    public NoSwipeViewPager(Context context) {
        super(context);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeEnabled = swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled it returns false, so the pager neither intercepts touches meant for its
        // children nor consumes its own, leaving taps to the child views.
        return swipeEnabled ? super.onInterceptTouchEvent(event) : swipeEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled ? super.onTouchEvent(event) : swipeEnabled;
    }
}
