package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for GPUImage's {@code GPUImageView} (an OpenGL surface that cannot run here): a frame
 * holding an {@link ImageView} that shows the image with the current filter applied on the CPU.
 * {@link #capture()} returns what is shown.
 */
public class GPUImageView extends FrameLayout {

    private ImageView imageView;
    private Bitmap image;
    private Bitmap rendered;
    private GPUImageFilter filter = new GPUImageFilter();
    private GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_CROP;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /** (Re)creates the image surface; callers clear the old one with removeAllViews() first. */
    public void init(Context context, AttributeSet attrs) {
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyScaleType();
        render();
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        this.scaleType = scaleType;
        applyScaleType();
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        render();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter == null ? new GPUImageFilter() : filter;
        render();
    }

    public Bitmap capture() throws InterruptedException {
        // Gives the filtered image at the image's own size, or null before an image is set. The
        // library's capture reads back the view's rendered surface at the view's size.
        return rendered;
    }

    public Bitmap capture(int width, int height) throws InterruptedException {
        if (rendered == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(rendered, width, height, true);
    }

    private void applyScaleType() {
        if (imageView != null) {
            imageView.setScaleType(scaleType == GPUImage.ScaleType.CENTER_INSIDE
                    ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        }
    }

    private void render() {
        rendered = image == null ? null : filter.apply(image);
        if (imageView != null) {
            imageView.setImageBitmap(rendered);
        }
    }
}
