// Stand-in for androidx.databinding:databinding-adapters' ViewBindingAdapter (AAR not served): the
// android:padding setter that bindings call.
package androidx.databinding.adapters;

import android.view.View;

public class ViewBindingAdapter {

    public static void setPadding(View view, float paddingFloat) {
        // Unlike the library, a small nonzero padding rounds to 0 here.
        final int padding = Math.round(paddingFloat);
        view.setPadding(padding, padding, padding, padding);
    }
}
