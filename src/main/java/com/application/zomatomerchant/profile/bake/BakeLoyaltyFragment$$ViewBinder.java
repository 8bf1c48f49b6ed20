/*
 * Binds BakeLoyaltyFragment's annotated view fields to views found by id in the source, and wires
 * the update button to proceed. bind looks up each required view and casts it into the matching
 * field in turn. unbind nulls those same eight fields so the fragment drops its view references
 * once the view is destroyed. The description string in each lookup names the field or method that
 * the error reports when a view is missing or has the wrong type.
 */
package com.application.zomatomerchant.profile.bake;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.application.zomatomerchant.R;

public class BakeLoyaltyFragment$$ViewBinder<T extends BakeLoyaltyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair first finds the required view, failing if the id is absent, then casts it to
        // the field's declared type. The id and description are passed again so that a cast
        // failure names the same field.
        view = finder.findRequiredView(source, R.id.bake_loyalty_container, "field 'dataContainer'");
        target.dataContainer = finder.castView(view, R.id.bake_loyalty_container, "field 'dataContainer'");
        view = finder.findRequiredView(source, R.id.progress_bar_container, "field 'progressContainer'");
        target.progressContainer = finder.castView(view, R.id.progress_bar_container, "field 'progressContainer'");
        view = finder.findRequiredView(source, R.id.earn_percentage_edittext, "field 'earnPercentageEdittext'");
        target.earnPercentageEdittext = finder.castView(view, R.id.earn_percentage_edittext, "field 'earnPercentageEdittext'");
        view = finder.findRequiredView(source, R.id.burn_cutoff_edittext, "field 'burnCutoffEdittext'");
        target.burnCutoffEdittext = finder.castView(view, R.id.burn_cutoff_edittext, "field 'burnCutoffEdittext'");
        view = finder.findRequiredView(source, R.id.earn_cutoff_edittext, "field 'earnCutoffEdittext'");
        target.earnCutoffEdittext = finder.castView(view, R.id.earn_cutoff_edittext, "field 'earnCutoffEdittext'");
        view = finder.findRequiredView(source, R.id.disclaimer_text, "field 'disclaimerText'");
        target.disclaimerText = finder.castView(view, R.id.disclaimer_text, "field 'disclaimerText'");
        view = finder.findRequiredView(source, R.id.bake_loyalty_switch, "field 'loyaltySwitch'");
        target.loyaltySwitch = finder.castView(view, R.id.bake_loyalty_switch, "field 'loyaltySwitch'");
        view = finder.findRequiredView(source, R.id.bake_loyalty_form_container, "field 'formContainer'");
        target.formContainer = finder.castView(view, R.id.bake_loyalty_form_container, "field 'formContainer'");
        // The update button is looked up but not stored in a field, so only its click listener
        // keeps a reference to the target.
        view = finder.findRequiredView(source, R.id.update_loyalty_button, "method 'proceed'");
        // The debouncing listener drops clicks that arrive too close together, so a quick double
        // tap sends one update request instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.proceed();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.dataContainer = null;
        target.progressContainer = null;
        target.earnPercentageEdittext = null;
        target.burnCutoffEdittext = null;
        target.earnCutoffEdittext = null;
        target.disclaimerText = null;
        target.loyaltySwitch = null;
        target.formContainer = null;
    }
}
