package com.zomato.ui.android.EditTexts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The edit text picks light or dark companions from ColorContrast: perceived brightness above 130
 * is light.
 */
public class ColorContrastTest {

    @Test
    public void greyTurnsLightJustAboveTheThresholdAndGreenWeighsMoreThanRed() {
        // A grey of level g has brightness g (the weights add up to 1), so 130 is still dark and
        // 131 is light; pure green (about 210) is light while pure red (about 125) is dark.
        assertFalse(ColorContrast.isLightColor(0xFF828282));
        // 0x83 is 131, one above the 130 that 0x82 gives, so it is the first grey that counts as
        // light.
        assertTrue(ColorContrast.isLightColor(0xFF838383));
        assertTrue(ColorContrast.isLightColor(0xFF00FF00));
        assertFalse(ColorContrast.isLightColor(0xFFFF0000));
    }
}
