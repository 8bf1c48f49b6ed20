/*
 * Robolectric tests that build a photo row in the test application, pass it parsed photos and a
 * total through setPhotos, and check slot, overflow-count and heart visibility by view id; the
 * last test records listener calls as strings to check the position each tap reports. Each test
 * gets a fresh row from setUp, but the second test calls setPhotos three times on one row, so it
 * also checks that a later call undoes what an earlier one showed.
 */
package com.zomato.ui.android.CollectionViews;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.application.zomatomerchant.R;
import com.google.gson.Gson;
import com.zomato.callback.ImageClickListener;
import com.zomato.review.Photo;
import com.zomato.ui.android.imageloader.ImageLoadHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A review's photo row shows up to five photos, "+N" on the fifth for the rest, and reports taps
 * on a photo and on its heart with the photo's position.
 */
@RunWith(RobolectricTestRunner.class)
public class ZPhotoRowTest {

    private ZPhotoRow row;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Initialised before the row is built, once per test.
        ImageLoadHelper.init(app);
        row = new ZPhotoRow(app);
    }

    /**
     * Makes count photos with ids p0, p1 and so on and an empty thumb_url, parsed by Gson from
     * JSON keys; photos(3) gives p0, p1 and p2.
     */
    private static List<Photo> photos(int count) {
        List<Photo> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            photos.add(new Gson().fromJson("{\"id\":\"p" + i + "\",\"thumb_url\":\"\"}", Photo.class));
        }
        return photos;
    }

    @Test
    public void morePhotosThanSlotsShowCountOfTheRestOnFifthSlot() {
        // Seven photos against a total of 12: the expected +7 equals both the list size and 12
        // minus the five slots.
        row.setPhotos(photos(7), 12);

        assertEquals(View.VISIBLE, row.findViewById(R.id.item_5).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.overflow_count).getVisibility());
        assertEquals("+7", ((android.widget.TextView) row.findViewById(R.id.overflow_count)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.item_5_like).getVisibility());
    }

    @Test
    public void fewerPhotosHideUnusedSlotsAndNoCountShows() {
        row.setPhotos(photos(5), 12);
        row.setPhotos(photos(2), 2);

        assertEquals(View.VISIBLE, row.findViewById(R.id.item_2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.item_3).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.item_5).getVisibility());

        row.setPhotos(photos(5), 5);
        assertEquals(View.GONE, row.findViewById(R.id.overflow_count).getVisibility());
    }

    @Test
    public void tapsOnPhotoAndHeartReportTheirPosition() {
        final List<String> calls = new ArrayList<>();
        row.setOnImageClickListener(new ImageClickListener() {
            @Override
            public void onImageClicked(int position, View sharedElement) {
                calls.add("image " + position + " " + (sharedElement.getId() == R.id.item_2_image));
            }

            @Override
            public void onImageLongClicked(int position, View sharedElement) {
                calls.add("long " + position);
            }

            @Override
            public void onLikeClick(int position, View likeView) {
                calls.add("like " + position);
            }
        });
        row.setPhotos(photos(3), 3);

        // View ids count slots from 1 but positions from 0: item_2 should report 1 and item_3_like
        // 2, with no long click.
        row.findViewById(R.id.item_2).performClick();
        row.findViewById(R.id.item_3_like).performClick();

        assertEquals("[image 1 true, like 2]", calls.toString());
    }
}
