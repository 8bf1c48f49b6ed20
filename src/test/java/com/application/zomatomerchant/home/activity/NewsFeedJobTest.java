package com.application.zomatomerchant.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.home.HomeScreens;
import com.application.zomatomerchant.home.review.ZReviewPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The activity feed tab, reached from the home shell's feed tile: all outlets' feed, one outlet's,
 * its older page, each row's summary from its template, and a row's review.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class NewsFeedJobTest {

    private AppHarness h;
    private FeedHolderActivity feed;

    @Before
    public void setUp() throws Exception {
        h = AppHarness.start();
    }

    @After
    public void tearDown() {
        h.close();
    }

    private NewsFeedFragment fragment() {
        // The feed, photos and reviews tabs all sit in FeedHolderActivity under the tag
        // "feed_fragment".
        return (NewsFeedFragment) feed.getSupportFragmentManager().findFragmentByTag("feed_fragment");
    }

    private String shown() {
        StringBuilder texts = new StringBuilder();
        // Every adapter item is read, not just those on screen, one text per line.
        int count = ((RecyclerView) feed.findViewById(R.id.main_home_feed_recycle_view)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) texts.append(String.join("\n", HomeScreens.texts(HomeScreens.row(feed, i)))).append('\n');
        return texts.toString();
    }

    @Test
    public void showsPagesAndOpensTheFeedOfAllOutletsAndOfOne() {
        feed = HomeScreens.fromHomeTile(h, R.id.navigation_home_feed, FeedHolderActivity.class);
        // No outlet picked yet: the merchant's feed over both outlets, newest first, in pages of
        // three; scrolling to the end adds the older page.
        fragment().loadMore();
        h.idle();
        String all = shown();
        assertEquals(all, 5, fragment().itemAdapter.getAdapterItemCount());
        HomeScreens.seen(h, feed, R.id.main_home_feed_recycle_view);
        assertTrue(all, all.indexOf("Quick lunch near the station") < all.indexOf("Lovely lake view")
                && all.indexOf("Arjun Das added 2 photos") < all.indexOf("Dev Malhotra")
                && all.indexOf("Dev Malhotra") < all.indexOf("Rohan Mehta"));

        // Index 0 in the outlet picker narrows the feed to that outlet.
        HomeScreens.pickOutlet(h, feed, 0);
        // A harmless mistake: scrolling to the end twice asks for the older page once.
        fragment().loadMore();
        // The second call comes before the first page returns. Four rows, with none repeated, show
        // that only one request counted.
        fragment().loadMore();
        h.idle();
        String outlet = shown();
        assertEquals(outlet, 4, fragment().itemAdapter.getAdapterItemCount());
        assertFalse(outlet, outlet.contains("Quick lunch near the station"));
        // Each row's summary from its template: the actor's name, the rating (4.0) as its glyph,
        // the commented review's author; and the comment itself.
        assertTrue(outlet, outlet.contains("Kavya Rao wrote a review") && outlet.contains("Arjun Das added 2 photos")
                && outlet.contains("Dev Malhotra rated it " + AppUtils.getBoxDrawingChar(8) + " ")
                && outlet.contains("Rohan Mehta commented on Kavya Rao's review")
                && outlet.contains("Comment 1 on this review."));
        // The last page said there is no more: the footer goes.
        assertEquals(0, fragment().adapter.getAdapterItemCount());

        // The review row's comments button opens the review.
        while (h.nextStartedActivity() != null) { }
        HomeScreens.seen(h, feed, R.id.feed_photo_comments_button).performClick();
        Intent review = h.nextStartedActivity();
        assertNotNull(review);
        assertEquals(ZReviewPage.class.getName(), review.getComponent().getClassName());
        // In the feed, the review id travels as a String extra.
        assertEquals("73001", review.getStringExtra("review_id"));
    }
}
