/*
 * Robolectric tests that bind Gson-parsed reviews to a fresh snippet and read its views by id: the
 * rating badge, the shown review text, the second rating line and the with-users line. One
 * ValueCallback records onIndex and onValue calls as strings in callbacks, so the link test can
 * check which value a tap reports.
 */
package com.zomato.ui.android.Snippets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.application.zomatomerchant.R;
import com.google.gson.Gson;
import com.zomato.callback.ValueCallback;
import com.zomato.review.Review;
import com.zomato.ui.android.imageloader.ImageLoadHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A review's text section: rating badge, text cut to 400 characters when asked, the second
 * rating line for unrated reviews, and the users the review was written with, each a link.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewTextSnippetTest {

    private ReviewTextSnippet snippet;
    /**
     * Starts empty for each test, as JUnit makes a new test instance per test method.
     */
    private final List<String> callbacks = new ArrayList<>();
    private final ValueCallback options = new ValueCallback() {
        @Override
        public void onIndex(int idx) {
            callbacks.add("user " + idx);
        }

        @Override
        public void onValue(Object value) {
            callbacks.add("value " + value);
        }
    };

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        Application app = RuntimeEnvironment.getApplication();
        ImageLoadHelper.init(app);
        snippet = new ReviewTextSnippet(app);
    }

    private static Review review(String json) {
        return new Gson().fromJson(json, Review.class);
    }

    private String text(int id) {
        return ((TextView) snippet.findViewById(id)).getText().toString();
    }

    @Test
    public void ratedReviewShowsBadgeAndTruncatedText() {
        // 45 repeats of the 10-character Good food plus newline make 450 characters, over the 400
        // the snippet keeps.
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 45; i++) {
            longText.append("Good food\n");
        }
        snippet.setTruncateText(true);
        // Newlines are escaped to a backslash and n so the JSON string stays valid and Gson turns
        // them back into newlines.
        snippet.bindReview(review("{\"id\":\"7\",\"rating\":4,\"rating_color\":\"5BA829\",\"review_text\":\""
                + longText.toString().replace("\n", "\\n") + "\"}"), options);

        assertEquals("4.0", text(R.id.normal_rating_view));
        String shown = text(R.id.review_snippet_review_text);
        // 400 kept characters plus three dots make 403; the start shows each newline turned into a
        // space.
        assertEquals(403, shown.length());
        assertTrue(shown.endsWith("..."));
        assertTrue(shown.startsWith("Good food Good food"));
    }

    @Test
    public void unratedReviewShowsSecondRatingLine() {
        // A rating of 0 with urbanspoon_status 2 is expected to show Negative on the second rating
        // line.
        snippet.bindReview(review("{\"id\":\"8\",\"rating\":0,\"urbanspoon_status\":2,\"rating_color\":\"CB202D\","
                + "\"review_text\":\"Cold\\nfood\"}"), options);

        assertEquals(View.VISIBLE, snippet.findViewById(R.id.urban_spoon_rating).getVisibility());
        assertEquals("Negative", text(R.id.urban_spoon_rating));
        assertEquals("Cold food", text(R.id.review_snippet_review_text));
    }

    @Test
    public void withUsersAreNamedAndEachLinksToItsUser() {
        snippet.bindReview(review("{\"id\":\"9\",\"rating\":3,\"rating_color\":\"5BA829\",\"review_text\":\"Dinner\","
                + "\"with_struct_array\":{\"users\":[{\"user\":{\"id\":42,\"name\":\"Asha\"}}]}}"), options);

        TextView withUsers = (TextView) snippet.findViewById(R.id.review_with_user);
        assertEquals(View.VISIBLE, withUsers.getVisibility());
        // Only the name, not the leading with, is expected to be a link.
        assertEquals("with Asha", withUsers.getText().toString());
        Spanned spanned = (Spanned) withUsers.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("Asha", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        // Clicking reports the user's id 42 through onIndex, not the user's list index 0, and
        // nothing through onValue.
        links[0].onClick(withUsers);
        assertEquals("[user 42]", callbacks.toString());
    }
}
