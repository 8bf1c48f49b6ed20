/*
 * Binds the save_changes view of an OpenHoursFragment so that a debounced click calls its
 * saveChanges; unbind has nothing to clear, because no views are stored in the target's fields.
 */
package com.application.zomatomerchant.profile.hours;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.application.zomatomerchant.R;

public class OpenHoursFragment$$ViewBinder<T extends OpenHoursFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.save_changes,
                "method 'saveChanges'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two
        // saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveChanges();
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
