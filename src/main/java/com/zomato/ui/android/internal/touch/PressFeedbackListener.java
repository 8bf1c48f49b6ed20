package com.zomato.ui.android.internal.touch;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for views without a ripple: while pressed the view shrinks to pressedScale and,
 * when asked, its TransitionDrawable background crosses to its pressed layer; both go back on
 * release or cancel. The touch is not consumed, so clicks still reach the view.
 */
public class PressFeedbackListener implements View.OnTouchListener {

    private final float pressedScale;
    private final long durationMs;
    private final boolean transitionBackground;

    public PressFeedbackListener(float pressedScale, long durationMs, boolean transitionBackground) {
        this.pressedScale = pressedScale;
        this.durationMs = durationMs;
        this.transitionBackground = transitionBackground;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The masked action keeps other fingers' pointer events out of these cases; moves and
        // other actions change nothing.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new animate() on the same properties replaces the running one, so a quick
                // release reverses from the current scale.
                view.animate().scaleX(pressedScale).scaleY(pressedScale).setDuration(durationMs).start();
                if (transitionBackground) {
                    TransitionDrawable transition = transitionOf(view);
                    if (transition != null) {
                        // Crosses from the first layer to the second over the same duration as the
                        // shrink.
                        transition.startTransition((int) durationMs);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1f).scaleY(1f).setDuration(durationMs).start();
                if (transitionBackground) {
                    TransitionDrawable transition = transitionOf(view);
                    if (transition != null) {
                        // Jumps straight back to the first layer, with no reverse fade.
                        transition.resetTransition();
                    }
                }
                break;
        }
        return false;
    }

    private static TransitionDrawable transitionOf(View view) {
        Drawable background = view.getBackground();
        // With any other background, or none, the cross-fade is skipped.
        return background instanceof TransitionDrawable ? (TransitionDrawable) background : null;
    }
}
