/*
 * Dialog fragment whose window spans the full screen width and is only as tall as its content.
 */
package com.application.zomatomerchant.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog that fits the screen width
 */
public class FullWidthDialogFragment extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so the window is resized
        // only when a dialog exists.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Set in onStart because the dialog and its window exist by then.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the current theme and changes only the style flag.
        setStyle(1, getTheme());
    }
}
