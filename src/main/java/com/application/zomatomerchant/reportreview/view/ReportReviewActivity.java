/*
 * Hosts the report flow. It reads the reasons list and the review id from the intent extras,
 * builds the ReportReviewComponent that owns the shared request, and shows the reasons fragment.
 * It exposes the component through getSystemService so that its fragments can inject from it. It
 * also receives the request's results, switching to the success fragment on success or showing a
 * toast with the error message.
 */
package com.application.zomatomerchant.reportreview.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.reportreview.component.ReportReviewComponent;
import com.application.zomatomerchant.reportreview.request.ReportReviewRequest;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;
import com.zomato.review.RejectionReason2;

import java.util.ArrayList;

import javax.inject.Inject;

public class ReportReviewActivity extends PhiAppCompatActivityWithSimpleToolbar implements ReportReviewRequest.ReportSubmitCallback {

    private ReportReviewComponent reportComponent;

    @Inject @SuppressWarnings("unused") ReportReviewRequest reviewRequest;
    @Inject @SuppressWarnings("unused") SharedPreferences sharedPreferences;

    @Override
    public Object getSystemService(String name) {
        // Only the component type's name is answered here; every other name goes to the normal
        // lookup.
        return ServiceLocator.matchesName(name, ReportReviewComponent.class) ? reportComponent : super.getSystemService(name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate: restored and new fragments' injector needs reportComponent.
        initComponent(getReviewReasons(),getReviewId());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.single_fragment_page_with_simple_toolbar);
        initToolbar();
        // On recreation the fragment manager restores the existing fragment, so adding a new one
        // would put a second one on top.
        if (savedInstanceState == null) {
            showReasonsFragment();
        }
    }

    public void initToolbar() {
        setToolbarTitle(R.string.report_abuse);
    }

    private void showSuccessFragment() {
        // replace removes the reasons fragment, and the success fragment takes over the reasons
        // fragment's tag, so a lookup by that tag finds the success screen.
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, new ReportSuccessfulFragment(), ReportReasonsFragment.class.getSimpleName())
            .commit();
    }

    private ArrayList<RejectionReason2> getReviewReasons() {
        // With no extras, getExtras returns null and this line throws; a missing key yields null,
        // which initComponent treats as a reason not to build a component.
        return ((ArrayList<RejectionReason2>)getIntent().getExtras().getSerializable("review_reasons"));
    }

    private int getReviewId() {
        // The cast unboxes an Integer, so a missing review_id throws NullPointerException here
        // before the 0 check in initComponent is reached.
        return ((int)getIntent().getExtras().getSerializable("review_id"));
    }

    private void initComponent(ArrayList<RejectionReason2> reviewReasons, int reviewId) {
        // With null reasons or id 0, no component is built, so reviewRequest stays null and the
        // fragment's lookup finds no component.
        if(reviewReasons != null && reviewId != 0) {
            buildComponent(reviewReasons,reviewId);
        }
    }

    private void buildComponent(ArrayList<RejectionReason2> reviewReasons, int reviewId) {
        reportComponent = ReportReviewComponent.Factory.create(this, reviewReasons,reviewId);
        // Fills reviewRequest and sharedPreferences from the same component that the fragments
        // inject from.
        reportComponent.inject(this);
    }

    private void showReasonsFragment() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, new ReportReasonsFragment(), ReportReasonsFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void onSuccess() {
        showSuccessFragment();
    }

    @Override
    public void onError(String message) {
        // message is either the generic failure text or the please-select-reason text set by the
        // request.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
