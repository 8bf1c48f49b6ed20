/*
 * Lets the user take a photo with the android.hardware.Camera API or pick one from the gallery,
 * then hands it to ImageFiltersActivity. onResume opens the camera once camera and storage
 * permissions are granted, picks a picture size, sizes the preview and restores the flash mode
 * from the flash icon's text. onPause releases the camera and removes the preview, so the next
 * onResume rebuilds both. A capture click autofocuses when supported, and pictureCallback saves a
 * square JPEG crop, registers it in the media store and opens the filter screen. Gallery picks
 * come back under request code 100 and go to the filter screen under 130; an uploaded result from
 * there finishes this activity.
 */
package com.application.zomatomerchant.profile.photos;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.data.SelectedPhoto;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;
import com.zomato.permission.PermissionHelper;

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

/**
 * Full-screen camera screen that also serves as the touch listener for tap-to-focus on the preview
 * surface.
 */
public class CameraActivity extends PhiAppCompatActivityWithSimpleToolbar implements Camera.PictureCallback, View.OnTouchListener {
    /**
     * Display size in pixels, written by initLayout into static fields so code outside this
     * instance can read it; it stays 0 until an instance has run onCreate.
     */
    public static int screenWidth;
    public static int screenHeight;
    private static final Uri mediaStoreUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private Camera camera;
    private CameraSurfaceView surfaceView;
    private Camera.Parameters cameraParameters;
    private View captureButton;
    private Camera.Size pictureSize;
    private String photoPath;
    private String photoFileName;
    private String photoTitle;
    private long photoTimestamp;
    private int displayWidth;
    private int displayHeight;
    /**
     * Top of the visible window frame. It is read in a callback posted after layout, so it stays 0
     * until that callback has run.
     */
    private int statusBarHeight;
    /**
     * Height in pixels given to the preview frame in onResume, passed to the filter screen as
     * camHeight.
     */
    private int previewHeight;
    private int pictureHeight;
    private int pictureWidth;
    /**
     * Request code taken from the caller's extras (0 if absent) and reused when the filter screen
     * is launched after a capture.
     */
    private int requestCode;
    private int resId;
    private String resName;
    private boolean fromGallery = false;
    private String source = "";
    private boolean fromHome = false;
    private boolean fromRestaurant = false;
    private boolean fromCheckin = false;
    private MerchantApp merchantApp;
    SharedPreferences preferences;

    /**
     * Paths and photo records collected so far. readExtras may replace both with the caller's
     * lists, and each capture appends to them.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    private ArrayList<SelectedPhoto> selectedPhotos = new ArrayList<>();

    /**
     * JPEG callback passed to takePicture. It runs once per capture, after the camera has
     * delivered the compressed image bytes.
     */
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Returns early with nothing saved when the pictures directory is missing and cannot
            // be created. The capture button then stays disabled until the next onResume.
            File outputFile = createOutputFile();
            if (outputFile == null) {
                return;
            }
            // saveJpeg calls createOutputFile again, so photoPath, photoTitle and the timestamp
            // are refreshed to the file it actually writes before they are used below.
            saveJpeg(data);

