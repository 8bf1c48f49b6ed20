/*
 * Shows a live preview from a Camera object passed in by the caller and sets up that camera's
 * capture parameters. When the surface is created, the holder is attached as the preview display
 * and the preview starts. When the surface changes, the preview is stopped and the largest
 * supported picture size is chosen. A preview size is then picked to match that size's aspect
 * ratio, the rotation is set, and the preview restarts. The preview-size choice reads the screen
 * size from static fields of CameraActivity, so those must hold real values before the surface
 * changes.
 */
package com.application.zomatomerchant.profile.photos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.application.zomatomerchant.AppUtils;

import java.io.IOException;
import java.util.List;

@SuppressLint("ViewConstructor")
public class CameraSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {
    /**
     * Shared by all three surface callbacks. Each callback catches exceptions from it, so a null
     * or failing camera is logged or dropped and never thrown to the view system.
     */
    public Camera camera;

    @SuppressWarnings("deprecation")
    public CameraSurfaceView(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // Push buffers were needed for camera preview surfaces on older platform releases; newer
        // releases ignore this call and set the type automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        try {
            // The preview is stopped before the parameters change; if it was not running, the
            // exception is swallowed and setup goes on.
            camera.stopPreview();
        } catch (Exception e) {
        }
        // set picture size, preview size and rotation
        try {
            // start preview with new settings
            Camera.Parameters parameters = camera.getParameters();

            // see if we have highest resolution to set as picture size
            Camera.Size selectedSize = parameters.getPictureSize();
            double ratio = 0;
            int maxSize = 0;
            // Keeps the size with the largest pixel area; strict ">" keeps the first of equal
            // areas. For example, 4000x3000 (12,000,000) beats 4608x2592 (11,943,936).
            for (Camera.Size size : parameters.getSupportedPictureSizes()) {
                if (size.width * size.height > maxSize) {
                    selectedSize = size;
                    maxSize = size.width * size.height;
                }
            }
            parameters.setPictureSize(selectedSize.width, selectedSize.height);
            AppUtils.logMessage("picture size", selectedSize.height + ".." + selectedSize.width);
            List<Camera.Size> previewSizes = parameters
                    .getSupportedPreviewSizes();

            // The width to height ratio of the chosen picture size, for example 4000/3000 = 1.333,
            // which the preview size must match to avoid stretching.
            ratio = (double) selectedSize.width / selectedSize.height;
            Camera.Size optimalSize = getOptimalPreviewSize(previewSizes, ratio);
            // Null only when the camera reports no preview-size list; the camera's current preview
            // size is then kept.
            if (optimalSize != null) {
                parameters.setPreviewSize(optimalSize.width, optimalSize.height);
                AppUtils.logMessage("set Optimal preview size", optimalSize.width + " , " + optimalSize.height);
            }
            requestLayout();
            // Computed from the display and camera orientation. setRotation applies it to captured
            // pictures, not to the on-screen preview.
            int rotation = AppUtils.getCameraDisplayRotation(getContext(), camera);
            // set auto orientation of camera
            parameters.setRotation(rotation);
            camera.setParameters(parameters);
            rotation = AppUtils.getCameraDisplayRotation(getContext(), camera);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure is only logged, so the preview can stay stopped after a failed parameter
            // change.
            AppUtils.logException(e);
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // set Preview Display and Start Preview
            camera.setPreviewDisplay(holder);
            int rotation = AppUtils.getCameraDisplayRotation(getContext(), camera);
            // Starts the preview with the camera's current settings; surfaceChanged normally
            // follows and restarts it with the chosen sizes.
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace(System.out);
        } catch (Exception e) {

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        // camera is not released here
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r,
                            int b) {
    }

    /**
     * First looks for sizes within 0.05 of the target ratio and takes the one whose height is
     * closest to the shorter screen side. For example, with a 1.333 target and a 1080x1920 screen,
     * 1440x1080 (ratio 1.333, height diff 0) beats 640x480 (diff 600), while 1920x1080 (ratio
     * 1.778) is excluded. If no size matches the ratio, the closest height wins. Returns null only
     * for a null list.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, double targetRatio) {
        final double ASPECT_TOLERANCE = 0.05;
        if (sizes == null) {
            return null;
        }

        Camera.Size optimalSize = null;

        double minDiff = Double.MAX_VALUE;

        // target the shorter side of the screen
        int targetHeight = Math.min(CameraActivity.screenHeight, CameraActivity.screenWidth);
        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) <= ASPECT_TOLERANCE) {
                // Strict "<" keeps the earliest of sizes with equal height difference.
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

}
