package com.application.zomatomerchant.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A {@link SwipeRefreshLayout} which only passes intercepted touch events on to
 * {@link SwipeRefreshLayout} while it is attached to a window.
 */
public class SaferSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean acceptTouchEvents;

    public SaferSwipeRefreshLayout(Context context) {
        super(context);
    }

    // allows this view to be inflated from xml
    public SaferSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While false, every intercepted touch is claimed and never reaches SwipeRefreshLayout.
     */
    public void setAcceptTouchEvents(boolean acceptTouchEvents) {
        this.acceptTouchEvents = acceptTouchEvents;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !acceptTouchEvents || super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Touches are accepted only between attach and detach.
        setAcceptTouchEvents(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setAcceptTouchEvents(false);
    }
}
