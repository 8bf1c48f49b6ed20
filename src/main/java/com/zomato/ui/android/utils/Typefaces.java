package com.zomato.ui.android.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.EnumMap;
import java.util.Map;

/**
 * Loads the kit's fonts from the app's assets once and hands out the same Typeface afterwards.
 * The text fonts are the files named by ViewUtils.regularFontFileName and boldFontFileName; the
 * icon glyphs (R.string.iconfont_*) come from the icon font.
 */
public class Typefaces {

    public static final String ICON_FONT_FILE_NAME = "fonts/zmerchant.ttf";

    public enum FontWeight {
        Regular,
        Bold,
        IconFont
    }

    /**
     * EnumMap is not thread-safe, hence the lock in getTypeface.
     */
    private static final Map<FontWeight, Typeface> cache = new EnumMap<FontWeight, Typeface>(FontWeight.class);

    /**
     * Throws if the font file is missing from the assets; callers catch and keep the current
     * typeface.
     */
    public static Typeface getTypeface(Context context, FontWeight weight) {
        // The font is loaded under the lock, so two threads never create the same one twice.
        synchronized (cache) {
            Typeface typeface = cache.get(weight);
            if (typeface == null) {
                // A failed load throws before put, so nothing is cached and the next call tries
                // again.
                typeface = Typeface.createFromAsset(context.getAssets(), fileName(weight));
                cache.put(weight, typeface);
            }
            return typeface;
        }
    }

    private static String fileName(FontWeight weight) {
        switch (weight) {
            case Bold:
                return ViewUtils.boldFontFileName;
            case IconFont:
                return ICON_FONT_FILE_NAME;
            // Regular goes here.
            default:
                return ViewUtils.regularFontFileName;
        }
    }
}
