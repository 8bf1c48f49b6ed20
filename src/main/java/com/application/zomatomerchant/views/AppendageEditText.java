/*
 * Keeps a fixed suffix at the end of an edit text's content and stops the cursor or selection from
 * moving into it. The suffix is set once through setAppendageAndAppendToView; after that every
 * setText call re-adds it, and getRealText strips it out for callers that need the typed value.
 */
package com.application.zomatomerchant.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zomato.ui.android.EditTexts.EditTextStandard;

public class AppendageEditText extends EditTextStandard {

    private String appendage = "";
    private boolean appended = false;

    public AppendageEditText(Context context) {
        super(context);
    }

    public AppendageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppendageEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null suffix is ignored and keeps the previous one; otherwise the suffix is appended after
     * whatever text is already shown.
     */
    public void setAppendageAndAppendToView(String appendage) {
        if (appendage != null) {
            this.appendage = appendage;
            super.append(appendage);
            appended = true;
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (isInEditMode()) {
            return;
        }

        // Null text leaves the content unchanged. Text that already contains the suffix anywhere
        // is kept as it is, so setText("5") with suffix " kg" shows "5 kg", while setText("5 kg")
        // is not doubled.
        if (text != null && appendage != null) {
            String textString = text.toString();
            if (textString.contains(appendage)) {
                super.setText(textString, type);
            } else {
                super.setText(text + appendage, type);
            }
        }
    }

    public String getRealText() {
        String text = super.getText().toString();
        // Removes every occurrence of the suffix, not only the trailing one.
        return text.replace(appendage, "");
    }

    @Override
    protected void onSelectionChanged(int start, int end) {

        if (isInEditMode()) {
            return;
        }

        CharSequence text = getText();

        if (text != null && appendage != null) {
            int start2 = start;
            // The limit is the index where the suffix starts: for "5 kg" with suffix " kg" it is 4
            // - 3 = 1, so a cursor tapped at 3 is pulled back to 1.
            if (start > text.length() - appendage.length()) {
                start2 = text.length() - appendage.length();
            }

            int end2 = end;
            // An end past the limit is clamped, and the method then returns early without calling
            // super for the out-of-range selection.
            if (end > text.length() - appendage.length()) {
                setSelection(start2, text.length() - appendage.length());
                return;
            } else {
                setSelection(start2, end2);
            }
        }
        super.onSelectionChanged(start, end);
    }
}
