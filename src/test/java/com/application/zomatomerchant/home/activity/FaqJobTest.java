package com.application.zomatomerchant.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.profile.photos.PickedImages;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.home.HomeScreens;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * The FAQ from the drawer: get started, the topics, a question's answer and "was this helpful";
 * reporting a review with evidence, then the thank-you screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FaqJobTest {

    private AppHarness h;

    @Before
    public void setUp() throws Exception {
        h = AppHarness.start();
    }

    @After
    public void tearDown() {
        h.close();
    }

    /** From the program's start: the drawer's FAQ row, "get started", then the topic's row. */
    private FaqQuestionActivity topic(int issue) {
        // Row 3 of the drawer, counted after its header, is the FAQ row.
        HomeScreens.tapDrawerRow(h, h.signInToHome(AppHarness.OWNER).get(), 3);
        HomeScreens.seen(h, h.openNext(FaqGetStartedActivity.class).get(), R.id.get_started).performClick();
        h.idle();
        // The issue id is a view id on the topic list, tapped once seen like the get-started
        // button.
        HomeScreens.seen(h, h.openNext(FaqListActivity.class).get(), issue).performClick();
        h.idle();
        return h.openNext(FaqQuestionActivity.class).get();
    }

    /** Taps the question's row of the screen's list, once seen. */
    private void tapQuestion(FaqQuestionActivity screen, int group) {
        ExpandableListView questions = (ExpandableListView) HomeScreens.seen(h, screen, R.id.lv_questions);
        // Turns the group index into the list's flat position, which counts expanded children;
        // subtracting the first visible position gives the child view index, since a ListView
        // holds only its visible rows.
        int position = questions.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        View row = questions.getChildAt(position - questions.getFirstVisiblePosition());
        AppHarness.assertShown(row);
        // Goes through the list's item-click handling rather than the row's own click, passing the
        // group index as the row id.
        questions.performItemClick(row, position, group);
        h.idle();
    }

    /** The tracker's events: those sent to the stand-in and those queued for its next batch. */
    private String trackerEvents() {
        // Events not yet sent stay as text in the JUMBO_APP_PAYLOAD preference, so the sent
        // array's JSON text and that string are searched together.
        return h.api.store().events() + h.prefs().getString("JUMBO_APP_PAYLOAD", "");
    }

    @Test
    public void answersAQuestionAndAsksWhetherItHelped() {
        FaqQuestionActivity rating = topic(R.id.issue_rating);
        assertEquals("Ratings", ((TextView) rating.findViewById(R.id.tv_title)).getText().toString());

        // Tapping a question shows its answer in place.
        tapQuestion(rating, 1);
        ExpandableListView questions = rating.findViewById(R.id.lv_questions);
        assertTrue(questions.isGroupExpanded(1));
        ExpandableListAdapter adapter = questions.getExpandableListAdapter();
        // getChildView with no convertView builds the answer row afresh, so its texts can be read
        // even if the row is not on screen.
        String answer = String.join("\n", HomeScreens.texts(adapter.getChildView(1, 0, true, null, questions)));
        assertTrue(answer, answer.startsWith("New reviews, and reviews that were removed"));

        // The queue of started activities is drained first, so the next intent read is the one the
        // helpful tap started.
        while (h.nextStartedActivity() != null) { }
        HomeScreens.seen(h, rating, R.id.ll_helpful).performClick();
        h.idle();
        assertEquals(rating.getString(R.string.thanks_for_your_feedback), ShadowToast.getTextOfLatestToast());
        // The question's title appears between "##" separators after is_helpful_yes.
        assertTrue(trackerEvents(), trackerEvents().contains("is_helpful_yes##Why did my rating change?##"));
        // Answering returns to the home shell and finishes the question screen.
        assertEquals(HomeSalt.class.getName(), h.nextStartedActivity().getComponent().getClassName());
        assertTrue(rating.isFinishing());
    }

    @Test
    public void answerWithoutAButtonActionShowsNoActionButton() {
        FaqQuestionActivity rating = topic(R.id.issue_rating);
        tapQuestion(rating, 1);

        // The answer is shown in place, without the action button row.
        ExpandableListView questions = rating.findViewById(R.id.lv_questions);
        // Child 0 of group 1 is the answer row; its flat position minus the first visible position
        // finds its view.
        int position = questions.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        View answer = questions.getChildAt(position - questions.getFirstVisiblePosition());
        AppHarness.assertShown(answer.findViewById(R.id.tv_message));
        assertFalse("the answer shows an action button", answer.findViewById(R.id.ll_action_button).isShown());
    }

    @Test
    public void reportsAReviewWithEvidenceAndThanks() throws Exception {
        FaqQuestionActivity form = openEvidenceForm();
        assertEquals("The review is about another outlet", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());

        // The evidence is required: without it the report cannot be sent.
        View submit = form.findViewById(R.id.support_info).findViewById(R.id.submit_button);
        ((EditText) form.findViewById(R.id.et_id)).setText("ORD-5521");
        assertFalse(submit.isEnabled());

        // Picking a photo from the gallery.
        pickEvidencePhoto(form);
        assertTrue(submit.isEnabled());

        ((EditText) form.findViewById(R.id.et_info)).setText("The visit was at another branch.");
        AppHarness.assertShown(submit);
        submit.performClick();
        h.idle();
        JsonObject report = h.api.store().array("review_reports").get(0).getAsJsonObject();
        assertEquals(1, report.get("reason_id").getAsInt());
        // The text joins "Order ID: ", the typed id, a hyphen and the typed details.
        assertEquals("Order ID: ORD-5521-The visit was at another branch.", report.get("text").getAsString());
        assertEquals(1, report.getAsJsonArray("evidence").size());
        byte[] evidence = h.api.store().file(report.getAsJsonArray("evidence").get(0).getAsString());
        assertNotNull(BitmapFactory.decodeByteArray(evidence, 0, evidence.length));

        // The thank-you screen asks whether the FAQ helped.
        Activity thanks = h.openNext(FaqThankYouActivity.class).get();
        while (h.nextStartedActivity() != null) { }
        HomeScreens.seen(h, thanks, R.id.ll_not_helpful).performClick();
        h.idle();
        assertTrue(trackerEvents(), trackerEvents().contains("is_helpful_no"));
        assertEquals(HomeSalt.class.getName(), h.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingTheOnlyEvidencePhotoDisablesSubmit() throws Exception {
        FaqQuestionActivity form = openEvidenceForm();
        View submit = form.findViewById(R.id.support_info).findViewById(R.id.submit_button);

        // The evidence photo is required: picking one enables submit, closing it disables it again.
        pickEvidencePhoto(form);
        assertTrue(submit.isEnabled());
        ViewGroup thumbnails = form.findViewById(R.id.ll_upload_images);
        // Taps the close icon on the first and only thumbnail, removing the single evidence photo.
        h.tap(thumbnails.getChildAt(0).findViewById(R.id.iv_close));
        assertFalse("submit stays enabled without the required photo", submit.isEnabled());
    }

    /** Opens the report form of the reason "The review is about another outlet". */
    private FaqQuestionActivity openEvidenceForm() {
        FaqQuestionActivity reviews = topic(R.id.issue_review);
        // On the reviews topic, question 2 opens a further question screen listing reasons; its
        // group 0 opens the form.
        tapQuestion(reviews, 2);
        FaqQuestionActivity reasons = h.openNext(FaqQuestionActivity.class).get();
        tapQuestion(reasons, 0);
        return h.openNext(FaqQuestionActivity.class).get();
    }

    /** Taps the evidence box and picks a photo from the gallery. */
    private void pickEvidencePhoto(FaqQuestionActivity form) throws Exception {
        // Registers the PickedImages provider under its authority, which the result URI below
        // names.
        Robolectric.setupContentProvider(PickedImages.class, PickedImages.AUTHORITY);
        shadowOf(h.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(form.getCacheDir(), "receipt.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 60 by 40 JPEG at quality 90 gives the upload real image bytes to decode later.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        HomeScreens.seen(h, form, R.id.fl_upload_evidence).performClick();
        // The tap starts an activity for result; its intent is taken back so the result can be
        // answered against it.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // Answers as the gallery would, with RESULT_OK and a content URI made of the provider's
        // authority followed by the photo's absolute path.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + PickedImages.AUTHORITY + photo.getPath())));
        h.idle();
    }
}
