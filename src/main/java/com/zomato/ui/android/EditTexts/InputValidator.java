package com.zomato.ui.android.EditTexts;

public abstract class InputValidator {
    protected String value;

    /**
     * Validate the input
     * @param input the input to validate
     * @return true if the input is valid, false otherwise
     */
    public abstract boolean validate(CharSequence input, boolean isEmpty);

    /**
     * value is set by subclasses and stays null if a validator never assigns it.
     */
    public String getValue() {
        return value;
    }
}
