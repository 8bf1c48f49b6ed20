/*
 * Builds a horizontal row of five star containers. Every constructor inflates the same layout into
 * this view and then looks up the five FrameLayouts by id, so the stars exist as soon as
 * construction ends. The stars are kept both as separate fields and, in the same order, in a list.
 */
package com.zomato.ui.android.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.application.zomatomerchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to create a Rating Bar inflated from a XML file containing 5 Star FrameLayouts.
 */
public class ZRatingBar extends LinearLayout {
    FrameLayout firstStar;
    FrameLayout secondStar;
    FrameLayout thirdStar;
    FrameLayout fourthStar;
    FrameLayout fifthStar;
    List<FrameLayout> stars;
    private final int maxRating = 5;

    public ZRatingBar(Context context) {
        super(context);
        initViews();
    }

    public ZRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ZRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(getContext(), R.layout.layout_rating_bar_new, this);
        firstStar = (FrameLayout) findViewById(R.id.star1);
        secondStar = (FrameLayout) findViewById(R.id.star2);
        thirdStar = (FrameLayout) findViewById(R.id.star3);
        fourthStar = (FrameLayout) findViewById(R.id.star4);
        fifthStar = (FrameLayout) findViewById(R.id.star5);

        // The list runs from star1 to star5, so index 0 is the first star and index maxRating
        // minus 1, which is 4, is the fifth.
        stars = new ArrayList<>();
        stars.add(firstStar);
        stars.add(secondStar);
        stars.add(thirdStar);
        stars.add(fourthStar);
        stars.add(fifthStar);
    }
}
