/*
 * Frame layout that records the system window insets it receives without consuming them, and
 * paints a scrim drawable over the four inset strips along its edges. The scrim comes from the
 * first styleable attribute. Drawing stays off until insets arrive and a scrim exists. The
 * drawable's callback is tied to window attachment, so the drawable can request redraws only while
 * the view is attached.
 */
package com.application.zomatomerchant.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.application.zomatomerchant.R;

/**
 * A frame layout which does not consume the insets it receives, and draws a scrim over the
 * inset areas.
 */
public final class NonConsumingScrimInsetsFrameLayout extends FrameLayout {

    /**
     * Temporary variable to avoid creating new Rect when needed
     */
    private Rect tempBounds = new Rect();
    /**
     * Read from the layout attributes; null when none was given, in which case nothing is painted.
     */
    private Drawable scrim;
    /**
     * Null until the first fitSystemWindows call; draw checks it before painting.
     */
    private Rect insets;

    public NonConsumingScrimInsetsFrameLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public NonConsumingScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs,0);
    }

    public NonConsumingScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NonConsumingScrimInsetsView, defStyle, 0);
        if (a == null) {
            return;
        }
        scrim = a.getDrawable(0);
        a.recycle();
        // Drawing stays off until fitSystemWindows knows there are insets to cover.
        setWillNotDraw(true);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        this.insets = new Rect(insets);
        // Drawing is turned on only when there is a scrim to paint.
        setWillNotDraw(scrim == null);
        ViewCompat.postInvalidateOnAnimation(this);
        // Returning false leaves the insets unconsumed, so they keep being dispatched to other
        // views.
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();
        if (insets != null && scrim != null) {
            int sc = canvas.save();
            // Shifting by the scroll offset keeps the strips over the visible edges while the
            // content scrolls.
            canvas.translate(getScrollX(), getScrollY());

            // Top
            tempBounds.set(0, 0, width, insets.top);
            scrim.setBounds(tempBounds);
            scrim.draw(canvas);

            // Bottom
            tempBounds.set(0, height - insets.bottom, width, height);
            scrim.setBounds(tempBounds);
            scrim.draw(canvas);

            // Left
            tempBounds.set(0, insets.top, insets.left, height - insets.bottom);
            // The side strips run only between the top and bottom strips, so the corners are not
            // painted twice: with a height of 1920, top 63 and bottom 126, they span y 63 to 1794.
            scrim.setBounds(tempBounds);
            scrim.draw(canvas);

            // Right
            tempBounds.set(width - insets.right, insets.top, width, height - insets.bottom);
            scrim.setBounds(tempBounds);
            scrim.draw(canvas);

            // Undoes the translation so later drawing is not shifted.
            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrim != null) {
            // Lets an animated scrim request redraws of this view; the callback is cleared on
            // detach so the drawable no longer refers to the view.
            scrim.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrim != null) {
            scrim.setCallback(null);
        }
    }
}
