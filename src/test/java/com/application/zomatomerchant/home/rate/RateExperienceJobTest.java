/*
 * Checks that a feedback campaign in the stored config makes the home screen show the
 * rate-experience dialog, and what the dialog accepts. The campaign is added before sign-in
 * because the dialog fragment is looked up as soon as home opens. The test then makes two submits
 * that are refused, each with its toast, and one that is accepted, whose fields reach the store.
 * Finally it checks that the saved campaign is cleared and the dialog is gone.
 */
package com.application.zomatomerchant.home.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeSalt;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * The rate-experience dialog the home shell shows while the app's config carries a feedback
 * campaign: a rating with its reason reaches the stand-in and the campaign is no longer shown.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RateExperienceJobTest {

    private AppHarness h;

    @Before
    public void setUp() throws Exception {
        h = AppHarness.start();
    }

    @After
    public void tearDown() {
        h.close();
    }

    @Test
    public void sendsTheRatingWithItsReasonAndRefusesOneWithout() {
        // feedback_id 3 and campaign_id 11 are checked later against the sent record.
        // reason_mandatory true is why the rated but reasonless submit is refused. The order of
        // the reasons list sets the radio buttons, so child 1 is "Missing features" with id 2.
        h.api.store().object("config").add("feedback", JsonParser.parseString("{\"feedback_id\": 3, \"campaign_id\": 11,"
                + " \"title\": \"How are we doing?\", \"question\": \"Rate your experience with the app\","
                + " \"reason_title\": \"What mattered most?\", \"reason_mandatory\": true,"
                + " \"reasons\": [{\"id\": 1, \"text\": \"Easy to use\"}, {\"id\": 2, \"text\": \"Missing features\"}]}"));
        HomeSalt home = h.signInToHome(AppHarness.OWNER).get();
        // Found by tag on the home activity's fragment manager; if the dialog was never shown, the
        // lookup gives null and getDialog fails.
        RateExperienceDialogFragment rate = (RateExperienceDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("RateExperienceDialogFragmentTag");
        Dialog dialog = rate.getDialog();
        assertEquals("Rate your experience with the app", ((TextView) dialog.findViewById(R.id.rate_experience_question)).getText().toString());
        RadioGroup reasons = dialog.findViewById(R.id.rate_experience_reasons);
        assertEquals("Missing features", ((RadioButton) reasons.getChildAt(1)).getText().toString());

        // Harmless mistakes: no rating, then a rating without the required reason; nothing is sent.
        View submit = dialog.findViewById(R.id.rate_experience_submit);
        AppHarness.assertShown(submit);
        AppHarness.assertShown(dialog.findViewById(R.id.rate_experience_rating));
        submit.performClick();
        h.idle();
        // With no rating set, submit only shows the pick-a-rating toast.
        assertEquals(home.getString(R.string.rate_experience_pick_rating), ShadowToast.getTextOfLatestToast());
        ((RatingBar) dialog.findViewById(R.id.rate_experience_rating)).setRating(4);
        submit.performClick();
        h.idle();
        assertEquals(home.getString(R.string.please_select_reason), ShadowToast.getTextOfLatestToast());
        // Neither refused submit stored a record, so the ratings array is still empty.
        assertEquals(0, h.api.store().array("experience_ratings").size());

        AppHarness.assertShown(reasons);
        // Tapping child 1 picks "Missing features", so the record should carry reason_id 2 next to
        // rating 4.
        reasons.getChildAt(1).performClick();
        submit.performClick();
        h.idle();
        // Index 0 is the only record, because both earlier attempts stored nothing.
        JsonObject sent = h.api.store().array("experience_ratings").get(0).getAsJsonObject();
        assertEquals(4, sent.get("rating").getAsInt());
        assertEquals(2, sent.get("reason_id").getAsInt());
        assertEquals(3, sent.get("feedback_id").getAsInt());
        assertEquals(11, sent.get("campaign_id").getAsInt());
        assertEquals(41001, sent.get("user_id").getAsInt());
        // The campaign is dropped from the settings, so the next start shows no dialog.
        assertNull(h.prefs().getString(RateExperienceDialogFragment.FEEDBACK_KEY, null));
        // The preference under FEEDBACK_KEY is cleared and the fragment is no longer added, so no
        // dialog appears on the next start.
        assertFalse(rate.isAdded());
    }
}
