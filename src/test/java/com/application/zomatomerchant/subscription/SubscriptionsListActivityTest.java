package com.application.zomatomerchant.subscription;

import static com.application.zomatomerchant.profile.bake.BakeSteps.MANAGER;
import static com.application.zomatomerchant.profile.bake.BakeSteps.OWNER;
import static com.application.zomatomerchant.profile.bake.BakeSteps.backArrow;
import static com.application.zomatomerchant.profile.bake.BakeSteps.assertNotShown;
import static com.application.zomatomerchant.profile.bake.BakeSteps.assertShown;
import static com.application.zomatomerchant.profile.bake.BakeSteps.findText;
import static com.application.zomatomerchant.profile.bake.BakeSteps.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.ZWebView;
import com.application.zomatomerchant.deeplink.SaltDeepLinkRouterActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/**
 * Subscriptions (zombiz://subscription): the pitch for an account without one; the list of an
 * owner's enabled and cancelled subscriptions, and turning a cancelled one back on.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SubscriptionsListActivityTest {

    /**
     * Created fresh in setUp for every test and closed in tearDown.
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

    /** Signs in and follows the subscriptions link the way the app routes zombiz:// links. */
    private SubscriptionsListActivity open(String email) {
        app.signInToHome(email);
        // The link is handed explicitly to the router activity, so the test also covers the
        // router's choice of SubscriptionsListActivity as the next screen.
        app.open(new Intent(Intent.ACTION_VIEW, Uri.parse("zombiz://subscription"))
                .setClass(app.app(), SaltDeepLinkRouterActivity.class));
        return app.openNext(SubscriptionsListActivity.class).get();
    }

    private void tapLink(TextView text, int index) {
        // Collects every ClickableSpan across the whole text; index counts into the array getSpans
        // returns, and an index past its length throws. Calling onClick directly skips touch
        // hit-testing on the text.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[index].onClick(text);
        // Runs any work the click posted before the caller reads the next started activity.
        app.idle();
    }

    @Test
    public void accountWithoutSubscriptionGetsThePitchWithBenefitsLearnMoreAndContactUs() {
        // The MANAGER account holds no subscription, so it gets the zero-subscriptions screen
        // instead of the list.
        SubscriptionsListActivity list = open(MANAGER);
        assertEquals(View.VISIBLE, list.findViewById(R.id.zero_subscriptions_screen).getVisibility());
        assertShown(list, "Subscriptions");
        assertShown(list, "Promotions");
        assertShown(list, "Show offers to guests looking for a place to eat.");
        assertShown(list, "First month of promotions at half price");

        TextView upgrade = list.findViewById(R.id.upgrade_now_text);
        AppHarness.assertShown(upgrade);
        // The first link starts ZWebView with the learn-more flag set, and the second link opens
        // ContactUsPage.
        tapLink(upgrade, 0);
        Intent learnMore = app.nextStartedActivity();
        assertEquals(ZWebView.class.getName(), learnMore.getComponent().getClassName());
        assertTrue(learnMore.getBooleanExtra("learn_more_subscription", false));
        tapLink(upgrade, 1);
        Activity contact = app.openNext(ContactUsPage.class).get();
        assertShown(contact, "Contact us");
        AppHarness.assertShown(contact.findViewById(R.id.contact_us_send_button));
        app.tap(backArrow(contact));
        assertTrue(contact.isFinishing());
    }

    /** The stand-in's record of the outlet. */
    private JsonObject outlet(int resId) {
        // Linear scan of the "restaurants" array, where each entry wraps its record under a
        // "restaurant" key. The enable test depends on an addProperty made on the returned object
        // being seen by the list when it later loads.
        for (JsonElement entry : app.api.store().array("restaurants")) {
            JsonObject restaurant = entry.getAsJsonObject().getAsJsonObject("restaurant");
            if (restaurant.get("id").getAsInt() == resId) return restaurant;
        }
        // An id that no record has fails the test here rather than returning null.
        throw new AssertionError("No outlet " + resId);
    }

    /** The pay button of the list row that shows the outlet's name. */
    private View payButton(Activity list, String outlet) {
        View view = findText(list, outlet);
        assertNotNull("No row shows " + outlet, view);
        while (view.findViewById(R.id.res_pay_button) == null) view = (View) view.getParent();
        return view.findViewById(R.id.res_pay_button);
    }

    /** The pay buttons shown in the list's laid-out rows (headers have none). */
    private static int shownPayButtons(ListView rows) {
        // Counts only the ListView's laid-out children, not every adapter item, so the result
        // depends on the scroll position.
        int shown = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.res_pay_button).isShown()) shown++;
        }
        return shown;
    }

    /**
     * The owner's 18201 is enabled (online payment) and 18202 cancelled (offline payment): each
     * subscription heads its outlets in its section. An offline-paid cancelled outlet offers no
     * "Enable", by the list's own rules.
     */
    @Test
    public void ownerSeesEnabledAndCancelledSubscriptionsWithTheirOutlets() {
        SubscriptionsListActivity list = open(OWNER);
        ListView rows = list.findViewById(R.id.existing_subscriptions_list);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertShown(list, "Cancelled");
        assertShown(list, "Service bundle id: SUB-4402");
        assertShown(list, "Expires on 01 Jun, 27 | Single outlet");
        assertShown(list, "Station Square, Port Avery");
        // The cancelled outlet is paid offline, so its row's button is GONE.
        assertEquals(View.GONE, payButton(list, "Lakeside Kitchen Express").getVisibility());
        // No button is visible among the rows laid out at the initial scroll position.
        assertEquals(0, shownPayButtons(rows));

        assertShown(list, "Enabled");
        assertShown(list, "Service bundle id: SUB-4401");
        assertShown(list, "Purchased by Meera Pillai on 15 Jan, 26");
        assertShown(list, "Next billing 15 Jan, 27 | Single outlet");
        // Scrolls to the last row so the enabled section's outlet row gets laid out; findText and
        // the assertions only see laid-out rows.
        rows.setSelection(rows.getCount() - 1);
        app.idle();
        assertShown(list, "Harbour Road, Port Avery");

        app.tap(backArrow(list));
        assertTrue(list.isFinishing());
    }

    /** An enabled outlet shows "Cancel"; its page sends the cancellation with the reason given. */
    @Test
    public void cancelEndsAnEnabledOutletsSubscription() {
        SubscriptionsListActivity list = open(OWNER);
        ListView rows = list.findViewById(R.id.existing_subscriptions_list);
        // Same scroll as in the listing test, so that the enabled outlet's row, and with it the
        // Cancel button, is laid out.
        rows.setSelection(rows.getCount() - 1);
        app.idle();
        View cancel = payButton(list, "Lakeside Kitchen");
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals("Cancel", ((TextView) cancel).getText().toString());

        // The mistake: opening the page, then going back with its arrow, which cancels nothing.
        tapInRow(app, list, "Lakeside Kitchen", R.id.res_pay_button);
        CancelSubscriptionPage page = app.openNext(CancelSubscriptionPage.class).get();
        assertShown(page, "Subscriptions");
        app.tap(backArrow(page));
        assertTrue(page.isFinishing());
        // Going back from the page leaves the outlet's record active.
        assertEquals("active", outlet(18201).get("subscription_status").getAsString());

        tapInRow(app, list, "Lakeside Kitchen", R.id.res_pay_button);
        page = app.openNext(CancelSubscriptionPage.class).get();
        assertShown(page, "Service bundle id: SUB-4401");
        ((EditText) page.findViewById(R.id.cancel_subscription_reason)).setText("Closing for renovation");
        app.tap(page.findViewById(R.id.cancel_subscription_button));
        // The record is read right after the tap, which shows the cancellation request has already
        // been stored along with the typed reason.
        assertEquals("cancelled", outlet(18201).get("subscription_status").getAsString());
        assertEquals("Closing for renovation", outlet(18201).get("cancel_reason").getAsString());
        assertTrue(page.isFinishing());

        // The list reloads from the server: with no outlet enabled any more, it shows none.
        assertNotShown(list, "Enabled");
        // getCount counts adapter items, so zero means the reloaded list holds neither a section
        // header nor an outlet row.
        assertEquals(0, rows.getCount());
    }

    /** A cancelled outlet paid online shows "Enable"; the tap turns its subscription back on. */
    @Test
    public void enableTurnsACancelledOutletsSubscriptionBackOn() {
        // The record is edited before open, so the list's first load already sees 18202 paid
        // online and therefore offers Enable.
        outlet(18202).addProperty("payment_type", "online");
        SubscriptionsListActivity list = open(OWNER);
        View enable = payButton(list, "Lakeside Kitchen Express");
        assertEquals(View.VISIBLE, enable.getVisibility());
        assertEquals("Enable", ((TextView) enable).getText().toString());
        ListView rows = list.findViewById(R.id.existing_subscriptions_list);
        // At the default scroll position the only visible button is that Enable.
        assertEquals(1, shownPayButtons(rows));

        tapInRow(app, list, "Lakeside Kitchen Express", R.id.res_pay_button);
        assertEquals("active", outlet(18202).get("subscription_status").getAsString());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress);
        // A progress dialog was created for the request and is dismissed once the request
        // finishes.
        assertFalse(progress.isShowing());

        // The next load of the list comes from the server: the outlet has no "Enable" any more.
        list.finish();
        app.open(new Intent(Intent.ACTION_VIEW, Uri.parse("zombiz://subscription"))
                .setClass(app.app(), SaltDeepLinkRouterActivity.class));
        list = app.openNext(SubscriptionsListActivity.class).get();
        rows = list.findViewById(R.id.existing_subscriptions_list);
        rows.setSelection(rows.getCount() - 1);
        app.idle();
        // Once the subscription is enabled, the same row offers Cancel instead of Enable.
        assertEquals("Cancel", ((TextView) payButton(list, "Lakeside Kitchen Express")).getText().toString());
    }
}
