/*
 * Shows one gallery photo, scaled to the screen. onActivityCreated injects the fragment's services
 * and reads photo_id and imagePosition from the arguments. It shows a cached ZPhotoDetails at once
 * if one exists, and starts a background PhotoDetailsLoader when that copy is missing or
 * incomplete. showPhoto, reached from either path, loads the image only once and tells a ZGallery
 * host which position is showing. The loader either calls showPhoto again or swaps in an error
 * panel whose retry button starts a new loader; the fragment and its loader share photoDetails and
 * rootView.
 */
package com.application.zomatomerchant;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.ZPhotoDetails;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.utils.ImageLoader;

public class PhotoViewFragment2 extends androidx.fragment.app.Fragment {

    MerchantRepository mediaLoader;
    ResponseCache apiClient;

    /**
     * Screen size in pixels, read in onActivityCreated. showPhoto scales against it, and the error
     * panel sizes its padding and retry button from screenWidth.
     */
    private int screenWidth, screenHeight, imagePosition;
    private View rootView;
    private ZPhotoDetails photoDetails;
    /**
     * Set on the first showPhoto call. A later call, such as when the loader returns fresh details
     * for a photo already shown from cache, therefore does not load the image or attach the click
     * listener again.
     */
    private boolean photoLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_gallery_fragment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Injection runs before any loader is started below.
        ServiceLocator.getSystemService(getActivity(), ActivityComponent.class).injectAppTarget(this);

        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        rootView.findViewById(R.id.menu_delete_button).setVisibility(View.GONE);

        // The arguments must carry photo_id and imagePosition; a missing imagePosition reads as 0
        // from Bundle.getInt.
        String photo_id = getArguments().getString("photo_id");
        imagePosition = getArguments().getInt("imagePosition");

        rootView.findViewById(R.id.gallery_image_view).setBackgroundResource(R.color.black);

        // Looks up a copy held in RefCountedCache under the photo_details key for this id. When
        // one is found, it is shown at once and may still be refreshed by the check below.
        photoDetails = (ZPhotoDetails) RefCountedCache.acquire(null, "photo_details", photo_id, true);
        if (photoDetails != null)
            showPhoto();

