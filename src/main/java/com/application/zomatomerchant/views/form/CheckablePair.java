/*
 * Links two Checkable views so that a change to one adjusts the pair, with mode 0 from
 * createRadioPair or mode 1 from createSwitchPair deciding the reaction.
 */
package com.application.zomatomerchant.views.form;

import android.widget.Checkable;

public class CheckablePair {

    private final Checkable first;
    private final Checkable second;
    private int mode = 0;

    private CheckablePair(Checkable first, Checkable second, int mode) {
        this.first = first;
        this.second = second;
        this.mode = mode;
    }

    public static CheckablePair createRadioPair(Checkable firstButton, Checkable secondButton) {
        return new CheckablePair(firstButton, secondButton, 0);
    }

    public static CheckablePair createSwitchPair(Checkable firstButton, Checkable secondButton) {
        return new CheckablePair(firstButton, secondButton, 1);
    }

    /**
     * Only the two paired views are acted on; null or any other Checkable is ignored.
     */
    public void onPairChanged(Checkable checkable) {
        if (checkable == null) {
            return;
        }
        if (checkable.equals(first)) {
            resolveSelection(first, second);
        } else if (checkable.equals(second)) {
            resolveSelection(second, first);
        }
    }

    /**
     * Cases by target and other state: if both are off, target is checked in either mode; if only
     * other is on, target is checked and mode 1 also unchecks other; if only target is on, mode 0
     * checks other while mode 1 swaps so only other is checked; if both are on, target is
     * unchecked in either mode.
     */
    private void resolveSelection(Checkable target, Checkable other) {
        if (!target.isChecked() && !other.isChecked()) {
            target.setChecked(true);
        } else if (!target.isChecked() && other.isChecked()) {
            if (mode == 0) {
                target.setChecked(true);
            } else if (mode == 1) {
                target.setChecked(true);
                other.setChecked(false);
            }
        } else if (target.isChecked() && !other.isChecked()) {
            if (mode == 0) {
                other.setChecked(true);
            } else if (mode == 1) {
                target.setChecked(false);
                other.setChecked(true);
            }
        } else if (target.isChecked() && other.isChecked()) {
            if (mode == 0) {
                target.setChecked(false);
            } else if (mode == 1) {
                target.setChecked(false);
            }

        }
    }
}
