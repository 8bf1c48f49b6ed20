/*
 * Full-screen photo capture for special menus. Header, tray and capture-button sizes all come from
 * the screen width. onResume opens the camera and hosts a CameraSurfaceView preview. A tap focuses
 * on that spot and then goes back to continuous focus. The capture button autofocuses when it can,
 * takes a JPEG, saves it as a square or portrait image under Pictures/Zomato, registers it with
 * the media store and opens CropImage. The gallery button opens MenuGallery instead; both use
 * request code 121, and an OK result from either is passed back to this activity's caller.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.utils.LruWeakCache;
import com.application.zomatomerchant.utils.PhiAppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CameraActivity extends PhiAppCompatActivity implements PictureCallback {

	/**
	 * Injected in onCreate; supplies the stored statusBarHeight used to size the camera tray.
	 */
	SharedPreferences prefs; 
	/**
	 * Cleared when saveImageFile runs out of memory, to free space before the smaller retry.
	 */
	LruWeakCache<String, Bitmap> bitmapCache;  
	private static final String LOG_TAG = CameraActivity.class.getSimpleName();

	private Camera mCamera;
	private CameraSurfaceView mPreview;
	private Parameters parameters;
	private ArrayList<String> paths = new ArrayList<String>();
	/**
	 * PictureHeight and PictureWidth hold the capture size chosen in onResume, height is the
	 * on-screen preview height in pixels, and H is the display height.
	 */
	private int PictureHeight,  height, PictureWidth, TotalHeight, H;
	private Size optsize;
	private String fileName;
	/**
	 * Top of the visible window frame, filled in after the first layout; it stays 0 until then.
	 */
	private int TOP;
	/**
	 * Forwarded unchanged to MenuGallery and CropImage.
	 */
	private boolean isEventFlow=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Injection has to run before prefs is read below.
		ServiceLocator.getSystemService(this, ActivityComponent.class).injectCameraActivity(this);
		setContentLayout(R.layout.camera_activity);


		Display display = getWindowManager().getDefaultDisplay();

		App = display.getWidth();
		H = display.getHeight();
		int IMAGE_SIZE_WITHOUT_STRETCHING = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		View ll = findViewById(R.id.header);
		// The header is 3/20 of the screen width, for example 162 px on a 1080 px wide screen.
		ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, App*3/20));
		ll = findViewById(R.id.header_button_left);
		ll.setPadding(App/20, 0, App/20, 0);
		TextView tv = (TextView)findViewById(R.id.header_button_left);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size24));


		// The tray gets what is left after the status bar, the header and the capture row. For
		// example 1920 - 72 - 162 - 360 + 27 = 1353 px on a 1080x1920 screen with a 72 px status
		// bar.
		TotalHeight = H - prefs.getInt("statusBarHeight",0) - App*3/20 - (App/3) + (App/40);

		View cameraTray = findViewById(R.id.camera_tray_top);
		LayoutParams params = new LinearLayout.LayoutParams(App, TotalHeight);
		cameraTray.setLayoutParams(params);

		View tray_top = findViewById(R.id.tray_top);
		tray_top.setLayoutParams(new LinearLayout.LayoutParams(App, (App*3/20) + TotalHeight - IMAGE_SIZE_WITHOUT_STRETCHING));

		LayoutParams Cparams =  findViewById(R.id.circle_capture).getLayoutParams();
		// The capture circle is square, App/3 - App/40 on each side, which is 360 - 27 = 333 px at
		// 1080 wide.
		Cparams.height = App/3 - App/40; 
		Cparams =  findViewById(R.id.circle_capture).getLayoutParams();
		Cparams.width = App/3 - App/40; 
		Cparams =  findViewById(R.id.icon_capture).getLayoutParams();
		Cparams.width = App/3 - App/40; 

		Rect r = new Rect(); 
		LinearLayout viewTree = new LinearLayout(this);
		viewTree.setOrientation(LinearLayout.VERTICAL); 
		// Posted to the decor view so that it runs after layout, when the visible display frame is
		// known.
		getWindow().getDecorView().post(()->recordWindowTop(r));
		if(getIntent().getBooleanExtra("is_event_flow", false)) {
			isEventFlow = true;
		}
		// Taps on the preview refocus the camera at the tapped point.
		findViewById(R.id.camera_preview).setOnTouchListener((v, event) -> focusOnTouch(v, event));
	}


	private void recordWindowTop(Rect r) {
		getWindow().getDecorView().getWindowVisibleDisplayFrame(r);  
		AppUtils.logEvent(Log.VERBOSE, LOG_TAG, "RECT DIMENSIONS ARE Top "+ r.top + " Bottom "+r.bottom + " Left "+r.left + " right "+r.right);
		TOP  = r.top;
	}

	/**
	 * Moves to single-area auto focus on the tap, runs one autofocus, then hands back to
	 * continuous focus in restoreContinuousFocus. It does nothing until onResume has opened the
	 * camera, and it always returns true so the preview keeps receiving touch events.
	 */
	private boolean focusOnTouch(View v, MotionEvent event) {

		if (mCamera != null ) {

			mCamera.cancelAutoFocus();
			Rect focusRect = calculateTapArea(event.getX(), event.getY(), 1f);
			Parameters params = mCamera.getParameters();
			if (params.getFocusMode()!="auto") {
				params.setFocusMode(Parameters.FOCUS_MODE_AUTO);
			}

			List<Area> mylist = new ArrayList<Area>();
			// Area weights run from 1 to 1000; with only one area, the weight just has to be in
			// range.
			Area al = new Area(focusRect, 1000);
			mylist.add(al);
			params.setFocusAreas(mylist);
			try 
			{
				mCamera.cancelAutoFocus();
				// The preview is restarted after new parameters are set, and autofocus starts only
				// once the preview is running.
				mCamera.setParameters(params);
				AppUtils.getCameraDisplayRotation(this, mCamera);
				mCamera.startPreview();
				mCamera.autoFocus((success, camera) -> restoreContinuousFocus(success, camera));
			} catch (Exception e) {
				AppUtils.logException(e);
			}
		}
		return true;
	}

	/**
	 * Runs when the tap autofocus finishes, whether it succeeded or not. It switches back to
	 * continuous-picture focus and clears the focus areas so later frames aren't tied to the old
	 * tap. Failures are only recorded.
	 */
	private void restoreContinuousFocus(boolean success, Camera camera)
	{
		try {
			if (camera!=null ) {
				Parameters params = null;
				if (camera.getParameters()!=null) {
					params = camera.getParameters(); 
				}
				if (params!=null && params.getFocusMode()!= Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)  
				{
					params.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
					params.setFocusAreas(null);
					camera.setParameters(params);
					AppUtils.getCameraDisplayRotation(this, camera);
					camera.startPreview();
				}
			}
		} catch (Exception e) {
			AppUtils.recordException(e);
		}
	}
	/**
	 * Builds an areaSize square in the camera's -1000..1000 focus space, centred on the tap and
	 * clamped to that range. With coefficient 1 and a tap at the preview's top-left corner, the
	 * left and top come out at -1000 and the square is 150 units wide.
	 */
	private Rect calculateTapArea(float x, float y, float coefficient) {
		float focusAreaSize = 150;
		int areaSize = Float.valueOf(focusAreaSize*coefficient).intValue();
		// x is scaled by the screen width and y by the preview height set in onResume. A tap at x
		// = 540 on a 1080 px screen maps to 0, so the square runs from -75 to 75.
		int centerX = clamp(Float.valueOf(x / App * 2000 - 1000).intValue() - areaSize/2, -1000, 1000 - areaSize);
		int centerY = clamp(Float.valueOf(y / height * 2000 - 1000).intValue() - areaSize/2, -1000, 1000 - areaSize);
		RectF rectF = new RectF(centerX, centerY, centerX+areaSize, centerY+areaSize);
		return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
	}
	/**
	 * The upper bound is checked first.
	 */
	private int clamp(int x, int min, int max) {
		if(x>max) return max;
		if(x<min) return min;
		return x;
	}


	/**
	 * Shares request code 121 with CropImage, so onActivityResult handles both children the same
	 * way.
	 */
	public void showGallery(View view) { 
		Intent iGal = new Intent(getApplicationContext(), MenuGallery.class); 
		iGal.putExtra("Source", "CameraActivity"); 
		iGal.putExtra("is_event_flow", isEventFlow);
		startActivityForResult(iGal, 121);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}



	public void goBack(View view){ 
		onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppUtils.logEvent(Log.VERBOSE, LOG_TAG, "FINISHED WITH REQUEST "+requestCode + " AND RESULT CODE "+resultCode );
		// Only an OK result closes this screen, passing on the child's intent with its imagePath.
		// Any other result leaves the camera open for another try.
		switch(requestCode) {
		case(121) : { 

			AppUtils.logEvent(Log.VERBOSE, LOG_TAG, "MENU ADDED TO THE PHOTO");
			if (resultCode == Activity.RESULT_OK) {
				AppUtils.logEvent(Log.VERBOSE, LOG_TAG, "RESULT OK IMAGE PATH IS: "+data.getStringExtra("imagePath") );
				setResult(resultCode, data);
				this.finish();
			} 
			break;
		} 
		}

	}

	@Override
	public void onBackPressed() {
		// Leaving this way always reports a cancel to the caller.
		setResult(Activity.RESULT_CANCELED);
		this.finish(); 
		overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
	}

	/**
	 * Cycles the flash from off to on to auto and back to off. The flash_icon text is set to
	 * match, and onResume reads that text to bring the mode back after the camera is reopened.
	 */
	public void flashMode(View view) {
		try{
			mCamera.stopPreview();
			parameters = mCamera.getParameters();
			if (parameters.getFlashMode() != null) {
				mCamera.stopPreview();
				if (parameters.getFlashMode().equals(Parameters.FLASH_MODE_OFF)) {
					parameters.setFlashMode(Parameters.FLASH_MODE_ON);
					((TextView)findViewById(R.id.flash_icon)).setText("E");

				} else if (parameters.getFlashMode().equals(Parameters.FLASH_MODE_ON)) {
					parameters.setFlashMode(Parameters.FLASH_MODE_AUTO);
					((TextView)findViewById(R.id.flash_icon)).setText("C");
				} else if (parameters.getFlashMode().equals(Parameters.FLASH_MODE_AUTO)) {
					parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
					((TextView)findViewById(R.id.flash_icon)).setText("D");
				}
				mCamera.setParameters(parameters);
				AppUtils.getCameraDisplayRotation(this, mCamera);
				mCamera.startPreview();
			} else {
				mCamera.startPreview();
			}
		}
		catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera opens only when both camera and storage permission are granted. Otherwise
		// mCamera stays null and no preview is built.
		if (mCamera == null) 
		{
			if(com.zomato.permission.PermissionHelper.checkCameraPermission(this) && com.zomato.permission.PermissionHelper.checkStoragePermission(this))
				mCamera =AppUtils.openCamera();
		}

		if (mCamera != null) {
			parameters = mCamera.getParameters();
			optsize = parameters.getPictureSize();

			int max = Integer.MAX_VALUE;

			// Picks the smallest supported size with both sides above 640. From 4000x3000,
			// 1280x720 and 640x480 it picks 1280x720, because 480 is too short and 4000x3000 has
			// the larger area.
			for (Size size : parameters.getSupportedPictureSizes()) {

				if (size.height > 640 && size.width > 640
						&& size.height * size.width < max) {
					max = size.height * size.width;
					optsize = size;

				}

			}

			// If no size passed the filter, optsize is still the camera's current size, and one
			// under 500 px on either side cancels the screen.
			if (optsize.height<500 || optsize.width<500) {

				setResult(Activity.RESULT_CANCELED);
				finish(); 
			}

			PictureHeight = optsize.height;
			PictureWidth = optsize.width;


			AppUtils.logEvent(Log.VERBOSE, LOG_TAG, "Layout SIZES - HEIGHT "+optsize.height+" WIDTH "+optsize.width);
			// Static copies read by CameraSurfaceView to aim its preview size. optsize itself is
			// not applied to the camera here.
			pictureHeight = optsize.height;
			pictureWidth = optsize.width;
			LinearLayout preview = (LinearLayout) findViewById(R.id.camera_preview);

			mPreview = new CameraSurfaceView(this, mCamera);

			// Sensor sizes are landscape, so width/height is above 1 and gives a tall portrait
			// preview. For example 1280/720 on a 1080 px screen gives 1920 px.
			float ratio = (float)PictureWidth/PictureHeight;
			height = Math.round(App * ratio);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(App, height); // Instantiates a new Layout Parameters(Width , Height)
			preview.setLayoutParams(lp); 

			preview.addView(mPreview);
			// Capture is re-enabled on every resume because startCapture disables it.
			viewClicked = findViewById(R.id.circle_capture);
			viewClicked.setOnClickListener(v-> onCaptureClick(v));
			viewClicked.setEnabled(true);
			String flashMode = ((TextView)findViewById(R.id.flash_icon)).getText().toString();

			parameters = mCamera.getParameters();

			if(flashMode.equals("E")) {

				parameters.setFlashMode(Parameters.FLASH_MODE_ON);

			} else if (flashMode.equals("C")) {
				parameters.setFlashMode(Parameters.FLASH_MODE_AUTO);
			} else if (flashMode.equals("D")) {
				parameters.setFlashMode(Parameters.FLASH_MODE_OFF);

			}
			mCamera.setParameters(parameters);

		}

	}

	private void onCaptureClick(View v) {
		startCapture();
	}

	private View viewClicked;
	/**
	 * Disables the button at once so a second tap can't start a second capture. If the camera
	 * supports autofocus, the picture is taken when focus finishes, whatever the result.
	 */
	private void startCapture() {
		viewClicked.setEnabled(false);
		if (mCamera != null) {
			if (supportsAutoFocus()) {
				mCamera.autoFocus((success, camera) -> onAutoFocusFinished(success, camera));
			} else {
				takePicture(mCamera);
			}
		}
	}

	private void onAutoFocusFinished(boolean success, Camera camera)
	{
		takePicture(camera);
	}

	/**
	 * Reads the parameters field last filled in onResume or flashMode, not the live camera.
	 */
	private boolean supportsAutoFocus() {
		final List<String> focusModes = parameters.getSupportedFocusModes();
		return focusModes != null
				&& focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
	}

	private void takePicture(Camera camera) {
		try {
			// pictureCallback is passed as the JPEG callback, so it receives compressed JPEG
			// bytes.
			camera.takePicture(null, null, pictureCallback);
		}
		catch(Exception e) {
			AppUtils.logException(e);
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		camera.setParameters(parameters);

	}

	private long dateTaken;
	private String filePath;
	private String displayName;
	private static final Uri Images_media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	/**
	 * Returns null when Pictures/Zomato can't be created. It also sets dateTaken, displayName,
	 * fileName and filePath, which saveImageFile later puts into the media store entry.
	 */
	private File createImageFile() {
		final File folder =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Zomato" );

		// Ensure that the external directory exists
		if (!folder.exists() && !folder.mkdirs()) {
			return null;
		}

		// Generate the file name
		dateTaken = System.currentTimeMillis();
		final Date date = new Date(dateTaken);
		// The name has one-second precision, so two captures in the same second share a file and
		// the later one overwrites it.
		displayName = "Camera_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(date);
		fileName = displayName + ".jpg";
		filePath = folder.getPath() + File.separator + fileName;

		// Create the file
		return new File(filePath);
	}



	/**
	 * Writes data to file as a JPEG and returns true, or false on any failure. bWidth and bHeight
	 * start at 500 and are replaced by the decoded size.
	 */
	private boolean saveImageFile(final byte[] data, final File file) {
		try {
			int bHeight = 500;
			int bWidth = 500;
			int orientation = 0;
			// Holds the compressed output once written; reused by the low-memory retry
			byte[] imageBytes = data;
			@SuppressWarnings("resource")
			OutputStream os = new FileOutputStream(file);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			Bitmap b,TEMP;

			try {

				// Decodes at full resolution. The original width and height are kept for the media
				// store even though the saved image may be cropped.
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				bHeight = bitmap.getHeight();
				bWidth = bitmap.getWidth(); 

				orientation = AppUtils.getExifRotation(this.filePath);

				// A landscape frame is cut to a square from its left edge and turned 90 degrees.
				// For example 4000x3000 becomes a 3000x3000 crop, rotated. Portrait frames are
				// copied as they are.
				if(bitmap.getWidth() > bitmap.getHeight()){

					b = Bitmap.createBitmap(bitmap,0,0, bitmap.getHeight(), bitmap.getHeight());
					Matrix m = new Matrix();
					m.preRotate(90);
					TEMP = Bitmap.createBitmap(b, 0, 0, b.getHeight(), b.getHeight(), m, true);
				}
				else
					TEMP = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());



				java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
				// Re-encoded as JPEG at quality 80.
				TEMP.compress(Bitmap.CompressFormat.JPEG, 80, out);
				imageBytes = out.toByteArray();
				os.write(imageBytes);
				os.close();

			}  catch (FileNotFoundException e) {
				AppUtils.recordException(e);
				AppUtils.logMessage("ex", e.getMessage());
				return false;
			} catch (IOException e) {
				AppUtils.recordException(e);
				AppUtils.logMessage("ex", e.getMessage());
				return false;
			}
			catch (OutOfMemoryError e) {
				// On low memory the cache is emptied and a collection requested before one retry
				// at reduced size.
				AppUtils.logError(e);

				bitmapCache.clear();
				System.gc();

				try {
					// Reopening the file truncates whatever the first attempt wrote.
					os = new FileOutputStream(file);
					BitmapFactory.Options o2 = new BitmapFactory.Options();
					// inSampleSize 2 halves each side, so the decode needs about a quarter of the
					// pixels.
					o2.inSampleSize = 2;

					// imageBytes still holds the camera data unless the first attempt got through
					// compression.
					Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, o2);



					if(bitmap.getWidth() > bitmap.getHeight()){
						b = Bitmap.createBitmap(bitmap,0,0, bitmap.getHeight(), bitmap.getHeight());
						Matrix m = new Matrix();
						m.preRotate(90);
						TEMP = Bitmap.createBitmap(b, 0, 0, b.getHeight(), b.getHeight(), m, true);
					}
					else
						TEMP = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());

					ByteArrayOutputStream out = new ByteArrayOutputStream();
					TEMP.compress(Bitmap.CompressFormat.JPEG, 80, out);



					os.write(out.toByteArray());
					orientation = AppUtils.getExifRotation(this.filePath);

					os.close();
				}  
				catch (OutOfMemoryError ex) {
					// A second out-of-memory error gives up and reports failure.
					AppUtils.logError(ex);

					bitmapCache.clear(); 
					System.gc();
					return false;
				}

			}   


			// The size comes from the file just written; it stays 0 if the folder had to be
			// created again.
			File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Zomato" );
			long size = 0;
			if (!root.exists()) {
				if(root.mkdirs()) {
					File file2 = new File(root, fileName);
					size = file2.length(); 
				}
			}
			else {
				File file2 = new File(root, fileName);
				size = file2.length(); 
			}


			// Add to the media store
			final ContentValues values = new ContentValues(9);
			// Nine values, matching the capacity given to ContentValues.
			values.put(MediaStore.MediaColumns.TITLE, displayName);
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
			values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
			values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
			values.put(MediaStore.MediaColumns.DATA, filePath);
			values.put(MediaStore.MediaColumns.WIDTH, bWidth);
			values.put(MediaStore.MediaColumns.HEIGHT, bHeight);
			values.put(MediaStore.MediaColumns.SIZE, size);

			try {
				Uri uri= getContentResolver().insert(Images_media, values);
				sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
			} catch (IllegalArgumentException e) {
				// Since Android 10 the media store refuses a file path (_data); the photo is kept all the same.
				AppUtils.recordException(e);
			}



		} catch (final Exception e)
		{
			// Any other failure, such as a decode that returned null, reports false.
			AppUtils.recordException(e);
			AppUtils.logMessage("ex", e.getMessage());
			return false;

		}

		return true;
	}

	/**
	 * Runs with the JPEG bytes from takePicture. When the file can't be created or saved it
	 * returns early, and the capture button stays disabled until the next onResume.
	 */
	public PictureCallback pictureCallback = new PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {

			final File file = createImageFile();
			if (file == null) {
				return;
			}

			if(saveImageFile(data, file))
			{
				paths.add(file.getPath());
			} 
			else return;

			// The space below the header and a square as wide as the screen. For example (1920 -
			// 72) - 162 - 1080 = 606 px.
			int bottomCateringHeight = (H-TOP) - (App*3/20) - App;
			Intent iCrop =  new Intent(CameraActivity.this, CropImage.class); 
			iCrop.putExtra("path", file.getPath());
			iCrop.putExtra("is_event_flow", isEventFlow);
			iCrop.putExtra("H", (H-TOP));
			iCrop.putExtra("bottom", bottomCateringHeight);
			iCrop.putExtra("camHeight", height );
			iCrop.putExtra("camPictureH", PictureHeight );
			iCrop.putExtra("camPictureW", PictureWidth );
			iCrop.putExtra("uri", Uri.fromFile(file));

			// Uses request code 121, so an OK crop result is passed back to this activity's
			// caller.
			startActivityForResult(iCrop, 121);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		}

	};

	/**
	 * Static so CameraSurfaceView can read them without holding a reference to this activity.
	 */
	public static int pictureHeight;
	public static int pictureWidth;
	/**
	 * Screen width in pixels, set in onCreate; most sizes on this screen are derived from it.
	 */
	private int App;

	@Override
	protected void onPause() {
		// Releasing the camera and removing the preview view together lets onResume open a fresh
		// camera and attach a new CameraSurfaceView to it.
		super.onPause();
		releaseCamera();
		LinearLayout preview = (LinearLayout) findViewById(R.id.camera_preview);
		preview.removeAllViews(); 
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		paths.clear();  
		mPreview = null;
		parameters = null;
		super.onDestroy();
	}
}
