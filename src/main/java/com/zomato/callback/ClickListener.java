/*
 * Contract for a callback that receives the single View that was clicked.
 */
package com.zomato.callback;

import android.view.View;

public interface ClickListener {
    void onClick(View v);
}
