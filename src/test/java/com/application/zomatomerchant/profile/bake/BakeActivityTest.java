/*
 * Opens the white-label screen for two seeded outlets and checks which first fragment each gets.
 * For the outlet with access, the test opens the push section from its row and goes back to the
 * hub. For the outlet without access, it follows the tour's contact link and sends a message,
 * first empty and then filled. Every test gets a fresh AppHarness in setUp, which tearDown closes.
 */
package com.application.zomatomerchant.profile.bake;

import static com.application.zomatomerchant.profile.bake.BakeSteps.OWNER;
import static com.application.zomatomerchant.profile.bake.BakeSteps.PLAIN_OUTLET;
import static com.application.zomatomerchant.profile.bake.BakeSteps.WLA_OUTLET;
import static com.application.zomatomerchant.profile.bake.BakeSteps.assertShown;
import static com.application.zomatomerchant.profile.bake.BakeSteps.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.profile.bake.push.BakePushNotificationFragment;
import com.application.zomatomerchant.subscription.ContactUsPage;
import com.application.zomatomerchant.views.carousel.TourFragment;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/** The white-label hub of an outlet with access, and the tour for an outlet without. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BakeActivityTest {

    /**
     * The harness for the running test, replaced before each test and closed after it.
     */
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = AppHarness.start();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void outletWithAccessGetsTheHubWhoseRowsOpenTheSections() {
        BakeActivity hub = BakeSteps.openHub(app, OWNER, WLA_OUTLET);

        // The outlet with access lands on the hub fragment, with the loyalty row visible.
        assertTrue(current(hub) instanceof BakeFragment);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.bake_loyalty_container).getVisibility());
        app.tap(hub.findViewById(R.id.bake_push_notification_container));
        // Tapping the row swaps the container's fragment; back must return to the hub, not close
        // the activity.
        assertTrue(current(hub) instanceof BakePushNotificationFragment);
        hub.onBackPressed();
        app.idle();
        assertTrue(current(hub) instanceof BakeFragment);
    }

    @Test
    public void outletWithoutAccessGetsTheTourWhoseContactUsSendsAMessage() {
        BakeActivity hub = BakeSteps.openHub(app, OWNER, PLAIN_OUTLET);

        // Without access, the same entry shows the tour, with its own text, in place of the hub.
        assertTrue(current(hub) instanceof TourFragment);
        assertShown(hub, "Guests order from an app that carries your name.");
        app.tap(hub.findViewById(R.id.tour_contact_us_label));
        // The contact link starts ContactUsPage as a separate activity, taken from the harness's
        // queue of started activities.
        Activity contact = app.openNext(ContactUsPage.class).get();

        // The mistake: sending without a message.
        app.tap(contact.findViewById(R.id.contact_us_send_button));
        // An empty message is refused with a toast, and nothing is sent.
        assertEquals(hub.getString(R.string.please_fill_all_fields), ShadowToast.getTextOfLatestToast());

        ((EditText) contact.findViewById(R.id.contact_us_message)).setText("Please tell me about an app of our own.");
        app.tap(contact.findViewById(R.id.contact_us_send_button));
        // The sent message is read back from the "contact_messages" array in the "bake" object of
        // the harness's API store; index 0 is this test's message.
        JsonArray messages = app.api.store().object("bake").getAsJsonArray("contact_messages");
        assertEquals("Please tell me about an app of our own.",
                messages.get(0).getAsJsonObject().get("message").getAsString());
        // A successful send closes the contact screen.
        assertTrue(contact.isFinishing());
    }
}
