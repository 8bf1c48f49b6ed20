/*
 * Maps the JSON key "reviews_count" to a single review count field through Gson.
 */
package com.application.zomatomerchant.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReviewData implements Serializable
{
    @Expose
    @SerializedName("reviews_count")
    int reviews_count;
}