            SelectedPhoto photo = new SelectedPhoto(photoPath, "", photoPath);
            selectedPhotos.add(photo);
            imagePaths.add(photoPath);
            // Same layout arithmetic as the gallery path. For example, with a 1080x1920 display
            // and a 72 px status bar, buttonHeight is 162, height is 1686, and bottom is 1686 -
            // 1080 = 606.
            int buttonHeight = displayWidth * 3 / 20;
            int height = displayHeight - statusBarHeight - buttonHeight;
            Intent intent = new Intent(CameraActivity.this, ImageFiltersActivity.class);
            intent.putExtra("path", photoPath);
            intent.putExtra("H", displayHeight - statusBarHeight);
            intent.putExtra("bottom", height - displayWidth);
            intent.putExtra("camHeight", previewHeight);
            intent.putExtra("camPictureH", pictureHeight);
            intent.putExtra("camPictureW", pictureWidth);
            intent.putExtra("uri", Uri.fromFile(new File(photoPath)));
            intent.putExtra("res_id", resId);
            intent.putExtra("res_name", resName);
            intent.putExtra("request_code", requestCode);
            // onActivityResult acts only on codes 130 and 100. The result of this launch is
            // therefore handled only when the caller passed one of those as request_code.
            startActivityForResult(intent, requestCode);
        }
    };

    /**
     * Builds the screen from extras and display metrics. The camera itself is opened later, in
     * onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.camera_preview);

        preferences = getSharedPreferences("application_settings", 0);

        merchantApp = (MerchantApp) getApplication();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            readExtras(extras);
        }

        // Native heap in use as a fraction of the VM's maximum heap. Above 0.60 the application's
        // shared memory cache is emptied before the camera allocates large bitmaps.
        double percentNativeHeap = (double) Debug.getNativeHeapAllocatedSize() / (double) Runtime.getRuntime().maxMemory();
        if (percentNativeHeap > 0.60 && (merchantApp != null && merchantApp.memoryCache != null)) {
            merchantApp.memoryCache.clear();
        }

        super.setToolbarTitle(R.string.upload_a_photo);

        initLayout();
    }

    /**
     * Copies the caller's options into fields. Absent keys leave the field defaults in place.
     */
    private void readExtras(Bundle extras) {
        // res_id and res_name are taken only when res_id is non-zero, so resName stays null
        // otherwise.
        if (extras.getInt("res_id") != 0) {
            resId = extras.getInt("res_id");
            resName = extras.getString("res_name", "");
        }

        fromGallery = extras.getBoolean("fromGallery");

        // A Source of "Home" sets fromHome. An explicit fromHome extra is read afterwards and
        // overrides it.
        if (extras.getString("Source") != null) {
            source = extras.getString("Source");
            fromHome = source.equals("Home");
        }

        if (extras.containsKey("fromHome")) {
            fromHome = extras.getBoolean("fromHome");
        }
        if (extras.containsKey("fromRestaurant")) {
            fromRestaurant = extras.getBoolean("fromRestaurant");
        }
        if (extras.containsKey("fromCheckin")) {
            fromCheckin = extras.getBoolean("fromCheckin");
        }

        if (extras.containsKey("request_code")) {
            requestCode = extras.getInt("request_code");
        }

        // Replaces the default empty lists with the caller's lists, so captures append to what the
        // caller already had.
        if (extras.containsKey("imagePaths")) {
            imagePaths = (ArrayList<String>) extras.getSerializable("imagePaths");
        }

        if (extras.containsKey("selectedPhotos")) {
            selectedPhotos = (ArrayList<SelectedPhoto>) extras.getSerializable("selectedPhotos");
        }

    }

    /**
     * Sizes the camera tray views from the display width so the layout scales with the screen.
     * With a 1080 px width, camera_tray_top is 1080x1080, tray_top is 1242 px minus 20dp tall, and
     * the capture circle is 360 - 27 = 333 px square.
     */
    private void initLayout() {
        displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, getResources().getDisplayMetrics());
        screenWidth = displayWidth;
        screenHeight = displayHeight;
        findViewById(R.id.camera_tray_top).setLayoutParams(new LinearLayout.LayoutParams(displayWidth, displayWidth));
        findViewById(R.id.tray_top).setLayoutParams(new LinearLayout.LayoutParams(displayWidth, displayWidth * 23 / 20 - padding));
        findViewById(R.id.circle_capture).getLayoutParams().height = displayWidth / 3 - displayWidth / 40;
        findViewById(R.id.circle_capture).getLayoutParams().width = displayWidth / 3 - displayWidth / 40;
        findViewById(R.id.icon_capture).getLayoutParams().width = displayWidth / 3 - displayWidth / 40;
        ((LinearLayout.LayoutParams) findViewById(R.id.flash_container).getLayoutParams()).topMargin = displayWidth / 10;
        ((LinearLayout.LayoutParams) findViewById(R.id.gallery_container).getLayoutParams()).topMargin = displayWidth / 10;
        final Rect rectangle = new Rect();
        final LinearLayout toplayout = new LinearLayout(this);
        toplayout.setOrientation(LinearLayout.VERTICAL);
        // The visible display frame is only meaningful after the window has been laid out, so the
        // read is posted to the decor view instead of done here.
        getWindow().getDecorView().post(() -> readStatusBarHeight(rectangle));
    }

    /**
     * Fills the given rect with the window's visible frame and keeps its top edge as the status
     * bar height.
     */
    private void readStatusBarHeight(Rect rectangle) {
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        statusBarHeight = rectangle.top;
    }

    /**
     * Click handler that opens an image picker under request code 100. Below API 21 it tries
     * ACTION_GET_CONTENT first; otherwise it tries ACTION_PICK first.
     */
    public void showGallery(View v) {
        try {
            if (Build.VERSION.SDK_INT < 21) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 100);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 100);
            }
        } catch (ActivityNotFoundException ex) {
            // If no app handles the first intent, the other intent type is tried. If that also
            // fails, the exception is recorded and nothing opens.
            try {
                AppUtils.logMessage("Camera Activity", "Get content failed. Trying action pick.");
                if (Build.VERSION.SDK_INT < 21) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 100);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, 100);
                }
            } catch (ActivityNotFoundException e) {
                AppUtils.logMessage("Camera Activity Show Gallery", "Failed!");
                AppUtils.recordException(e);
            }
        }
    }

    /**
     * The requestCode parameter shadows the field of the same name. Code 130 is the filter screen
     * launched from a gallery pick, and code 100 is the gallery picker itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 130) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The filter screen's result is passed back and this activity closes only when
                    // it reports uploaded=true. Otherwise the user stays on the camera.
                    if (data.getExtras() != null && data.getExtras().getBoolean("uploaded")) {
                        setResult(resultCode, data);
                        finish();
                    }
                }
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                try {
                    if (null != data) {
                        // The picked image's content URI. Nothing is launched when the picker
                        // returns no URI.
                        Uri mImageUri = data.getData();
                        Intent filtersIntent = new Intent(CameraActivity.this, ImageFiltersActivity.class);
                        int buttonHeight = displayWidth * 3 / 20;
                        int height = displayHeight - statusBarHeight - buttonHeight;

                        if (mImageUri != null) {
                            // URIs that carry an encoded http or https address are passed as-is
                            // with a null path, and photoPath is cleared to match.
                            if (mImageUri.toString().contains("http%3A%2F%2F") ||
                                    mImageUri.toString().contains("https%3A%2F%2F")) {
                                filtersIntent.putExtra("H", displayHeight - statusBarHeight);
                                filtersIntent.putExtra("bottom", height - displayWidth);
                                filtersIntent.putExtra("camHeight", previewHeight);
                                filtersIntent.putExtra("camPictureH", pictureHeight);
                                filtersIntent.putExtra("camPictureW", pictureWidth);
                                filtersIntent.putExtra("res_id", resId);
                                filtersIntent.putExtra("res_name", resName);

                                photoPath = null;
                                filtersIntent.putExtra("path", (String) null);
                                filtersIntent.putExtra("uri", mImageUri);
                            } else {
                                String[] filePathColumn = {MediaStore.Images.Media.DATA, OpenableColumns.DISPLAY_NAME};

                                // Local images are resolved through the media store's DATA column
                                // to get a file path.
                                Cursor cursor = getContentResolver().query(mImageUri, filePathColumn, null, null, null);
                                if (cursor != null) {
                                    cursor.moveToFirst();
                                    photoPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                                    cursor.close();

                                    filtersIntent.putExtra("H", displayHeight - statusBarHeight);
                                    filtersIntent.putExtra("bottom", height - displayWidth);
                                    filtersIntent.putExtra("camHeight", previewHeight);
                                    filtersIntent.putExtra("camPictureH", pictureHeight);
                                    filtersIntent.putExtra("camPictureW", pictureWidth);
                                    filtersIntent.putExtra("res_id", resId);
                                    filtersIntent.putExtra("res_name", resName);

                                    filtersIntent.putExtra("path", photoPath);
                                    // When the DATA column is empty, the original content URI is
                                    // sent instead of a file URI.
                                    if (photoPath != null) {
                                        filtersIntent.putExtra("uri", Uri.fromFile(new File(photoPath)));
                                    } else {
                                        filtersIntent.putExtra("uri", mImageUri);
                                    }
                                }
                            }

                            // The filter screen is started with code 130 so its upload result
                            // reaches the branch above.
                            filtersIntent.putExtra("request_code", 130);
                            startActivityForResult(filtersIntent, 130);
                        }
                    }

                } catch (Exception e) {
                    AppUtils.recordException(e);
                }
            }
        }
    }

    /**
     * Backing out always reports RESULT_CANCELED to the caller.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Flash button handler that cycles off to on, on to auto, and auto back to off. The icon text
     * is updated to match, and that text is what onResume later reads to restore the mode.
     */
    public void flashMode(View v) {
        try {
            // Does nothing when the current parameters report no flash mode or the device offers
            // nothing beyond off.
            if (cameraParameters.getFlashMode() != null && hasFlash()) {
                // The preview is stopped and fresh parameters are read from the camera before the
                // change, then the preview is restarted after it. Exceptions are only printed.
                camera.stopPreview();
                cameraParameters = camera.getParameters();
                if (cameraParameters.getFlashMode().equals("off")) {
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    ((TextView) findViewById(R.id.flash_icon)).setText("E");
                } else if (cameraParameters.getFlashMode().equals("on")) {
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    ((TextView) findViewById(R.id.flash_icon)).setText("C");
                } else if (cameraParameters.getFlashMode().equals("auto")) {
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    ((TextView) findViewById(R.id.flash_icon)).setText("D");
                }
                camera.setParameters(cameraParameters);
                AppUtils.getCameraDisplayRotation(this, camera);
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True unless the supported flash list is null, empty, or holds only off.
     */
    private boolean hasFlash() {
        List<String> flashModes = cameraParameters.getSupportedFlashModes();
        if (flashModes == null || flashModes.isEmpty() || (flashModes.size() == 1 && flashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF))) {
            return false;
        }

        return true;
    }

    /**
     * Opens the camera only while it is null and both permissions are granted. Everything after
     * that runs only when a camera is held, and its exceptions are printed and swallowed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (camera == null) {
            if (PermissionHelper.checkCameraPermission(this) &&
                    PermissionHelper.checkStoragePermission(this)) {
                camera = AppUtils.openCamera();
                AppUtils.getCameraDisplayRotation(this, camera);
                camera.startPreview();
            }
        }
        try {
            if (camera != null) {
                cameraParameters = camera.getParameters();
                pictureSize = cameraParameters.getPictureSize();

                // Smallest picture size above 640x640 that is not close to square
                int final_area = Integer.MAX_VALUE;
                // For example, with displayWidth 1080 the threshold is 162. A 1280x720 size passes
                // with a difference of 560, while 960x960 is skipped. If no size passes, the
                // camera's current picture size is kept.
                for (Camera.Size size : cameraParameters.getSupportedPictureSizes()) {
                    if (size.height > 640 && size.width > 640 && size.height * size.width < final_area && Math.abs(size.width - size.height) > displayWidth * 3 / 20) {
                        pictureSize = size;
                        final_area = size.height * size.width;
                    }
                }
                pictureHeight = pictureSize.height;
                pictureWidth = pictureSize.width;
                FrameLayout previewLayout = (FrameLayout) findViewById(R.id.camera_preview);


                surfaceView = new CameraSurfaceView(this, camera);

                surfaceView.setClickable(true);
                surfaceView.setOnTouchListener(this);

                // The preview height follows the picture's width-to-height ratio at full display
                // width. For example, 1280/720 at 1080 px gives a height of 1920.
                float ratio = (float) pictureWidth / (float) pictureHeight;
                int scaledHeight = Math.round(displayWidth * ratio);
                previewHeight = scaledHeight;
                previewLayout.setLayoutParams(new FrameLayout.LayoutParams(displayWidth, scaledHeight));

                // A new surface view is added on every resume; onPause removes it again.
                previewLayout.addView(surfaceView);
                captureButton = findViewById(R.id.circle_capture);
                captureButton.setOnClickListener(this::onCaptureClick);
                captureButton.setEnabled(true);
                // The flash icon text survives pause while the camera does not, so the mode chosen
                // earlier is reapplied to the reopened camera from that text.
                String flashMode = ((TextView) findViewById(R.id.flash_icon)).getText().toString();
                if (flashMode.equals("E")) {
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                } else if (flashMode.equals("C")) {
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                } else if (flashMode.equals("D")) {
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                camera.setParameters(cameraParameters);
                AppUtils.getCameraDisplayRotation(this, camera);

                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Capture button handler.
     */
    private void onCaptureClick(View view) {
        focusAndCapture();
    }

    /**
     * Disables the capture button so a second tap cannot start another capture; it is re-enabled
     * in onResume. With auto focus the picture is taken after the focus result; otherwise it is
     * taken immediately.
     */
    private void focusAndCapture() {
        captureButton.setEnabled(false);
        if (camera != null) {
            if (hasAutoFocus()) {
                camera.autoFocus(this::onAutoFocusResult);
            } else {
                takePicture(camera);
            }
        }
    }

    /**
     * The picture is taken whether focusing succeeded or not.
     */
    private void onAutoFocusResult(boolean success, Camera camera) {
        takePicture(camera);
    }

    /**
     * True only when the camera lists FOCUS_MODE_AUTO among its supported focus modes.
     */
    private boolean hasAutoFocus() {
        List<String> focusModes = cameraParameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            return true;
        }

        return false;
    }

    /**
     * Requests only the JPEG callback; the shutter and raw callbacks are null. Failures are logged
     * rather than thrown.
     */
    private void takePicture(Camera camera) {
        try {
            camera.takePicture(
                    null,
                    null,
                    pictureCallback);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * PictureCallback of the activity itself. It sets the value returned by
     * AppUtils.getCameraDisplayRotation as the rotation on the stored parameters and applies them.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        int rotation = AppUtils.getCameraDisplayRotation(this, camera);
        Camera.Parameters parameters = cameraParameters;
        parameters.setRotation(rotation);
        camera.setParameters(parameters);
    }

    /**
     * Builds a timestamped path in the public pictures directory and stores the title, file name,
     * path and timestamp in fields. Returns null only when the directory cannot be created.
     */
    private File createOutputFile() {
        File photoDirectory = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Zomato");
        if (!photoDirectory.exists() && photoDirectory.mkdirs() == false) {
            return null;
        }

        photoTimestamp = System.currentTimeMillis();
        Date date = new Date(photoTimestamp);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        photoTitle = "Camera_" + format.format(date);
        photoFileName = photoTitle + ".jpg";
        photoPath = photoDirectory.getPath() + File.separator + photoFileName;

        return new File(photoPath);
    }

    /**
     * Decodes the captured JPEG, crops a square, re-encodes it at quality 80, and writes it to a
     * new output file. The file is then registered in the media store with its size and
     * orientation, and a new-picture broadcast is sent.
     */
    private void saveJpeg(byte[] data) {
        try {
            byte[] bytes = data;
            BitmapFactory.Options option;
            Bitmap scaled;

            // One-element array so the orientation set inside either try branch is still readable
            // after them.
            int[] exifOri = new int[1];
            try {
                File file = createOutputFile();
                OutputStream os = null;
                os = new FileOutputStream(file);
                option = new BitmapFactory.Options();
                option.inSampleSize = 1;
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, option);
                exifOri[0] = AppUtils.getExifRotation(photoPath);
                // Crop a square from the picture, rotating landscape frames upright
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    // Example for a 1280x720 landscape frame: the crop starts at x = 720*3/20 =
                    // 108 and spans 720x720 (x from 108 to 828), then is rotated 90 degrees. A
                    // 720x1280 portrait frame is cropped from y = 108 instead.
                    Bitmap bmp = Bitmap.createBitmap(bitmap, bitmap.getHeight() * 3 / 20, 0, bitmap.getHeight(), bitmap.getHeight());
                    Matrix matrix = new Matrix();
                    matrix.preRotate(90);
                    scaled = Bitmap.createBitmap(bmp, 0, 0, bmp.getHeight(), bmp.getHeight(), matrix, true);
                } else {
                    scaled = Bitmap.createBitmap(bitmap, 0, bitmap.getWidth() * 3 / 20, bitmap.getWidth(), bitmap.getWidth());
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                bytes = stream.toByteArray();

                os.write(bytes);
                os.close();
            } catch (FileNotFoundException ex) {
                AppUtils.logMessage("ex", ex.getMessage());

            } catch (IOException e) {
                AppUtils.logMessage("ex", e.getMessage());

            } catch (OutOfMemoryError error) {
                // If decoding at full size runs out of memory, the same crop is retried at half
                // resolution in each dimension. A second OutOfMemoryError is swallowed, leaving no
                // image written.
                try {
                    File file = createOutputFile();
                    OutputStream os = null;

                    os = new FileOutputStream(file);
                    option = new BitmapFactory.Options();
                    option.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, option);
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        Bitmap bmp = Bitmap.createBitmap(bitmap, bitmap.getHeight() * 3 / 20, 0, bitmap.getHeight(), bitmap.getHeight());
                        Matrix matrix = new Matrix();
                        matrix.preRotate(90);
                        scaled = Bitmap.createBitmap(bmp, 0, 0, bmp.getHeight(), bmp.getHeight(), matrix, true);
                    } else {
                        scaled = Bitmap.createBitmap(bitmap, 0, bitmap.getWidth() * 3 / 20, bitmap.getWidth(), bitmap.getWidth());
                    }
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    scaled.compress(Bitmap.CompressFormat.JPEG, 80, stream);

                    byte[] edited = stream.toByteArray();

                    os.write(edited);
                    exifOri[0] = AppUtils.getExifRotation(photoPath);

                    os.close();
                } catch (OutOfMemoryError e) {

                }
            }

            File file = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "Zomato");
            // Size of the written file. It stays 0 when the directory is missing and cannot be
            // created.
            long fileSize = 0;
            if (!file.exists()) {
                if (file.mkdirs() == true) {
                    file = new File(file, photoFileName);
                    fileSize = file.length();
                }
            } else {
                file = new File(file, photoFileName);
                fileSize = file.length();
            }

            ContentValues imageValues = new ContentValues(7);
            imageValues.put(MediaStore.MediaColumns.TITLE, photoTitle);
            imageValues.put(MediaStore.MediaColumns.DISPLAY_NAME, photoFileName);
            imageValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, photoTimestamp);
            imageValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            imageValues.put(MediaStore.Images.ImageColumns.ORIENTATION, exifOri[0]);
            imageValues.put(MediaStore.Files.FileColumns.DATA, photoPath);
            imageValues.put(MediaStore.MediaColumns.SIZE, fileSize);
            // Inserts the image into external media storage, and the resulting URI is broadcast as
            // a new picture.
            Uri insertedUri = this.getContentResolver().insert(mediaStoreUri, imageValues);
            sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", insertedUri));

        } catch (Exception e) {
            AppUtils.logMessage("ex", e.getMessage());
        }
    }

    /**
     * Releases the camera and drops the preview surface and focus overlay, so onResume can reopen
     * and rebuild them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
        FrameLayout fl = (FrameLayout) findViewById(R.id.camera_preview);
        fl.removeView(surfaceView);
        (findViewById(R.id.camera_overlay_rectangle)).setVisibility(View.GONE);
    }

    /**
     * Sets the field to null after release, which lets onResume know it must open the camera
     * again.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.release();        // release the camera for other applications
            camera = null;
        }
    }

    /**
     * Tap-to-focus on the preview. It acts only on ACTION_DOWN when the camera supports at least
     * one focus area, and it returns false in every path, so the touch is never consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();

            if (cameraParameters != null && cameraParameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                // Builds a 200x200 area in camera coordinates around the touch point with the
                // maximum weight of 1000.
                focusAreas.add(new Camera.Area(toCameraArea(x, y, view), 1000));
                cameraParameters.setFocusAreas(focusAreas);
                final ImageView overlay = (ImageView) findViewById(R.id.camera_overlay_rectangle);
                if (camera == null || overlay == null) {
                    return false;
                }

                try {
                    if (camera != null && cameraParameters != null) {
                        camera.setParameters(cameraParameters);
                    }
                } catch (Exception e) {
                    AppUtils.recordException(e);

                    return false;
                }

                // The overlay is placed with its top-left corner 100 px up and left of the touch
                // point.
                overlay.setX(x - 100);
                overlay.setY(y - 100);
                overlay.setImageDrawable(getResources().getDrawable(R.drawable.camera_overlay));
                overlay.setVisibility(View.VISIBLE);
                overlay.bringToFront();
                // Below KitKat the surface view is invalidated so the overlay brought to the front
                // is redrawn.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    if (surfaceView != null) {
                        surfaceView.invalidate();
                    }

                }
                // The focus result arrives as a camera callback, so onTouchFocusResult moves the
                // overlay update onto the UI thread.
                try {
                    camera.autoFocus((success, focusedCamera) -> onTouchFocusResult(overlay, success, focusedCamera));
                } catch (Exception e) {
                    AppUtils.recordException(e);
                }
            }
        }
        return false;
    }

    /**
     * Maps a touch in view pixels to the camera's -1000..1000 area space and returns a 200x200
     * square centred there, clamped inside that range. For example, the centre of the view gives
     * (-100,-100,100,100), and a touch at the right edge gives left = 800 and right = 1000.
     */
    private static Rect toCameraArea(float x, float y, View view) {
        int cx = Math.round(x * 2000f / view.getWidth() - 1000f);
        int cy = Math.round(y * 2000f / view.getHeight() - 1000f);
        int left = Math.max(-1000, Math.min(800, cx - 100));
        int top = Math.max(-1000, Math.min(800, cy - 100));
        return new Rect(left, top, left + 200, top + 200);
    }

    /**
     * Colours the overlay by the focus outcome, switching to the UI thread for the view change.
     */
    private void onTouchFocusResult(ImageView overlay, boolean success, Camera camera) {
        if (success) {
            runOnUiThread(() -> showFocusSuccess(overlay));
        } else {
            runOnUiThread(() -> showFocusFailure(overlay));
        }
    }

    /**
     * Shows the red overlay, then hides it 500 ms later.
     */
    private void showFocusFailure(ImageView overlay) {
        if (overlay != null) {
            overlay.setImageDrawable(getResources().getDrawable(R.drawable.camera_overlay_red));
            new Handler().postDelayed(() -> hideRedOverlay(overlay), 500);
        }
    }

    private static void hideRedOverlay(ImageView overlay) {
        overlay.setVisibility(View.GONE);
    }

    /**
     * Shows the green overlay, then hides it 500 ms later.
     */
    private void showFocusSuccess(ImageView overlay) {
        if (overlay != null) {
            overlay.setImageDrawable(getResources().getDrawable(R.drawable.camera_overlay_green));
            new Handler().postDelayed(() -> hideGreenOverlay(overlay), 500);
        }
    }

    private static void hideGreenOverlay(ImageView overlay) {
        overlay.setVisibility(View.GONE);
    }
}
