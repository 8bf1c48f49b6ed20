/*
 * Draws the bitmap through a shader into a new ARGB_8888 bitmap of the same size, clipped to a
 * rounded rectangle inset by margin on every side. The band outside the rectangle stays
 * transparent.
 */
package com.application.zomatomerchant.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Rounds the image's corners by the given radius, inset by the given margin.
 */
public class RoundedImageTransform implements Transformation {
    private final float radius;
    private final float margin;

    public RoundedImageTransform(float radius, float margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Example: a 100x80 source with margin 4 and radius 8 fills the rectangle from (4, 4) to
        // (96, 76), with corners of radius 8.
        canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin),
                radius, radius, paint);
        // The source is recycled because a new bitmap is returned, as Picasso expects; the check
        // covers the case where both are the same bitmap.
        if (source != result) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Both values are part of the key, so a result cached for one radius or margin is not
        // reused for another.
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}
