package com.application.zomatomerchant.reportreview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeScreens;
import com.application.zomatomerchant.views.form.MerchantRadioButton;
import com.google.gson.JsonObject;
import com.zomato.review.RejectionReason2;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * Reporting a review with a reason. No screen of the app starts ReportReviewActivity (the review
 * rows' "report" opens the FAQ question instead), so it is opened, once signed in, with the extras
 * it reads: the review's report reasons and its id.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ReportReviewJobTest {

    private AppHarness h;

    @Before
    public void setUp() throws Exception {
        h = AppHarness.start();
    }

    @After
    public void tearDown() {
        h.close();
    }

    /**
     * Sets only the id and text. The ids (1, 2, 5) are the values the stored report's reason_id is
     * later checked against.
     */
    private static RejectionReason2 reason(int id, String text) {
        RejectionReason2 reason = new RejectionReason2();
        reason.setReasonId(id);
        reason.setReasonText(text);
        return reason;
    }

    /** Signed in from the program's start, the report screen of the review with three reasons. */
    private Activity open(int reviewId) {
        // Signs in first because the screen is opened straight from an intent, not reached from
        // the home screen.
        h.signInToHome(AppHarness.OWNER);
        ArrayList<RejectionReason2> reasons = new ArrayList<>();
        reasons.add(reason(1, "The reviewer never visited"));
        reasons.add(reason(2, "Abusive language"));
        reasons.add(reason(5, "Something else"));
        return h.open(new Intent(h.app(), ReportReviewActivity.class)
                .putExtra("review_reasons", reasons).putExtra("review_id", reviewId)).get();
    }

    @Test
    public void reportsAReviewWithAReason() {
        Activity report = open(73003);
        // Each reason shows its empty radio circle before one is picked.
        String circle = report.getString(R.string.zicon_unselected_radio);
        String shown = String.join("\n", HomeScreens.texts(report.findViewById(R.id.reasons_container)));
        // Texts are collected in view order, so each row gives its circle glyph first and then its
        // reason.
        assertEquals(circle + "\nThe reviewer never visited\n" + circle + "\nAbusive language\n" + circle + "\nSomething else", shown);
        HomeScreens.seen(h, report, R.id.icon);
        View submit = HomeScreens.seen(h, report, R.id.submit_button);

        // Submitting without a reason: the app asks for one and sends nothing.
        submit.performClick();
        h.idle();
        assertEquals(report.getString(R.string.please_select_reason), ShadowToast.getTextOfLatestToast());
        // The check is null, not empty: the store has no "review_reports" array until a report has
        // been accepted.
        assertEquals(null, h.api.store().array("review_reports"));

        // "Something else" needs a word more: submit waits for the text.
        LinearLayout rows = report.findViewById(R.id.reasons_container);
        // Child 2 is the third reason added, id 5, the one that asks for extra text.
        AppHarness.assertShown(rows.getChildAt(2));
        rows.getChildAt(2).performClick();
        assertTrue(((MerchantRadioButton) rows.getChildAt(2).findViewById(R.id.icon)).isChecked());
        // Once reason 5 is picked, submit stays disabled until the feedback field has text.
        assertFalse(submit.isEnabled());
        ((EditText) report.findViewById(R.id.feedback_content)).setText("Posted by a rival outlet.");
        assertTrue(submit.isEnabled());
        submit.performClick();
        h.idle();

        JsonObject stored = h.api.store().array("review_reports").get(0).getAsJsonObject();
        // Gson's getAsString reads a JSON number as well as a string, so this holds whichever form
        // the id was stored in.
        assertEquals("73003", stored.get("review_id").getAsString());
        assertEquals(5, stored.get("reason_id").getAsInt());
        assertEquals("Posted by a rival outlet.", stored.get("text").getAsString());
        assertTrue(HomeScreens.texts(report.findViewById(R.id.fragment_container)).contains("Thank you. The review has been reported."));
    }

    @Test
    public void aReportTheServerRefusesShowsTheError() {
        // Review 73999 is of no outlet of the owner's.
        Activity report = open(73999);
        ((LinearLayout) report.findViewById(R.id.reasons_container)).getChildAt(0).performClick();
        // Row 0 needs no feedback text, so submit goes straight to the server, which refuses this
        // review.
        report.findViewById(R.id.submit_button).performClick();
        h.idle();
        // A refused report gives the generic error toast, stores nothing, and leaves the reasons
        // on screen.
        assertEquals(report.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(null, h.api.store().array("review_reports"));
        assertTrue(HomeScreens.texts(report.findViewById(R.id.fragment_container)).contains("Abusive language"));
    }
}
