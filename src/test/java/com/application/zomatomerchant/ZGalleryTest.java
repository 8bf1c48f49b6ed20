package com.application.zomatomerchant;

import com.application.zomatomerchant.profile.ProfileSteps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.application.zomatomerchant.profile.photos.ManagePhotosActivity;
import com.application.zomatomerchant.profile.photos.PhotoSteps;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ZGalleryTest {

    /** Opens the grid of Lakeside Kitchen and taps its first (newest) photo. */
    private static ZGallery openGallery(AppHarness harness, ManagePhotosActivity[] grid) {
        grid[0] = PhotoSteps.managePhotos(harness, "Lakeside Kitchen").get();
        RecyclerView list = grid[0].findViewById(R.id.manage_photo_recycler);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo).performClick();
        harness.idle();
        return harness.openNext(ZGallery.class).get();
    }

    private static String caption(ZGallery gallery) {
        return ((TextView) gallery.findViewById(R.id.caption_text)).getText().toString();
    }

    /** Swiping shows the next photo's caption; share offers the outlet and the photo's link; like is stored. */
    @Test
    public void galleryPagesSharesAndLikes() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            ZGallery gallery = openGallery(harness, new ManagePhotosActivity[1]);
            assertEquals("Grill line", caption(gallery));

            ViewPager pager = gallery.findViewById(R.id.gallery_view_pager);
            pager.setCurrentItem(1);
            harness.idle();
            assertEquals("Dal tadka", caption(gallery));

            ProfileSteps.tap(harness, gallery, R.id.share_icon);
            Intent chooser = harness.nextStartedActivity();
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            String text = share.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.contains("Lakeside Kitchen, Harbour Road") && text.endsWith("/pv/70021"));

            ProfileSteps.tap(harness, gallery, R.id.like_icon);
            JsonObject liked = photo(harness, "70021");
            assertTrue(liked.getAsJsonArray("likes").toString(), liked.getAsJsonArray("likes").toString().contains("41001"));
            String counts = ((TextView) gallery.findViewById(R.id.gallery_likes_comments)).getText().toString();
            assertTrue(counts, counts.startsWith("1 "));
        }
    }

    /**
     * The uploader edits the caption in ZPhotoTagging: an empty caption is not sent, a written one
     * is stored and shown in the gallery.
     */
    @Test
    public void captionIsEditedInPhotoTagging() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            ZGallery gallery = openGallery(harness, new ManagePhotosActivity[1]);
            ProfileSteps.tap(harness, gallery, R.id.write_caption);
            ZPhotoTagging tagging = harness.openNext(ZPhotoTagging.class).get();
            EditText text = tagging.findViewById(R.id.caption_textbox_friend_tag);

            text.setText("");
            ProfileSteps.tap(harness, tagging, R.id.header_button_right);
            assertEquals("Grill line", photo(harness, "70022").get("caption").getAsString());

            text.setText("Charcoal grill at dinner service");
            ProfileSteps.tap(harness, tagging, R.id.header_button_right);
            assertEquals("Charcoal grill at dinner service", photo(harness, "70022").get("caption").getAsString());
            assertEquals("Charcoal grill at dinner service", caption(gallery));
        }
    }

    /** Delete asks first: Cancel keeps the photo; Delete removes it and the grid reloads without it. */
    @Test
    public void deletedPhotoLeavesTheGrid() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            ManagePhotosActivity[] grid = new ManagePhotosActivity[1];
            ZGallery gallery = openGallery(harness, grid);

            ProfileSteps.tap(harness, gallery, R.id.delete_icon);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            harness.idle();
            assertNotNull(photo(harness, "70022"));

            ProfileSteps.tap(harness, gallery, R.id.delete_icon);
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            harness.idle();
            assertNull(photo(harness, "70022"));
            assertTrue(gallery.isFinishing());
            assertEquals(507, shadowOf(gallery).getResultCode());

            shadowOf(grid[0]).receiveResult(gallery.getIntent(), 507, null);
            harness.idle();
            assertEquals(grid[0].getString(R.string.photo_deletion_success), ShadowToast.getTextOfLatestToast());
            RecyclerView list = grid[0].findViewById(R.id.manage_photo_recycler);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo).performClick();
            harness.idle();
            Intent reopened = harness.nextStartedActivity();
            assertEquals("70021", reopened.getStringArrayListExtra("photo_id").get(0));
        }
    }

    /** The likes and comments popup lists who liked the photo and its comments, from the stand-in. */
    @Test
    public void commentsAndLikesOfThePhoto() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            ZGallery gallery = openGallery(harness, new ManagePhotosActivity[1]);
            ProfileSteps.tap(harness, gallery, R.id.gallery_likes_comments);
            GalleryPhotoCommentsLikesActivity popup = harness.openNext(GalleryPhotoCommentsLikesActivity.class).get();

            String comments = rows(popup.findViewById(R.id.zphoto_list));
            assertTrue(comments, comments.contains("Lovely grill, the lamb was perfect.")
                    && comments.indexOf("Lovely grill") < comments.indexOf("Thank you, see you again soon!"));
            assertEquals(popup.getString(R.string.n_comments, 2),
                    ((TextView) popup.findViewById(R.id.comment_popup_header)).getText().toString());

            ProfileSteps.tap(harness, popup, R.id.gallery_likes_header);
            assertEquals(View.VISIBLE, popup.findViewById(R.id.gallery_likes_container).getVisibility());
            String likes = rows(popup.findViewById(R.id.gallery_likes_list));
            assertTrue(likes, likes.contains("Arjun Das"));
        }
    }

    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(ProfileSteps.text(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    private static JsonObject photo(AppHarness harness, String id) {
        for (com.google.gson.JsonElement e : harness.api.store().array("photos")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
