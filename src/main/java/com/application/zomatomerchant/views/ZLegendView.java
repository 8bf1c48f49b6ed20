/*
 * Draws a filled rectangle with an outline over its whole area, as a color key; both colors come
 * from layout attributes.
 */
package com.application.zomatomerchant.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.application.zomatomerchant.R;
import com.zomato.app.resources.AppResources;

/**
 * Only the constructors that take attributes exist, so the view cannot be created with just a
 * context.
 */
public class ZLegendView extends View {

    private int fillColor;
    private int strokeColor;
    private Paint paint;
    private Rect bounds;

    public ZLegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, context);
    }

    public ZLegendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, context);
    }

    private void readAttributes(AttributeSet attrs, Context context) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZLegendView);
        // The fill defaults to black and the stroke defaults to the fill color, so a view given
        // neither attribute draws a plain black block.
        fillColor = a.getColor(0, AppResources.getColor(R.color.black));
        strokeColor = a.getColor(1, fillColor);
        a.recycle();
        paint = new Paint();
        bounds = new Rect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Shrinking by one pixel keeps the right and bottom outline inside the view: a 20 by 20
        // view gets the rectangle from 0,0 to 19,19.
        bounds.set(0, 0, w - 1, h - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill is drawn first so the outline stays on top; one Paint is reused, with its style
        // and color switched between the two draws.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawRect(bounds, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        canvas.drawRect(bounds, paint);
    }
}
