/*
 * Shows a confirmation screen with a close action and a helpful or not-helpful prompt. onCreate
 * injects preferences, binds the two views, wires the close text and the prompt listener, then
 * logs an impression. Every exit leads to openHomeScreen, which returns to an existing HomeSalt
 * and finishes this screen. Close and system back also show a thanks toast and log "back_press",
 * while the two answers log an is_helpful event.
 */
package com.application.zomatomerchant.home.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeComponent;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.utils.PhiAppCompatActivity;
import com.application.zomatomerchant.views.IsHelpfulView;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboTracker;

import javax.inject.Inject;

public class FaqThankYouActivity extends PhiAppCompatActivity implements IsHelpfulView.ResponseListener {

    @Inject SharedPreferences preferences;
    private HomeComponent homeComponent;
    TextView headerClose;
    IsHelpfulView isHelpfulView;
    private String trackingScreenName = "FAQThankYouScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because a new activity instance has none; injection must come before
        // preferences is read below.
        if (homeComponent == null) {
            homeComponent = HomeComponent.Factory.create(this);
        }
        homeComponent.inject(this);
        setContentLayout(R.layout.activity_faq_thankyou);
        ButterKnife.bind(this);
        setupViews();
        isHelpfulView.setResponseListener(this);
        JumboTracker.trackEvent(getApplicationContext(), JEvent.builder()
                .setEventName("faq_v2")
                .setValue1("" + preferences.getInt("res_id", 0))
                .setValue2("" + preferences.getInt("uid", 0))
                .setValue3("zfb")
                .setValue4("android")
                .setValue5(trackingScreenName)
                .setValue6("impression")
                .build());
    }

    private void setupViews() {
        headerClose.setText(R.string.close);
        View.OnClickListener onClickListener = v -> onCloseClicked(v);
        headerClose.setOnClickListener(onClickListener);
    }

    private void onCloseClicked(View v) {
        // Goes through the overridden onBackPressed, so closing behaves exactly like the system
        // back action.
        onBackPressed();
    }

    @Override
    public void onHelpful() {
        sendHelpfulResponse("yes");
        openHomeScreen();
    }

    @Override
    public void onNotHelpful() {
        sendHelpfulResponse("no");
        openHomeScreen();
    }

    /**
     * super is never called, so the screen is never simply popped; it always leaves through
     * openHomeScreen.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(), R.string.thanks_for_your_feedback, Toast.LENGTH_SHORT).show();
        JumboTracker.trackEvent(getApplicationContext(), JEvent.builder()
                .setEventName("faq_v2")
                .setValue1("" + preferences.getInt("res_id", 0))
                .setValue2("" + preferences.getInt("uid", 0))
                .setValue3("zfb")
                .setValue4("android")
                .setValue5(trackingScreenName)
                .setValue6("back_press")
                .build());
        openHomeScreen();
    }

    /**
     * value5 is "FAQThankYouScreen-" and value6 is "is_helpful_yes" or "is_helpful_no"; no option
     * list is appended here.
     */
    private void sendHelpfulResponse(String response) {
        JumboTracker.trackEvent(getApplicationContext(), JEvent.builder()
                .setEventName("faq_v2")
                .setValue1("" + preferences.getInt("res_id", 0))
                .setValue2("" + preferences.getInt("uid", 0))
                .setValue3("zfb")
                .setValue4("android")
                .setValue5(trackingScreenName + "-")
                .setValue6("is_helpful_" + response)
                .build());
    }

    /**
     * Same flags as the question screen: an existing HomeSalt is reused and everything above it is
     * cleared.
     */
    private void openHomeScreen() {
        Intent homeScreen = new Intent(getApplicationContext(), HomeSalt.class);
        homeScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(homeScreen);
        finish();
    }
}
