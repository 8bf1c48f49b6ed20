/*
 * Publishes three drawable resource ids as reassignable static fields that empty-state images read
 * from.
 */
package com.zomato.ui.android.utils;

import com.application.zomatomerchant.R;

public class EmptyStateIds {
	
	public static int noInternetImage = R.drawable.no_internet;
	public static int noContentImage = R.drawable.no_content;
	public static int noFavoriteOrderImage = R.drawable.no_favorite_order;
}
