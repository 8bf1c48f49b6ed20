/*
 * Lets the user confirm a photo before it is uploaded for a restaurant. It shows a thumbnail,
 * takes a caption, and requires one of three categories. onCreate reads intent extras to choose
 * the mode (plain, Review_Restaurant or ReviewRestaurantProceed) and to fill the image path,
 * restaurant, filter and photo id. proceed packs these into an Intent and passes it directly to
 * onUploadResult, which hands them to the repository. The activity listens to the repository
 * between onCreate and onDestroy. Those callbacks toggle a progress bar and close the screen once
 * an insert of type 401 arrives. Remote thumbnails load through an AsyncTask tied to its ImageView
 * by an AsyncDrawable, with a shared bitmap cache.
 */
package com.application.zomatomerchant.profile.photos;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.SelectedPhoto;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.PhiActivity;
import com.application.zomatomerchant.utils.LruWeakCache;
import com.facebook.Session;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Implements ListChangeListener so the repository can report upload progress and completion back
 * to this screen.
 */
public class TagShareActivity extends PhiActivity implements ListChangeListener {

    private final int requestCode = 9898;

    private String filterName;
    private String restaurantName = "";
    private Button ambienceButton;
    private Button foodButton;
    private Button kitchenButton;
    /**
     * Makes the scroll to the bottom happen once per keyboard opening; it is set false after
     * scrolling and back to true when the keyboard closes.
     */
    private boolean autoScrollEnabled = true;
    private View.OnClickListener categoryClickListener;
    private boolean flagO = false;
    private boolean flagP = false;
    private boolean fromReviewRestaurant = false;
    private String instagramPhotos = "";
    private HashMap<Integer, String> reviewTagMap;
    private String photoId = "";
    private boolean hasPhotoId = false;
    /**
     * Starts unselected; proceed refuses to continue until one of the three category buttons sets
     * it.
     */
    private TagCategory category = TagCategory.NOT_SELECTED;
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private ArrayList<SelectedPhoto> selectedPhotos = new ArrayList<SelectedPhoto>();
    private int selectedPhotosCount;
    private boolean flagR = false;
    private boolean flagS = false;
    private int defaultWidth = 879;
    private int defaultHeight = 624;
    /**
     * Set only in setupLayout; every size computed in onCreate uses it, so setupLayout must run
     * before the extras are read.
     */
    private int screenWidth;
    private int screenHeight;
    private boolean flagX = false;
    private boolean flagY = false;
    private boolean flagZ = false;
    private ArrayList<Restaurant> restaurantList = new ArrayList<Restaurant>();
    private int pendingCount = 0;
    private int retryCount = 0;
    private int offset = 0;
    private int captionLimit = 20;
    private Restaurant emptyRestaurant = new Restaurant();
    private String emptyText = "";
    private String imagePath;
    private int restaurantId;
    private boolean fromReviewProceed;
    private int reviewRestaurantId;
    private Double rating;
    private String reviewText;
    private Restaurant restaurant;
    private boolean fromExternalSource = false;

    /**
     * Filled only from the ReviewRestaurantProceed extras; stays null in the other modes.
     */
    private HashMap<Integer, String> withUserMap;

    private ActivityComponent profileComponent;

    /**
     * Injected by profileComponent in onCreate, so it is usable only after that injection and
     * before onDestroy removes the listener.
     */
    @Inject
    MerchantRepository repository;

    /**
     * Keyed by image URL. The worker task puts downloaded bitmaps here already rounded, and an
     * Error during decoding clears it completely.
     */
    @Inject
    LruWeakCache<String, Bitmap> bitmapCache;

    private Uri imageUri;
    private ScrollView scrollView;
    private LayoutInflater layoutInflater;

