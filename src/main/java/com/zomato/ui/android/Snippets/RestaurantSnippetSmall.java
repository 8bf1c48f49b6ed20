/*
 * Compact restaurant row showing only a name and a thumbnail, inflated from
 * snippets_restaurant_small by every constructor, with no XML attributes read.
 */
package com.zomato.ui.android.Snippets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zomato.review.Restaurant2;
import com.zomato.ui.android.ImageViews.ZImageView;
import com.application.zomatomerchant.R;
import com.zomato.ui.android.imageloader.ImageLoadHelper;

public class RestaurantSnippetSmall extends RelativeLayout{
    public RestaurantSnippetSmall(Context context) {
        super(context);
        inflateLayout(context);
    }

    public RestaurantSnippetSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public RestaurantSnippetSmall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    /**
     * Attaches the inflated children directly to this layout, so the ids looked up in
     * setRestaurant resolve on this view.
     */
    public void inflateLayout(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.snippets_restaurant_small, this, true);
    }

    /**
     * Views are looked up on every call; a null restaurant leaves the previous name and image in
     * place, and image-loading errors are not caught here.
     */
    public void setRestaurant(Restaurant2 restaurant2)
    {
        if(restaurant2 != null){
            ((TextView)findViewById(R.id.restaurant_snippet_name)).setText(restaurant2.getName());
            ZImageView imageView = (ZImageView)findViewById(R.id.restaurant_snippet_image);
            ImageLoadHelper.displayImage(imageView, null, restaurant2.getThumb());
        }
    }
}
