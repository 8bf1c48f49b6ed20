/*
 * Holds one star level from rating_split: the rating, how many ratings it got and the colour used
 * for it. The pie chart skips levels with zero ratings and colours each slice from colorCode. The
 * two static helpers take a view and a string, and set a TextView's label or its text colour.
 */
package com.application.zomatomerchant.data.order.analytics.ratings;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.application.zomatomerchant.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RatingSplit implements Serializable {

    @SerializedName("rating")
    @Expose
    private Integer rating;
    @SerializedName("total_ratings")
    @Expose
    private Integer totalRatings;
    @SerializedName("color_code")
    @Expose
    private String colorCode;

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public Integer getTotalRatings() {
        return totalRatings;
    }

    public void setTotalRatings(Integer totalRatings) {
        this.totalRatings = totalRatings;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public static void setRatingLabel(View view, String rating){
        // A rating of "0" shows the unrated string. Any other value, such as "4", shows "4"
        // followed by the rating label.
        if("0".equals(rating)){
            ((TextView)view).setText(""+view.getResources().getString(R.string.unrated));
        }else{
            ((TextView)view).setText(""+rating+view.getResources().getString(R.string.rating_label));
        }
    }

    public static void setCorrectColorInside(View view, String colorCode){
        ((TextView)view).setTextColor(Color.parseColor(colorCode));
    }

    @Override
    public String toString() {
        return "RatingSplit{" +
                "rating=" + rating +
                ", totalRatings=" + totalRatings +
                ", colorCode='" + colorCode + '\'' +
                '}';
    }
}
