/*
 * Drives the app under Robolectric from sign-in, through the home screen's bell, into the
 * notifications list, then checks what tapping two rows opens and what the preferences screen
 * shows and saves. Each test gets a fresh harness in setUp that tearDown closes, so changes made
 * to the store do not carry into the next test. Both tests enter through openNotifications. The
 * notification helper and the preference checks read the store back to confirm what the app sent.
 */
package com.application.zomatomerchant.home.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.CheckinDetailsActivity;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeScreens;
import com.application.zomatomerchant.home.review.ZReviewPage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The notifications list (from the home shell's bell), its rows' targets, and the preferences. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class NotificationsJobTest {

    /**
     * Created anew before each test and closed after it, so every helper below works only while a
     * test is running.
     */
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
     * Signs in as the owner, checks the bell is shown, taps it and returns the
     * NotificationActivity that the tap started; both tests begin here.
     */
    private Activity openNotifications() {
        Activity home = h.signInToHome(AppHarness.OWNER).get();
        View bell = home.findViewById(R.id.menu_bar_iconview);
        AppHarness.assertShown(bell);
        bell.performClick();
        h.idle();
        return h.openNext(NotificationActivity.class).get();
    }

    /**
     * Looks up the stored notification by group_id and fails with that id as the message when none
     * matches.
     */
    private JsonObject notification(String groupId) {
        for (JsonElement n : h.api.store().array("notifications")) {
            if (n.getAsJsonObject().get("group_id").getAsString().equals(groupId)) return n.getAsJsonObject();
        }
        throw new AssertionError(groupId);
    }

    /** Taps the row the list shows for the position. */
    private static void clickRow(ListView list, int position) {
        // getChildAt counts only the children laid out on screen, so the position is shifted by
        // the header count and the first visible position; with one header, position 0 and nothing
        // scrolled, this gives child 1, and performItemClick gets 1 as the adapter position and 0
        // as the row id.
        View row = list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        AppHarness.assertShown(row);
        list.performItemClick(row, position + list.getHeaderViewsCount(), position);
    }

    @Test
    public void listsNotificationsOpensTheirTargetsAndMarksThemRead() {
        Activity notifications = openNotifications();
        ListView list = notifications.findViewById(R.id.notification_list);
        // Builds row 0 straight from the adapter with no recycled view, so its text can be read
        // without depending on what the list has laid out.
        String rows = String.join("\n", HomeScreens.texts(list.getAdapter().getView(0, null, list)));
        assertTrue(rows, rows.contains("Kavya Rao wrote a review of Lakeside Kitchen"));

        clickRow(list, 0);
        h.idle();
        Intent review = h.nextStartedActivity();
        assertEquals(ZReviewPage.class.getName(), review.getComponent().getClassName());
        assertEquals("73001", String.valueOf(review.getExtras().get("review_id")));
        // The store's record for g-9001 now has unread 0, so opening the row also marked it read.
        assertEquals(0, notification("g-9001").get("unread").getAsInt());

        clickRow(list, 1);
        h.idle();
        Intent checkIn = h.nextStartedActivity();
        assertEquals(CheckinDetailsActivity.class.getName(), checkIn.getComponent().getClassName());
        // The started intent is opened as a real activity so its texts, comment list and toolbar
        // can be checked, and the up button must finish it.
        Activity details = h.open(checkIn).get();
        String shown = String.join("\n", HomeScreens.texts(details.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("Sunday lunch by the water") && shown.contains("Looks lovely!"));
        HomeScreens.seen(h, details, R.id.checkin_comment_list);
        HomeScreens.seen(h, details, R.id.toolbar_simple_title);
        HomeScreens.tapUp(h, details);
        assertTrue(details.isFinishing());
    }

    @Test
    public void preferencesShowAndSaveTheFiveKeysAndRetryAfterAnEmptyAnswer() {
        // The defaults are emptied in place, and a deep copy keeps the keys; the copy has to be
        // separate, because removing keys from a shared object would empty the copy too. The first
        // load therefore answers with no settings.
        JsonObject defaults = h.api.store().object("notification_preferences").getAsJsonObject("default");
        JsonObject saved = defaults.deepCopy();
        for (String key : saved.keySet()) defaults.remove(key);
        Activity notifications = openNotifications();
        shadowOf(notifications).clickMenuItem(R.id.action_icon_view_plus);
        h.idle();
        Activity prefs = h.openNext(NotificationsPreferences.class).get();
        assertEquals(prefs.getString(R.string.notification_preferences),
                ((TextView) HomeScreens.seen(h, prefs, R.id.toolbar_simple_title)).getText().toString());
        // No settings in the answer: the empty view with its retry.
        View retry = HomeScreens.seen(h, prefs, R.id.empty_view_retry_container);
        // The keys go back before the retry, so the second load returns settings and the toggles
        // appear.
        for (String key : saved.keySet()) defaults.add(key, saved.get(key));
        retry.performClick();
        h.idle();
        Switch checkin = (Switch) HomeScreens.seen(h, prefs, R.id.checkin_toggle);
        assertTrue(((Switch) prefs.findViewById(R.id.review_toggle)).isChecked());
        assertTrue(!checkin.isChecked());

        checkin.performClick();
        h.idle();
        // The change is saved under the key 41001, the same id the rating test expects as user_id,
        // and the check-in value is now 1.
        JsonObject stored = h.api.store().object("notification_preferences").getAsJsonObject("41001");
        assertEquals(1, stored.get("CHECKIN_ACTIVITY_MERCHANT").getAsInt());
        HomeScreens.tapUp(h, prefs);
        assertTrue(prefs.isFinishing());
    }
}
