package com.application.zomatomerchant.profile.photos.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo fitted into the view with a crop frame over it; dragging moves the frame within
 * the photo. {@link #getPhoto()} and {@link #getCrop()} give both in view coordinates.
 */
public class CropView extends View {

    private Bitmap bitmap;
    private RectF imageBounds = new RectF();
    /** The crop frame in image coordinates. */
    private RectF crop = new RectF();
    /**
     * The aspect ratio is enforced only while both parts are above zero.
     */
    private float aspectX;
    private float aspectY;
    private float scaleX = 1f;
    private float scaleY = 1f;
    /**
     * The last touch point, in view pixels. Each move applies only the change since this point.
     */
    private float lastX;
    private float lastY;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.WHITE);
        // Black at partial alpha darkens the photo outside the frame.
        shadePaint.setColor(0x88000000);
    }

    /**
     * Shows the bitmap; {@code crop} is the first frame and {@code bounds} the bitmap's area, both
     * in bitmap coordinates. The mode is kept for callers; one mode is drawn.
     */
    public void setBitmap(Bitmap bitmap, RectF crop, RectF bounds, int mode) {
        // Both rects are copied, so later changes by the caller do not move the frame.
        this.bitmap = bitmap;
        this.imageBounds = new RectF(bounds);
        this.crop = new RectF(crop);
        invalidate();
    }

    /** Keeps the frame at this width:height ratio. */
    public void setAspectRatio(float x, float y) {
        aspectX = x;
        aspectY = y;
        if (aspectX > 0 && aspectY > 0) {
            // The height follows the current width. If that would be taller than the photo, the
            // width is cut instead. For example, width 800 at 1:1 with a photo height of 600 gives
            // a 600×600 frame.
            float h = crop.width() * aspectY / aspectX;
            if (h > imageBounds.height()) {
                crop.right = crop.left + imageBounds.height() * aspectX / aspectY;
                h = imageBounds.height();
            }
            crop.bottom = crop.top + h;
            // keepInside only shifts the frame and never resizes it.
            keepInside();
        }
        invalidate();
    }

    /** Scales the frame about its centre, within the photo. */
    public void setScale(float sx, float sy) {
        scaleX = sx;
        scaleY = sy;
        float cx = crop.centerX();
        float cy = crop.centerY();
        // The size is capped at the photo's size here because keepInside cannot shrink the frame.
        float w = Math.min(crop.width() * sx, imageBounds.width());
        float h = Math.min(crop.height() * sy, imageBounds.height());
        crop.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        keepInside();
        invalidate();
    }

    /** The photo's area in view coordinates, or null before a bitmap is set. */
    public RectF getPhoto() {
        // getWidth() is 0 before layout, so the photo cannot be fitted yet.
        if (bitmap == null || imageBounds.width() <= 0 || getWidth() == 0) {
            return null;
        }
        // Fit-centre: the smaller ratio keeps the whole photo visible. A 1000×500 photo in a
        // 400×400 view gives scale 0.4, so it is drawn 400×200 with top at 100.
        float scale = Math.min(getWidth() / imageBounds.width(), getHeight() / imageBounds.height());
        float w = imageBounds.width() * scale;
        float h = imageBounds.height() * scale;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    /** The crop frame in view coordinates, or null before a bitmap is set. */
    public RectF getCrop() {
        RectF photo = getPhoto();
        return photo == null ? null : RectMapper.mapRect(crop, imageBounds, photo);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF photo = getPhoto();
        if (photo == null) return;
        canvas.drawBitmap(bitmap, null, photo, null);
        RectF frame = getCrop();
        // Four strips shade around the frame. The strips above and below span the photo's full
        // width; the left and right strips run only between the frame's top and bottom, so no
        // corner is shaded twice.
        canvas.drawRect(photo.left, photo.top, photo.right, frame.top, shadePaint);
        canvas.drawRect(photo.left, frame.bottom, photo.right, photo.bottom, shadePaint);
        canvas.drawRect(photo.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, photo.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF photo = getPhoto();
        // Returning false before a photo is shown leaves touches to other views.
        if (photo == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Finger movement in view pixels becomes movement in image pixels. One ratio
                // serves both axes because fitting keeps the photo's proportions.
                float ratio = imageBounds.width() / photo.width();
                crop.offset((event.getX() - lastX) * ratio, (event.getY() - lastY) * ratio);
                keepInside();
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The frame is shifted back inside without resizing. Right and bottom are checked last, so a
     * frame larger than the photo ends up flush with the right and bottom edges.
     */
    private void keepInside() {
        if (crop.left < imageBounds.left) crop.offset(imageBounds.left - crop.left, 0);
        if (crop.top < imageBounds.top) crop.offset(0, imageBounds.top - crop.top);
        if (crop.right > imageBounds.right) crop.offset(imageBounds.right - crop.right, 0);
        if (crop.bottom > imageBounds.bottom) crop.offset(0, imageBounds.bottom - crop.bottom);
    }
}
