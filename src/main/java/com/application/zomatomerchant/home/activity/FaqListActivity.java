/*
 * Lists three FAQ issue topics and opens the matching question screen when one is tapped, with a
 * close header that goes back. onCreate injects dependencies, inflates and binds the layout, wires
 * the listeners and logs an impression. Each topic click logs an "open_new_screen-" event, reloads
 * the FAQ data through FaqUtils and passes the chosen FaqQuestion to the deep-link navigator.
 */
package com.application.zomatomerchant.home.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.home.FaqQuestion;
import com.application.zomatomerchant.data.home.FaqResponse;
import com.application.zomatomerchant.deeplink.DeepLinkNavigator;
import com.application.zomatomerchant.home.HomeComponent;
import com.application.zomatomerchant.home.util.FaqUtils;
import com.application.zomatomerchant.utils.PhiAppCompatActivity;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboTracker;

public class FaqListActivity extends PhiAppCompatActivity {

    TextView headerClose;
    TextView issueManagementResponse;
    TextView issueRating;
    TextView issueReview;

    /**
     * These are read only after inject(this) in onCreate; nothing in this class assigns them.
     */
    DeepLinkNavigator deeplinkNavigator;
    SharedPreferences preferences;

    private HomeComponent homeManager;
    private String screenName = "FaqQuestionListScreen";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (homeManager == null) {
            homeManager = HomeComponent.Factory.create(this);
        }
        homeManager.inject(this);
        // Views must be inflated before ButterKnife.bind and bound before the setup methods touch
        // them, so this order matters.
        setContentLayout(R.layout.activity_faq_list);
        ButterKnife.bind(this);
        setupHeaderClose();
        setupIssueListeners();

        // The getInt defaults make a missing res_id or uid report as "0".
        JumboTracker.trackEvent(getApplicationContext(), JEvent.builder()
                .setEventName("faq_v2")
                .setValue1(preferences.getInt("res_id", 0) + "")
                .setValue2(preferences.getInt("uid", 0) + "")
                .setValue3("zfb")
                .setValue4("android")
                .setValue5(screenName)
                .setValue6("impression")
                .build());
    }

    private void setupIssueListeners() {
        issueManagementResponse.setOnClickListener(this::onManagementResponseClicked);
        issueRating.setOnClickListener(this::onRatingClicked);
        issueReview.setOnClickListener(this::onReviewsClicked);
    }

    /**
     * The three topic handlers differ only by their key string, which serves both as the tracking
     * suffix and as the lookup key in getFaqQuestion; every handler passes 0 as the second
     * argument to openFaqQuestion.
     */
    private void onManagementResponseClicked(final View view) {
        trackOpenScreen("management_response");
        deeplinkNavigator.openFaqQuestion(getFaqQuestion("management_response"), 0);
    }

    private void onRatingClicked(final View view) {
        trackOpenScreen("rating");
        deeplinkNavigator.openFaqQuestion(getFaqQuestion("rating"), 0);
    }

    private void onReviewsClicked(final View view) {
        trackOpenScreen("reviews");
        deeplinkNavigator.openFaqQuestion(getFaqQuestion("reviews"), 0);
    }

    /**
     * Builds value6 by prefixing the key, so "rating" is logged as "open_new_screen-rating".
     */
    private void trackOpenScreen(String openScreenName) {
        JumboTracker.trackEvent(getApplicationContext(), JEvent.builder()
                .setEventName("faq_v2")
                .setValue1(preferences.getInt("res_id", 0) + "")
                .setValue2(preferences.getInt("uid", 0) + "")
                .setValue3("zfb")
                .setValue4("android")
                .setValue5(screenName)
                .setValue6("open_new_screen-" + openScreenName)
                .build());
    }

    private void setupHeaderClose() {
        headerClose.setText(R.string.close);
        headerClose.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(final View view) {
        JumboTracker.trackEvent(getApplicationContext(), JEvent.builder()
                .setEventName("faq_v2")
                .setValue1(preferences.getInt("res_id", 0) + "")
                .setValue2(preferences.getInt("uid", 0) + "")
                .setValue3("zfb")
                .setValue4("android")
                .setValue5(screenName)
                .setValue6("back_press")
                .build());
        // Logged first, so the back_press event is sent from this screen before it closes.
        onBackPressed();
    }

    /**
     * Loads the FAQ data afresh on every call, then picks the section by exact key match; any key
     * other than the three known ones yields null, though the handlers only pass those three.
     */
    private FaqQuestion getFaqQuestion(final String issueName) {
        final FaqResponse faqResponse = FaqUtils.loadFaqResponse(this);
        if ("management_response".equals(issueName)) {
            return faqResponse.getManagementResponse();
        } else if ("rating".equals(issueName)) {
            return faqResponse.getRating();
        } else if ("reviews".equals(issueName)) {
            return faqResponse.getReviews();
        }
        return null;
    }
}
