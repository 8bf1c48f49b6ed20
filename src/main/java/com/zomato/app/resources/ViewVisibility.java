package com.zomato.app.resources;

import android.view.View;

/**
 * Changes a view's visibility only when it differs, so an unchanged view is not laid out again.
 */
public final class ViewVisibility {

    private ViewVisibility() {
    }

    public static void setVisibility(View view, int visibility) {
        // A null view is ignored, so callers may pass a view that is absent from the layout.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
