package com.application.zomatomerchant.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeScreens;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

    private String shown() {
        return HomeScreens.feedText(reviews);
    }

    private void tap(int id) {
        HomeScreens.list(reviews, R.id.main_home_feed_recycle_view).findViewById(id).performClick();
        h.idle();
    }

    /** Picks the order in the header's popup menu (its items go to the header's listener). */
    private void order(int item) {
        tap(R.id.dotdot_filter);
        ReviewsFragment fragment = (ReviewsFragment) reviews.getSupportFragmentManager().findFragmentByTag("feed_fragment");
        androidx.appcompat.widget.PopupMenu menu = new androidx.appcompat.widget.PopupMenu(reviews, reviews.getWindow().getDecorView());
        menu.getMenuInflater().inflate(R.menu.filter_menu_popup, menu.getMenu());
        fragment.headerAdapter.getAdapterItem(0).onMenuItemClick(menu.getMenu().findItem(item));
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
        HomeScreens.pickOutlet(h, reviews, 0);
        // First page: the 5 newest of the outlet's 7 reviews.
        String first = shown();
        assertTrue(first, first.contains("Lovely lake view") && first.contains("Decent biryani"));
        assertFalse(first, first.contains("The dessert platter"));
        // Scrolling to the end asks for the next page (20 from the 6th on).
        ((ReviewsFragment) reviews.getSupportFragmentManager().findFragmentByTag("feed_fragment")).loadMore();
        h.idle();
        assertTrue(shown(), shown().contains("The dessert platter") && shown().contains("Waited forty minutes"));

        tap(R.id.unanswered_filter);
        assertTrue(shown(), shown().contains("Cold starters") && !shown().contains("Lovely lake view"));
        tap(R.id.answered_filter);
        assertTrue(shown(), shown().contains("Lovely lake view") && shown().contains("Service was slow")
                && !shown().contains("Cold starters"));
        tap(R.id.starred_filter);
        assertTrue(shown(), shown().contains("Lovely lake view") && shown().contains("Cold starters")
                && !shown().contains("Service was slow"));

        tap(R.id.all_filter);
        order(R.id.rating_low_to_high);
        assertTrue(shown(), shown().indexOf("Cold starters") < shown().indexOf("Waited forty minutes")
                && shown().indexOf("Waited forty minutes") < shown().indexOf("Service was slow"));

        // Like the first (lowest rated) review: the stand-in records the owner's like.
        tap(R.id.social_like_layout);
        assertTrue(storedReview("73003").getAsJsonArray("likers").toString().contains("41001"));

        // Report it: the FAQ question of the review-report topic opens for this review.
        while (h.nextStartedActivity() != null) { }
        tap(R.id.social_report_layout);
        Intent report = h.nextStartedActivity();
        assertNotNull(report);
        assertEquals(FaqQuestionActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(73003, report.getIntExtra("review_id", 0));
    }

    @Test
    public void aFilterWithNoReviewsShowsItsEmptyText() {
        reviews = HomeScreens.fromHomeTile(h, R.id.navigation_home_reviews, FeedHolderActivity.class);
        // The express outlet has one review, not answered yet.
        HomeScreens.pickOutlet(h, reviews, 1);
        assertTrue(shown(), shown().contains("Quick lunch near the station"));
        tap(R.id.answered_filter);
        assertTrue(shown(), shown().contains(reviews.getString(R.string.no_answered_reviews)));
    }
}
