/*
 * Robolectric tests that drive the review details screen end to end through an AppHarness, which
 * is started fresh before each test and closed after it. openReview walks from the home tile
 * through the outlet picker and an optional filter chip to the first review's comment page. The
 * row helpers bind every adapter position anew, so each call reflects the screen's current data.
 * responses reads the harness API's stored review, and asked reads the requests the app sent, so
 * each check compares the screen with the server side.
 */
package com.application.zomatomerchant.home.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.application.zomatomerchant.AddResponse;
import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeScreens;
import com.application.zomatomerchant.home.activity.FeedHolderActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** A review with its comments, opened from the reviews list: reply, edit, delete the response. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ReviewDetailsJobTest {

    /**
     * Shared by the helpers and tests; setUp replaces it before each test and tearDown closes it,
     * so no state carries over between tests.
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

    /** Opens the first review of the list under the filter chip (0: none) through its comment button. */
    private Activity openReview(int filterChip) {
        FeedHolderActivity reviews = HomeScreens.fromHomeTile(h, R.id.navigation_home_reviews, FeedHolderActivity.class);
        HomeScreens.pickOutlet(h, reviews, 0);
        if (filterChip != 0) {
            HomeScreens.seen(h, reviews, filterChip).performClick();
            h.idle();
        }
        // Drains every activity already started (the loop stops at the first null), so the
        // openNext below is handed the page the comment tap starts and not one started by the
        // outlet pick or the filter chip.
        while (h.nextStartedActivity() != null) { }
        HomeScreens.seen(h, reviews, R.id.social_comment_layout).performClick();
        h.idle();
        Activity page = h.openNext(ZReviewPage.class).get();
        // Called only for its check that the comments list is shown; the returned view is not
        // used.
        HomeScreens.seen(h, page, R.id.review_details_list);
        return page;
    }

    private static ListView comments(Activity page) {
        return page.findViewById(R.id.review_details_list);
    }

    /** Each comment row, bound. */
    private static View[] rows(Activity page) {
        ListView list = comments(page);
        ListAdapter adapter = list.getAdapter();
        View[] rows = new View[adapter.getCount()];
        // Passing a null convertView makes the adapter inflate and bind a new row for each
        // position, so rows are read even when the ListView has not laid them out on screen.
        for (int i = 0; i < rows.length; i++) rows[i] = adapter.getView(i, null, list);
        return rows;
    }

    private static String text(Activity page) {
        StringBuilder all = new StringBuilder();
        // Each row's texts are joined by newlines and the row ends with one, so a phrase split
        // across two rows never matches a contains check.
        for (View row : rows(page)) all.append(String.join("\n", HomeScreens.texts(row))).append('\n');
        return all.toString();
    }

    /** The row holding a visible view of the id. */
    private static View rowWith(Activity page, int id) {
        for (View row : rows(page)) {
            View view = row.findViewById(id);
            // The view and its direct parent must both be VISIBLE, because bound rows can carry
            // the id inside a hidden container. Ancestors above the parent are not checked, and
            // the first matching row wins.
            if (view != null && view.getVisibility() == View.VISIBLE && ((View) view.getParent()).getVisibility() == View.VISIBLE) return row;
        }
        // The message names the id's resource entry and dumps all row texts, so a failure shows
        // what the page held instead.
        throw new AssertionError("No row with a visible " + page.getResources().getResourceEntryName(id) + " in\n" + text(page));
    }

    private JsonArray responses(String reviewId) {
        // Reads the server's stored state, not the screen: it finds the review whose "id" equals
        // reviewId and returns its management_comments array.
        for (JsonElement review : h.api.store().array("reviews")) {
            if (review.getAsJsonObject().get("id").getAsString().equals(reviewId)) {
                return review.getAsJsonObject().getAsJsonArray("management_comments");
            }
        }
        // An unknown review id fails with the id as the message and never returns null.
        throw new AssertionError(reviewId);
    }

    /** The requests of the path the app sent so far. */
    private List<String> asked(String path) {
        List<String> asked = new ArrayList<>();
        for (String request : h.api.received()) {
            // Keeps only GETs of exactly this path that carry a query, and cuts everything from
            // "&access_token" to the end. For example "GET
            // reviewcomments.json?review_id=73001&start=3&limit=5&access_token=x" becomes the same
            // text ending at "limit=5", so the expectations do not depend on the token.
            if (request.startsWith("GET " + path + "?")) asked.add(request.replaceFirst("&access_token.*", ""));
        }
        return asked;
    }

    @Test
    public void showsTheNewestCommentsAndLoadsThePreviousOnes() {
        // Filter 0 skips the chip tap, so the page opens on the first review of the unfiltered
        // list.
        Activity page = openReview(0);
        // The review holds the newest 3 responses and user comments, each with "load previous".
        String first = text(page);
        assertTrue(first, first.contains("Thank you, Kavya!") && first.contains("Tables by the lake")
                && !first.contains("Welcome to Lakeside Kitchen") && first.contains("Comment 4 on this review.")
                && first.contains("Comment 6 on this review.") && !first.contains("Comment 3 on this review."));

        // The first "load previous" is the responses'; a second tap while it loads asks nothing more.
        View more = rowWith(page, R.id.loadmore_container).findViewById(R.id.loadmore_container);
        more.performClick();
        // A second tap before idling must not send a second request; the single-element list
        // checked below proves only one went out.
        more.performClick();
        // Idling lets the queued request run and its response rebind the list.
        h.idle();
        // offset=3 matches the three responses already shown and limit=5 is the page size. User
        // comments page with start instead of offset, as the next request shows.
        assertEquals(List.of("GET reviewmanagementcomments.json?review_id=73001&offset=3&limit=5"),
                asked("reviewmanagementcomments.json"));
        String responses = text(page);
        // Older responses must be inserted above the newest one, so the welcome text has to come
        // first.
        assertTrue(responses, responses.indexOf("Welcome to Lakeside Kitchen") >= 0
                && responses.indexOf("Welcome to Lakeside Kitchen") < responses.indexOf("Thank you, Kavya!"));

        // Then the user comments' (the only one left).
        rowWith(page, R.id.loadmore_container).findViewById(R.id.loadmore_container).performClick();
        h.idle();
        assertEquals(List.of("GET reviewcomments.json?review_id=73001&start=3&limit=5"), asked("reviewcomments.json"));
        String all = text(page);
        // After the last page both older comments precede "Comment 4", and no row still shows the
        // load-previous label, because nothing is left to load.
        assertTrue(all, all.indexOf("Comment 1 on this review.") >= 0
                && all.indexOf("Comment 3 on this review.") < all.indexOf("Comment 4 on this review.")
                && !all.contains(page.getString(R.string.load_previous_comments)));
    }

    /** Opens AddResponse from the response's menu. */
    private Activity edit(Activity page) {
        // The first visible action button belongs to the response row, which is the only row with
        // a menu in these tests.
        rowWith(page, R.id.action_button).findViewById(R.id.action_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's click listener with the edit item directly, which has the same effect
        // as choosing it in the shown menu.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.edit_comment));
        return h.openNext(AddResponse.class).get();
    }

    @Test
    public void repliesEditsAndDeletesTheResponse() {
        // The unanswered filter puts review 73003 first; the store check below shows it starts
        // with no responses.
        Activity page = openReview(R.id.unanswered_filter);
        // A blank reply is not sent.
        View form = rowWith(page, R.id.management_header_or_add_text);
        form.findViewById(R.id.management_header_or_add_text).performClick();
        // Tapping twice with an empty field must still send nothing, which the size of 0 below
        // confirms from the store.
        form.findViewById(R.id.management_header_or_add_text).performClick();
        h.idle();
        assertEquals(0, responses("73003").size());

        ((EditText) form.findViewById(R.id.management_comment)).setText("We are sorry, the starters are now served hot.");
        form.findViewById(R.id.management_header_or_add_text).performClick();
        h.idle();
        // The store now holds exactly one response, showing that the earlier blank taps were not
        // queued.
        assertEquals(1, responses("73003").size());
        // text(page) rebinds the rows, so the new response must show up without reopening the
        // page.
        assertTrue(text(page), text(page).contains("the starters are now served hot"));

        // Edit through the response's menu. The header shows a back glyph and "Save", not the
        // icon font's letters; back leaves the response as it is.
        Activity edit = edit(page);
        TextView back = edit.findViewById(R.id.header_button_left);
        // The visible text is empty and the back glyph is carried by the hint instead.
        assertEquals("", back.getText().toString());
        assertEquals(edit.getString(R.string.back_glyph), back.getHint().toString());
        // A width above zero shows the button was laid out with room, not merely present in the
        // view tree.
        assertTrue(back.isShown() && back.getWidth() > 0);
        back.performClick();
        h.idle();
        // Back finishes AddResponse, and the next line checks the stored text is unchanged.
        assertTrue(edit.isFinishing());
        assertTrue(responses("73003").toString().contains("served hot"));

        // AddResponse saves the new text.
        edit = edit(page);
        TextView save = edit.findViewById(R.id.header_button_right_icon);
        assertEquals(edit.getString(R.string.save_response), save.getHint().toString());
        assertTrue(save.isShown() && save.getWidth() > 0);
        EditText response = edit.findViewById(R.id.write_response_text_watcher);
        response.setText("Sorry! Our starters now come straight from the kitchen.");
        // The tappable header area must be shown before it is pressed, just as a user would see
        // it.
        AppHarness.assertShown(edit.findViewById(R.id.header_button_right));
        edit.findViewById(R.id.header_button_right).performClick();
        h.idle();
        // Saving edits the stored response in place; the first line argument prints the array when
        // the check fails.
        assertTrue(responses("73003").toString(), responses("73003").toString().contains("straight from the kitchen"));

        // Delete it after confirming.
        rowWith(page, R.id.action_button).findViewById(R.id.action_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Same direct listener call as edit(), this time with the delete item, which opens a
        // confirmation dialog.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete_comment));
        // Only the positive button of that dialog deletes; without it the store would still hold
        // the response.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.idle();
        assertEquals(0, responses("73003").size());
    }
}
