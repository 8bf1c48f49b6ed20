/*
 * Extends EditText so other code can react when the user picks cut, copy or paste from the text
 * context menu. onTextContextMenuItem lets the framework perform the action first, then calls the
 * matching notify method, which forwards to the listener registered through the corresponding
 * setter.
 */
package com.application.zomatomerchant.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that is capable of notifying on text context menu item actions.
 */
public class EditedText extends EditText {
    /**
     * Each listener is optional; a null field means that action is performed without any notice.
     */
    private ActionConfirmedListener pasteListener;
    private ActionConfirmedListener cutListener;
    private ActionConfirmedListener copyListener;

    public EditedText(Context context) {
        super(context);
    }

    public EditedText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditedText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override public boolean onTextContextMenuItem(int id) {
        // The superclass runs first so that, for example, a paste listener sees the text already
        // inserted; its result is returned unchanged.
        boolean consumed = super.onTextContextMenuItem(id);
        // Other menu ids, such as select-all, fall through with no notification.
        switch (id) {
            case android.R.id.cut:
                notifyCut();
                break;
            case android.R.id.copy:
                notifyCopy();
                break;
            case android.R.id.paste:
                notifyPaste();
                break;
        }
        return consumed;
    }

    //* methods to notify interface functions
    private void notifyCopy() {
        if (copyListener != null) copyListener.onCallConfirmed(this);
    }

    private void notifyPaste() {
        if (pasteListener != null) pasteListener.onCallConfirmed(this);
    }

    private void notifyCut() {
        if (cutListener != null) cutListener.onCallConfirmed(this);
    }

    //* interface definition

    public interface ActionConfirmedListener {
        void onCallConfirmed(EditText editedText);
    }

    //* definition of Setters
    public void setOnCopyActionConfirmedListener(ActionConfirmedListener listener) {
        this.copyListener = listener;
    }

    public void setOnCutActionConfirmedListener(ActionConfirmedListener listener) {
        this.cutListener = listener;
    }

    public void setOnPasteActionConfirmedListener(ActionConfirmedListener listener) {
        this.pasteListener = listener;
    }
}
