/*
 * Tests the full-screen photo gallery that opens from Lakeside Kitchen's photo grid: paging,
 * share, like, caption editing in ZPhotoTagging, delete behind a confirm dialog, and the comments
 * and likes popup. Each test starts its own AppHarness in try-with-resources and opens the gallery
 * with openGallery. It then checks both what the screens show and the photos array in the
 * harness's API store, which photo looks up by id. openNext takes the screens that the gallery
 * starts. The test holds both activities, so results that flow back, from a finished editor or a
 * deletion, are handed over by hand with receiveResult. Page 0 is photo 70022 and page 1 is 70021,
 * the owner's photo.
 */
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
        // grid is a one-slot array used as an out-parameter, so a caller that needs the grid
        // activity later, as the delete test does, gets it back along with the returned gallery.
        grid[0] = PhotoSteps.managePhotos(harness, "Lakeside Kitchen").get();
        RecyclerView list = grid[0].findViewById(R.id.manage_photo_recycler);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // relies on the grid having bound its first row, the newest photo.
        View first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo);
        AppHarness.assertShown(first);
        first.performClick();
        // Idling lets the click's startActivity run, so openNext can find the gallery.
        harness.idle();
        return harness.openNext(ZGallery.class).get();
    }

    /** Taps the view as a user does: it must be seen (shown, sized, a word or glyph) first. */
    private static void tapShown(AppHarness harness, Activity screen, int id) {
        View view = screen.findViewById(id);
        harness.tap(view);
    }

    private static String caption(ZGallery gallery) {
        // Reads the gallery's caption view. After changing pages, callers idle first so that the
        // text matches the page now shown.
        return ((TextView) gallery.findViewById(R.id.caption_text)).getText().toString();
    }

    /**
     * Swiping shows the next photo's caption and its uploader and outlet; share offers the outlet
     * and the photo's link; like is stored and counted.
     */
    @Test
    public void galleryPagesSharesAndLikes() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            ZGallery gallery = openGallery(harness, new ManagePhotosActivity[1]);
            // Page 0 is photo 70022, the newest.
            assertEquals("Grill line", caption(gallery));

            ViewPager pager = gallery.findViewById(R.id.gallery_view_pager);
            pager.setCurrentItem(1);
            // Idling after paging lets any posted page-change work run before the caption is read.
            harness.idle();
            assertEquals("Dal tadka", caption(gallery));
            TextView by = gallery.findViewById(R.id.gallery_image_info);
            AppHarness.assertShown(by);
            // Only the suffix is checked, because the uploader's name comes before " at ".
            assertTrue(by.getText().toString(), by.getText().toString().endsWith(" at Lakeside Kitchen"));

            tapShown(harness, gallery, R.id.share_icon);
            // The share tap starts a chooser, and the actual share intent travels inside it as
            // EXTRA_INTENT.
            Intent chooser = harness.nextStartedActivity();
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            String text = share.getStringExtra(Intent.EXTRA_TEXT);
            // The text must carry the outlet's name and address and end with the path of 70021,
            // the photo now shown.
            assertTrue(text, text.contains("Lakeside Kitchen, Harbour Road") && text.endsWith("/pv/70021"));

            tapShown(harness, gallery, R.id.like_icon);
            // The photo is read again from the store, so the like must have reached the API and
            // not only the icon.
            JsonObject liked = photo(harness, "70021");
            // 41001 is the id of the signed-in owner, the same uid that sign-in stores in
            // StartPathTest.
            assertTrue(liked.getAsJsonArray("likes").toString(), liked.getAsJsonArray("likes").toString().contains("41001"));
            TextView counts = gallery.findViewById(R.id.gallery_likes_comments);
            AppHarness.assertShown(counts);
            // With one like the line reads "1 Like" in the singular, followed by a newline before
            // the rest of the text.
            assertTrue(counts.getText().toString(), counts.getText().toString().startsWith("1 Like\n"));
        }
    }

    /**
     * The uploader edits the caption in ZPhotoTagging: the owner's caption control shows on the
     * owner's photo only; an empty caption is not sent, a written one is stored and shown.
     */
    @Test
    public void captionIsEditedInPhotoTagging() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            ZGallery gallery = openGallery(harness, new ManagePhotosActivity[1]);
            // The newest photo is a guest's (41002); the next is the owner's.
            assertFalse(gallery.findViewById(R.id.write_caption).isShown());
            ((ViewPager) gallery.findViewById(R.id.gallery_view_pager)).setCurrentItem(1);
            harness.idle();
            tapShown(harness, gallery, R.id.write_caption);
            ZPhotoTagging tagging = harness.openNext(ZPhotoTagging.class).get();
            EditText text = tagging.findViewById(R.id.caption_textbox_friend_tag);

            // An empty caption is saved first. The store must still hold the old caption
            // afterwards, which shows that nothing was sent.
            text.setText("");
            ProfileSteps.tap(harness, tagging, R.id.header_button_right);
            assertEquals("Dal tadka", photo(harness, "70021").get("caption").getAsString());

            text.setText("Dal tadka with ghee rice");
            // After a save, the store and the gallery's own caption both show the new text, so the
            // gallery refreshes from the editor.
            ProfileSteps.tap(harness, tagging, R.id.header_button_right);
            assertEquals("Dal tadka with ghee rice", photo(harness, "70021").get("caption").getAsString());
            assertEquals("Dal tadka with ghee rice", caption(gallery));
        }
    }

    /** Back from the caption editor returns to the photo; then one back press leaves the gallery. */
    @Test
    public void oneBackLeavesTheGalleryAfterTheCaptionEditor() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            ZGallery gallery = openGallery(harness, new ManagePhotosActivity[1]);
            ((ViewPager) gallery.findViewById(R.id.gallery_view_pager)).setCurrentItem(1);
            harness.idle();
            tapShown(harness, gallery, R.id.write_caption);
            ZPhotoTagging tagging = harness.openNext(ZPhotoTagging.class).get();
            // The left header button backs out of the editor without saving.
            ProfileSteps.tap(harness, tagging, R.id.header_button_left);
            assertTrue(tagging.isFinishing());
            // receiveResult finds the request code by matching the intent that the gallery
            // started, so the editor's own intent and the result code it set are passed in.
            shadowOf(gallery).receiveResult(tagging.getIntent(), shadowOf(tagging).getResultCode(), null);
            harness.idle();
            // The caption is unchanged, because backing out saved nothing.
            assertEquals("Dal tadka", caption(gallery));

            gallery.onBackPressed();
            harness.idle();
            assertTrue("One back press left the gallery open", gallery.isFinishing());
        }
    }

    /** Delete asks first: Cancel keeps the photo; Delete removes it and the grid reloads without it. */
    @Test
    public void deletedPhotoLeavesTheGrid() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            ManagePhotosActivity[] grid = new ManagePhotosActivity[1];
            ZGallery gallery = openGallery(harness, grid);

            tapShown(harness, gallery, R.id.delete_icon);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            harness.idle();
            // Cancel, the negative button, keeps photo 70022, the one that is open, in the store.
            assertNotNull(photo(harness, "70022"));

            ProfileSteps.tap(harness, gallery, R.id.delete_icon);
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            harness.idle();
            assertNull(photo(harness, "70022"));
            assertTrue(gallery.isFinishing());
            // The gallery finishes with result code 507, and that same code is handed to the grid
            // below.
            assertEquals(507, shadowOf(gallery).getResultCode());

            // The gallery's result is delivered to the grid by hand, matched by the intent that
            // the grid started.
            shadowOf(grid[0]).receiveResult(gallery.getIntent(), 507, null);
            harness.idle();
            assertEquals(grid[0].getString(R.string.photo_deletion_success), ShadowToast.getTextOfLatestToast());
            RecyclerView list = grid[0].findViewById(R.id.manage_photo_recycler);
            // The grid's first photo is tapped after the reload. It must now open 70021, which
            // proves that 70022 is gone from the list and not only from the store.
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo).performClick();
            harness.idle();
            Intent reopened = harness.nextStartedActivity();
            // The gallery receives its photo through the photo_id string list extra, with the
            // tapped photo first.
            assertEquals("70021", reopened.getStringArrayListExtra("photo_id").get(0));
        }
    }

    /**
     * The likes and comments popup shows the photo's comments, oldest first; its likes count opens
     * who liked the photo in place of the comments, and the likes header goes back.
     */
    @Test
    public void commentsAndLikesOfThePhoto() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            ZGallery gallery = openGallery(harness, new ManagePhotosActivity[1]);
            tapShown(harness, gallery, R.id.gallery_likes_comments);
            // The counts line opens the popup as a separate activity.
            GalleryPhotoCommentsLikesActivity popup = harness.openNext(GalleryPhotoCommentsLikesActivity.class).get();

            ListView comments = popup.findViewById(R.id.zphoto_list);
            // Rows 0 and 1 must come in oldest-first order.
            assertEquals("Lovely grill, the lamb was perfect.", shownRow(comments, 0, R.id.comments_text));
            assertEquals("Thank you, see you again soon!", shownRow(comments, 1, R.id.comments_text));
            TextView header = popup.findViewById(R.id.comment_popup_header);
            AppHarness.assertShown(header);
            assertEquals("2 comments", header.getText().toString());

            // This header shows the likes count, and tapping it swaps the comment list for the
            // likes list.
            tapShown(harness, popup, R.id.gallery_comment_content_header);
            assertFalse(comments.isShown());
            // The first row of the likes list is shown and carries the liker's name.
            assertEquals("Arjun Das", shownRow(popup.findViewById(R.id.gallery_likes_list), 0, R.id.user_name));

            // The likes header hides the likes list, and the comments come back with their first
            // row visible again.
            tapShown(harness, popup, R.id.gallery_likes_header);
            assertFalse(popup.findViewById(R.id.gallery_likes_list).isShown());
            assertEquals("Lovely grill, the lamb was perfect.", shownRow(comments, 0, R.id.comments_text));
        }
    }

    /** The text of the view in the list's row at the position, which a user must see. */
    private static String shownRow(ListView list, int position, int id) {
        // getChildAt counts only the rows that are laid out, so position is an index among the
        // visible rows. It matches the adapter position only while the list is unscrolled.
        TextView text = list.getChildAt(position).findViewById(id);
        AppHarness.assertShown(text);
        return text.getText().toString();
    }

    /**
     * Scans the store's photos array for the given string id and returns null when none matches,
     * which the delete test relies on.
     */
    private static JsonObject photo(AppHarness harness, String id) {
        for (com.google.gson.JsonElement e : harness.api.store().array("photos")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
