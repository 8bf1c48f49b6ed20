/*
 * Lets subclasses decide how the length of a piece of text is measured.
 */
package com.zomato.ui.android.EditTexts;

public abstract class TextLengthCounter {

    public abstract int measureLength(CharSequence text);
}