    /**
     * The lowercased constant name is sent as the upload category; NOT_SELECTED is never sent
     * because proceed stops first.
     */
    enum TagCategory {
        NOT_SELECTED, KITCHEN, FOOD, AMBIENCE
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        profileComponent = ActivityComponent.ComponentFactory.create(this);
        // Injection has to come before anything touches repository or bitmapCache, including
        // loadImageAsync and addListener further down this method.
        profileComponent.injectTagShareActivity(this);

        // The content layout must be set before setupLayout, which looks up and resizes its views.
        setContentLayout(R.layout.tag_share);

        scrollView = (ScrollView) findViewById(R.id.tag_share_scrollview);
        setupLayout();
        layoutInflater = LayoutInflater.from(getApplicationContext());

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.get("source") != null) {
                if (extras.getString("source").equals("Review_Restaurant")) {
                    fromReviewRestaurant = true;
                    // This mode only carries over the image paths and selected photos; the caption
                    // views stay visible.
                    imagePaths = (ArrayList<String>) extras.get("image_paths");
                    selectedPhotos = (ArrayList<SelectedPhoto>) extras.get("selected_photos");
                } else if (extras.getString("source").equals("ReviewRestaurantProceed")) {
                    // Carries the whole review state through. getDouble gives 0.0 and getInt gives
                    // 0 when a key is missing. This mode also hides the caption views.
                    fromReviewProceed = true;
                    reviewText = extras.getString("review");
                    rating = extras.getDouble("rating");
                    reviewRestaurantId = extras.getInt("res_id");
                    selectedPhotosCount = extras.getInt("selected_photos_count");
                    imagePaths = (ArrayList<String>) extras.get("image_paths");
                    selectedPhotos = (ArrayList<SelectedPhoto>) extras.get("selected_photos");
                    restaurantName = extras.getString("res_name");
                    restaurant = (Restaurant)extras.getSerializable("restaurant");
                    if (extras.containsKey("review_tag_map"))
                        reviewTagMap = (HashMap<Integer, String>) extras
                                .get("review_tag_map");

                    if (extras.containsKey("instagramPhotos"))
                        instagramPhotos = extras.getString("instagramPhotos");

                    if (extras.containsKey("with_user_map"))
                        withUserMap = (HashMap<Integer, String>) extras
                                .get("with_user_map");

                    findViewById(R.id.photo_caption_container).setVisibility(View.GONE);
                    findViewById(R.id.photo_caption_heading).setVisibility(View.GONE);

                    // Replaces the padding from setupLayout with a top padding only:
                    // screenWidth/20, e.g. 54 px at 1080 px width, and zero bottom padding.
                    findViewById(R.id.tag_share_container).setPadding(0,
                            screenWidth / 20, 0, 0);

                }
            }
            if (extras.get("image_url") != null) {
                imagePath = extras.getString("image_url");
                ImageView img = (ImageView) findViewById(R.id.tag_image);
                // The thumbnail is a square of 3/10 of the screen width, e.g. 324x324 px on a 1080
                // px wide screen.
                img.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 3 / 10, screenWidth * 3 / 10));
                // Type "photos" makes the worker round the corners before caching.
                loadImageAsync(imagePath, img, "photos", screenWidth * 3 / 10, screenWidth * 3 / 10, true);
                filterName = "";
            }
            // Checked after image_url, so when both are present imagePath ends up as the local
            // path.
            if (extras.get("path") != null) {
                imagePath = extras.getString("path");
                AppUtils.logMessage("ImageFiltersActivity", "" + imagePath);
                imageUri = Uri.fromFile(new File(imagePath));
                ImageView img = (ImageView) findViewById(R.id.tag_image);
                img.setImageBitmap(AppUtils.roundCorners(decodeScaledBitmap(imagePath, screenWidth * 3 / 10, screenWidth * 3 / 10),
                        getResources().getDimension(R.dimen.corner_radius_four)));
            }
            // A restaurant id of 0 counts as absent and leaves restaurantId at 0 and
            // restaurantName at its default.
            if (extras.getInt("res_id") != 0) {
                restaurantId = extras.getInt("res_id");
                restaurantName = extras.getString("res_name", "");

            }
            if (extras.get("filter") != null) {
                filterName = extras.getString("filter");
            }
            if (extras.get("photo_id") != null) {
                photoId = extras.getString("photo_id");
                hasPhotoId = true;
            }
            if (extras.containsKey("fromExternalSource")) {
                fromExternalSource = extras.getBoolean("fromExternalSource");
            }

            EditText caption = (EditText) findViewById(R.id.tag_caption);
            if (withUserMap != null && withUserMap.size() > 0) {
                SpannableStringBuilder initialText = new SpannableStringBuilder("");
                HashMap<Integer, Object> with_user_map = new HashMap<Integer, Object>();
            }
            TextView heading = (TextView) findViewById(R.id.header_text);
            heading.setText(getResources().getString(R.string.publish));

        }
        findViewById(R.id.dummy_edit_text_for_focus).requestFocus();

        // Change in keyboard visibility
        final View activityRootView = findViewById(R.id.tag_share_root_view);
        // The keyboard counts as open when the root view exceeds this layout by more than 100 px
        // beyond the 48-dp header height. For example, root 1920, layout 1100 and header 144 give
        // 820 - 144 = 676, so it is open. In ReviewRestaurantProceed mode no auto-scroll happens.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
            int heightUP = (int) getResources().getDimension(R.dimen.height48);
            // To get keyboard UP and down event
            if (heightDiff - heightUP > 100) {
                if (!fromReviewProceed) {
                    if (autoScrollEnabled) {
                        AppUtils.logMessage("TagShareActivity", "Keyboard Up");
                        scrollView.fullScroll(View.FOCUS_DOWN);
                        autoScrollEnabled = false;
                    }
                }
            } else {
                AppUtils.logMessage("TagShareActivity", "Keyboard Down");
                if (!fromReviewProceed) {
                    autoScrollEnabled = true;
                }
            }
        });

        // Category selection buttons; only the clicked one stays selected
        kitchenButton = (Button) findViewById(R.id.btnKitchen);
        foodButton = (Button) findViewById(R.id.btnFood);
        ambienceButton = (Button) findViewById(R.id.btnAmbience);

        // One shared listener keeps exactly one button selected and category in step with it; a
        // second click on the same button leaves the state unchanged.
        categoryClickListener = view -> {
            switch (view.getId()) {
                case R.id.btnKitchen:
                    category = TagCategory.KITCHEN;
                    kitchenButton.setSelected(true);
                    foodButton.setSelected(false);
                    ambienceButton.setSelected(false);
                    break;

                case R.id.btnFood:
                    category = TagCategory.FOOD;
                    kitchenButton.setSelected(false);
                    foodButton.setSelected(true);
                    ambienceButton.setSelected(false);
                    break;

                case R.id.btnAmbience:
                    category = TagCategory.AMBIENCE;
                    kitchenButton.setSelected(false);
                    foodButton.setSelected(false);
                    ambienceButton.setSelected(true);
                    break;

                default:
                    break;
            }
        };

        kitchenButton.setOnClickListener(categoryClickListener);
        foodButton.setOnClickListener(categoryClickListener);
        ambienceButton.setOnClickListener(categoryClickListener);

        // Paired with removeListener in onDestroy so the repository stops calling into this screen
        // after it is gone.
        repository.addListener(this);

    }

    public void goBack(View v) {
        onBackPressed();
    }

    private void setupLayout() {

        // Raw display size in pixels from the deprecated Display getters; all layout fractions
        // below derive from it.
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();

        LinearLayout.LayoutParams params;

        // Scroll view container
        findViewById(R.id.tag_share_container)
                .setPadding(0, screenWidth / 20, 0,
                        screenWidth * 9 / 70 + screenWidth / 20);

        // Header
        findViewById(R.id.header).setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) getResources().getDimension(R.dimen.height48)));

        findViewById(R.id.header).setBackgroundColor(
                getResources().getColor(R.color.zhl_dark));

        findViewById(R.id.header_button_left).setPadding(
                screenWidth / 20,
                0, screenWidth / 20, 0);

        ((TextView) findViewById(R.id.header_button_left)).setText("A");

        ((TextView) findViewById(R.id.header_button_left)).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(
                        R.dimen.size20));

        findViewById(R.id.header_button_right).setVisibility(View.GONE);

        //Photo caption
        params = new LinearLayout.LayoutParams(screenWidth * 9 / 10, screenWidth * 3 / 10);
        // The caption box spans 9/10 of the width, with a 1/20 margin on each side so it is
        // centred.
        params.setMargins(screenWidth / 20, 0, screenWidth / 20, screenWidth / 20);
        findViewById(R.id.photo_caption_container).setLayoutParams(params);

        findViewById(R.id.photo_caption_heading).setPadding(screenWidth / 20, 0, 0, screenWidth / 80);
        params = new LinearLayout.LayoutParams(MarginLayoutParams.WRAP_CONTENT,
                MarginLayoutParams.WRAP_CONTENT);
        findViewById(R.id.photo_caption_heading).setLayoutParams(params);

        findViewById(R.id.header_button_right).setVisibility(View.VISIBLE);
        findViewById(R.id.header_button_right).setClickable(true);
        ((TextView)((LinearLayout)findViewById(R.id.header_button_right)).getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.size14));
        ((LinearLayout)findViewById(R.id.header_button_right)).getLayoutParams().width = screenWidth * 3 / 20;
        // Unlimited lines with horizontal scrolling off let a long caption wrap onto new lines
        // instead of scrolling sideways.
        EditText captionEditText = (EditText) findViewById(R.id.tag_caption);
        captionEditText.setMaxLines(Integer.MAX_VALUE);
        captionEditText.setHorizontallyScrolling(false);
        captionEditText.setHint(getResources().getString(R.string.tag_dish));
        EditText mEditText = (EditText) findViewById(R.id.review_caption);
    }

    /**
     * The file is read through getFileStreamPath, so imagePath must be a bare file name in the
     * app's private files directory; a name containing a path separator makes that call throw.
     * Returns null if decoding fails. Otherwise the bitmap is stretched to a square of
     * screenWidth*3/10 per side, e.g. 324x324 at 1080 px.
     */
    public Bitmap decodeScaledBitmap(String imagePath, int width, int height) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        int sampleSize = AppUtils.calculateSampleSizeFloor(options, width, height);
        options.inSampleSize = sampleSize;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        AppUtils.logMessage("ImagePath", imagePath);
        File imageFile = getFileStreamPath(imagePath);
        Bitmap res = BitmapFactory.decodeFile(imageFile.getPath(), options);

        if (res != null)
            res = Bitmap.createScaledBitmap(res, screenWidth * 3 / 10, screenWidth * 3 / 10, false);
        return res;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy so repository callbacks cannot reach
        // views of a destroyed activity.
        repository.removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.logMessage("TagShareActivity", "IN onactivity result with req code " + requestCode + " and result code is " + resultCode);
        try {
            // Forwards the result to the active Session. Any exception, including the one from
            // having no active session, is swallowed so the screen keeps running.
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        } catch (Exception e) {

        }
    }

    public void hideKeyboard() {
        AppUtils.hideKeyboard(getCurrentFocus());
    }

    /**
     * The category check comes first, so nothing is packed or sent without a category. The packed
     * Intent has no photo_id or with_user_review, so onUploadResult reads null for both.
     */
    public void proceed(View view) {
        if (category == TagCategory.NOT_SELECTED) {
            Toast.makeText(getApplicationContext(), R.string.please_select_category, Toast.LENGTH_SHORT).show();
            return;
        }
        hideKeyboard();
        Intent data = new Intent();

        EditText tagCaption = (EditText) findViewById(R.id.tag_caption);
        String caption = tagCaption.getText().toString();
        data.putExtra("image_path", imagePath);
        data.putExtra("fromExternalSource", fromExternalSource);

        data.putExtra("filter", filterName);
        data.putExtra("caption", caption);
        data.putExtra("res_id", restaurantId);
        data.putExtra("res_name", restaurantName);

        // 130 is the only request code onUploadResult acts on; the two values must stay equal.
        data.putExtra("request_code", 130);
        // No other activity is started; the result is handed straight to onUploadResult in this
        // process.
        onUploadResult(restaurantId, 130, Activity.RESULT_OK, data);


    }

    /**
     * The AsyncDrawable carries the cached bitmap, which may be null as a placeholder, and a weak
     * link to the task. On a cache miss the task runs on the serial executor, so downloads run one
     * after another. On a hit the task is created but never run, and the placeholder background is
     * cleared at once.
     */
    private void loadImageAsync(String imageUrl, ImageView iv, String type, int width, int height, boolean loadFromNetwork) {
        if (shouldLoadImage(imageUrl, iv)) {
            BitmapWorkerTask task = new BitmapWorkerTask(imageUrl,
                    iv, width, height, loadFromNetwork, type);
            AsyncDrawable asyncDrawable = new AsyncDrawable(
                    getResources(),
                    bitmapCache.get(imageUrl), task);
            iv.setImageDrawable(asyncDrawable);
            if (bitmapCache.get(imageUrl) == null) {
                task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (long) 1);
            } else {
                // already displayed, remove the place holder
                iv.setBackgroundResource(0);
            }
        }
    }

    /**
     * Returns false when the view already holds a live task for the same URL. A task for a
     * different URL is cancelled before returning true. A view without an AsyncDrawable always
     * gets true.
     */
    public boolean shouldLoadImage(String imageUrl, ImageView imageView) {

        BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        // If this imageview has already been allotted a downloading task
        if (bitmapWorkerTask != null) {

            if (bitmapWorkerTask.imageUrl.equals(imageUrl)) {
                return false;
            }
            // else cancel the task downloading an image for this imageview
            // since it has to display another image from a different url
            bitmapWorkerTask.cancel(true);
        }

        // new image to be downloaded
        return true;
    }

    // return task if the imageview has an Asynchronous downloading task going on
    private BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        // Gives null for a null view, a drawable that is not an AsyncDrawable, or a task the weak
        // reference has already lost.
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }

        return null;
    }

    /**
     * Holds its ImageView weakly so a pending download does not keep a closed screen's views
     * alive.
     */
    private class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
        String imageUrl = "";
        private WeakReference<ImageView> imageViewRef;
        private int targetWidth, targetHeight;
        boolean loadFromNetwork;
        String imageType;

        public BitmapWorkerTask(String imageUrl,
                                ImageView imageView, int width, int height, boolean loadFromNetwork, String type) {
            this.imageUrl = imageUrl;
            imageViewRef = new WeakReference<ImageView>(imageView);
            targetWidth = width;
            targetHeight = height;
            this.loadFromNetwork = true;
            imageType = type;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            return decodeInBackground(params);
        }

        protected Bitmap decodeInBackground(Object... arg0) {
            Bitmap bitmap = null;

            try {
                // AppUtils.loadBitmap is tried first; the URL is only fetched directly when that
                // yields null.
                if (loadFromNetwork) {
                    bitmap = AppUtils.loadBitmap(imageUrl, getApplicationContext());

                }
                if (bitmap == null) {
                    try {
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // The first stream only reads the image bounds for the sample size. It is
                        // consumed, so a second connection is opened for the real decode.
                        BitmapFactory.decodeStream((InputStream) new URL(
                                imageUrl).getContent(), null, options);
                        options.inSampleSize = AppUtils.calculateSampleSize(options,
                                targetWidth, targetHeight);
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeStream(
                                (InputStream) new URL(imageUrl).getContent(),
                                null, options);
                        if (loadFromNetwork) {
                            AppUtils.saveBitmap(imageUrl, bitmap,
                                    getApplicationContext(),
                                    Bitmap.CompressFormat.JPEG);
                        }

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // Network and decoding exceptions are printed, leaving the bitmap null so
                        // nothing is cached or shown.
                        e.printStackTrace();
                    } catch (Error e) {
                        // Low memory errors: clear the cache
                        bitmapCache.clear();
                    }
                }

                if (bitmap != null) {
                    // Rounding happens before caching, so later cache hits in loadImageAsync are
                    // already rounded.
                    if (imageType.equals("photos")) {
                        bitmap = AppUtils.roundCorners(bitmap, getResources().getDimension(R.dimen.corner_radius_four));
                    }
                    // This put runs on the background thread, so it locks the shared cache object.
                    synchronized (bitmapCache) {
                        bitmapCache.put(imageUrl, bitmap);
                    }
                }
            } catch (Exception e) {
                // ignored, the bitmap loaded so far is returned
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A cancelled task shows nothing, but any bitmap it loaded is already in the cache.
            if (isCancelled()) {
                result = null;
            }
            showBitmap(result);
        }

        protected void showBitmap(Bitmap bitmap) {
            if (imageViewRef == null) {
                return;
            }

            // With no bitmap the view keeps its placeholder drawable and background.
            if (bitmap == null) {
                return;
            }

            final ImageView imageView = imageViewRef.get();
            if (imageView != null) {

                imageView.setImageBitmap(bitmap);
                // The placeholder background is removed only once a real bitmap is shown.
                imageView.setBackgroundResource(0);

            }
        }
    }

    /**
     * Sits in the ImageView as its drawable so getBitmapWorkerTask can find the view's running
     * task from the view alone; the weak reference lets a finished task be collected.
     */
    private class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap,
                             BitmapWorkerTask bitmapWorkerTask) {

            super(res, bitmap);

            bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(
                    bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    /**
     * Request codes other than 130 are ignored. The restaurant comes from the parameter, not from
     * res_id in the extras, and the category comes from the current field value.
     */
    public void onUploadResult(int restaurantId, int requestCode, int resultCode, Intent data) {

        Bundle extras = data.getExtras();

        SharedPreferences preferences = getPreferences(MODE_PRIVATE);

        if (requestCode == 130) {
            String imagePath = extras.getString("image_path");
            String caption = extras.getString("caption");
            String filterName2 = extras.getString("filter");
            String photo_id = extras.getString("photo_id");

            String with_user_reviews = extras.getString("with_user_review");

            // Sends the category as its lowercase enum name, e.g. KITCHEN becomes "kitchen".
            // The filters screen hands on a bare file name of the app's files (read the same way in
            // decodeScaledBitmap); the upload needs its full path.
            if (imagePath.indexOf(File.separatorChar) < 0) imagePath = getFileStreamPath(imagePath).getPath();
            // The screen stays open until the repository reports an insert of type 401 through
            // onItemInserted.
            repository.uploadResPhoto(imagePath, restaurantId, caption, category.name().toLowerCase());
        }
    }

    @Override
    public void onItemChanged(final int type, Object fromList, Object toList) {
        // A change report hides the progress bar.
        findViewById(R.id.list_progress_bar_photos).setVisibility(View.GONE);

    }

    @Override
    public void onItemRemoved(int type) {
        // A removal report shows the progress bar again.
        findViewById(R.id.list_progress_bar_photos).setVisibility(View.VISIBLE);

    }

    @Override
    public void onItemInserted(int type, Object fromList, Object toList) {
        findViewById(R.id.list_progress_bar_photos).setVisibility(View.GONE);
        // Only type 401 ends the screen: it returns RESULT_OK with "uploaded" set to true to the
        // caller. Other insert types only hide the bar.
        if (type == 401) {
            Intent result = new Intent();
            result.putExtra("uploaded", true);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }
}
