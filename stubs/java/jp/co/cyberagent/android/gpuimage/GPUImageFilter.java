package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage's {@code GPUImageFilter}: the plain filter passes the image through
 * unchanged. Filters are applied on the CPU by {@link #apply(Bitmap)} instead of a shader.
 */
public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /** Returns the filtered image; the plain filter returns its input. */
    public Bitmap apply(Bitmap source) {
        return source;
    }
}
