/*
 * Drives the bake feedback screens under Robolectric and checks both the screen and the review
 * JSON kept in the harness's fake API store after each action. Each test gets its own AppHarness,
 * started in setUp and closed in tearDown. openReview walks from the hub to the feedback list,
 * switches tab and taps a review to reach the approval fragment. stored reads a review back by id.
 * The two view searches walk the tree depth-first, one to find the reply input and one to find the
 * edit dialog's input.
 */
package com.application.zomatomerchant.profile.bake.feedback;

import static com.application.zomatomerchant.profile.bake.BakeSteps.OWNER;
import static com.application.zomatomerchant.profile.bake.BakeSteps.WLA_OUTLET;
import static com.application.zomatomerchant.profile.bake.BakeSteps.assertShown;
import static com.application.zomatomerchant.profile.bake.BakeSteps.current;
import static com.application.zomatomerchant.profile.bake.BakeSteps.findText;
import static com.application.zomatomerchant.profile.bake.BakeSteps.tapDialogButton;
import static com.application.zomatomerchant.profile.bake.BakeSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.profile.bake.BakeActivity;
import com.application.zomatomerchant.profile.bake.BakeSteps;
import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowPopupMenu;

/** Feedback approval: the two tabs, approve and unapprove, and replying (add, edit, delete). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BakeFeedbackListFragmentTest {

    /**
     * Started fresh for each test; it supplies taps, idling and the fake API whose store the
     * assertions read.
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

    /**
     * Scans the bake feedback array for the entry whose nested review has this id; an unknown id
     * fails the test with an AssertionError carrying the id instead of returning null.
     */
    private JsonObject stored(int id) {
        for (JsonElement e : app.api.store().object("bake").getAsJsonArray("feedback")) {
            JsonObject review = e.getAsJsonObject().getAsJsonObject("review");
            if (review.get("id").getAsInt() == id) return review;
        }
        throw new AssertionError(id);
    }

    /**
     * Checks the view itself first, then each child in order, returning the first EditText found
     * or null when the tree has none; the edit dialog's text is typed into whatever this finds
     * first.
     */
    private static EditText editTextIn(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = editTextIn(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The reply input of the list row whose (hidden) publish header takes taps. */
    private static EditText replyBox(View view) {
        // A header only counts when it has a click listener, which singles out the row that
        // accepts replies among rows sharing this id.
        if (view.getId() == R.id.management_header_or_add_text && view.hasOnClickListeners()) {
            View row = view;
            while (row.findViewById(R.id.management_comment) == null) row = (View) row.getParent();
            return row.findViewById(R.id.management_comment);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = replyBox(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the review of the text on the tab of the index (0 approved, 1 unapproved). */
    private BakeActivity openReview(int tab, String text) {
        // Each test enters through the hub as the owner on the WLA outlet, then taps the feedback
        // container.
        BakeActivity hub = BakeSteps.openHub(app, OWNER, WLA_OUTLET);
        app.tap(hub.findViewById(R.id.bake_feedback_container));
        assertTrue(current(hub) instanceof BakeFeedbackListFragment);
        // Both reviews must be listed on arrival, before any tab is chosen.
        assertShown(hub, "Lovely brunch, quick service.");
        assertShown(hub, "The soup was cold.");
        // Tab 0 lists approved reviews and tab 1 unapproved ones, so the text tapped must be on
        // the chosen tab.
        BakeSteps.tapTab(app, hub, tab);
        tapText(app, hub, text);
        // The tapped review opens the approval fragment in the same activity, so the returned hub
        // is used for further lookups.
        assertTrue(current(hub) instanceof BakeFeedbackApprovalFragment);
        return hub;
    }

    @Test
    public void approvesAnUnapprovedReviewAndUnapprovesItAgain() {
        // Review 55002 starts unapproved, which is why it is reached from tab 1 and the button
        // first reads approve.
        BakeActivity hub = openReview(1, "The soup was cold.");
        TextView button = hub.findViewById(R.id.bake_feedback_approval_button);
        assertEquals(hub.getString(R.string.approve), button.getText().toString());

        // Each tap toggles approved_flag in the store, 0 to 1 and back to 0, and flips the label
        // to match.
        app.tap(button);
        assertEquals(1, stored(55002).get("approved_flag").getAsInt());
        assertEquals(hub.getString(R.string.unapprove), button.getText().toString());

        app.tap(button);
        assertEquals(0, stored(55002).get("approved_flag").getAsInt());
        assertEquals(hub.getString(R.string.approve), button.getText().toString());
    }

    @Test
    public void repliesThenEditsAndDeletesTheReply() {
        // Review 55001 sits on the approved tab and starts with no management comments.
        BakeActivity hub = openReview(0, "Lovely brunch, quick service.");
        // The reply box of the row that takes replies (its hidden header publishes on Done).
        EditText reply = replyBox(hub.getWindow().getDecorView());

        // The mistake: pressing Done on an empty reply.
        reply.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Idling lets the Done handling and any request finish; an empty reply must leave
        // management_comments empty.
        app.idle();
        assertEquals(0, stored(55001).getAsJsonArray("management_comments").size());

        reply.setText("Thank you, see you again soon!");
        reply.onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.idle();
        // The saved reply is entry 0, with its text under management_comment.text.
        JsonArray replies = stored(55001).getAsJsonArray("management_comments");
        assertEquals("Thank you, see you again soon!",
                replies.get(0).getAsJsonObject().getAsJsonObject("management_comment").get("text").getAsString());
        assertShown(hub, "Thank you, see you again soon!");

        // findText gives the view showing the reply; the loop climbs to the enclosing row that
        // owns the action button.
        View row = findText(hub, "Thank you, see you again soon!");
        while (row.findViewById(R.id.action_button) == null) row = (View) row.getParent();
        app.tap(row.findViewById(R.id.action_button));
        // Robolectric keeps the last shown PopupMenu; its click listener is called directly with
        // the edit item instead of tapping the menu.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.edit_comment));
        app.idle();
        // The edit dialog is the latest dialog shown; its input gets the new text before the
        // positive button is tapped.
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        editTextIn(edit.getWindow().getDecorView()).setText("Thank you, come back for the Sunday roast!");
        tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);
        // Editing replaces the text of entry 0 rather than adding a second comment.
        assertEquals("Thank you, come back for the Sunday roast!", stored(55001).getAsJsonArray("management_comments")
                .get(0).getAsJsonObject().getAsJsonObject("management_comment").get("text").getAsString());

        // The row is looked up again by the edited text, since the list now shows that.
        row = findText(hub, "Thank you, come back for the Sunday roast!");
        while (row.findViewById(R.id.action_button) == null) row = (View) row.getParent();
        app.tap(row.findViewById(R.id.action_button));
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete_comment));
        app.idle();
        // Delete asks for confirmation; once it is accepted, review 55001 has no comments left.
        tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, stored(55001).getAsJsonArray("management_comments").size());
    }
}
