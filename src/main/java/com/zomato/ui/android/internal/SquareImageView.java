package com.zomato.ui.android.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view as tall as it is wide, plus a height offset (negative to leave room for the grid
 * spacing).
 */
public class SquareImageView extends ImageView {

    private int heightOffset = 0;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeightOffset(int heightOffset) {
        // Only a real change triggers a new layout pass.
        if (this.heightOffset != heightOffset) {
            this.heightOffset = heightOffset;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ImageView measures first, so the width obeys the parent's spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The height ignores heightMeasureSpec and is clamped at zero. For example, width 100 with
        // offset -8 gives 92, and with offset -120 gives 0.
        setMeasuredDimension(width, Math.max(0, width + heightOffset));
    }
}
