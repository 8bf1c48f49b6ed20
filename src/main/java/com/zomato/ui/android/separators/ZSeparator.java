package com.zomato.ui.android.separators;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.application.zomatomerchant.R;

/**
 * A thin line between rows. Its colour follows the background it sits on: LIGHT for light
 * screens, DARK for dark ones, EBEBEB for the fixed #EBEBEB grey.
 */
public class ZSeparator extends View {

    public enum BackgroundType {
        LIGHT,
        DARK,
        EBEBEB
    }

    public ZSeparator(Context context) {
        super(context);
        // Every constructor starts at LIGHT, and XML attributes are not read, so any other type
        // must be set in code.
        setBackgroundType(BackgroundType.LIGHT);
    }

    public ZSeparator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundType(BackgroundType.LIGHT);
    }

    public ZSeparator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundType(BackgroundType.LIGHT);
    }

    public void setBackgroundType(BackgroundType type) {
        switch (type) {
            case DARK:
                setBackgroundResource(R.color.separator_dark);
                break;
            case EBEBEB:
                setBackgroundResource(R.color.separator_ebebeb);
                break;
            // LIGHT lands here. A null type throws NullPointerException at the switch.
            default:
                setBackgroundResource(R.color.separator_light);
                break;
        }
    }
}
