/*
 * Shows an introductory FAQ screen whose close header goes back and whose button opens the FAQ
 * question list through the deep-link navigator. onCreate injects dependencies, inflates the
 * layout, binds the views, wires both click handlers and logs an impression. Each handler logs a
 * "faq_v2" event tagged with this screen's name before it acts.
 */
package com.application.zomatomerchant.home.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.deeplink.DeepLinkNavigator;
import com.application.zomatomerchant.home.HomeComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivity;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboTracker;

public class FaqGetStartedActivity extends PhiAppCompatActivity {

    TextView headerClose;
    Button getStartedBtn;

    /**
     * deeplinkNavigator and preferences are not assigned anywhere in this class; they are read
     * only after inject(this) has run in onCreate.
     */
    DeepLinkNavigator deeplinkNavigator;
    SharedPreferences preferences;

    private HomeComponent homeManager;
    /**
     * Sent as value5 of every event this screen logs.
     */
    private String screenName = "FaqGetStartedScreen";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (homeManager == null) {
            homeManager = HomeComponent.Factory.create(this);
        }
        homeManager.inject(this);
        // The layout must be set before ButterKnife.bind, which looks the views up in it, and the
        // setup calls dereference the bound fields, so they have to come after binding.
        setContentLayout(R.layout.activity_faq_get_started);
        ButterKnife.bind(this);
        setupHeaderClose();
        setupGetStartedButton();

        // The stored ids are sent as strings and default to 0 when missing, so a stored res_id of
        // 42 gives "42" and no stored value gives "0".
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

    private void setupHeaderClose() {
        headerClose.setText(R.string.close);
        headerClose.setOnClickListener(this::onHeaderCloseClicked);
    }

    private void onHeaderCloseClicked(final View view) {
        JumboTracker.trackEvent(getApplicationContext(), JEvent.builder()
                .setEventName("faq_v2")
                .setValue1(preferences.getInt("res_id", 0) + "")
                .setValue2(preferences.getInt("uid", 0) + "")
                .setValue3("zfb")
                .setValue4("android")
                .setValue5(screenName)
                .setValue6("back_press")
                .build());
        // Leaves through the normal back handling only after the back_press event has been logged.
        onBackPressed();
    }

    private void setupGetStartedButton() {
        getStartedBtn.setOnClickListener(this::onGetStartedClicked);
    }

    private void onGetStartedClicked(final View view) {
        JumboTracker.trackEvent(getApplicationContext(), JEvent.builder()
                .setEventName("faq_v2")
                .setValue1(preferences.getInt("res_id", 0) + "")
                .setValue2(preferences.getInt("uid", 0) + "")
                .setValue3("zfb")
                .setValue4("android")
                .setValue5(screenName)
                .setValue6("open_new_screen-FaqQuestionListScreen")
                .build());
        deeplinkNavigator.openFaqList();
    }
}
