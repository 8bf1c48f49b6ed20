/*
 * Lets the user pick a color look-up filter for a photo, optionally recrop, rotate or brighten it,
 * then saves the filtered result as a JPEG and passes it on. onCreate works out where the image
 * comes from: a file path, a shared stream, or a Uri that is downloaded into the cache first.
 * loadImageRunnable then decodes the image, center-crops it to a square and shows it in the
 * GPUImage view. Thumbnail taps set currentFilter, and updateFilter chains it with the optional
 * brightness filter. proceed captures the filtered view and saves it in the background under
 * outputFileName, then opens the tag screen or returns the path. The crop path runs reCrop,
 * DecodeCropTask, onCropImageLoaded and applyCrop, all sharing the bitmap and sourceBitmap fields.
 */
package com.application.zomatomerchant.profile.photos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.SelectedPhoto;
import com.application.zomatomerchant.profile.photos.crop.BitmapLoader;
import com.application.zomatomerchant.profile.photos.crop.CropInfo;
import com.application.zomatomerchant.profile.photos.crop.CropView;
import com.application.zomatomerchant.profile.photos.crop.RectMapper;
import com.application.zomatomerchant.utils.PhiActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class ImageFiltersActivity extends PhiActivity {
	/**
	 * Display width in pixels; it is the side of the square image area and the basis for thumbnail
	 * sizes (one fifth) and tray heights (three twentieths).
	 */
	private int screenWidth;
	/**
	 * Filter chosen from the tray; updateFilter replaces null with a pass-through GPUImageFilter,
	 * and applyBrightness places it ahead of the brightness filter.
	 */
	private GPUImageFilter currentFilter;
	/**
	 * Working square image shown in gpuImageView; loading, cropping, rotating and crop results
	 * replace it, and saveFilteredPhoto sets it to null.
	 */
	private Bitmap bitmap;
	/**
	 * Holds the working image while bitmap is null after a save, so onResume can put it back.
	 */
	private Bitmap editedBitmap;
	private ImageView imageView;
	private GPUImageView gpuImageView;
	private MerchantApp merchantApp;
	/**
	 * Thumbnail that is currently highlighted; it starts as no_filter and is re-selected after a
	 * crop to rebuild its filter.
	 */
	private ImageView selectedFilterView;
	int availableHeight;
	private int statusBarHeight;
	/**
	 * Path of the image being edited; handleSaved also uses it as the key to find this photo's
	 * index in imagePaths.
	 */
	private String path;
	private HorizontalScrollView filterScroll;
	/**
	 * Long side over short side of the decoded image, so always at least 1; for 640x480 it is
	 * 1.333.
	 */
	float aspectRatio;
	/**
	 * 10dp converted to pixels; used as the thumbnail margin and added to each tray scroll step.
	 */
	int filterSpacing;
	private int restaurantId;
	/**
	 * JPEG name in the form filters_<yyyyMMdd_HHmmss>.jpg; it first holds the unfiltered square
	 * copy and is later overwritten by the filtered capture.
	 */
	private String outputFileName;
	/**
	 * Request code passed in by the caller; 130 makes handleSaved open the tag screen instead of
	 * returning a result.
	 */
	private int requestCode;
	private CropView cropView;
	private final int cropRequestCode = 501;
	private SharedPreferences prefs;
	private String restaurantName;
	/**
	 * Set from the fromExternalSource extra inside onCreate's condition; when true the shared
	 * stream supplies the path and handleSaved forwards to the tag screen.
	 */
	boolean fromExternalSource = false;
	/**
	 * Name sent to the next screen; proceed adds or strips the _bright suffix.
	 */
	private String filterName = "no_filter";
	private String cropLogTag = "cropActivity";
	private boolean fromReviewFlow = false;
	/**
	 * Kept in step with selectedPhotos by index in the review and check-in flows, so handleSaved
	 * can update both entries for the same photo.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();
	private ArrayList<SelectedPhoto> selectedPhotos = new ArrayList<SelectedPhoto>();

	/**
	 * Toggled by brightnessAction; when true, updateFilter chains the brightness look-up filter
	 * after currentFilter.
	 */
	private boolean brightnessOn = false;
	/**
	 * Path decoded when the crop request returns RESULT_OK.
	 */
	private String pendingPath = null;
	/**
	 * Results arriving with this request code and editResultCode are passed straight back to the
	 * caller.
	 */
	private int editRequestCode = 321;
	private int editResultCode = 879;
	private String source = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.image_filter);
		merchantApp = (MerchantApp) getApplication();
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = getSharedPreferences("application_settings", 0);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		imageView = (ImageView) findViewById(R.id.imageview);
		cropView = (CropView) findViewById(R.id.cropView);
		gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
		// CENTER_INSIDE fits the whole image inside the view without cropping it.
		gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
		filterScroll = (HorizontalScrollView) findViewById(R.id.filter_images_container);
		path = null;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if(bundle.get("source")!= null) {
				source = (String)bundle.get("source");
				// Only these two sources bring the parallel path and photo lists that handleSaved
				// later updates in place.
				if(source.equals("Review_Restaurant")|| source.equals("CheckIn")) {
					fromReviewFlow = true;
					imagePaths = (ArrayList<String>) bundle.getSerializable("imagePaths");
					selectedPhotos = (ArrayList<SelectedPhoto>) bundle.getSerializable("selectedPhotos");
					fromExternalSource = false;
				}
			}
			// A path extra is used as given unless the external-stream branch below replaces it.
			if (bundle.get("path") != null) {
				path = (String) bundle.get("path");
				fromExternalSource = false;
			}
			// getInt returns 0 for a missing key, so an id of 0 is treated as no restaurant and
			// the name is not read.
			if (bundle.getInt("res_id") != 0) {
				restaurantId = bundle.getInt("res_id");
				restaurantName = bundle.getString("res_name", "");
			}
			if(bundle.containsKey("request_code"))
				requestCode = bundle.getInt("request_code");
			// The caller can pass the usable height as H; otherwise it is estimated as the display
			// height minus statusBarHeight.
			if (bundle.containsKey("H")) {
				availableHeight = bundle.getInt("H");
			} else {
				final Rect rect = new Rect();
				LinearLayout view = new LinearLayout(ImageFiltersActivity.this);
				view.setOrientation(LinearLayout.VERTICAL);
				// The posted read runs later, so the subtraction on the next line uses whatever
				// statusBarHeight holds at this moment.
				view.post(() -> readStatusBarHeight(rect));
				availableHeight = getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
			}
		}
		// The assignment inside the condition stores the extra's value in fromExternalSource; only
		// when it is true is the EXTRA_STREAM Uri turned into a file path, replacing any path
		// extra.
		if(bundle.containsKey("fromExternalSource") && (fromExternalSource = bundle.getBoolean("fromExternalSource")) && bundle != null && bundle.containsKey(Intent.EXTRA_STREAM)) {
			try {
			    final Uri data = (Uri) bundle.getParcelable(Intent.EXTRA_STREAM);
			    path = AppUtils.getFilePath(getApplicationContext(), data);
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		long now = System.currentTimeMillis();
		Date date = new Date(now);
		// The timestamp makes each session's output name distinct, to the second.
		String dateString = "filters" + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(date);
		outputFileName = dateString +".jpg";
		setupLayout();
		// With a usable path the image loads after a short delay on a worker thread; otherwise the
		// uri extra is downloaded into the cache while the progress container shows.
		if(path != null && path.trim().length() > 0) {
			new Thread(()->loadImageAfterDelay()).start();
		} else {
			// A null uri makes downloadToCache return null, so loadImageRunnable is never posted
			// and the progress container stays visible.
			Uri imageUri = (Uri) bundle.get("uri");
			findViewById(R.id.image_filter_progress_bar_container).setVisibility(View.VISIBLE);
			new Thread(()-> downloadImage(imageUri)).start();
		}
		((ImageView) findViewById(R.id.no_filter)).setBackgroundResource(R.drawable.round_filter_selected_feedback);
		selectedFilterView = (ImageView) findViewById(R.id.no_filter);
	}		
	
	/**
	 * The top of the window's visible frame equals the height the status bar takes.
	 */
	private void readStatusBarHeight(Rect rect) {
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		statusBarHeight = rect.top;
	}
	
	/**
	 * Waits 100 ms off the UI thread, then posts the loader to the main thread, because it touches
	 * views; an interrupt is only logged and the load still happens.
	 */
	private void loadImageAfterDelay() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		runOnUiThread(loadImageRunnable);
	}
	
	/**
	 * Runs on a worker thread; the path written here is read by loadImageRunnable after the post,
	 * and a null result posts nothing.
	 */
	private void downloadImage(Uri imageUri) {
		path = downloadToCache(imageUri);
		if(path != null) {
			AppUtils.logMessage("extern_gallery", "ImageFilter download "+ path);
			runOnUiThread(loadImageRunnable);
		}
	}

	/**
	 * Decodes in two passes, bounds first and then pixels at a sample size fitted to a screenWidth
	 * square, saves the result as a JPEG and returns its cache path. The content resolver is tried
	 * first, and opening the Uri as a URL is the fallback. Out of memory clears the shared memory
	 * cache and falls through to return null.
	 */
	private String downloadToCache(Uri data) {
		if(data != null) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
			    InputStream in = getContentResolver().openInputStream(data);
			    if(in == null)
			    	in = new URL(data.toString()).openStream();
			    BitmapFactory.decodeStream(in, null, options);
			    in = getContentResolver().openInputStream(data);
			    if(in == null)
			    	in = new URL(data.toString()).openStream();
			    // AppUtils picks the power-of-two reduction from the measured bounds against a
			    // screenWidth by screenWidth target.
			    options.inSampleSize = AppUtils.calculateSampleSize(options, screenWidth, screenWidth);
			    options.inJustDecodeBounds = false;
			    Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			    if(bitmap != null) {
			    	String fileName = data.toString()+ "PHOTO_TYPE_DOWNLOADED";
			    	AppUtils.saveBitmap(fileName, bitmap, getApplicationContext(), Bitmap.CompressFormat.JPEG);
			    	// The returned path is the cache directory joined with the sanitized name;
			    	// loadImageRunnable decodes from this path.
			    	return getCacheDir()+File.separator+AppUtils.sanitizeFileName(fileName);
			    }
			} catch(OutOfMemoryError oom) {
				merchantApp.memoryCache.clear();
				AppUtils.logError(oom);
			} catch (Exception e) {
				AppUtils.recordException(e);
				return null;
			}
		}
		return null;
	}

	// Loads the picked image, rotates it by its EXIF rotation and crops it to a centered square.
	Runnable loadImageRunnable = new Runnable() {

		@Override
		public void run() {
			// Hides the spinner that the download branch of onCreate showed.
			findViewById(R.id.image_filter_progress_bar_container).setVisibility(View.GONE);
			// Reads the EXIF rotation from the file itself, because the decoded bitmap carries
			// none.
			int rotation = AppUtils.getExifRotation(path);
			// loadScaledBitmap sets the bitmap field to null first, then returns an RGB_565 bitmap
			// sampled toward 640x640.
			bitmap = loadScaledBitmap(path,640,640, true);
			if(bitmap!=null) {
				if(bitmap.getHeight()>bitmap.getWidth())
					aspectRatio = (float)bitmap.getHeight()/(float)bitmap.getWidth();
				else 
					aspectRatio = (float)bitmap.getWidth()/(float)bitmap.getHeight();
				Matrix matrix = new Matrix();
				matrix.preRotate(rotation);
				// The square takes the shorter side and is centered; for 640x480 it is 480, with x
				// = 80 and y = 0. The rotation is applied in the same createBitmap call.
				int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
				int x = (bitmap.getWidth() - size)/2; 
				int y = (bitmap.getHeight() - size)/2; 
				try {
					bitmap = Bitmap.createBitmap(bitmap,x,y,size,size,matrix, true);
				} catch (Exception | Error e){
					merchantApp.memoryCache.clear();
					Toast.makeText(getApplicationContext(), getString(R.string.err_occurred), Toast.LENGTH_SHORT).show();
					onBackPressed();
				} 
			}
			gpuImageView.setImage(bitmap);
			// Saves the unfiltered square under outputFileName off the UI thread, so cancelCrop
			// can reload it later.
			new Thread(new Runnable() {
				@Override
				public void run() {
					AppUtils.saveBitmap(outputFileName, bitmap, getApplicationContext(), Bitmap.CompressFormat.JPEG);
				}
			}).start();
		}
	};

	/**
	 * Maps the from rectangle onto to, applied to the bitmap's full bounds through RectMapper,
	 * floors each edge and cuts out that region. For a mapped crop of (10.7, 20.2, 110.9, 120.5)
	 * it cuts x 10, y 20, 100 by 100. It returns null when the mapping yields null.
	 */
	protected static Bitmap cropBitmap(Bitmap b, RectF from, RectF to) {
		RectF size = new RectF(0, 0, b.getWidth(), b.getHeight());
		RectF crop = RectMapper.mapRect(from, to, size);
		if (crop == null)
			return null;
		Rect rect = new Rect();
		rect.set((int) Math.floor(crop.left), (int) Math.floor(crop.top),
				(int) Math.floor(crop.right), (int) Math.floor(crop.bottom));
		return Bitmap.createBitmap(b, rect.left, rect.top, rect.width(),
				rect.height());
	}

	/**
	 * Click handler that opens the crop UI for the current image.
	 */
	public void reCrop(View v) {
		startRecrop(path, true);
	}

	public void cropAction(View v) {
		applyCrop();
	}

	/**
	 * Does nothing until DecodeCropTask has set sourceBitmap. It turns the on-screen selection
	 * into bitmap coordinates, cuts it out, and resets gpuImageView with removeAllViews and init
	 * before showing the new image. It then hides the crop controls and overlays.
	 */
	protected void applyCrop() {
		if(sourceBitmap != null) {
			RectF from = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
			RectF to = getCropRect(from);
			bitmap = cropBitmap(sourceBitmap, to, from);
			gpuImageView.removeAllViews();
			gpuImageView.init(getApplicationContext(), null);
			gpuImageView.setVisibility(View.VISIBLE);
			gpuImageView.setImage(bitmap);
			cropView.setVisibility(View.GONE);
			findViewById(R.id.image_filter_button).setVisibility(View.GONE);
			findViewById(R.id.tray_filters_overlay).setVisibility(View.GONE);
			findViewById(R.id.tray_actions_overlay).setVisibility(View.GONE);
			findViewById(R.id.image_filter_image_container).setBackgroundResource(R.color.white);
			findViewById(R.id.header_overlay).setVisibility(View.GONE);
			// Re-running filterSelect on the highlighted thumbnail rebuilds its look-up filter for
			// the new image, and updateFilter inside it restores brightness.
			if(selectedFilterView != null) {
				filterSelect(selectedFilterView);
			} else {
				updateFilter();
			}
		}
	}

	/**
	 * Crop and photo are the selection and the displayed photo in view coordinates; mapping them
	 * into from gives the selection in bitmap pixels. Returns null while the crop view has
	 * neither.
	 */
	private RectF getCropRect(RectF from){
		RectF crop = cropView.getCrop();
		RectF to = cropView.getPhoto();
		if (crop == null || to == null) {
			AppUtils.logMessage(cropLogTag, "could not get crop");			
			return null;
		}
		return RectMapper.mapRect(crop, to, from);
	}

	/**
	 * Discards the crop by reloading the square copy saved under outputFileName, then restores the
	 * same layout as applyCrop.
	 */
	public void cancelCrop(View v) {
		bitmap = AppUtils.loadBitmap(outputFileName, getApplicationContext());
		gpuImageView.removeAllViews();
		gpuImageView.init(getApplicationContext(), null);
		gpuImageView.setVisibility(View.VISIBLE);
		gpuImageView.setImage(bitmap);
		cropView.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
		findViewById(R.id.image_filter_button).setVisibility(View.GONE);
		findViewById(R.id.tray_filters_overlay).setVisibility(View.GONE);
		findViewById(R.id.tray_actions_overlay).setVisibility(View.GONE);
		findViewById(R.id.image_filter_image_container).setBackgroundResource(R.color.white);
		findViewById(R.id.header_overlay).setVisibility(View.GONE);
		if(selectedFilterView != null) {
			filterSelect(selectedFilterView);
		} else {
			updateFilter();
		}
	}
	
	/**
	 * Prefers imageUri and otherwise wraps path in a file Uri; decoding runs on the thread pool,
	 * and onCropImageLoaded receives the result on the UI thread.
	 */
	private void loadCropSource(Uri imageUri) {
		if (imageUri == null && path == null) {
			showCannotLoadImage();
			return;
		} else {
			Uri source = imageUri != null ? imageUri : Uri.fromFile(new File(path));
			new DecodeCropTask().executeOnExecutor(
					android.os.AsyncTask.THREAD_POOL_EXECUTOR, source);
		}
	}

