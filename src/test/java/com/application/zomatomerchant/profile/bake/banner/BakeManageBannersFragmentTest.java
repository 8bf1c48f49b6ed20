/*
 * Works through the banners section of the white-label hub against the "banners" array of the
 * harness's API store. The tests list, toggle, reorder and delete banners, and add and edit them
 * with an image and a promotion or event link. The list is a RecyclerView that binds only the rows
 * in view, so rowShowing scrolls it one position at a time to find a row. Adding a banner needs an
 * image: image writes a PNG file, and pick returns it to the screen as the result of the
 * content-picker intent the screen starts. Each test opens the hub for the outlet with access with
 * a fresh harness.
 */
package com.application.zomatomerchant.profile.bake.banner;

import static com.application.zomatomerchant.profile.bake.BakeSteps.OWNER;
import static com.application.zomatomerchant.profile.bake.BakeSteps.WLA_OUTLET;
import static com.application.zomatomerchant.profile.bake.BakeSteps.assertNotShown;
import static com.application.zomatomerchant.profile.bake.BakeSteps.assertShown;
import static com.application.zomatomerchant.profile.bake.BakeSteps.current;
import static com.application.zomatomerchant.profile.bake.BakeSteps.tapDialogButton;
import static com.application.zomatomerchant.profile.bake.BakeSteps.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.profile.bake.BakeActivity;
import com.application.zomatomerchant.profile.bake.BakeSteps;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/** Banners: list, hero toggle, reorder, delete; add and edit with image and link. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BakeManageBannersFragmentTest {

    /**
     * Created in setUp and closed in tearDown, so no test sees another's saved banners.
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
     * Opens the hub for the outlet with access and its banners section, and fails if another
     * fragment fills the container.
     */
    private BakeActivity openBanners() {
        BakeActivity hub = BakeSteps.openHub(app, OWNER, WLA_OUTLET);
        app.tap(hub.findViewById(R.id.bake_manage_banners_button));
        assertTrue(current(hub) instanceof BakeManageBannersFragment);
        return hub;
    }

    /**
     * The stored banners in store order, each unwrapped from its "banner" key; the reorder checks
     * below index this list.
     */
    private List<JsonObject> stored() {
        List<JsonObject> banners = new ArrayList<>();
        for (JsonElement e : app.api.store().object("bake").getAsJsonArray("banners")) {
            banners.add(e.getAsJsonObject().getAsJsonObject("banner"));
        }
        return banners;
    }

    /**
     * The first stored banner with the title, or null when none has it; the delete check relies on
     * the null.
     */
    private JsonObject stored(String title) {
        for (JsonObject banner : stored()) {
            if (banner.get("title").getAsString().equals(title)) return banner;
        }
        return null;
    }

    /** The row's title and, below it, its subtitle are seen. */
    private static void assertStacked(View row) {
        View title = row.findViewById(R.id.banner_item_title);
        View subtitle = row.findViewById(R.id.banner_item_subtitle);
        AppHarness.assertShown(title);
        AppHarness.assertShown(subtitle);
        // The subtitle's top may touch the title's bottom but must not rise above it.
        assertTrue("The subtitle overlaps the title", subtitle.getTop() >= title.getBottom());
    }

    /** The list's row that shows the text, once the list has scrolled to it. */
    private View rowShowing(BakeActivity hub, String text) {
        // Scrolls to each position in turn, because a RecyclerView only has views for rows near
        // the screen, and idles so those rows are laid out before they are searched.
        RecyclerView list = hub.findViewById(R.id.manage_banners_recyclerview);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.idle();
            View view = BakeSteps.findText(list, text);
            if (view == null) continue;
            while (view.getParent() != list) view = (View) view.getParent();
            return view;
        }
        throw new AssertionError("No row shows \"" + text + "\"");
    }

    @Test
    public void togglesTheHeroReordersAndDeletes() {
        BakeActivity hub = openBanners();
        // The first banner shows the outlet's name; each of these rows must show its title with
        // the subtitle below it.
        assertStacked(rowShowing(hub, "Lakeside Kitchen"));
        assertStacked(rowShowing(hub, "Weekend brunch"));
        assertStacked(rowShowing(hub, "Lakeside terrace"));
        RecyclerView list = hub.findViewById(R.id.manage_banners_recyclerview);
        // At position 4, "Chef's table" is on screen and its row shows the disclaimer.
        list.scrollToPosition(4);
        app.idle();
        assertShown(hub, "Chef's table");
        AppHarness.assertShown(list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.disclaimer_text));
        list.scrollToPosition(0);
        app.idle();

        // The hero switch turns the "Lakeside Kitchen" banner off at once, stored as status 0.
        app.tap(hub.findViewById(R.id.toggle_header_banner));
        assertEquals(0, stored("Lakeside Kitchen").get("status").getAsInt());

        // The mistake: saving the order unchanged.
        app.tap(hub.findViewById(R.id.bake_banner_reorder_button));
        assertEquals(hub.getString(R.string.banner_order_same), ShadowToast.getTextOfLatestToast());

        // A drag of the first banner below the second ends in the adapter's onMoveItem (row 0 is the header).
        WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), BannerDraggableItemAdapter.class).onMoveItem(1, 2);
        app.tap(hub.findViewById(R.id.bake_banner_reorder_button));
        // After saving, the store has the two banners swapped: 902 at index 1 and 901 at index 2.
        assertEquals("902", stored().get(1).get("banner_id").getAsString());
        assertEquals("901", stored().get(2).get("banner_id").getAsString());

        // Scrolls back down so the "Chef's table" row is bound; tapInRow looks only among views
        // that are shown.
        list.scrollToPosition(3);
        app.idle();
        // Delete asks first; confirming removes the banner from the store and its row from the
        // list.
        tapInRow(app, hub, "Chef's table", R.id.remove_banner);
        tapDialogButton(app, DialogInterface.BUTTON_POSITIVE);
        assertEquals(null, stored("Chef's table"));
        assertNotShown(hub, "Chef's table");
    }

    /**
     * Writes a solid-colour PNG of the given size into the activity's cache directory and returns
     * its file URI; the size is what the screen's size check sees.
     */
    private Uri image(Activity activity, String name, int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF3F7E00);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Taps the attach area, takes the GET_CONTENT intent the screen started for a result, and
     * answers it with RESULT_OK and the image URI as if a picker had returned it.
     */
    private void pick(BakeActivity hub, Uri image) {
        app.tap(hub.findViewById(R.id.attach_image_container));
        Intent picker = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(hub).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        app.idle();
    }

    @Test
    public void addsABannerLinkedToAnEventAndEditsOneToLinkAPromotion() throws Exception {
        BakeActivity hub = openBanners();
        app.tap(hub.findViewById(R.id.menu_bar_iconview));
        assertTrue(current(hub) instanceof BakeAddBannerFragment);

        // The mistakes: saving without an image, then picking one under 900x600.
        ((EditText) hub.findViewById(R.id.banner_title_text)).setText("Sunday roast");
        // A title alone is refused until an image is attached.
        app.tap(hub.findViewById(R.id.submit_button));
        assertEquals(hub.getString(R.string.banner_image_required), ShadowToast.getTextOfLatestToast());
        pick(hub, image(hub, "small.png", 600, 400));
        // 600x400 falls under the 900x600 minimum and is refused with a toast; 1200x800 then
        // passes.
        assertEquals(hub.getString(R.string.image_too_small), ShadowToast.getTextOfLatestToast());

        pick(hub, image(hub, "roast.png", 1200, 800));
        ((EditText) hub.findViewById(R.id.banner_subtitle_text)).setText("Every Sunday from noon");
        // A change of mind: the promotions are loaded first, and the event picked after them stays.
        app.tap(hub.findViewById(R.id.button_promo));
        app.tap(hub.findViewById(R.id.button_event));
        app.tap(hub.findViewById(R.id.submit_button));
        JsonObject added = stored("Sunday roast");
        assertEquals("EVENT", added.get("entity_type").getAsString());
        assertEquals("701", added.get("entity_id").getAsString());
        // The stored URL comes from the upload and ends in the picked file's .png type.
        assertTrue(added.get("url").getAsString().endsWith(".png"));
        assertTrue(current(hub) instanceof BakeManageBannersFragment);
        // Saving returns to the list, where the new row shows its image.
        AppHarness.assertShown(rowShowing(hub, "Sunday roast").findViewById(R.id.banner_item_image));

        // Tapping a row opens the same form for editing that banner.
        app.tap(rowShowing(hub, "Weekend brunch").findViewById(R.id.banner_item_container));
        assertTrue(current(hub) instanceof BakeAddBannerFragment);
        ((EditText) hub.findViewById(R.id.banner_title_text)).setText("Weekend brunch buffet");
        app.tap(hub.findViewById(R.id.button_promo));
        app.tap(hub.findViewById(R.id.submit_button));
        JsonObject edited = stored("Weekend brunch buffet");
        // The edit keeps the banner's id 901 and stores the promotion link 501 with the new title,
        // which the list then shows.
        assertEquals("901", edited.get("banner_id").getAsString());
        assertEquals("PROMO", edited.get("entity_type").getAsString());
        assertEquals("501", edited.get("entity_id").getAsString());
        rowShowing(hub, "Weekend brunch buffet");
    }

    @Test
    public void aNewBannerLinkedToAnEventStraightAwayKeepsTheEvent() throws Exception {
        BakeActivity hub = openBanners();
        app.tap(hub.findViewById(R.id.menu_bar_iconview));
        assertTrue(current(hub) instanceof BakeAddBannerFragment);
        ((EditText) hub.findViewById(R.id.banner_title_text)).setText("Sunday roast");
        pick(hub, image(hub, "roast.png", 1200, 800));
        app.tap(hub.findViewById(R.id.button_event));
        app.tap(hub.findViewById(R.id.submit_button));
        JsonObject added = stored("Sunday roast");
        assertEquals("EVENT", added.get("entity_type").getAsString());
        assertEquals("701", added.get("entity_id").getAsString());
    }
}
