/*
 * One Robolectric test that builds a snippet from an attribute set switching on the rating view
 * and wishlist action, binds a Gson-parsed Restaurant2 through setRestaurant, and checks the name,
 * address, rating and wishlist views it finds by id, including the name view's style type and text
 * size.
 */
package com.zomato.ui.android.Snippets;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.application.zomatomerchant.R;
import com.google.gson.Gson;
import com.zomato.review.Restaurant2;
import com.zomato.ui.android.CustomViews.ZRatingView;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.imageloader.ImageLoadHelper;
import com.zomato.ui.android.textviews.ZTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * A restaurant snippet built with its custom attributes inflates the kit layout (whose text views
 * carry their own style attributes) and shows the restaurant it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantSnippetTest {

    @Test
    public void inflatedSnippetShowsRestaurantRatingAndWishlistState() {
        Locale.setDefault(Locale.US);
        Application app = RuntimeEnvironment.getApplication();
        ImageLoadHelper.init(app);
        // Both custom boolean attributes are given as the string true, the form they take in
        // layout XML.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.restaurantsnippet_show_rating_view, "true")
                .addAttribute(R.attr.wishlist_action_enabled, "true")
                .build();
        RestaurantSnippet snippet = new RestaurantSnippet(app, attrs);

        // Nested objects fill location, user_rating and user; wishlist is the string true, not a
        // JSON boolean.
        Restaurant2 restaurant = new Gson().fromJson("{\"name\":\"Blue Door Cafe\","
                + "\"location\":{\"locality\":\"Indiranagar\",\"city\":\"Bengaluru\"},"
                + "\"user_rating\":{\"aggregate_rating\":\"4.25\",\"rating_text\":\"Very Good\"},"
                + "\"user\":{\"wishlist\":\"true\"}}", Restaurant2.class);
        snippet.setRestaurant(restaurant);

        ZTextView name = (ZTextView) snippet.findViewById(R.id.restaurant_snippet_name);
        ZTextView address = (ZTextView) snippet.findViewById(R.id.restaurant_snippet_address);
        ZRatingView rating = (ZRatingView) snippet.findViewById(R.id.restaurant_snippet_rating);
        IconFont wishlist = (IconFont) snippet.findViewById(R.id.restaurant_snippet_iconfont_right);

        assertEquals("Blue Door Cafe", name.getText().toString());
        assertEquals(ZTextView.TextStyle.PRIMARY, name.getTextViewType());
        // Text size is compared in pixels, as getDimension returns them, with a 0.01 tolerance.
        assertEquals(app.getResources().getDimension(R.dimen.textview_primarytext), name.getTextSize(), 0.01f);
        assertEquals("Indiranagar, Bengaluru", address.getText().toString());
        assertEquals(View.VISIBLE, rating.getVisibility());
        // 4.25 is an exact tie at one decimal and is expected as 4.2, the half-even rounding the
        // rating view shows for 3.25.
        assertEquals("4.2", rating.getText().toString());
        assertEquals(View.VISIBLE, wishlist.getVisibility());
        // A wishlisted restaurant is expected to show the filled wishlist glyph.
        assertEquals(app.getString(R.string.iconfont_wishlist_fill), wishlist.getText().toString());
    }
}