/**
 * Rotates by -90 degrees and cuts a square of the shorter side from the origin; after loading, the
 * image is already square, so the whole image turns. A failure is logged and the image stays as it
 * was.
 */
public void rotateAction(View v) {
	if(bitmap!=null) {
		try {
			Matrix matrix = new Matrix();
			matrix.postRotate(-90);
			int size = Math.min(bitmap.getHeight(), bitmap.getWidth());
			bitmap = Bitmap.createBitmap(bitmap,0,0,size, size, matrix, false);
			gpuImageView.setImage(bitmap);
		} catch (Exception e) {
			AppUtils.logMessage("rotate", "here" + e.getMessage());
			e.printStackTrace();
		}
	}
}

/**
 * White label text marks brightness as on, dark text as off; updateFilter rebuilds the chain
 * either way.
 */
public void brightnessAction(View v) {
	brightnessOn = !brightnessOn;
	if(brightnessOn) {
		((TextView)v).setTextColor(getResources().getColor(R.color.white));
	} else {
		((TextView)v).setTextColor(getResources().getColor(R.color.zhl_darkest));
	}
	updateFilter();
}

	/**
	 * Builds a group that runs currentFilter first and then the brightness look-up table, so
	 * brightness applies to the filtered output. The table bitmap is decoded again on each call.
	 * Out of memory leaves the previous filter in place.
	 */
	private void applyBrightness() {
		try {
			Context context = getApplicationContext();
			GPUImageLookupFilter brightfilter = new GPUImageLookupFilter();
			brightfilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.brightness));
	        List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
	        if(currentFilter != null)
	        	filters.add(currentFilter);
	        filters.add(brightfilter);
	        GPUImageFilterGroup group = new GPUImageFilterGroup(filters);
	        gpuImageView.setFilter(group);
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	/**
	 * Guarantees gpuImageView always has a filter: with brightness off, a null currentFilter
	 * becomes a plain pass-through GPUImageFilter.
	 */
	private void updateFilter() {
		if(brightnessOn) {
			applyBrightness();
		}
		else { 
			if(currentFilter == null)
			currentFilter = new GPUImageFilter();
			gpuImageView.setFilter(currentFilter);
		}
	}
	
	/**
	 * Frees the shared memory cache and tells the user the filter could not be applied.
	 */
	private void showFilterError() {
		merchantApp.memoryCache.clear();
		Toast.makeText(getApplicationContext(), getString(R.string.err_occurred), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Moves the highlight: the previous thumbnail's label (child 1 of its parent) and background
	 * are reset, and the tapped one gets the active background and a white label. The thumbnail's
	 * id then chooses the look-up table.
	 */
	public void filterSelect(View v) {
		if(selectedFilterView != null) {
			try {
				// Expects each thumbnail's parent to hold its label at index 1; if that fails it
				// is only logged, and the highlight still moves.
				TextView textView = (TextView) ((ViewGroup) selectedFilterView.getParent()).getChildAt(1);
				textView.setTextColor(getResources().getColor(R.color.zdhl5));
			} catch (Exception e) {
				e.printStackTrace();
			}
			selectedFilterView.setBackgroundResource(R.drawable.round_filter_selected_feedback);
		}
		selectedFilterView = (ImageView) v;
		((ImageView) v).setBackgroundResource(R.drawable.round_photo_feedback);
		TextView textView = (TextView) ((ViewGroup) v.getParent()).getChildAt(1);
		textView.setTextColor(getResources().getColor(R.color.white));
		Context context = getApplicationContext();
		// Each case decodes its look-up drawable, stores the filter and its name, applies it and
		// scrolls the tray by one step per position. A step is screenWidth / 5 + filterSpacing;
		// with 1080 and 30 it is 246, so peach at position 2 scrolls to 492.
		switch(v.getId()) {
			case R.id.mango : {
				try {
					GPUImageLookupFilter mangoFilter = new GPUImageLookupFilter();
					mangoFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.mango_1));
					currentFilter = mangoFilter;
					filterName = "mango";
					updateFilter();
					filterScroll.smoothScrollTo(0, 0);
				} catch(OutOfMemoryError e) {
					showFilterError();
				}
				break;
			}
			case R.id.grape : {
				try {
					GPUImageLookupFilter grapeFilter = new GPUImageLookupFilter();
					grapeFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.grape_2));
					currentFilter = grapeFilter;
					filterName = "grape";
					updateFilter();
					filterScroll.smoothScrollTo((screenWidth / 5) + filterSpacing, 0);
				} catch(OutOfMemoryError e) {
					showFilterError();
				}
				break;
			}
			case R.id.peach : {
				try {
					GPUImageLookupFilter peachFilter = new GPUImageLookupFilter();
					peachFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.peach_3));
					currentFilter = peachFilter;
					filterName = "peach";
					updateFilter();
					filterScroll.smoothScrollTo(((screenWidth / 5) + filterSpacing)*2, 0);
				} catch(OutOfMemoryError e) {
					showFilterError();
				}
				break;
			}
			case R.id.papaya : {
				try {
					GPUImageLookupFilter papayaFilter = new GPUImageLookupFilter();
					papayaFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.papaya_4));
					currentFilter = papayaFilter;
					filterName = "papaya";
					updateFilter();
					filterScroll.smoothScrollTo(((screenWidth / 5) + filterSpacing)*3, 0);
				} catch(OutOfMemoryError e) {
					showFilterError();
				}
				break;
			}
			case R.id.avocado : {
				try {
					GPUImageLookupFilter avocadoFilter = new GPUImageLookupFilter();
					avocadoFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.avocado_5));
					currentFilter = avocadoFilter;
					filterName = "avocado";
					updateFilter();
					filterScroll.smoothScrollTo(((screenWidth / 5) + filterSpacing)*4, 0);
				} catch(OutOfMemoryError e) {
					showFilterError();
				}
				break;
			}
			case R.id.lemon : {
				try {
					GPUImageLookupFilter lemonFilter = new GPUImageLookupFilter();
					lemonFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lemon_6));
					currentFilter = lemonFilter;
					filterName = "lemon";
					updateFilter();
					filterScroll.smoothScrollTo(((screenWidth / 5) + filterSpacing)*5, 0);
				} catch(OutOfMemoryError e) {
					showFilterError();
				}
				break;
			}
			case R.id.pepper : {
				try {
					GPUImageLookupFilter pepperFilter = new GPUImageLookupFilter();
					pepperFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.pepper_7));
					currentFilter = pepperFilter;
					filterName = "pepper";
					updateFilter();
					filterScroll.smoothScrollTo(((screenWidth / 5) + filterSpacing)*6, 0);
				} catch(OutOfMemoryError e) {
					showFilterError();
				}
				break;
			}
			case R.id.strawberry : {
				try {
					GPUImageLookupFilter strawberryFilter = new GPUImageLookupFilter();
					strawberryFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.strawberry_8));
					currentFilter = strawberryFilter;
					filterName = "strawberry";
					updateFilter();
					filterScroll.smoothScrollTo(((screenWidth / 5) + filterSpacing)*7, 0);
				} catch(OutOfMemoryError e) {
					showFilterError();
				}
				break;
			}
			case R.id.kiwi : {
				try {
					GPUImageLookupFilter kiwiFilter = new GPUImageLookupFilter();
					kiwiFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.kiwi_9));
					currentFilter = kiwiFilter;
					updateFilter();
					filterName = "kiwi";
					filterScroll.smoothScrollTo(((screenWidth / 5) + filterSpacing)*8, 0);
				} catch(OutOfMemoryError e) {
					showFilterError();
				}
				break;
			}
			case R.id.apple : {
				try {
					GPUImageLookupFilter appleFilter = new GPUImageLookupFilter();
					appleFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.apple_10));
					currentFilter = appleFilter;
					filterName = "apple";
					updateFilter();
					filterScroll.smoothScrollTo(((screenWidth / 5) + filterSpacing)*9, 0);
				} catch(OutOfMemoryError e) {
					showFilterError();
				}
				break;
			}
			case R.id.blueberry : {
				try {
					GPUImageLookupFilter blueberryFilter = new GPUImageLookupFilter();
					blueberryFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.blueberry_11));
					currentFilter = blueberryFilter;
					filterName = "blueberry";
					// This step uses a quarter of the width; with 1080 and 30 it is (270 + 30) *
					// 10 = 3000, and the scroll view clamps that to its maximum.
					filterScroll.smoothScrollTo(((screenWidth / 4) + filterSpacing)*10, 0);
					updateFilter();
				} catch(OutOfMemoryError e) {
					showFilterError();
				}
				break;
			}
			// The pass-through filter decodes no bitmap, so this case needs no out-of-memory
			// handling.
			case R.id.no_filter : {
					currentFilter = new GPUImageFilter();
					filterName = "no_filter";
					updateFilter();
					filterScroll.smoothScrollTo(0, 0);
				break;
			}
		}
	}
		/**
		 * Sizes the header, trays, image area and thumbnails from screenWidth, then loads the
		 * thumbnail images. It must run after the views are found in onCreate and before any
		 * filter scroll, because it sets filterSpacing.
		 */
		private void setupLayout() {
			findViewById(R.id.header).setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) getResources().getDimension(R.dimen.height48)));
			findViewById(R.id.popup_header_left_container).setPadding(screenWidth/20, 0, screenWidth/20, 0);
			((TextView) findViewById(R.id.popup_header_left_image)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size20));
			findViewById(R.id.header_button_left).setVisibility(View.GONE);
			((TextView) findViewById(R.id.popup_header_right_green_image)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size20));
			// measure(0, 0) asks for an unspecified size, giving the left container's natural
			// width before layout. The right container copies it, and the filters container takes
			// what is left between them.
			findViewById(R.id.popup_header_left_container).measure(0, 0);
			findViewById(R.id.popup_header_right_container).getLayoutParams().width= findViewById(R.id.popup_header_left_container).getMeasuredWidth();
			findViewById(R.id.popup_header_filters_ldpi_container).getLayoutParams().width = screenWidth - (2*findViewById(R.id.popup_header_left_container).getMeasuredWidth());
			LinearLayout layout = (LinearLayout) findViewById(R.id.tray);
			FrameLayout layout2 = (FrameLayout) findViewById(R.id.tray_actions);
			FrameLayout layout3 = (FrameLayout) findViewById(R.id.tray_filters);
			LinearLayout layout4 = (LinearLayout) findViewById(R.id.image_filter_button);
			// The tray row is three twentieths of the width; at 1080 pixels that is 162.
			LinearLayout.LayoutParams filterlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,screenWidth*3/20);
			filterSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
			FrameLayout fl = (FrameLayout) findViewById(R.id.image_filter_image_container);
			// Both operands are ints, so the ratio is truncated before the comparison. 2160 / 1080
			// = 2 takes the tall branch; 1920 / 1080 = 1 takes the other branch, which hides the
			// actions tray and moves the filters into the header.
			if((availableHeight/screenWidth)>1.77) {
				findViewById(R.id.popup_header_text).setPadding(screenWidth/40, 0, 0, 0);
				layout2.setLayoutParams(filterlp);
				findViewById(R.id.tray_actions_linear_layout).getLayoutParams().width = screenWidth - (2*filterSpacing);
				fl.getLayoutParams().height = screenWidth;
				fl.getLayoutParams().width = screenWidth;
				cropView.getLayoutParams().height = screenWidth;
				cropView.getLayoutParams().width = screenWidth;
			} else {
				findViewById(R.id.popup_header_text_container).setVisibility(View.GONE);
				findViewById(R.id.popup_header_filters_ldpi_container).setVisibility(View.VISIBLE);
				layout2.setVisibility(View.GONE);
				fl.getLayoutParams().height = screenWidth;
				cropView.getLayoutParams().height = screenWidth;
				cropView.getLayoutParams().width = screenWidth;
				gpuImageView.getLayoutParams().width = screenWidth;
				gpuImageView.getLayoutParams().height = screenWidth;
			}
			imageView.getLayoutParams().height = screenWidth;
			imageView.getLayoutParams().height = screenWidth;
			layout4.getLayoutParams().height = screenWidth*3/20;
			layout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,LinearLayout.LayoutParams.MATCH_PARENT));
			layout3.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,LinearLayout.LayoutParams.MATCH_PARENT));
			// Every thumbnail is a fifth of the width square; only no_filter gets side margins,
			// and each other thumbnail's container gets a right margin of filterSpacing.
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((screenWidth /5), (screenWidth
					/5));
			llp.setMargins(filterSpacing, 0, filterSpacing, 0);
			LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams((screenWidth
					/5), (screenWidth / 5));
			LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llp3.setMargins(0, 0, filterSpacing, 0);
			findViewById(R.id.no_filter).setLayoutParams(llp);
			findViewById(R.id.mango).setLayoutParams(llp2);
			findViewById(R.id.grape).setLayoutParams(llp2);
			findViewById(R.id.peach).setLayoutParams(llp2);
			findViewById(R.id.papaya).setLayoutParams(llp2);
			findViewById(R.id.avocado).setLayoutParams(llp2);
			findViewById(R.id.lemon).setLayoutParams(llp2);
			findViewById(R.id.pepper).setLayoutParams(llp2);
			findViewById(R.id.strawberry).setLayoutParams(llp2);
			findViewById(R.id.kiwi).setLayoutParams(llp2);
			findViewById(R.id.apple).setLayoutParams(llp2);
			findViewById(R.id.blueberry).setLayoutParams(llp2);
			findViewById(R.id.mango_container).setLayoutParams(llp3);
			findViewById(R.id.grape_container).setLayoutParams(llp3);
			findViewById(R.id.peach_container).setLayoutParams(llp3);
			findViewById(R.id.papaya_container).setLayoutParams(llp3);
			findViewById(R.id.avocado_container).setLayoutParams(llp3);
			findViewById(R.id.lemon_container).setLayoutParams(llp3);
			findViewById(R.id.pepper_container).setLayoutParams(llp3);
			findViewById(R.id.strawberry_container).setLayoutParams(llp3);
			findViewById(R.id.kiwi_container).setLayoutParams(llp3);
			findViewById(R.id.apple_container).setLayoutParams(llp3);
			findViewById(R.id.blueberry_container).setLayoutParams(llp3);
			// On out of memory the cache is cleared and all thumbnails are tried once more; a
			// second failure is only logged, which can leave some thumbnails blank.
			try {
				((ImageView) findViewById(R.id.no_filter)).setImageDrawable(getResources().getDrawable(
						R.drawable.nofilter));
				((ImageView) findViewById(R.id.mango)).setImageDrawable(getResources().getDrawable(
						R.drawable.mango));
				((ImageView) findViewById(R.id.grape)).setImageDrawable(getResources().getDrawable(
						R.drawable.grape));
				((ImageView) findViewById(R.id.peach)).setImageDrawable(getResources().getDrawable(
						R.drawable.peach));
				((ImageView) findViewById(R.id.papaya)).setImageDrawable(getResources().getDrawable(
						R.drawable.papaya));
				((ImageView) findViewById(R.id.avocado)).setImageDrawable(getResources().getDrawable(
						R.drawable.avocado));
				((ImageView) findViewById(R.id.lemon)).setImageDrawable(getResources().getDrawable(
						R.drawable.lemon));
				((ImageView) findViewById(R.id.pepper)).setImageDrawable(getResources().getDrawable(
						R.drawable.pepper));
				((ImageView) findViewById(R.id.strawberry)).setImageDrawable(getResources().getDrawable(
						R.drawable.strawberry));
				((ImageView) findViewById(R.id.kiwi)).setImageDrawable(getResources().getDrawable(
						R.drawable.kiwi));
				((ImageView) findViewById(R.id.apple)).setImageDrawable(getResources().getDrawable(
						R.drawable.apple));
				((ImageView) findViewById(R.id.blueberry)).setImageDrawable(getResources().getDrawable(
						R.drawable.blueberry));
			} catch (OutOfMemoryError e) {
				merchantApp.memoryCache.clear();
				try {
					((ImageView) findViewById(R.id.no_filter)).setImageDrawable(getResources().getDrawable(
							R.drawable.nofilter));
					((ImageView) findViewById(R.id.mango)).setImageDrawable(getResources().getDrawable(
							R.drawable.mango));
					((ImageView) findViewById(R.id.grape)).setImageDrawable(getResources().getDrawable(
							R.drawable.grape));
					((ImageView) findViewById(R.id.peach)).setImageDrawable(getResources().getDrawable(
							R.drawable.peach));
					((ImageView) findViewById(R.id.papaya)).setImageDrawable(getResources().getDrawable(
							R.drawable.papaya));
					((ImageView) findViewById(R.id.avocado)).setImageDrawable(getResources().getDrawable(
							R.drawable.avocado));
					((ImageView) findViewById(R.id.lemon)).setImageDrawable(getResources().getDrawable(
							R.drawable.lemon));
					((ImageView) findViewById(R.id.pepper)).setImageDrawable(getResources().getDrawable(
							R.drawable.pepper));
					((ImageView) findViewById(R.id.strawberry)).setImageDrawable(getResources().getDrawable(
							R.drawable.strawberry));
					((ImageView) findViewById(R.id.kiwi)).setImageDrawable(getResources().getDrawable(
							R.drawable.kiwi));
					((ImageView) findViewById(R.id.apple)).setImageDrawable(getResources().getDrawable(
							R.drawable.apple));
					((ImageView) findViewById(R.id.blueberry)).setImageDrawable(getResources().getDrawable(
							R.drawable.blueberry));
				} catch (OutOfMemoryError e2) {
					AppUtils.logError(e2);
				}
			}
	}

	public void goBack(View v) {
		onBackPressed();
	}

	/**
	 * Disabling the button blocks repeat taps during the save; onResume enables the header's right
	 * container again.
	 */
	public void proceed(View v) {
		v.setEnabled(false);
		if(brightnessOn) {
			filterName += "_bright";
		}
		else {
			filterName = filterName.replace("_bright", "");
		}
		saveFilteredPhoto();
	}

	@Override
	protected void onResume() {
		// Lets proceed be tapped again after returning from the next screen.
		findViewById(R.id.popup_header_right_container).setEnabled(true);
		// saveFilteredPhoto nulls bitmap, so returning from the next screen restores the edited
		// image it kept.
		if(bitmap == null) {
			bitmap = editedBitmap;
		}
		super.onResume();
	}

	private void saveFilteredPhoto() {
		try {
			// bitmap is dropped before capture; the edited image is kept so onResume can restore
			// it when the activity comes back.
			editedBitmap = bitmap;
			bitmap = null;
			// Captures what the GPU view shows and puts it in the plain ImageView, while
			// SaveFilteredPhotoTask captures and saves again at 640x640. Out of memory instead
			// clears the cache and retries at half size on a worker thread.
			Bitmap filteredPhoto = gpuImageView.capture();
			imageView.setImageBitmap(filteredPhoto);
			imageView.setVisibility(View.VISIBLE);
			gpuImageView.setVisibility(View.INVISIBLE);
			new SaveFilteredPhotoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.printStackTrace();
		} catch(OutOfMemoryError e) {
			try {
				merchantApp.memoryCache.clear();
				new Thread(()->captureFallback()).start();
			} catch(OutOfMemoryError e1) {
			} catch (Exception e2) {
			}
		}
	}
	
	// Retries the capture at half size after running out of memory.
	private void captureFallback() {
		// Uses half of imageView's current width and height, and hands the result to the UI
		// thread.
		try {
			Bitmap filteredPhoto = gpuImageView.capture(imageView.getWidth()/2, imageView.getHeight()/2);
			runOnUiThread(()->showCapturedBitmap(filteredPhoto));
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * A null capture stops the save, so nothing is written and no navigation happens.
	 */
	private void showCapturedBitmap(Bitmap bitmap) {
		if(bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageView.setVisibility(View.VISIBLE);
			gpuImageView.setVisibility(View.INVISIBLE);
			new SaveFilteredPhotoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Captures the filtered view at 640x640 in the background and saves it under outputFileName,
	 * overwriting the unfiltered copy. On out of memory it retries at 320x320. It returns the file
	 * name, or null when both attempts fail.
	 */
	private class SaveFilteredPhotoTask extends AsyncTask<Void, Void, String>{
		@Override
		protected String doInBackground(Void... params) {return saveImage(params);}
		@Override
		protected void onPostExecute(String result) {handleSaved(result);	}

		protected String saveImage(Void... params) {
			try {
				Bitmap filteredPhoto = gpuImageView.capture(640,640);
				AppUtils.saveBitmapQuietly(outputFileName, filteredPhoto, getApplicationContext(), Bitmap.CompressFormat.JPEG);
				return outputFileName;
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			} catch(OutOfMemoryError e1) {
				try {
					merchantApp.memoryCache.clear();
					Bitmap filteredPhoto = gpuImageView.capture(320,320);
					AppUtils.saveBitmapQuietly(outputFileName, filteredPhoto, getApplicationContext(), Bitmap.CompressFormat.JPEG);
					return outputFileName;	
				} catch(OutOfMemoryError e2) {
				} catch (Exception e) {
				}
			}
			return null;
		}
		/**
		 * A null result does nothing. Otherwise the GPU view is shown again, and in the review
		 * flow the photo's entries are updated with the full saved path and the filter name. The
		 * next step depends on the caller: requestCode 130 or an external source opens
		 * TagShareActivity with the bare file name, and any other caller gets the full path back
		 * as the result.
		 */
		protected void handleSaved(String result) {
			if(result != null) {
				Intent imageTagIntent = new Intent(ImageFiltersActivity.this, TagShareActivity.class);
				ImageView imageView = ((ImageView) findViewById(R.id.imageview));
				imageView.setImageBitmap(null);
				gpuImageView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
				int index  = imagePaths.indexOf(path);
				// indexOf returns -1 when path is not in the list, and then both lists stay
				// untouched.
				if(index >= 0 && imagePaths.size() > 0) {
					imagePaths.set(index, getFileStreamPath(result).getPath());
					SelectedPhoto selectedPhoto = selectedPhotos.get(index);
					selectedPhoto.setPath(getFileStreamPath(result).getPath());
					selectedPhoto.setFilter(filterName);
				}
				imageTagIntent.putExtra("res_id", restaurantId);
				imageTagIntent.putExtra("res_name", restaurantName);
				imageTagIntent.putExtra("filter", filterName);
				imageTagIntent.putExtra("source", source);
				imageTagIntent.putExtra("imagePaths", imagePaths);
				imageTagIntent.putExtra("selectedPhotos", selectedPhotos);
				if(requestCode == 130) {
					AppUtils.logMessage("ImageFiltersActivity path: ", result);
					imageTagIntent.putExtra("path", result);
					startActivityForResult(imageTagIntent, 130);	
				} else if(fromExternalSource) {
					imageTagIntent.putExtra("path", result);
					imageTagIntent.putExtra("fromExternalSource", fromExternalSource);
					startActivityForResult(imageTagIntent, 130);
				}
				else {
					imageTagIntent.putExtra("path", getFileStreamPath(result).getPath());
					setResult(RESULT_OK, imageTagIntent);
					finish();
				}
			}
		}
	}

	/**
	 * Decodes in two passes: bounds, then pixels with AppUtils' floor sample size, in RGB_565 at 2
	 * bytes per pixel instead of 4. Each out of memory clears the cache and retries with the
	 * target halved, so 640 then 320 then 160. Other exceptions show their message and return
	 * null.
	 */
	public Bitmap loadScaledBitmap(String path, int w, int h, boolean highQuality) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			bitmap = null;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize= AppUtils.calculateSampleSizeFloor(options, w, h); 
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			merchantApp.memoryCache.clear();
			return loadScaledBitmap(path,w/2,h/2, highQuality);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			return null;
		}
	}

	public void closeScreen(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Decoding starts asynchronously while the crop view and overlays appear at once; the apply
	 * button shows only when DecodeCropTask finishes.
	 */
	private void startRecrop(String path, boolean forced) {
		loadCropSource(imageUri);
		cropView.setVisibility(View.VISIBLE);
		gpuImageView.setVisibility(View.GONE);
		findViewById(R.id.imageview).setVisibility(View.GONE);
		findViewById(R.id.tray_filters_overlay).setVisibility(View.VISIBLE);
		findViewById(R.id.tray_actions_overlay).setVisibility(View.VISIBLE);
		findViewById(R.id.image_filter_image_container).setBackgroundResource(R.color.login_activity_background);
		findViewById(R.id.header_overlay).setVisibility(View.VISIBLE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(requestCode == cropRequestCode) {
			if(resultCode == RESULT_OK) {
				try {
					// The height target is a quarter of the width less 40; at 1080 pixels that is
					// 230.
					bitmap = loadScaledBitmap(pendingPath, screenWidth, (screenWidth/4)-40, false);
					gpuImageView.setImage(bitmap);
				} catch (OutOfMemoryError e) {
					merchantApp.memoryCache.clear();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(resultCode == RESULT_CANCELED) {
				onBackPressed();
			}
		} else if(requestCode == editRequestCode && resultCode == editResultCode) {
			setResult(resultCode, intent);
			finish();
		}
		// Checked separately from the chain above: the tag screen's result is passed back only
		// when it reports uploaded as true.
		if((requestCode == 130) && (resultCode == RESULT_OK)) {
			if(intent!= null && intent.getExtras()!=null && intent.getExtras().getBoolean("uploaded")) {
				setResult(resultCode, intent);
				finish();
			}
		}
	}

	/**
	 * Longest display side in pixels, so 1080x2160 gives 2160; it bounds the decode for cropping.
	 */
	private int getMaxScreenDimension() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return Math.max(metrics.heightPixels, metrics.widthPixels);
	}

	/**
	 * Fields are set when the task is built on the UI thread. cropRect is handed to
	 * BitmapLoader.decode and then to onCropImageLoaded, and mode is always 0.
	 */
	private class DecodeCropTask extends AsyncTask<Uri, Void, Bitmap> {
		int screenSize = getMaxScreenDimension();
		Context context = getApplicationContext();
		Rect cropRect = new Rect();
		int mode = 0;

		@Override
		protected Bitmap doInBackground(Uri... uris) {return decodeInBackground(uris);			}
		protected Bitmap decodeInBackground(Uri... uris) {
			return BitmapLoader.decode(uris[0], context, screenSize, cropRect, false);
		}
		/**
		 * Shows the apply-crop button only once a decode result exists.
		 */
		protected void onBitmapDecoded(Bitmap bitmap) {
			findViewById(R.id.image_filter_button).setVisibility(View.VISIBLE);
			onCropImageLoaded(bitmap, new RectF(cropRect), mode);
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			onBitmapDecoded(result);
		}
	}

	/**
	 * Full decoded image the crop works on; applyCrop does nothing while it is null.
	 */
	private Bitmap sourceBitmap = null;
	private Uri imageUri = null;
	/**
	 * Optional stored crop settings that onCropImageLoaded applies after setting the bitmap.
	 */
	private CropInfo cropInfo = null;
	private DecodeCropTask decodeCropTask = null;
	private int cropWidth = 0, cropHeight = 0;

	/**
	 * A null or empty bitmap shows a toast and sets RESULT_CANCELED. Otherwise the initial
	 * selection is a top-left square of the shorter side, so 4000x3000 gives (0, 0, 3000, 3000)
	 * over the full tile. Any cropInfo then forces a 1:1 ratio when its size or offsets are
	 * positive, and applies its scale when both scale values are positive.
	 */
	private void onCropImageLoaded(Bitmap bitmap, RectF rect, int mode) {
		sourceBitmap = bitmap;
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
			AppUtils.logMessage("logtag", "could not load image for cropping");
			showCannotLoadImage();
			setResult(RESULT_CANCELED, new Intent());
			return;
		}
		RectF crop = new RectF(0, 0,
				Math.min(bitmap.getWidth(), bitmap.getHeight()),
				Math.min(bitmap.getWidth(), bitmap.getHeight()));
		RectF tile = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		cropView.setBitmap(bitmap, crop, tile, mode);
		if (cropInfo != null) {
			int x = cropInfo.getX();
			int y = cropInfo.getY();
			cropWidth = cropInfo.getWidth();
			cropHeight = this.cropHeight = cropInfo.getHeight();
			if (cropWidth > 0 && cropHeight > 0) {
				cropView.setAspectRatio(1f, 1f);
			}
			float sx = cropInfo.getScaleX();
			float sy = cropInfo.getScaleY();
			if (sx > 0 && sy > 0) {
				cropView.setScale(sx, sy);
			}
			if (x > 0 && y > 0) {
				cropView.setAspectRatio(1f, 1f);
			}
		}
	}

	/**
	 * Short toast used when the crop source is missing or cannot be decoded.
	 */
	private void showCannotLoadImage() {
		Toast.makeText(this, getString(R.string.cannot_load_image),
				Toast.LENGTH_SHORT).show();
	}
}
