package com.application.zomatomerchant.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeScreens;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The reviews tab, reached from the home shell's reviews tile: filters, orders, paging, like, report. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ReviewsJobTest {

    private AppHarness h;
    private FeedHolderActivity reviews;

    @Before
    public void setUp() throws Exception {
        h = AppHarness.start();
    }

    @After
    public void tearDown() {
        h.close();
    }

    /** The list's texts once laid out (reaching its end asks for the next page) and loaded. */
    private String shown() {
        // Laying the list out lets its end ask for the next page. Idling lets that page load
        // before the texts are read.
        HomeScreens.list(reviews, R.id.main_home_feed_recycle_view);
        h.idle();
        return HomeScreens.feedText(reviews);
    }

    /**
     * This is a cursor into the received requests that carries over between calls, so each asked()
     * returns only requests made since the last call.
     */
    private int seen;

    /** The outlet's review pages asked of the stand-in since the last look, each "filter order start count". */
    private List<String> asked() {
        List<String> asked = new ArrayList<>();
        List<String> all = h.api.received();
        for (; seen < all.size(); seen++) {
            // Only review-page requests for outlet 18201 count; other calls are skipped.
            if (!all.get(seen).startsWith("GET getreviews.json?res_id=18201&")) continue;
            // For example, "…&filter=all&order=dd&sort_type=date&start=5&count=20…" becomes "all
            // dd 5 20".
            asked.add(all.get(seen).replaceAll(".*&filter=(\\w+)&order=(\\w+)&sort_type=date&start=(\\d+)&count=(\\d+).*", "$1 $2 $3 $4"));
        }
        return asked;
    }

    private void tap(int id) {
        HomeScreens.seen(h, reviews, id).performClick();
        h.idle();
    }

    /** Picks the order in the header's "..." popup menu, as the user does. */
    private void order(int item) {
        tap(R.id.dotdot_filter);
        View popup = shadowOf(h.app()).getLatestPopupWindow().getContentView();
        // The popup's content is either the list itself or a group holding it as its first child.
        ListView list = popup instanceof ListView ? (ListView) popup : (ListView) ((ViewGroup) popup).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The item is matched by menu id rather than position, so reordering the menu does not
            // change which order is picked.
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == item) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        h.idle();
    }

    private JsonObject storedReview(String id) {
        for (JsonElement review : h.api.store().array("reviews")) {
            if (review.getAsJsonObject().get("id").getAsString().equals(id)) return review.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    @Test
    public void filtersOrdersPagesLikesAndReportsTheOutletsReviews() {
        reviews = HomeScreens.fromHomeTile(h, R.id.navigation_home_reviews, FeedHolderActivity.class);
        // It opens on "All outlets": the reviews of both the owner's outlets.
        assertTrue(shown(), shown().contains("Quick lunch near the station") && shown().contains("Lovely lake view"));
        HomeScreens.seen(h, reviews, R.id.main_home_feed_recycle_view);
        HomeScreens.pickOutlet(h, reviews, 0);
        // First page: the 5 newest of the outlet's 7 reviews; the list's end asks for the next
        // page (20 from the 6th on).
        assertTrue(shown(), shown().contains("Lovely lake view") && shown().contains("The dessert platter")
                && shown().contains("Waited forty minutes"));
        // The 7 reviews come as a first page of 5 from start 0, then a page of up to 20 from start
        // 5, which holds the last 2.
        assertEquals(List.of("all dd 0 5", "all dd 5 20"), asked());

        tap(R.id.unanswered_filter);
        assertTrue(shown(), shown().contains("Cold starters") && !shown().contains("Lovely lake view"));
        tap(R.id.answered_filter);
        assertTrue(shown(), shown().contains("Lovely lake view") && shown().contains("Service was slow")
                && !shown().contains("Cold starters"));
        tap(R.id.starred_filter);
        assertTrue(shown(), shown().contains("Lovely lake view") && shown().contains("Cold starters")
                && !shown().contains("Service was slow"));

        tap(R.id.all_filter);
        // Switching back to all reviews first means the order applies to every review, not one
        // filter's subset.
        order(R.id.rating_low_to_high);
        assertTrue(shown(), shown().indexOf("Cold starters") < shown().indexOf("Waited forty minutes")
                && shown().indexOf("Waited forty minutes") < shown().indexOf("Service was slow"));

        // Like the first (lowest rated) review: the stand-in records the owner's like.
        tap(R.id.social_like_layout);
        // 73003 is the first row under lowest-rating order, where the like button is found.
        assertTrue(storedReview("73003").getAsJsonArray("likers").toString().contains("41001"));

        // Report it: the FAQ question of the review-report topic opens for this review.
        while (h.nextStartedActivity() != null) { }
        tap(R.id.social_report_layout);
        Intent report = h.nextStartedActivity();
        assertNotNull(report);
        assertEquals(FaqQuestionActivity.class.getName(), report.getComponent().getClassName());
        // Unlike the feed's String extra, the report passes the review id as an int.
        assertEquals(73003, report.getIntExtra("review_id", 0));
    }

    /** The reviews' texts in the order the list shows them. */
    private String order() {
        StringBuilder order = new StringBuilder();
        for (String text : shown().split("\n")) {
            // Only lines longer than 8 characters that end in "." are taken as review texts; each
            // contributes its first word.
            if (text.length() > 8 && text.endsWith(".")) order.append(text.split(" ")[0]).append(' ');
        }
        return order.toString().trim();
    }

    /** Taps the order in the header's popup and runs only what is due, with no frame (no layout). */
    private void orderWithoutFrame(int item) throws InterruptedException {
        // Unlike order(int), nothing is idled here, so the choice lands while earlier work is
        // still pending.
        HomeScreens.list(reviews, R.id.main_home_feed_recycle_view).findViewById(R.id.dotdot_filter).performClick();
        View popup = shadowOf(h.app()).getLatestPopupWindow().getContentView();
        ListView list = popup instanceof ListView ? (ListView) popup : (ListView) ((ViewGroup) popup).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == item) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
    }

    @Test
    public void anOrderChosenWhileTheNextPageLoadsStillPages() throws InterruptedException {
        reviews = HomeScreens.fromHomeTile(h, R.id.navigation_home_reviews, FeedHolderActivity.class);
        HomeScreens.pickOutlet(h, reviews, 0);
        ReviewsFragment fragment = (ReviewsFragment) reviews.getSupportFragmentManager().findFragmentByTag("feed_fragment");
        // The outlet's list is shown first (its end asks for the next page).
        shown();
        asked();
        // The first page of the highest ratings arrives; the list is not laid out yet.
        orderWithoutFrame(R.id.rating_high_to_low);
        // This waits up to 10 s (10,000,000,000 ns) for the 5 rows. Sleeping 10 ms between looper
        // idles lets real time pass for work that finishes off the main thread and posts back.
        for (long end = System.nanoTime() + 10_000_000_000L; fragment.itemAdapter.getAdapterItemCount() != 5 && System.nanoTime() < end; ) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Only the first page of the high-to-low order has been asked for so far.
        assertEquals(List.of("all rd 0 5"), asked());
        // Scrolled to its end, the list asks for the next page; the lowest ratings are chosen
        // before it comes.
        fragment.loadMore();
        orderWithoutFrame(R.id.rating_low_to_high);
        h.idle();
        // All 7 reviews appear once, lowest rating first: the late high-to-low page neither
        // duplicates nor displaces them.
        assertEquals("Cold Waited Service Decent The Great Lovely", order());
        // The pending high-to-low page is still asked for, then the low-to-high order pages from 0
        // again.
        assertEquals(List.of("all rd 5 20", "all ra 0 5", "all ra 5 20"), asked());
    }

    @Test
    public void aFilterWithNoReviewsShowsItsEmptyText() {
        reviews = HomeScreens.fromHomeTile(h, R.id.navigation_home_reviews, FeedHolderActivity.class);
        // The express outlet has one review, not answered yet.
        HomeScreens.pickOutlet(h, reviews, 1);
        assertTrue(shown(), shown().contains("Quick lunch near the station"));
        tap(R.id.answered_filter);
        // No answered reviews gives the filter's own empty text and icon, not an empty list.
        assertEquals(reviews.getString(R.string.no_answered_reviews),
                ((android.widget.TextView) HomeScreens.seen(h, reviews, R.id.empty_view_feed_text)).getText().toString());
        HomeScreens.seen(h, reviews, R.id.empty_view_feed_icon);
    }
}
