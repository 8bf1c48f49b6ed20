/*
 * Shows one special-menu photo sized to the screen, with an optional delete button below it.
 * onActivityCreated injects the repository, preferences and bitmap cache, then takes the photo
 * either from RefCountedCache by a reference id or from a serialized argument. showPhoto decodes a
 * local file downsampled to the free area. Otherwise loadImage tries the shared bitmap cache, then
 * AppUtils.loadBitmap, then an asynchronous repository load. onDestroyView drops the bitmap and
 * the references.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.data.SpecialMenuPhotoDetails;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.promotions.PromotionsComponent;
import com.application.zomatomerchant.utils.ImageLoadCallback;
import com.application.zomatomerchant.utils.LruWeakCache;

import java.lang.ref.WeakReference;

public class MenuPhotoViewFragment extends androidx.fragment.app.Fragment {
  MerchantRepository imageLoader;
  private String resIds;
  SharedPreferences preferences;
  LruWeakCache<String, Bitmap> bitmapCache;
  private View rootView;
  private Activity activity;
  private int screenWidth;
  private int screenHeight;
  private SpecialMenuPhotoDetails photoDetails;
  private boolean showDelete = true;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    AppUtils.logMessage("MenuPhotoViewFragment","onCreateView");
    rootView = inflater.inflate(R.layout.view_gallery_fragment, null);
    return rootView;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    AppUtils.logMessage("MenuPhotoViewFragment","onActivityCreated");
    super.onActivityCreated(savedInstanceState);
    // Runs before anything reads preferences, bitmapCache or imageLoader, all of which showPhoto
    // and loadImage need.
    ServiceLocator.getSystemService(getActivity(), PromotionsComponent.class).injectMenuPhotoViewFragment(this);

    activity = getActivity();
    screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
    screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
    Bundle bundle = getArguments();

    String photoReferenceId = bundle.getString("menu_details_id");
    resIds = bundle.getString("res_ids");
    showDelete = bundle.getBoolean("show_delete", true);
    // A reference id takes priority over the serialized menu_photo argument; the arguments bundle
    // is read without a null check, so it must be present.
    if (photoReferenceId != null) {
      photoDetails = (SpecialMenuPhotoDetails) RefCountedCache.acquire(
          new SpecialMenuPhotoDetails(), "menu_photo_details", photoReferenceId, false);
    } else photoDetails = (SpecialMenuPhotoDetails) bundle.getSerializable("menu_photo");

    if (photoDetails != null) {
      showPhoto();
    } else {
      ((ViewGroup) rootView).removeAllViews();
      AppUtils.logMessage("MenuPhotoViewFragment","fail");
    }
  }

  private void showPhoto() {
    ImageView imageView = (ImageView) rootView.findViewById(R.id.gallery_image_view);

    int[] location = new int[2];
    // Free height for the image is the screen height minus the stored status bar height (0 if
    // never saved) minus the height48 dimension, then minus the delete button's screenWidth/8. For
    // example 1920 − 72 − 144 − 135 (1080/8) gives 1569 px.
    location[1] = (int) (screenHeight - preferences.getInt("statusBarHeight", 0) -
        activity.getResources().getDimension(R.dimen.height48));
    location[1] = location[1] - (showDelete ? (screenWidth / 8) : 0);
    // Only a local path longer than three characters is treated as usable; otherwise the remote
    // URL is loaded.
    if (photoDetails.getLocalPath() != null && photoDetails.getLocalPath().length() > 3) {
      imageView.setImageBitmap(decodeSampledBitmap(photoDetails.getLocalPath(), screenWidth, location[1], true));
      rootView.findViewById(R.id.gallery_image_progress_loader).setVisibility(View.GONE);
    } else {
      loadImage(imageView, photoDetails.getUrl(), screenWidth, location[1]);
    }
    if (showDelete) {
      // The button gets the same screenWidth/8 height that was subtracted from the image area
      // above.
      rootView.findViewById(R.id.menu_delete_button).getLayoutParams().height = screenWidth / 8;
    } else {
      rootView.findViewById(R.id.menu_delete_button).setVisibility(View.GONE);
    }
  }

  private void loadImage(ImageView imageView, String url, int screenWidth, int viewHeight) {
    Bitmap bitmap = bitmapCache.get(url);
    // The asynchronous repository load runs only when both the memory cache and
    // AppUtils.loadBitmap return null.
    if (bitmap == null) {
      bitmap = AppUtils.loadBitmap(url, activity);
      if (bitmap == null) {
        ImageLoadCallback binder = new ImageLoadCallback() {
          // The view is held weakly, so a pending load does not keep a destroyed page alive. The
          // spinner is found through the image's parent, so both views must share that parent.
          @Override  public void onImageLoaded(WeakReference<ImageView> target, Bitmap image, Object cookie) {
            if (target != null) {
              ImageView targetView = target.get();
              if (targetView != null && image != null) {
                targetView.setImageBitmap(image);
                View loader = ((View) targetView.getParent()).findViewById(R.id.gallery_image_progress_loader);
                loader.setVisibility(View.GONE);
              }
            }
          }
        };
        // The asynchronous load asks for half the target size with square corners, e.g. 540×784
        // for a 1080×1569 area.
        photoDetails.setImageWidth(screenWidth / 2);
        photoDetails.setImageHeight(viewHeight / 2);
        photoDetails.setCornerRadius(0);
        imageLoader.loadPhoto(photoDetails, binder, imageView, false);
        // Returning here leaves the spinner visible until the callback hides it.
        return;
      }
    }
    imageView.setImageBitmap(bitmap);
    rootView.findViewById(R.id.gallery_image_progress_loader).setVisibility(View.GONE);
  }

  public Bitmap decodeSampledBitmap(String assetPath, int reqWidth, int reqHeight, boolean isScalable) {
    try {
      // Two passes: the first reads only the image's dimensions, which feed the sample-size
      // calculation, and the second decodes the pixels at that reduced scale.
      BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
      bitmapFactoryOptions.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(assetPath, bitmapFactoryOptions);
      bitmapFactoryOptions.inSampleSize = AppUtils.calculateSampleSizeFloor(bitmapFactoryOptions, reqWidth, reqHeight);
      bitmapFactoryOptions.inJustDecodeBounds = false;
      Bitmap bitmap = BitmapFactory.decodeFile(assetPath, bitmapFactoryOptions);
      return bitmap;
    } catch (OutOfMemoryError e) {
      AppUtils.logException(e);
      // On running out of memory the shared cache is emptied to free bitmaps, so other screens
      // using it must reload theirs. Decoding is then retried at half the requested size, e.g.
      // 1080×1569 and then 540×784.
      bitmapCache.clear();
      AppUtils.logMessage("MERCHANT APP","OUT OF MEMORY");
      return decodeSampledBitmap(assetPath, reqWidth / 2, reqHeight / 2, isScalable);
    } catch (Exception e) {
      AppUtils.logException(e);
      // Any other failure yields null, which showPhoto passes to setImageBitmap, leaving the image
      // view empty.
      return null;
    }
  }

  @Override public void onDestroyView() {
    ImageView imageView = (ImageView) rootView.findViewById(R.id.gallery_image_view);
    // Releasing the bitmap and the references lets them be collected even while the fragment
    // instance itself is kept.
    imageView.setImageBitmap(null);
    photoDetails = null;
    rootView = null;
    super.onDestroyView();
  }
}
