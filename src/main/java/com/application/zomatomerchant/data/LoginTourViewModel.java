/*
 * Builds the content of one page of a login tour. The index constructor maps a page index to a
 * heading, a subheading and a drawable resource id, and it resolves the two strings at once
 * through the supplied Context. That Context is kept in a static field shared by every instance,
 * so the most recently constructed page decides which Context the static image helper uses.
 * setTourImageDrawable then loads a drawable by id through that Context and puts it into an
 * ImageView.
 */
package com.application.zomatomerchant.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.application.zomatomerchant.R;

import java.io.Serializable;

public class LoginTourViewModel implements Serializable
{

    /**
     * Static, so each construction overwrites it for all instances. Being static, it is also left
     * out of Java serialization.
     */
    private static Context mContext;

    private String heading;
    private String subHeading;
    private int imageDrawableId;

    public LoginTourViewModel()
    {
    }

    public LoginTourViewModel(int index, Context context)
    {
        mContext = context;
        // Only indexes 0 to 4 are handled; any other index leaves both strings null and the image
        // id 0.
        switch (index)
        {
            case 0:
                heading = getString(R.string.app_name);
                subHeading = getString(R.string.manage_restaurant);
                imageDrawableId = R.drawable.welcome_to_zfb_3x;
                break;

            case 1:
                heading = getString(R.string.view_revenue_performance);
                subHeading = getString(R.string.see_reports);
                imageDrawableId = R.drawable.view_performance_3x;
                break;
            case 2:
                heading = getString(R.string.engage_customers);
                subHeading = getString(R.string.post_offers);
                imageDrawableId = R.drawable.stay_in_touch_with_customers_3x;
                break;
            case 3:
                heading = getString(R.string.schedule_notifications);
                subHeading = getString(R.string.receive_real_time);
                imageDrawableId = R.drawable.notifications_3x;
                break;
            case 4:
                heading = getString(R.string.claim_your_listing_on_zomato);
                subHeading = getString(R.string.are_you_the_owner_let_us_know_so_you_can_access_the_tools_in_zomato_for_business);
                imageDrawableId = R.drawable.claim_your_restaurant_3x;
                break;
        }

    }

    public String getHeading()
    {
        return heading;
    }

    public void setHeading(String heading)
    {
        this.heading = heading;
    }

    public String getSubHeading()
    {
        return subHeading;
    }

    public void setSubHeading(String subHeading)
    {
        this.subHeading = subHeading;
    }

    public int getImageDrawableId()
    {
        return imageDrawableId;
    }

    public void setImageDrawableId(int imageDrawableId)
    {
        this.imageDrawableId = imageDrawableId;
    }

    /**
     * Needs mContext to have been set by the index constructor; the no-argument constructor never
     * sets it.
     */
    private String getString(int resId)
    {
        return mContext.getString(resId);
    }

    private static Drawable getDrawable(int resId)
    {
        // Returns null until some instance has been built with a Context, and the ImageView then
        // gets a null drawable.
        if (mContext == null)
        {
            return null;
        }
        // Context.getDrawable exists from API 21 (Lollipop); older releases fall back to
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            return mContext.getDrawable(resId);
        }
        return mContext.getResources().getDrawable(resId);
    }

    /**
     * The view passed in must be an ImageView, or the cast throws ClassCastException.
     */
    public static void setTourImageDrawable(View imageView, int imageRes)
    {
        ((ImageView) imageView).setImageDrawable(getDrawable(imageRes));
    }

}
