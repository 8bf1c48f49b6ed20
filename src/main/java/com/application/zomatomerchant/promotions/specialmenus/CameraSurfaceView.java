/*
 * Preview surface for a camera that CameraActivity opens and releases. When the surface is created
 * it binds the camera to it and starts the preview. On every size change it stops the preview,
 * sets portrait orientation, the largest supported picture size and a preview size whose aspect
 * ratio matches, then restarts. The preview size search aims at the shorter side of the size
 * CameraActivity stored in its static fields, so that activity's onResume has to run first.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.application.zomatomerchant.AppUtils;

import java.io.IOException;
import java.util.List;

public class CameraSurfaceView extends SurfaceView implements
SurfaceHolder.Callback {
/**
 * Owned by CameraActivity, which releases it in onPause; this view never releases it.
 */
public Camera mCamera;

public CameraSurfaceView (Context context, Camera camera)
{
    super(context);
    mCamera = camera;
    final SurfaceHolder holder = getHolder();
    holder.addCallback(this);
    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
}

 @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Failures other than IOException are dropped without being recorded.
            mCamera.setPreviewDisplay(holder);
            AppUtils.getCameraDisplayRotation(getContext(), mCamera);
            mCamera.startPreview();
        } catch (final IOException e) {
        	AppUtils.recordException(e);
            e.printStackTrace(System.out);
        } catch (final Exception e){
        	
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        // Stop the current camera preview session
        try {
            // Preview size can only change while the preview is stopped; an error here, such as a
            // preview that was never started, is ignored.
            mCamera.stopPreview();
        } catch (final Exception e) {}


        // Show the preview in portrait orientation
        mCamera.setDisplayOrientation(90);
        Parameters params = mCamera.getParameters();
        
        params.setRotation(90);

        // Use the largest supported picture size
        Size optimalSize = params.getPictureSize();

        int max = 0; 
        
        // Keeps the largest area. For example 4000x3000 (12 million pixels) wins over 1920x1080.
        for (Size size : params.getSupportedPictureSizes()) {
        	
        	if (size.height * size.width > max) {
        		max = size.height * size.width;
        		optimalSize = size;
        	}
        }

        params.setPictureSize(optimalSize.width,optimalSize.height);	
        AppUtils.logMessage("picture size", optimalSize.height+".."+optimalSize.width);
        
        
        List<Size> supportedPreviewSizes = params.getSupportedPreviewSizes();
		// The picture's width/height sets the target ratio, for example 4000/3000 = 1.333.
		Size previewSize = findOptimalPreviewSize (supportedPreviewSizes, (double)optimalSize.width/optimalSize.height);

		if(previewSize!=null) {
			params.setPreviewSize(previewSize.width, previewSize.height);
			AppUtils.logMessage("set Optimal preview size", previewSize.width+" , "+previewSize.height);
		}


        requestLayout();

        // Replaces the fixed 90 set above with the rotation computed for this display.
        params.setRotation(AppUtils.getCameraDisplayRotation(getContext(), mCamera));

        mCamera.setParameters(params);
        AppUtils.getCameraDisplayRotation(getContext(), mCamera);
        mCamera.startPreview();
    }

 @Override
 protected void onLayout(boolean changed, int l, int t, int r, int b) {

 }
 
 
 
 @Override
 public void surfaceDestroyed(SurfaceHolder holder) {



 }
 
 /**
  * Returns null only for a null list. First it looks for sizes within 0.05 of aspectRatio whose
  * height is closest to the target. If none match, it takes the closest height at any ratio.
  */
 private Size findOptimalPreviewSize(final List<Size> supportedPreviewSizes, final double aspectRatio) {
     if (supportedPreviewSizes == null) return null;
     Size optimalSize = null;
     double minDiff = Double.MAX_VALUE;

     // The shorter side of the size stored by CameraActivity, for example 720 for 1280x720.
     final int targetHeight = Math.min(CameraActivity.pictureHeight, CameraActivity.pictureWidth);
     // Prefer a size with the requested aspect ratio whose height is closest to the target.
     for (final Size size : supportedPreviewSizes){
        
         if (Math.abs(((double) size.width / size.height) - aspectRatio) > 0.05)  continue;
         // Strict less-than keeps the first size when two are equally close. For example at ratio
         // 1.333 and target 720, 1920x1080 is skipped by the ratio check and 960x720 (difference
         // 0) beats 1440x1080.
         if (Math.abs(size.height - targetHeight) < minDiff){
             optimalSize = size;
             minDiff = Math.abs(size.height - targetHeight);
         }
     }

     // No size matches the aspect ratio, fall back to the closest height.
     if (optimalSize == null){

         // The fallback pass ignores aspect ratio completely.
         minDiff = Double.MAX_VALUE;
         for (final Size size : supportedPreviewSizes){
             if (Math.abs(size.height - targetHeight) < minDiff){
                 optimalSize = size;
                 minDiff = Math.abs(size.height - targetHeight);
             }
         }
     }

     return optimalSize;
 }

}
