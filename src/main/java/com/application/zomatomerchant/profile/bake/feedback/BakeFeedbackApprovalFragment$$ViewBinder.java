/*
 * Binds BakeFeedbackApprovalFragment's view fields, its click handler and two colour resources
 * from an inflated layout, and clears the view fields again. bind looks up each view by id through
 * the Finder. It casts the views the fragment declares with a narrower type, wires the approve
 * button to onApproveButtonClick, and reads two colours. unbind nulls only the seven view
 * references and leaves the colour ints in place.
 */
package com.application.zomatomerchant.profile.bake.feedback;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.application.zomatomerchant.R;
import com.zomato.ui.android.Buttons.ZButton;

public class BakeFeedbackApprovalFragment$$ViewBinder<T extends BakeFeedbackApprovalFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required: ButterKnife fails the bind with the quoted field description
        // when an id is missing, so each id here must exist in the layout passed in.
        view = finder.findRequiredView(source, R.id.progress_bar_container, "field 'progressContainer'");
        target.progressContainer = view;
        view = finder.findRequiredView(source, R.id.bake_feedback_approval_main_container, "field 'mainContainer'");
        target.mainContainer = view;
        view = finder.findRequiredView(source, R.id.empty_view_container, "field 'emptyContainer'");
        target.emptyContainer = view;
        view = finder.findRequiredView(source, R.id.empty_view_text, "field 'emptyViewText'");
        // castView checks the found view against the field's declared type, so the layout must use
        // a TextView here, a ZButton for the approve button and a CoordinatorLayout for its
        // container.
        target.emptyViewText = finder.castView(view, R.id.empty_view_text, "field 'emptyViewText'");
        view = finder.findRequiredView(source, R.id.bake_feedback_approval_button, "field 'approvalButton' and method 'onApproveButtonClick'");
        target.approvalButton = finder.castView(view, R.id.bake_feedback_approval_button, "field 'approvalButton'");
        // The debouncing listener filters rapid repeated clicks, so a quick double tap does not
        // start two approval requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onApproveButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.bake_feedback_approval_button_clayout, "field 'approvalButtonCLayout'");
        target.approvalButtonCLayout = finder.castView(view, R.id.bake_feedback_approval_button_clayout, "field 'approvalButtonCLayout'");
        view = finder.findRequiredView(source, R.id.bake_feedback_review_fragment_container, "field 'reviewFragmentContainer'");
        target.reviewFragmentContainer = finder.castView(view, R.id.bake_feedback_review_fragment_container, "field 'reviewFragmentContainer'");
        // The colours are resolved once, at bind time, into plain ints taken from the source's
        // context resources.
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        target.colorWhite = res.getColor(R.color.white);
        target.colorZhlDarker = res.getColor(R.color.zhl_darker);
    }

    @Override public void unbind(T target) {
        target.progressContainer = null;
        target.mainContainer = null;
        target.emptyContainer = null;
        target.emptyViewText = null;
        target.approvalButton = null;
        target.approvalButtonCLayout = null;
        target.reviewFragmentContainer = null;
    }
}
