package com.zomato.ui.android.utils;

import com.zomato.ui.android.Resources2;

/**
 * These are shared mutable drawable ids, so callers can reassign which images are used for empty
 * states.
 */
public class EmptyStateIds {
	
	public static int noInternetImage = Resources2.DrawableIds.no_internet;
	public static int noContentImage = Resources2.DrawableIds.no_content;
	public static int noFavoriteOrderImage = Resources2.DrawableIds.no_favorite_order;
}
