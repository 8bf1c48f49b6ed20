/*
 * Holds the settings FeaturePopupDialog.create reads when it builds a popup; each setter only
 * stores its value. The dialog reads every field once at create time except the button listener,
 * which it fetches on each click, so only that one can still be changed afterwards.
 */
package com.zomato.ui.android.popup;

import android.view.View;

/**
 * What a feature popup shows: title, body, whether a tap outside or Back closes it, and its one
 * action button (text, colour, click listener).
 */
public class FeaturePopupData {

    private String title;
    private String body;
    /**
     * Defaults to true, so the popup can be cancelled unless setCancelable(false) is called before
     * create.
     */
    private boolean cancelable = true;
    private String buttonText;
    /**
     * Zero until set; the dialog passes it straight to the button as its custom colour.
     */
    private int buttonColor;
    private View.OnClickListener buttonClickListener;

    public FeaturePopupData() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public View.OnClickListener getButtonClickListener() {
        return buttonClickListener;
    }

    public void setButtonClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }
}
