/*
 * Forwards every text change of one EditText to a listener as the full current text, together with
 * that EditText so one listener can tell several fields apart; the before and after hooks do
 * nothing.
 */
package com.application.zomatomerchant.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextChangeWatcher implements TextWatcher {

    private final EditText editText;
    private final OnTextChangedListener listener;

    public TextChangeWatcher(EditText editText, OnTextChangedListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each edit, including programmatic setText calls.
        listener.onTextEntered(editText, s.toString());
    }

    public interface OnTextChangedListener {
        void onTextEntered(EditText editText, String text);
    }
}
