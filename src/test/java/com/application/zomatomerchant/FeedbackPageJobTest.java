/*
 * Checks the feedback page reached from the home drawer. Each test starts its own harness and
 * closes it afterwards. The test signs the owner in, opens the page through the drawer and checks
 * three things: the up arrow leaves the page, blank text is refused, and sent text lands in the
 * API store's app_feedback array with the owner's user id.
 */
package com.application.zomatomerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.home.HomeScreens;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/** The feedback page, from the home shell's drawer: the owner's feedback reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FeedbackPageJobTest {

    private AppHarness h;

    /**
     * A new harness per test means the app_feedback array starts empty, which the count of zero
     * below relies on.
     */
    @Before
    public void setUp() throws Exception {
        h = AppHarness.start();
    }

    @After
    public void tearDown() {
        h.close();
    }

    @Test
    public void sendsTheOwnersFeedbackAndRefusesAnEmptyOne() {
        // The home screen is kept so the page can be reopened from its drawer after the up arrow
        // finishes the first one.
        HomeSalt home = h.signInToHome(AppHarness.OWNER).get();
        FeedbackPage page = open(home);
        // The title bar's up arrow leaves the page.
        assertEquals("Give us feedback", ((TextView) HomeScreens.seen(h, page, R.id.toolbar_simple_title)).getText().toString());
        HomeScreens.tapUp(h, page);
        assertTrue(page.isFinishing());
        page = open(home);
        HomeScreens.seen(h, page, R.id.feedback_page_send);

        // A harmless mistake: sending blank feedback is refused on the page, nothing is sent.
        ((EditText) page.findViewById(R.id.feedback_page_text)).setText("   ");
        // Three spaces count as blank, so the page shows the empty-feedback toast, stores nothing
        // and stays open.
        page.findViewById(R.id.feedback_page_send).performClick();
        h.idle();
        assertEquals(page.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, h.api.store().array("app_feedback").size());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.feedback_page_text)).setText("Please add a dark theme.");
        page.findViewById(R.id.feedback_page_send).performClick();
        h.idle();
        // The blank attempt added nothing, so index 0 holds this send; it carries the signed-in
        // owner's user id, 41001.
        JsonObject sent = h.api.store().array("app_feedback").get(0).getAsJsonObject();
        assertEquals("Please add a dark theme.", sent.get("text").getAsString());
        assertEquals(41001, sent.get("user_id").getAsInt());
        assertEquals(page.getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    /** The page, from the drawer's feedback row. */
    private FeedbackPage open(HomeSalt home) {
        // Row 4 of the drawer is the one this test taps to reach feedback; the page is then the
        // next activity the app started.
        HomeScreens.tapDrawerRow(h, home, 4);
        return h.openNext(FeedbackPage.class).get();
    }
}
