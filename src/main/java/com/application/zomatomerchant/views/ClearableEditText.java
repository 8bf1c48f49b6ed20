/*
 * Edit text that shows a clear icon on its right while it is focused and holds text, and empties
 * itself when that icon is tapped. It registers itself as its own touch listener, focus listener
 * and text watcher. It keeps any touch or focus listener set from outside, and that listener still
 * receives the events this class does not handle itself.
 */
package com.application.zomatomerchant.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.application.zomatomerchant.utils.TextChangeWatcher;
import com.zomato.ui.android.EditTexts.EditTextStandard;

public class ClearableEditText extends EditTextStandard
        implements View.OnFocusChangeListener, View.OnTouchListener, TextChangeWatcher.OnTextChangedListener {

    /**
     * Notified after a tap on the clear icon has emptied the text.
     */
    private OnClearListener clearListener;
    private Drawable clearIcon;
    /**
     * The outside listeners are kept here because the view's real touch and focus listener slots
     * hold this object.
     */
    private OnTouchListener touchListener;
    private OnFocusChangeListener focusListener;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public void setListener(OnClearListener listener) {
        this.clearListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        // Stores the listener instead of registering it, so the clear-icon handling in onTouch
        // stays in place and passes other events on to it.
        this.touchListener = touchListener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        requestFocus();
        // The right compound drawable is present only while the icon is visible, so a hidden icon
        // never swallows touches.
        if (getCompoundDrawables()[2] != null) {
            // The tap area is the icon's width just inside the right padding: with a width of 500,
            // padding of 16 and a 48 pixel icon, touches at x above 436 count.
            boolean isClearClicked =
                    event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth());
            if (isClearClicked) {
                // Every event inside the icon area is consumed, but the text is cleared only when
                // the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    if (clearListener != null) {
                        clearListener.onClear();
                    }
                }
                return true;
            } else if (touchListener != null) {
                return touchListener.onTouch(v, event);
            } else {
                return false;
            }
        } else if (touchListener != null) {
            return touchListener.onTouch(v, event);
        } else {
            return false;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Visibility is checked again on gaining focus; losing focus leaves the icon as it
            // was.
            setClearIconVisible(isNotEmpty(getText()));
        }
        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextEntered(EditText editText, String text) {
        if (isFocused()) {
            setClearIconVisible(isNotEmpty(text));
        }
    }

    private void init() {
        Drawable compoundDrawable = getCompoundDrawables()[2];
        // Reuses a right drawable given in the layout attributes and falls back to a default
        // drawable resource when there is none.
        clearIcon = compoundDrawable == null ? getResources().getDrawable(2131165406) : compoundDrawable;
        // setCompoundDrawables draws each drawable with its own bounds, so the bounds are set once
        // here to the intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // super is called here because the overridden setters only store outside listeners.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        this.addTextChangedListener(new TextChangeWatcher(this, this));
    }

    public void setClearIconVisible(boolean visible) {
        Drawable x = visible ? clearIcon : null;
        // Only the right slot changes; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], x, getCompoundDrawables()[3]);
    }

    public interface OnClearListener {
        void onClear();
    }
}