        // Fetch full details when the cached copy is missing or incomplete
        if (photoDetails == null
                || photoDetails.getRestaurant() == null
                || photoDetails.getRestaurant().getId() == 0
                || (!photoDetails.isZomatoPhoto()
                    && (photoDetails.getUser() == null
                        || photoDetails.getUser().get_name() == null))) {
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            new PhotoDetailsLoader(photo_id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Needs photoDetails set and rootView non-null. It asks ImageLoader for the photo at half its
     * screen-fitted size, then reports imagePosition to a ZGallery host.
     */
    private void showPhoto() {
        if (!photoLoaded) {
            photoLoaded = true;
            final ImageView imageView = (ImageView) rootView.findViewById(R.id.gallery_image_view);

            int actWidth = photoDetails.getPhotoWidth();
            int actHeight = photoDetails.getPhotoHeight();
            int popWidth = 0, popHeight = 0;
            // Fits the photo inside the screen while keeping its aspect ratio, width first and
            // then height, using integer division. Example: 2000x1500 on a 1080x1920 screen gives
            // a height of 1500*1080/2000 = 810, so the size becomes 1080x810; 810 fits the height,
            // so the second step is skipped.
            if (actWidth > screenWidth) {
                // Scaling
                actHeight = actHeight * screenWidth / actWidth;
                actWidth = screenWidth;
            }
            if (actHeight > screenHeight) {
                // Scaling
                actWidth = actWidth * screenHeight / actHeight;
                actHeight = screenHeight;
            }
            // The request asks for half the fitted size, which is 540x405 in the example above.
            popWidth = actWidth / 2;
            popHeight = actHeight / 2;
            // When both halves are 0, for instance a photo reported as 1x1 or with no size, no
            // image is requested and the progress loader stays visible. Because photoLoaded is
            // already true, no later call tries again.
            if (popWidth != 0 || popHeight != 0)
                ImageLoader.loadUrlResizedWithCallback(photoDetails.getUrl(), imageView, popWidth, popHeight, new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess() {
                        hideLoadingIndicator();
                    }

                    @Override
                    public void onError() {
                        hideLoadingIndicator();
                    }

                    // The progress loader is looked up under the image view's parent, so it must
                    // sit inside that parent.
                    private void hideLoadingIndicator() {
                        View parent = (View) imageView.getParent();
                        parent.findViewById(R.id.gallery_image_progress_loader).setVisibility(View.GONE);
                    }
                });
            imageView.setOnClickListener(this::onImageClick);
        }

        // Runs on every call, including after the image has loaded, so the host hears about this
        // position again whenever fresh details arrive.
        if (getActivity() != null && getActivity() instanceof ZGallery)
            ((ZGallery) getActivity()).loadPhotoDetails(imagePosition);
    }

    private void onImageClick(View v) {
        if (getActivity() != null && getActivity() instanceof ZGallery) {
            ((ZGallery) getActivity()).togglePhotoChrome();
        }
    }

    /**
     * Clears the image view's bitmap and drops the rootView reference as the view hierarchy is
     * torn down.
     */
    @Override
    public void onDestroyView() {
        ((ImageView) rootView.findViewById(R.id.gallery_image_view)).setImageBitmap(null);

        rootView = null;
        super.onDestroyView();
    }

    /**
     * An AsyncTask whose background step fetches fresh details into the fragment's photoDetails
     * field, and whose result step runs on the main thread to show either the photo or an error
     * panel. The value passed between the two steps is always null; the field carries the data.
     */
    private class PhotoDetailsLoader extends AsyncTask {

        private String photoId = null;

        public PhotoDetailsLoader(String photoId) {
            super();
            this.photoId = photoId;
        }

        /**
         * Builds the photo.json URL from AppUtils.baseUrl, the id and the app's query string, then
         * asks apiClient for a "photo" object. If requestHttp returns null, the field becomes null
         * and the error panel follows. An exception is logged and leaves the field as it was, so a
         * cached copy can still be shown.
         */
        protected Void fetchPhotoDetails(Object... params) {
            try {
                String url = AppUtils.baseUrl + "photo.json/" + photoId + "?" + "&detail=both"
                        + AppUtils.getQueryString(getActivity().getApplicationContext());
                photoDetails = (ZPhotoDetails) apiClient.requestHttp(url,
                        "photo", 60 * 60 * 24);
                AppUtils.logMessage("url", url);
            } catch (Exception e) {
                AppUtils.logException(e);
            }

            return null;
        }

        /**
         * Returns early once the fragment is no longer added, because getActivity() would then be
         * null. Non-null details go through showPhoto; null details replace the image and progress
         * loader with the no-data panel.
         */
        protected void showResult(Void result) {
            if (!isAdded()) {
                return;
            }

            if (photoDetails != null) {
                showPhoto();
            } else {
                rootView.findViewById(R.id.gallery_no_data_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.gallery_image_progress_loader).setVisibility(View.GONE);
                rootView.findViewById(R.id.gallery_image_view).setVisibility(View.GONE);
                // Padding and retry size scale with screen width. On a 1080-pixel-wide screen the
                // padding is 1080/20 = 54 on each side, and the retry box is 1080/7 = 154 by 154.
                rootView.findViewById(R.id.gallery_no_data_text).setPadding(screenWidth / 20,
                        screenWidth / 20, screenWidth / 20, screenWidth / 20);
                // The message depends on connectivity when the result arrives: a try-again message
                // if a network is connected, a no-internet message otherwise.
                if (AppUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                    ((TextView) rootView.findViewById(R.id.gallery_no_data_text)).setText(getActivity().getResources().getString(R.string.error_try_again));
                } else {
                    ((TextView) rootView.findViewById(R.id.gallery_no_data_text))
                            .setText(getActivity().getResources().getString(
                                    R.string.no_internet_message));
                }

                View retryView = rootView.findViewById(R.id.gallery_no_data_retry_container);
                retryView.getLayoutParams().height = screenWidth / 7;
                retryView.getLayoutParams().width = screenWidth / 7;

                // Retry uses this loader's photoId.
                retryView.setOnClickListener(PhotoDetailsLoader.this::retryLoad);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchPhotoDetails(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((Void)result);
        }

        /**
         * Restores the loading state before starting a new task, because an AsyncTask instance can
         * be executed only once.
         */
        private void retryLoad(View v) {
            rootView.findViewById(R.id.gallery_no_data_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.gallery_image_progress_loader).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.gallery_image_view).setVisibility(View.VISIBLE);

            new PhotoDetailsLoader(photoId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
