/*
 * Touch listener that turns a group of text views to one pressed color on touch down, and puts
 * back their saved colors on any other touch action.
 */
package com.application.zomatomerchant.views;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class PressTextColorListener implements View.OnTouchListener {

    private int pressedColor;
    private TextView[] views;
    /**
     * One slot for each entry in views; slots are filled in order for the non-null views only.
     */
    private int[] originalColors;

    public PressTextColorListener(int pressedColor, TextView... views) {
        this.pressedColor = pressedColor;
        this.views = views;
        if (views != null)
            originalColors = new int[views.length];
        saveColors();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The colors are captured again at each press, so the colors restored afterwards
            // include any change made since construction.
            saveColors();
            applyColor(pressedColor);
        } else {
            // Every action other than ACTION_DOWN restores the colors, including moves and
            // cancels.
            restoreColors();
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }

    private void saveColors() {

        if (views == null || views.length < 1)
            return;

        int i = 0;
        for (TextView view : views) {
            if (view == null)
                continue;

            // i counts only non-null views, the same way restoreColors does, so each view gets
            // back its own color.
            originalColors[i] = view.getCurrentTextColor();
            i++;
        }
    }

    private void applyColor(int color) {

        if (views == null || views.length < 1)
            return;

        for (TextView view : views) {
            if (view == null)
                continue;

            view.setTextColor(color);
        }
    }

    private void restoreColors() {

        if (views == null || views.length < 1)
            return;

        int i = 0;
        for (TextView view : views) {
            if (view == null)
                continue;

            view.setTextColor(originalColors[i]);
            i++;
        }
    }
}
