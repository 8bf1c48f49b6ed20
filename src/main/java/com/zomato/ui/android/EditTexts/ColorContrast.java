package com.zomato.ui.android.EditTexts;

import android.graphics.Color;

public class ColorContrast {

    // Perceived brightness of the color compared against a fixed threshold

    public static boolean isLightColor(int color) {
        // Weighted root of squares compared against 130; white gives 255 and is light, while pure
        // blue gives about 66 and is dark.
        return Math.sqrt(Color.red(color) * Color.red(color) * .241 +
                Color.green(color) * Color.green(color) * .691 +
                Color.blue(color) * Color.blue(color) * .068) > 130;
    }
}
