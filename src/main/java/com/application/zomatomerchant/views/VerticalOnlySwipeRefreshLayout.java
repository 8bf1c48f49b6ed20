package com.application.zomatomerchant.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A swipe refresh layout, that only reacts to vertical swipes (and disallows horizontal swipes)
 * It denies touch events it receives, if it considers the gesture as a horizontal scrolling
 * Other gestures are passed on to {@link SaferSwipeRefreshLayout}
 */
public class VerticalOnlySwipeRefreshLayout extends SaferSwipeRefreshLayout {

    //-------------------------------------------------
    // Section: Statics
    //-------------------------------------------------

    private static final String TAG = VerticalOnlySwipeRefreshLayout.class.getSimpleName();


    //-------------------------------------------------
    // Section: Members
    //-------------------------------------------------

    private GestureDetector gestureDetector;


    //-------------------------------------------------
    // Section: Constructors
    //-------------------------------------------------

    public VerticalOnlySwipeRefreshLayout(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new VerticalScrollGestureListener());
    }

    // allows this view to be inflated from xml
    public VerticalOnlySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new VerticalScrollGestureListener());

        // disable the fading edge
        setFadingEdgeLength(0);
    }


    //-------------------------------------------------
    // Section: Touch
    //-------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Both checks must pass; the detector is fed only after super accepts, and true comes only
        // from a scroll step where vertical movement exceeds horizontal.
        return super.onInterceptTouchEvent(event) && gestureDetector.onTouchEvent(event);
    }


    //-------------------------------------------------
    // Section: Custom Gesture Listener
    //-------------------------------------------------

    class VerticalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Ties, including zero movement, count as horizontal and are not intercepted.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
