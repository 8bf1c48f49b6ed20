package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's {@code GPUImage} (an OpenGL image renderer that cannot run here): only its
 * {@link ScaleType}, which {@link GPUImageView} uses to fit the image.
 */
public class GPUImage {

    public enum ScaleType {
        CENTER_INSIDE,
        CENTER_CROP
    }
}
