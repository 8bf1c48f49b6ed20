/*
 * Shows a restaurant's photos in a three-column grid that pages as the user scrolls and ends in a
 * full-width disclaimer row. InitialPhotosTask fetches 20 photos and LoadMorePhotosTask fetches
 * further pages of 12. Both run on the thread pool and append to photoItems, which PhotosAdapter
 * holds by reference; while another page is expected, the list ends in a plain Object marker. The
 * ZPhotoDetails list photos grows alongside it and supplies the ids passed to the gallery.
 * ThumbnailLoadTask downloads, crops and rounds each thumbnail into merchantApp.imageCache, and
 * returning from the camera (request 130) or the gallery (513) clears the grid and reloads the
 * first page.
 */
package com.application.zomatomerchant.profile.photos;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.ZGallery;
import com.application.zomatomerchant.events.ContactEvent;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.data.ZPhotoDetails;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.di.preferences.BooleanPreference;
import com.application.zomatomerchant.di.preferences.Preference;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.subscription.ContactUsPage;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ManagePhotosActivity extends PhiAppCompatActivityWithSimpleToolbar {

    /**
     * Assigned by ButterKnife.bind in onCreate, so it must not be private.
     */
    RecyclerView recyclerView;

    Activity activity;

    ResponseCache apiClient;
    SharedPreferences preferences;

    /**
     * Built in onCreate and handed out through getSystemService.
     */
    private ActivityComponent profileComponent;

    MerchantApp merchantApp;
    /**
     * Display width in pixels, read once in onCreate; every size, padding and margin on this
     * screen is a fraction of it.
     */
    private int screenWidth;

    /**
     * Only the photos received so far, with no markers. InitialPhotosTask replaces it,
     * LoadMorePhotosTask appends to it, and the gallery takes its ids from it; it is null after an
     * initial request that returns no list.
     */
    private ArrayList<ZPhotoDetails> photos;
    /**
     * Grid contents, shared by reference with PhotosAdapter: ZPhotoDetails entries, optionally
     * followed by one plain Object that renders as a spinner cell. The adapter adds one footer row
     * after the last entry.
     */
    private final ArrayList<Object> photoItems = new ArrayList<>();


    /**
     * Restaurant id from the launching intent; both page tasks send a request only when it is
     * positive.
     */
    private int resId = 0;

    private PhotosAdapter adapter;

    /**
     * Pending page requests, kept so that a newer request can cancel an older one, and set back to
     * null when a task finishes.
     */
    private AsyncTask initialLoadTask = null;
    private AsyncTask loadMoreTask = null;

    /**
     * canLoadMore blocks a second load-more while one is pending. hasMorePages turns false once a
     * page comes back short or fails, which stops scroll-triggered loading.
     */
    private boolean canLoadMore = true;
    private boolean hasMorePages = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The component is created and injects this activity before any view work. activity,
        // apiClient, preferences and merchantApp are never assigned in this class, so the steps
        // below need them to be set by then.
        profileComponent = ActivityComponent.ComponentFactory.create(this);
        profileComponent.injectManagePhotosActivity(this);

        setContentLayout(R.layout.manage_photos_activity);

        ButterKnife.bind(this);

        setToolbarTitle(R.string.manage_photos);

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        // getExtras() is read without a null check, so the intent must carry extras; a missing
        // resId key reads as 0, and then both page tasks skip the request.
        resId = getIntent().getExtras().getInt("resId");

        // The grid stays hidden behind the loader until InitialPhotosTask finishes.
        recyclerView.setVisibility(View.GONE);
        activity.findViewById(R.id.progressImageLoader).setVisibility(View.VISIBLE);

        final GridLayoutManager manager = new GridLayoutManager(activity, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter reports photoItems.size() + 1 rows, so this index is the footer,
                // which spans all three columns. With 20 photos and a marker, positions 0 to 20
                // take one column each and position 21 takes the full row.
                return position == photoItems.size() ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: first visible item 9, 12 children on screen and 33 items give 9 + 12 +
                // 15 = 36 >= 33, so the next page is requested. The request also needs a loaded,
                // non-empty photos list, no pending load-more and a full previous page.
                int firstVisibleItem = manager.findFirstVisibleItemPosition();
                int totalItems = manager.getItemCount();
                // fetch the next page once the grid is scrolled close to its end
                if ((firstVisibleItem + manager.getChildCount() + 15 >= totalItems) && canLoadMore && photos != null && !photos.isEmpty() && hasMorePages) {
                    // Cleared first, so later scroll events do nothing until LoadMorePhotosTask's
                    // onPostExecute sets it back.
                    canLoadMore = false;
                    if (loadMoreTask != null) loadMoreTask.cancel(true);
                    // The offset counts only real photos and leaves out a trailing marker, so 20
                    // photos plus a marker give offset 20.
                    int offset = photoItems.get(photoItems.size() - 1) instanceof ZPhotoDetails ? photoItems.size() : photoItems.size() - 1;
                    loadMoreTask = new LoadMorePhotosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, offset);
                }
            }
        });

        View emptyContainer = activity.findViewById(R.id.empty_view_retry_container);
        // The retry target is a square one seventh of the screen width, e.g. 154 px on a 1080 px
        // screen.
        emptyContainer.getLayoutParams().height = screenWidth / 7;
        emptyContainer.getLayoutParams().width = screenWidth / 7;
        emptyContainer.setOnClickListener(this::onRetryClicked);

        setupEmptyViews();

        setupAddFab();

        loadFirstPage();
    }

    /**
     * Hides both the empty-gallery view and the offline view, then requests the first page again.
     */
    private void onRetryClicked(View view) {
        activity.findViewById(R.id.empty_gallery_container).setVisibility(View.GONE);
        activity.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
        loadFirstPage();
    }


    /**
     * Code that holds this activity as its Context can get the ActivityComponent under the name
     * ServiceLocator matches; any other name goes to the normal system lookup.
     */
    @Override
    public Object getSystemService(String name) {
        if (ServiceLocator.matchesName(name, ActivityComponent.class)) {
            return profileComponent;
        }

        return super.getSystemService(name);
    }

    /**
     * A cancelled older task returns early from onPostExecute. Constructing the new task already
     * replaces photos with an empty list on this thread, and the task then requests offset 0.
     */
    private void loadFirstPage() {
        if (initialLoadTask != null) initialLoadTask.cancel(true);
        initialLoadTask = new InitialPhotosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    private void setupEmptyViews() {
        View emptyContainer = activity.findViewById(R.id.empty_gallery_container);
        View tv = emptyContainer.findViewById(R.id.empty_gallery_icon);
        // Side padding is 1/80 of the width, e.g. 13 px at 1080 px.
        tv.setPadding(screenWidth / 80, 0, screenWidth / 80, 0);

        tv = emptyContainer.findViewById(R.id.empty_gallery_text);
        tv.setPadding(screenWidth / 80, 0, screenWidth / 80, 0);

        // Defaults to true, so the help strip is shown until the user dismisses it once.
        final Preference first_launch_photos_manager = new BooleanPreference(preferences,
                "first_launch_photos_manager", true);

        if ((Boolean) first_launch_photos_manager.get()) {
            findViewById(R.id.helpStrip).setVisibility(View.VISIBLE);
            findViewById(R.id.helpStrip).setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
            findViewById(R.id.helpStripTv).setPadding(0, 0, screenWidth / 80, 0);

            findViewById(R.id.helpStringCrossIconTv).setOnClickListener((View view)-> dismissHelpStrip(first_launch_photos_manager,view));
        } else {
            findViewById(R.id.helpStrip).setVisibility(View.GONE);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // Grid margins: 1/80 of the width on the left, 1/40 on the right, none at top or bottom.
        params.setMargins(screenWidth / 80, 0, screenWidth / 40, 0);
    }

    private void dismissHelpStrip(final Preference first_launch_photos_manager, View view) {
        // Storing false keeps the strip hidden on later visits too.
        first_launch_photos_manager.set(false);
        findViewById(R.id.helpStrip).setVisibility(View.GONE);
    }


    private void setupAddFab() {
        findViewById(R.id.addPhotosFab).setOnClickListener((View view)-> openCamera(view));
    }

    /**
     * Request code 130 is sent as an extra and also used for the result, which onActivityResult
     * matches in order to reload.
     */
    private void openCamera(View view) {
        final Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("res_id", resId);
        intent.putExtra("request_code", 130);
        ManagePhotosActivity.this.startActivityForResult(intent, 130);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any camera result other than 0 (RESULT_CANCELED) reloads the grid; the toast appears
        // only when the returned data marks the upload as done.
        if ((requestCode == 130 && resultCode != 0)) {
            if (data != null && data.hasExtra("uploaded") && data.getExtras().getBoolean("uploaded")) {
                Toast.makeText(this, getResources().getString(R.string.success_photo_update), Toast.LENGTH_SHORT).show();
            }
            recyclerView.setVisibility(View.GONE);
            activity.findViewById(R.id.progressImageLoader).setVisibility(View.VISIBLE);
            recyclerView.refreshDrawableState();
            // The list must be cleared because InitialPhotosTask appends to photoItems rather than
            // replacing it.
            photoItems.clear();

            loadFirstPage();
        } else if (requestCode == 513) {
            if (resultCode == 507) {
                //deleted photos
                Toast.makeText(this, R.string.photo_deletion_success, Toast.LENGTH_SHORT).show();
            }
            recyclerView.setVisibility(View.GONE);
            activity.findViewById(R.id.progressImageLoader).setVisibility(View.VISIBLE);
            photoItems.clear();

            loadFirstPage();
        }
    }

    /**
     * Fetches the first page of up to 20 photos and builds the grid, or shows the empty state or
     * the offline state.
     */
    private class InitialPhotosTask extends AsyncTask<Object, Void, Object> {

        private int offset = 0;

        /**
         * Runs on the creating thread before any request, so the old photos are dropped and any
         * existing adapter is redrawn straight away.
         */
        public InitialPhotosTask() {
            photos = new ArrayList<>(20);
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                offset = (int) params[0];
                // Without a positive resId no request is made, and the null result leads
                // onPostExecute to its failure branch.
                if (resId > 0) {
                    String url = AppUtils.BASE_URL + "getphotos.json?res_id=";
                    url += resId + "&type=admin&start=" + offset + "&count=" + 20 + AppUtils.getQueryString(ManagePhotosActivity.this);
                    // The response replaces photos directly. If an exception is thrown, photos
                    // stays the empty list from the constructor and null is returned.
                    photos = (ArrayList<ZPhotoDetails>) apiClient.requestHttp(url, "photos_list", -1);
                    return photos;
                } else {
                    return null;
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // A task cancelled by a newer loadFirstPage leaves the UI to the newer task.
            if (isCancelled()) return;

            activity.findViewById(R.id.progressImageLoader).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.empty_gallery_container).setVisibility(View.GONE);

            // Only a full page of 20 suggests that more photos exist.
            hasMorePages = photos != null && photos.size() >= 20;

            if (photos != null && result != null) {
                if (!photos.isEmpty()) {
                    // A full page also gets a trailing marker, which the adapter shows as a
                    // spinner until LoadMorePhotosTask removes it.
                    if (photos.size() < 20) {
                        photoItems.addAll(photos);
                    } else {
                        photoItems.addAll(photos);
                        photoItems.add(new Object());
                    }

                    // A new adapter is made each time, but it wraps photoItems itself, so later
                    // appends only need notifyDataSetChanged.
                    adapter = new PhotosAdapter(photoItems, activity);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page counts as an empty gallery only when the network is up;
                    // otherwise the offline state is shown, with the retry view and without the
                    // add button.
                    if (AppUtils.isNetworkAvailable(activity)) {
                        recyclerView.setVisibility(View.GONE);
                        View emptyContainer = activity.findViewById(R.id.empty_gallery_container);
                        TextView tv = (TextView) emptyContainer.findViewById(R.id.empty_gallery_icon);
                        tv.setText("Z");

                        tv = (TextView) emptyContainer.findViewById(R.id.empty_gallery_text);
                        tv.setText(activity.getResources().getString(R.string.empty_gallery));

                        emptyContainer.setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.empty_view_retry_container).setVisibility(View.GONE);
                        activity.findViewById(R.id.addPhotosFab).setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                        activity.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.addPhotosFab).setVisibility(View.GONE);
                    }
                }
            } else {
                // No list at all: with a network this only shows an error toast and leaves the
                // grid visible but empty; offline it also shows the retry view.
                if (AppUtils.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                    activity.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.addPhotosFab).setVisibility(View.GONE);
                }
            }
            // No initial request is pending from here on.
            initialLoadTask = null;
        }
    }

    /**
     * Fetches the next page of up to 12 photos from the offset that the scroll listener computed,
     * and splices it into photoItems.
     */
    private class LoadMorePhotosTask extends AsyncTask<Object, Void, Object> {

        private int offset = 0;
        private ArrayList<ZPhotoDetails> fetchedPhotos = null;

        public LoadMorePhotosTask() {
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                offset = (int) params[0];
                if (resId > 0) {
                    String url = AppUtils.BASE_URL + "getphotos.json?res_id=";
                    url += resId + "&type=admin&start=" + offset + "&count=" + 12 + AppUtils.getQueryString(ManagePhotosActivity.this);
                    // On failure, or when resId is not positive, fetchedPhotos stays null, which
                    // onPostExecute treats as the end of the list.
                    fetchedPhotos = (ArrayList<ZPhotoDetails>) apiClient.requestHttp(url, "photos_list", -1);
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // A cancelled task changes nothing, not even canLoadMore.
            if (isCancelled()) return;

            // Only a full page of 12 keeps scroll loading on.
            hasMorePages = fetchedPhotos != null && fetchedPhotos.size() >= 12;

            // Each branch first drops a trailing marker so that new photos follow the last real
            // one. Example: 20 photos plus a marker and 12 fetched become 32 photos plus a new
            // marker; 5 fetched become 25 with no marker; none fetched leaves the 20 photos.
            if (photoItems != null && fetchedPhotos != null) {
                if (fetchedPhotos.isEmpty()) {
                    if (photoItems.size() >= 1 && !(photoItems.get(photoItems.size() - 1) instanceof ZPhotoDetails)) {
                        photoItems.remove(photoItems.size() - 1);
                    }
                    adapter.notifyDataSetChanged();
                } else if (fetchedPhotos.size() < 12) {
                    if (photoItems.size() >= 1 && !(photoItems.get(photoItems.size() - 1) instanceof ZPhotoDetails)) {
                        photoItems.remove(photoItems.size() - 1);
                    }
                    photoItems.addAll(fetchedPhotos);
                    adapter.notifyDataSetChanged();
                } else if (!fetchedPhotos.isEmpty()) {
                    if (photoItems.size() >= 1 && !(photoItems.get(photoItems.size() - 1) instanceof ZPhotoDetails)) {
                        photoItems.remove(photoItems.size() - 1);
                    }
                    photoItems.addAll(fetchedPhotos);
                    photoItems.add(new Object());
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Failed request: the marker is removed so no spinner remains, and hasMorePages is
                // already false.
                if (photoItems != null && photoItems.size() >= 1 && !(photoItems.get(photoItems.size() - 1) instanceof ZPhotoDetails)) {
                    photoItems.remove(photoItems.size() - 1);
                }
                adapter.notifyDataSetChanged();
            }

            // photos grows in step with photoItems, so the gallery's id list covers every loaded
            // photo.
            if (fetchedPhotos != null) {
                if (photos == null) photos = new ArrayList<>(12);
                photos.addAll(fetchedPhotos);
            }

            // Re-enables the scroll trigger; hasMorePages decides whether it will fire again.
            canLoadMore = true;
            loadMoreTask = null;
        }
    }

    /**
     * Renders the shared list as grid cells followed by one disclaimer row with a contact link.
     */
    private class PhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final ArrayList<Object> items;
        private Activity activity;

        public PhotosAdapter(ArrayList<Object> items, Activity activity) {
            this.items = items;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer.
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the footer just past the list; type 0 covers both photos and the marker.
            return position == items.size() ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 0) {
                View view = inflater.inflate(R.layout.grid_photo_snippet, parent, false);
                // screenWidth sizes the cell; resId reaches the footer as a string for the contact
                // page.
                return new ImageHolder(view, screenWidth);
            } else {
                View view = inflater.inflate(R.layout.disclaimer_at_bottom_with_contact_us, parent, false);
                return new DisclaimerTextHolder(view, activity, String.valueOf(resId));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer holders need no binding because their content is set in their constructor.
            if (holder instanceof ImageHolder) {
                ImageHolder holder2 = (ImageHolder) holder;
                ZPhotoDetails photo = null;
                Bitmap bm;

                if (items.get(position) instanceof ZPhotoDetails) {
                    photo = (ZPhotoDetails) items.get(position);
                    holder2.loadMoreProgress.setVisibility(View.GONE);
                    holder2.imageView.setVisibility(View.VISIBLE);

                    String url = photo.getThumbUrl();
                    // The first branch runs only for a null or one-character url that already has
                    // a cached bitmap. Every other photo takes the second branch, which shows the
                    // cached thumbnail or, on a miss, starts a download.
                    if ((url == null || url.length() < 2) && (bm = merchantApp.imageCache.get(url)) != null) {
                        holder2.imageView.setImageBitmap(bm);
                        holder2.imageView.setVisibility(View.VISIBLE);
                    } else {
                        Bitmap bm2 = merchantApp.imageCache.get(photo.getThumbUrl());
                        if (bm2 == null) {
                            new ThumbnailLoadTask(holder2.imageView, photo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        // Setting the bitmap even when it is null clears whatever a recycled cell
                        // showed for an earlier photo.
                        holder2.imageView.setImageBitmap(bm2);
                    }
                } else {
                    // The marker item shows a spinner instead of an image.
                    holder2.loadMoreProgress.setVisibility(View.VISIBLE);
                    holder2.imageView.setVisibility(View.GONE);
                }
                // The tag records which url this cell now shows, and ThumbnailLoadTask checks it
                // before drawing. A null tag rejects every pending download for this cell.
                holder2.imageView.setTag(photo != null ? photo.getThumbUrl() : null);

                // The position is captured at bind time and later used as the gallery's start
                // index.
                holder2.imageView.setOnClickListener((View v)-> onPhotoClicked(position, v));
            }
        }

        private void onPhotoClicked(int position, View view) {
            openGalleryAt(position);
        }

        private void openGalleryAt(int position) {

            // Only photo cells open the gallery; a tap on the marker does nothing.
            if (items.get(position) instanceof ZPhotoDetails) {
                // The page tasks fill photos in the same order as photoItems, so the grid position
                // can serve as the index into this id list.
                ArrayList<String> photoIdList = ZPhotoDetails.idsFromList(photos);
                launchGallery(photoIdList, position);
            }
        }

        private void launchGallery(ArrayList<String> photoIdList, int position) {
            final Intent intent = new Intent(activity.getApplicationContext(), ZGallery.class);
            intent.putExtra("photo_id", photoIdList);
            intent.putExtra("enableDelete", true);
            intent.putExtra("single_photo", false);
            intent.putExtra("position", position);
            // The result comes back as request 513, and onActivityResult reloads the grid for it.
            activity.startActivityForResult(intent, 513);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Downloads one thumbnail, turns it into a rounded square sized to the grid cell, caches it by
     * url and draws it if the cell still shows that photo.
     */
    private class ThumbnailLoadTask extends AsyncTask<Long, Void, Bitmap> {

        private final WeakReference<ImageView> imageViewRef;
        private final float radius;
        private final ZPhotoDetails photo;
        private final int itemSize;

        public ThumbnailLoadTask(ImageView imageFrame, ZPhotoDetails photoDetails) {
            // Held weakly, so a pending download does not keep the view alive.
            imageViewRef = new WeakReference<>(imageFrame);
            photo = photoDetails;
            radius = activity.getResources().getDimension(com.application.zomatomerchant.R.dimen.corner_radius);
            // Side of the final square; on a 1080 px screen it is 360 - 54 - 27 = 279 px.
            itemSize = (screenWidth / 3) - (screenWidth / 20) - (screenWidth / 40);
        }

        @Override
        protected Bitmap doInBackground(Long... params) {

            try {
                HttpURLConnection connection;
                InputStream is;
                Bitmap bitmap = null;
                URL url = new URL(photo.getThumbUrl());
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                is = connection.getInputStream();
                BitmapFactory.Options optionsForDecode = new BitmapFactory.Options();
                // RGB_565 takes two bytes per pixel and has no alpha, which halves memory compared
                // with ARGB_8888.
                optionsForDecode.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeStream(is, null, optionsForDecode);


                int smallerDim;
                int largerDim;

                // ** LOGIC FOR RETURNING BITMAP WITH CORNER ROUNDED
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    // image wider than height
                    smallerDim = bitmap.getHeight();
                    largerDim = bitmap.getWidth();
                    // Wide image: the height is capped at itemSize and the width is scaled by the
                    // same ratio, so 640x480 with itemSize 279 becomes 372x279.
                    smallerDim = Math.min(itemSize, smallerDim);
                    largerDim = (int) (((float) largerDim / bitmap.getHeight()) * smallerDim);
                } else {
                    // Tall or square image: here largerDim holds the width, which is the shorter
                    // side, so the width is capped and the height scaled, e.g. 480x640 becomes
                    // 279x372. A side already below itemSize is not enlarged.
                    largerDim = bitmap.getWidth();
                    smallerDim = bitmap.getHeight();
                    largerDim = Math.min(itemSize, largerDim);
                    smallerDim = (int) (((float) smallerDim / bitmap.getWidth()) * largerDim);
                }
                // The width argument comes first, so the arguments match the image in both
                // branches.
                bitmap = Bitmap.createScaledBitmap(bitmap, largerDim, smallerDim, false);
                int x_start = 0;
                int y_start = 0;
                // Crops the centred square: 372x279 starts at x = 46 with side 279, and 279x372
                // starts at y = 46 with side 279.
                if (largerDim >= smallerDim) {
                    x_start = (largerDim - smallerDim) / 2;
                    largerDim = smallerDim;
                } else {
                    y_start = (smallerDim - largerDim) / 2;
                }
                bitmap = Bitmap.createBitmap(bitmap, x_start, y_start, largerDim, largerDim);
                bitmap = AppUtils.roundCorners(bitmap, radius);

                // ** LOGIC FOR RETURNING BITMAP WITH CORNER ROUNDED

                synchronized (merchantApp.imageCache) {
                    // Every download on the thread pool writes to this cache, so the put is made
                    // under its lock.
                    merchantApp.imageCache.put(photo.getThumbUrl(), bitmap);
                }
                return bitmap;
            } catch (Exception e) {
                // Any failure returns null and nothing is drawn. This includes a failed decode,
                // which returns null and then throws on getWidth.
                e.printStackTrace();
                return null;
            } catch (OutOfMemoryError e) {
                // Out of memory: the whole thumbnail cache is dropped, a collection is requested,
                // and this cell stays blank.
                merchantApp.imageCache.clear();
                System.gc();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread, where views may be touched.
            showThumbnail(result);
        }

        protected void showThumbnail(Bitmap bitmap) {
            // The weak reference lets a destroyed view be collected; a recycled view only
            // receives the bitmap if it is still bound to this photo's url.
            if (bitmap != null && imageViewRef != null && imageViewRef.get() != null
                    && photo.getThumbUrl().equals(imageViewRef.get().getTag())) {
                imageViewRef.get().setImageBitmap(bitmap);
                imageViewRef.get().setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Holds one grid cell, used both for photos and for the marker spinner.
     */
    protected static class ImageHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        View loadMoreProgress;

        public ImageHolder(View view, int screenWidth) {
            super(view);
            ButterKnife.bind(this, view);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Cell side is (width - width/10) / 3, e.g. 324 px at 1080 px. The image and the
            // spinner share it, so the marker fills a whole cell.
            int size = (screenWidth - (screenWidth / 10)) / 3;

            imageView.getLayoutParams().height = size;
            imageView.getLayoutParams().width = size;

            loadMoreProgress.getLayoutParams().height = size;
            loadMoreProgress.getLayoutParams().width = size;

            // Margins of 1/40 of the width (27 px at 1080) on the left, top and bottom, and none
            // on the right.
            int layoutMargin = (screenWidth / 40);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loadMoreProgress.getLayoutParams();
            params.setMargins(layoutMargin, layoutMargin, 0, layoutMargin);
            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            params2.setMargins(layoutMargin, layoutMargin, 0, layoutMargin);
        }
    }


    /**
     * Its text and click handler are set once here, so onBindViewHolder does nothing for this row.
     */
    protected static class DisclaimerTextHolder extends RecyclerView.ViewHolder {

        TextView contactUs;

        TextView disclaimerText;

        public DisclaimerTextHolder(View view, Activity activity, String resId) {
            super(view);

            ButterKnife.bind(this, view);
            disclaimerText.setText(R.string.manage_photos_help);
            contactUs.setOnClickListener((View v)-> openContactUs(activity, resId, v));
        }

        /**
         * Static, so the listener captures only the host and id passed in, not the holder. It
         * opens the contact page flagged as a photos issue for this restaurant, then records the
         * tracking event.
         */
        private static void openContactUs(Activity host, String resId, View v) {
            Intent intent = new Intent(host, ContactUsPage.class);
            intent.putExtra("key_photos_issue", true);
            intent.putExtra("current_res_id", resId);
            host.startActivity(intent);
            host.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);

            EventTracker.track(ContactEvent.fromManagePhotos());
        }

    }
}
