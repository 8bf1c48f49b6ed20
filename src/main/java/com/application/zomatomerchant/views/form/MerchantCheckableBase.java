package com.application.zomatomerchant.views.form;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.application.zomatomerchant.utils.IconView;

/**
 * The checked state is not stored in a field. It is read back from the icon text, so the text
 * label itself is the state.
 */
public abstract class MerchantCheckableBase extends IconView implements Checkable {

    private OnCheckedChangeListener listener;

    public MerchantCheckableBase(Context context) {
        super(context);
    }

    public MerchantCheckableBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MerchantCheckableBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        CharSequence text = getText();
        // The view counts as checked only when its text equals the checked label exactly.
        return TextUtils.equals(text, getContext().getString(checkedLabelRes()));
    }

    @Override
    public void setChecked(boolean checked) {
        // A subclass must give distinct checked and unchecked labels, or isChecked could never
        // return false.
        setText(checked ? checkedLabelRes() : uncheckedLabelRes());
        int colorRes = checked ? checkedColorRes() : uncheckedColorRes();
        setTextColor(ContextCompat.getColor(getContext(), colorRes));
        if (listener != null) {
            // The listener fires on every call, even if the state did not change.
            listener.onCheckedChanged(this, isChecked());
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }


    /**
     * Register a callback to be invoked when the checked state of this button
     * changes.
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    protected abstract @StringRes
    int checkedLabelRes();

    protected abstract @StringRes
    int uncheckedLabelRes();

    protected abstract @ColorRes
    int checkedColorRes();

    protected abstract @ColorRes
    int uncheckedColorRes();


    /**
     * Interface definition for a callback to be invoked when a checkable view is changed
     */
    public interface OnCheckedChangeListener {
        /**
         * Called when the check state of a view has changed.
         *
         * @param view      The checkable view whose state has changed.
         * @param isChecked The new checked state of view.
         */
        void onCheckedChanged(TextView view, boolean isChecked);
    }
}
