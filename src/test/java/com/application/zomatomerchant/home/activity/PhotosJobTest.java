package com.application.zomatomerchant.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;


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

/** The photos tab, reached from the home shell's photos tile: the outlet's photos in pages of ten, and a like. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PhotosJobTest {

    private AppHarness h;
    private FeedHolderActivity photos;

    @Before
    public void setUp() throws Exception {
        h = AppHarness.start();
    }

    @After
    public void tearDown() {
        h.close();
    }

    private PhotosFragment fragment() {
        return (PhotosFragment) photos.getSupportFragmentManager().findFragmentByTag("feed_fragment");
    }

    /** The photo ids of the rows, read from each row's image address (images/<id>.png). */
    private List<String> shownIds() {
        // The ids come from the rows the adapter holds, in adapter order, not from the views on
        // screen.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < fragment().itemAdapter.getAdapterItemCount(); i++) {
            String url = String.valueOf(HomeScreens.row(photos, i).findViewById(R.id.photo_view).getTag());
            // For example, ".../images/1234.png" gives "1234".
            ids.add(url.substring(url.lastIndexOf('/') + 1).replace(".png", ""));
        }
        return ids;
    }

    /** The outlet's photo ids in the store (0: both outlets'), newest first. */
    private List<String> storedIds(int resId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement photo : h.api.store().array("photos")) {
            // A resId of 0 keeps every photo, matching the "All outlets" view.
            if (resId == 0 || photo.getAsJsonObject().get("res_id").getAsInt() == resId) list.add(photo.getAsJsonObject());
        }
        // y is compared before x, so larger timestamps, the newest, come first.
        list.sort((x, y) -> Long.compare(y.get("timestamp").getAsLong(), x.get("timestamp").getAsLong()));
        List<String> ids = new ArrayList<>();
        for (JsonObject photo : list) ids.add(photo.get("id").getAsString());
        return ids;
    }

    private JsonObject storedPhoto(String id) {
        for (JsonElement photo : h.api.store().array("photos")) {
            if (photo.getAsJsonObject().get("id").getAsString().equals(id)) return photo.getAsJsonObject();
        }
        // A missing id fails the test and names the id.
        throw new AssertionError(id);
    }

    @Test
    public void pagesTheOutletsPhotosByTensAndLikesOne() {
        photos = HomeScreens.fromHomeTile(h, R.id.navigation_home_photos, FeedHolderActivity.class);
        // It opens on "All outlets": the 23 photos of both outlets, paged the same way.
        for (int i = 0; i < 3; i++) {
            fragment().loadMore();
            h.idle();
        }
        assertEquals(storedIds(0), shownIds());
        HomeScreens.seen(h, photos, R.id.main_home_feed_recycle_view);
        HomeScreens.pickOutlet(h, photos, 0);
        // The outlet has 22 photos, asked for ten at a time from the count shown so far: scrolling
        // to the end adds pages (the list may ask for one itself once laid out) until a short one.
        for (int i = 0; i < 3; i++) {
            fragment().loadMore();
            h.idle();
        }
        // 18201 is the res_id of the outlet at index 0 in the picker; its 22 photos page as 10 +
        // 10 + 2.
        assertEquals(storedIds(18201), shownIds());
        // The short page ended the paging: the footer went and a further scroll asks for nothing.
        assertEquals(0, fragment().adapter.getAdapterItemCount());
        // After the short page, one more scroll must leave the count at 22.
        fragment().loadMore();
        h.idle();
        assertEquals(22, fragment().itemAdapter.getAdapterItemCount());

        // A harmless mistake: tapping like twice before the first like is done sends one like.
        View like = HomeScreens.seen(h, photos, R.id.like_button);
        // Both clicks land before idling, so the first like has not finished when the second
        // comes.
        like.performClick();
        like.performClick();
        h.idle();
        // 41001 is the signed-in owner's id; the newest photo is the first row, which holds the
        // like button found.
        assertTrue(storedPhoto(storedIds(18201).get(0)).getAsJsonArray("likes").toString().contains("41001"));
    }
}
