/*
 * Button subclass that always draws its text in the bold typeface and carries a composite type and
 * a state, both starting at DEFAULT. Each constructor and each setter ends by calling applyType,
 * which reads the current type.
 */
package com.zomato.ui.android.Buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.zomato.ui.android.utils.Typefaces;

public class ZButtonComposite extends Button {
    private CompositeButtonState buttonState;
    private CompositeButtonType buttonType;

    public enum CompositeButtonState {
        DEFAULT,
        ENABLED,
        DISABLED
    }

    public enum CompositeButtonType {
        DEFAULT,
        ICON_ONLY,
        ICON_AND_TEXT,
        ICON_TEXT_AND_SUBTEXT
    }

    /**
     * The typeface is set before applyType. In the other constructors the attribute set goes only
     * to the superclass, so type and state cannot come from layout XML.
     */
    public ZButtonComposite(Context context) {
        super(context);
        this.buttonType = CompositeButtonType.DEFAULT;
        this.buttonState = CompositeButtonState.DEFAULT;
        setTypeface(Typefaces.getTypeface(context, Typefaces.FontWeight.Bold));
        applyType();
    }

    public ZButtonComposite(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.buttonType = CompositeButtonType.DEFAULT;
        this.buttonState = CompositeButtonState.DEFAULT;
        setTypeface(Typefaces.getTypeface(context, Typefaces.FontWeight.Bold));
        applyType();
    }

    public ZButtonComposite(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.buttonType = CompositeButtonType.DEFAULT;
        this.buttonState = CompositeButtonState.DEFAULT;
        setTypeface(Typefaces.getTypeface(context, Typefaces.FontWeight.Bold));
        applyType();
    }

    public CompositeButtonType getButtonType() {
        return this.buttonType;
    }

    public CompositeButtonState getButtonState() {
        return this.buttonState;
    }

    /**
     * Stores the value with no null or equality check and reruns applyType every time;
     * setButtonState does the same.
     */
    public void setButtonType(CompositeButtonType compositeButtonType) {
        this.buttonType = compositeButtonType;
        applyType();
    }

    public void setButtonState(CompositeButtonState compositeButtonState) {
        this.buttonState = compositeButtonState;
        applyType();
    }

    /**
     * Copies buttonType into a local. The condition sends every value other than DEFAULT,
     * ICON_ONLY and ICON_AND_TEXT, meaning ICON_TEXT_AND_SUBTEXT or null, to
     * ICON_TEXT_AND_SUBTEXT.
     */
    public void applyType() {
        CompositeButtonType compositeButtonType = this.buttonType;
        if (!(compositeButtonType == CompositeButtonType.DEFAULT || compositeButtonType == CompositeButtonType.ICON_ONLY || compositeButtonType == CompositeButtonType.ICON_AND_TEXT)) {
            compositeButtonType = CompositeButtonType.ICON_TEXT_AND_SUBTEXT;
        }
    }
}
