/*
 * Robolectric tests that set a rating on a fresh badge, either as a number or as a server Rating2
 * with text and hex colour, and read back its text and the default colour of its GradientDrawable
 * background. The default locale is forced to US so expected decimals use a dot.
 */
package com.zomato.ui.android.CustomViews;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.zomato.app.entities.Rating2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * The rating badge shows the rating with one decimal, a dash when there is none, and takes its
 * colour from the rating.
 */
@RunWith(RobolectricTestRunner.class)
public class ZRatingViewTest {

    private ZRatingView view;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        Application app = RuntimeEnvironment.getApplication();
        view = new ZRatingView(app);
    }

    @Test
    public void ratingShowsOneDecimalRoundedHalfEven() {
        view.setRating(4);
        assertEquals("4.0", view.getText().toString());
        // 3.75 and 3.25 are exact in binary, so these are true ties: half-even sends 3.75 up to
        // 3.8 and 3.25 down to 3.2, each toward an even last digit.
        view.setRating(3.75);
        assertEquals("3.8", view.getText().toString());
        view.setRating(3.25);
        assertEquals("3.2", view.getText().toString());
    }

    @Test
    public void zeroOrNegativeRatingShowsDash() {
        view.setRating(0);
        assertEquals("-", view.getText().toString());
        view.setRating(-1.5);
        assertEquals("-", view.getText().toString());
    }

    @Test
    public void serverRatingSetsTextAndBadgeColour() {
        Rating2 rating = new Rating2();
        rating.aggregateRating = "4.1";
        // The server colour has no leading #.
        rating.ratingColor = "5BA829";
        view.setRating(rating);

        assertEquals("4.1", view.getText().toString());
        ColorStateList colour = ((GradientDrawable) view.getBackground()).getColor();
        assertEquals(Color.parseColor("#5BA829"), colour.getDefaultColor());
    }

    @Test
    public void emptyServerRatingShowsDashAndBadColourKeepsBadge() {
        // A known colour is set first so the test can see that a null ratingColor leaves it in
        // place.
        view.setBackgroundColor("CB202D");
        Rating2 rating = new Rating2();
        rating.aggregateRating = "";
        rating.ratingColor = null;
        view.setRating(rating);

        assertEquals("-", view.getText().toString());
        ColorStateList colour = ((GradientDrawable) view.getBackground()).getColor();
        assertEquals(Color.parseColor("#CB202D"), colour.getDefaultColor());
    }
}
