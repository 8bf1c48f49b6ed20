/*
 * Shows the report reasons and a feedback field, and writes the merchant's choices into the shared
 * ReportReviewRequest until submit. On attach it takes the request and the preferences from the
 * activity's ReportReviewComponent through the injector, then gives the request its query
 * parameters and sets the activity as the callback. onViewCreated adds one ReasonView per reason,
 * groups them so the chosen one is checked, and then wires the text watcher and the submit button.
 * Each reason click or text edit updates the request, and submit is enabled only while the text
 * rule for the chosen reason holds.
 */
package com.application.zomatomerchant.reportreview.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.reportreview.component.ReportReviewComponent;
import com.application.zomatomerchant.reportreview.request.ReportReviewRequest;
import com.zomato.review.RejectionReason2;

import java.util.ArrayList;

import javax.inject.Inject;

public class ReportReasonsFragment extends Fragment implements ReasonView.OnReasonSelectedListener {

    @Inject @SuppressWarnings("unused") ReportReviewRequest reviewRequest;
    @Inject @SuppressWarnings("unused") SharedPreferences preferences;

    ReasonSelectionGroup reasonGroup;
    private View submitButton;

    @Override
    public void onAttach(Context context) {
        // Injection must run before injectDependencies, which uses both injected fields. The host
        // activity must implement ReportSubmitCallback, or the cast in injectDependencies fails.
        buildInjector();
        injectDependencies();
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_reasons, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // submitButton is used by the reason and text listeners, but only on user input, which
        // comes after all three bind calls have run.
        bindReasonsContainer(view);
        bindFeedbackField(view);
        bindSubmitButton(view);

        super.onViewCreated(view, savedInstanceState);
    }

    private void bindSubmitButton(View view) {
        submitButton = view.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    @SuppressWarnings("unused")
    private void onSubmitClicked(View view) {
        // The request validates the reason and reports an error or success to the activity.
        reviewRequest.submit();
    }

    private void bindFeedbackField(View view) {
        EditText feedbackContent = (EditText) view.findViewById(R.id.feedback_content);
        feedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit replaces the whole text held by the request.
                reviewRequest.setAdditionalText(s.toString());
                submitButton.setEnabled(reviewRequest.isAdditionalTextValid());
            }
        });
    }

    private void bindReasonsContainer(View view) {
        LinearLayout reasonsContainer = (LinearLayout) view.findViewById(R.id.reasons_container);
        populateReasons(reasonsContainer);
    }

    private void populateReasons(LinearLayout reasonsContainer) {
        ArrayList<RejectionReason2> reviewReasons = reviewRequest.getReviewReasons();
        // Capacity 1 is only the starting size; the list grows by one for each reason.
        ArrayList<ReasonView> reasonViews = new ArrayList<>(1);

        for (RejectionReason2 reviewReason : reviewReasons) {
            ReasonView reasonView = new ReasonView(reasonsContainer.getContext(), reviewReason.getReasonText(),reviewReason.getReasonId());
            reasonView.setOnReasonSelectedListener(this);

            reasonViews.add(reasonView);
            reasonsContainer.addView(reasonView);
        }

        // The group holds the same view instances that were added to the container, so its check
        // changes show on screen.
        reasonGroup = new ReasonSelectionGroup(reasonViews);
    }

    private void injectDependencies() {
        // The query parameters are read from the preferences once per attach and then stay fixed
        // in the request.
        reviewRequest.setQueryParams(AppUtils.getRequestParams(preferences));
        reviewRequest.setCallback((ReportReviewRequest.ReportSubmitCallback) getActivity());
    }

    private void buildInjector() {
        new ReportReasonsInjector()
                .injectContext(getContext())
                .injectFragment(this);
    }

    @Override
    public void onReasonSelected(int reasonId, boolean isSelected) {
        // isSelected is not used, so a click always selects that reason, and clicking one that is
        // already checked keeps it checked.
        reasonGroup.selectReason(reasonId);
        reviewRequest.setReasonId(reasonId);
        // Checked again because switching to or from the reason that needs text changes validity;
        // for example, picking id 5 while the text is empty disables submit.
        submitButton.setEnabled(reviewRequest.isAdditionalTextValid());
    }

    /**
     * The component injects into this holder, which then copies both fields into the fragment.
     */
    public static class ReportReasonsInjector {

        @Inject ReportReviewRequest reviewRequest;
        @Inject SharedPreferences preferences;

        ReportReasonsInjector injectContext(Context context) {
            // The activity's getSystemService override returns its reportComponent for this type;
            // that is null when initComponent did not build one.
            ReportReviewComponent component = ServiceLocator.getSystemService(context, ReportReviewComponent.class);
            component.inject(this);

            return this;
        }

        public void injectFragment(ReportReasonsFragment fragment) {
            fragment.reviewRequest = reviewRequest;
            fragment.preferences = preferences;
        }
    }
}
