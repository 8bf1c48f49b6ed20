/*
 * Radio-button form of MerchantCheckableBase: the checked state is shown, and read back, as the
 * selected or unselected radio icon string, coloured with the checked or unchecked tick colour.
 * Because isChecked compares the view's text with the checked string, the two label strings must
 * differ.
 */
package com.application.zomatomerchant.views.form;

import android.content.Context;
import android.util.AttributeSet;

import com.application.zomatomerchant.R;

public class MerchantRadioButton extends MerchantCheckableBase {

    public MerchantRadioButton(Context context) {
        super(context);
    }

    public MerchantRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MerchantRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int checkedLabelRes() {
        return R.string.zicon_selected_radio;
    }

    @Override
    protected int uncheckedLabelRes() {
        return R.string.zicon_unselected_radio;
    }

    @Override
    protected int checkedColorRes() {
        return R.color.checkedTick;
    }

    @Override
    protected int uncheckedColorRes() {
        return R.color.uncheckedTick;
    }
}
