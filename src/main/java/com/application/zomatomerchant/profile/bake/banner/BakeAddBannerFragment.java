/*
 * Shows a form for creating or editing a restaurant banner with an image, a title, a subtitle and
 * an optional linked event or promo. onCreateView injects dependencies, binds views, reads the
 * restaurant and any existing banner from the arguments, and prefills the form. The radio buttons
 * pick the link type: events or promos are fetched asynchronously once and cached, and the spinner
 * selection sets entityId. A picked image is checked for a minimum size and downsampled. On
 * submit, ImageSaveTask writes any resized bitmap to a file off the main thread, then uploadBanner
 * posts a multipart form, calling edit when a banner was passed in and add otherwise.
 */
package com.application.zomatomerchant.profile.bake.banner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.StatusResponse;
import com.application.zomatomerchant.data.EventCollection;
import com.application.zomatomerchant.data.EventDetails;
import com.application.zomatomerchant.data.PromoCollection;
import com.application.zomatomerchant.data.PromoDetails;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.bake.banner.network.BannerApi;
import com.application.zomatomerchant.profile.bake.banner.network.EventsFetchTask;
import com.application.zomatomerchant.profile.bake.banner.network.OffersFetchTask;
import com.application.zomatomerchant.utils.FragmentUtils;
import com.application.zomatomerchant.utils.ImageLoader;
import com.application.zomatomerchant.utils.MessageUtils;
import com.application.zomatomerchant.AppUtils;
import com.zomato.review.Option;
import com.zomato.ui.android.EditTexts.ZEditText;
import com.zomato.ui.android.textviews.ZTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BakeAddBannerFragment extends Fragment
    implements AdapterView.OnItemSelectedListener, EventsFetchTask.EventsCallback,
        OffersFetchTask.OffersCallback {

  /**
   * Injected fields stay null until onCreateView runs the injection; preferences supplies the
   * access token sent with each upload.
   */
  @Inject Retrofit retrofit;
  @Inject ApiRequester appConfig;
  @Inject ResponseCache session;
  @Inject SharedPreferences preferences;

  /**
   * Bound view fields are only valid between ButterKnife.bind in onCreateView and unbind in
   * onDestroyView.
   */
  View submitButton;
  ImageView attachImage;
  ZTextView bannerTitle;
  ZTextView bannerInfo;
  ZEditText titleEditText;
  ZEditText subtitleEditText;
  Spinner bannerTypeSpinner;
  ZTextView bannerSelectEvent;

  /**
   * A null list means not fetched yet; loadEvents and loadPromos use that to decide between
   * starting a task and reusing the cached list.
   */
  private ArrayList<EventDetails> events;
  private ArrayList<PromoDetails> promos;
  /**
   * entityType is "", "EVENT" or "PROMO" here; with entityId it is what gets uploaded and what
   * hasUnsavedChanges compares against the banner.
   */
  private String entityType = "";
  /**
   * Zero means no linked entity, and the upload sends it as an empty string.
   */
  private int entityId = 0;
  /**
   * A single placeholder item until a list loads, after which it holds one label per loaded event
   * or promo.
   */
  private String[] spinnerItems = {"Empty"};
  private Bitmap selectedBitmap;
  /**
   * Empty means no new image was picked; in edit mode the upload then leaves out the photo part.
   */
  private String imagePath = "";
  private Restaurant restaurant;
  private View rootView;
  /**
   * Non-null means edit mode. Its label holds the image URL, key the title, value the subtitle,
   * iconUrl the entity type, position the entity id, and count the id passed to editBanner.
   */
  private Option banner = null;
  /**
   * Set when the decode sample size exceeds 1; ImageSaveTask only rewrites the image file when
   * this is true.
   */
  private boolean imageResized = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The order matters: injection and binding must finish before setupViews touches views and
    // before loadEvents or loadPromos use the injected session. Arguments must be read first so
    // hasBanner is correct.
    rootView = inflater.inflate(R.layout.bake_add_banner_fragment, container, false);
    setHasOptionsMenu(true);
    ServiceLocator.getSystemService(getActivity(), ActivityComponent.class).injectBakeAddBannerFragment(this);
    ButterKnife.bind(BakeAddBannerFragment.this, rootView);
    readArguments();
    setupViews();
    return rootView;
  }

  @Override
  public void onDestroyView() {
    ButterKnife.unbind(this);
    super.onDestroyView();
  }

  /**
   * Missing keys leave restaurant and banner null, and a null banner puts the form in create mode.
   */
  private void readArguments() {
    Bundle args = getArguments();
    if (args != null) {
      if (args.containsKey("restaurant")) {
        restaurant = (Restaurant) args.get("restaurant");
      }
      if (args.containsKey("banner")) {
        banner = (Option) args.getSerializable("banner");
      }
    }
  }

  private boolean hasBanner() {
    return banner != null;
  }

  private void setupViews() {
    bannerTitle.setText(R.string.banner_image_req);
    bannerInfo.setText(R.string.banner_info);

    // The remove icon discards the picked image.
    ButterKnife.findById(rootView, R.id.attach_image_remove).setOnClickListener(this::clearAttachedImage);

    ArrayAdapter<String> adapter =
            new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, spinnerItems);
    bannerTypeSpinner.setAdapter(adapter);
    bannerTypeSpinner.setOnItemSelectedListener(this);
    // The spinner and its label stay hidden until a link type is chosen and its list has loaded.
    bannerTypeSpinner.setVisibility(View.GONE);
    bannerSelectEvent.setVisibility(View.GONE);

    // Edit-mode prefill: for a banner with iconUrl "EVENT" and position 42, entityId becomes 42
    // and events are fetched; showEvents later selects the event whose menu set id is 42.
    if (hasBanner()) {
      ImageLoader.loadUrlNoFade(banner.getLabel(), attachImage);
      attachImage.setVisibility(View.VISIBLE);
      ButterKnife.findById(rootView, R.id.attach_image_remove).setVisibility(View.VISIBLE);
      titleEditText.setText(banner.getKey());
      subtitleEditText.setText(banner.getValue());
      entityType = banner.getIconUrl();
      entityId = banner.getPosition();
      if ("EVENT".equals(entityType)) {
        loadEvents();
      } else if ("PROMO".equals(entityType)) {
        loadPromos();
      }
    }

  }

  /**
   * Clearing imagePath makes addBanner reject a new banner without an image, and makes an edit
   * keep its current server image.
   */
  private void clearAttachedImage(View view) {
    attachImage.setVisibility(View.GONE);
    ButterKnife.findById(rootView, R.id.attach_image_remove).setVisibility(View.GONE);
    ButterKnife.findById(rootView, R.id.attach_image_container).setVisibility(View.VISIBLE);
    imagePath = "";
  }

  private void loadPromos() {
    // entityType is set before the fetch finishes, so hasUnsavedChanges and onItemSelected already
    // see the chosen type while the list loads.
    entityType = "PROMO";
    if (promos == null) {
      // The result comes back through onOffersLoaded, which caches the list and shows it.
      new OffersFetchTask(session, restaurant, getContext(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      showPromos();
    }
  }

  private void loadEvents() {
    // Same pattern as loadPromos; results arrive in onEventsLoaded.
    entityType = "EVENT";
    if (events == null) {
      new EventsFetchTask(session, restaurant, getContext(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      showEvents();
    }
  }

  private void showEvents() {
    bannerSelectEvent.setText(getString(R.string.select_banner_event));
    bannerSelectEvent.setVisibility(View.VISIBLE);
    // Labels are built in list order so spinner index i maps to events.get(i), which
    // onItemSelected relies on when reading the id.
    spinnerItems = new String[events.size()];
    for (int i = 0; i < spinnerItems.length; i++) {
      spinnerItems[i] = events.get(i).getEventDescription();
    }

    ArrayAdapter<String> adapter =
            new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, spinnerItems);
    bannerTypeSpinner.setAdapter(adapter);
    bannerTypeSpinner.setOnItemSelectedListener(this);
    bannerTypeSpinner.setVisibility(View.VISIBLE);

    ((ScrollView) ButterKnife.findById(rootView, R.id.add_banner_scroll_container)).fullScroll(View.FOCUS_DOWN);

    ((RadioButton) ButterKnife.findById(rootView, R.id.button_event)).setChecked(true);

    // Preselects the event linked to the banner being edited; if none matches, the spinner keeps
    // its default selection.
    if (hasBanner()) {
      for (int i = 0; i < spinnerItems.length; i++) {
        if (events.get(i).getMenuSetId() == banner.getPosition()) {
          bannerTypeSpinner.setSelection(i);
          break;
        }
      }
    }
  }

  private void showPromos() {
    bannerSelectEvent.setText(getString(R.string.select_banner_promo));
    bannerSelectEvent.setVisibility(View.VISIBLE);
    // Index i maps to promos.get(i), as with events.
    spinnerItems = new String[promos.size()];
    for (int i = 0; i < spinnerItems.length; i++) {
      spinnerItems[i] = promos.get(i).getPromoText();
    }

    ArrayAdapter<String> adapter =
            new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, spinnerItems);
    bannerTypeSpinner.setAdapter(adapter);
    bannerTypeSpinner.setOnItemSelectedListener(this);
    bannerTypeSpinner.setVisibility(View.VISIBLE);

    ((RadioButton) ButterKnife.findById(rootView, R.id.button_promo)).setChecked(true);
    // Preselects the promo whose id equals the banner's stored position.
    if (hasBanner()) {
      for (int i = 0; i < spinnerItems.length; i++) {
        if (promos.get(i).getPromoId() == banner.getPosition()) {
          bannerTypeSpinner.setSelection(i);
          break;
        }
      }
    }
  }

  /**
   * Resets the link, so the upload sends an empty entity_type and entity_id.
   */
  private void clearSelection() {
    entityType = "";
    entityId = 0;
    bannerSelectEvent.setText("");
    bannerSelectEvent.setVisibility(View.GONE);
    bannerTypeSpinner.setVisibility(View.GONE);

    ((RadioButton) ButterKnife.findById(rootView, R.id.button_nothin)).setChecked(true);
  }

  /**
   * Switching types keeps the other cached list, so switching back does not fetch again.
   */
  void onRadioButtonClick(View view) {
    switch (view.getId()) {
      case R.id.button_event:
        loadEvents();
        break;
      case R.id.button_promo:
        loadPromos();
        break;
      case R.id.button_nothin:
        clearSelection();
        break;
    }
  }

  /**
   * A promo spinner selection before promos have loaded starts a promo fetch instead of recording an id.
   * Once loaded, the id is taken from whichever list matches entityType at the same position.
   */
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    if ("PROMO".equals(entityType) && promos == null) {
      loadPromos();
    } else {
      if (entityType.equals("PROMO")) {
        entityId = promos.get(position).getPromoId();
      } else if (entityType.equals("EVENT")) {
        entityId = events.get(position).getMenuSetId();
      }
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }

  /**
   * Results are ignored if the fragment has left its activity, its view is gone, or the collection
   * is null or empty. In that case events stays null, so the next selection fetches again.
   */
  @Override
  public void onEventsLoaded(EventCollection eventsCollection) {
    if (isAdded() && rootView != null && eventsCollection != null && eventsCollection.getEventCount() > 0) {
      events = eventsCollection.getEvents();
      showEvents();
    }
  }

  @Override
  public void onOffersLoaded(PromoCollection promoCollection) {
    // Same guards as onEventsLoaded; an empty result leaves promos null.
    if (isAdded() && rootView != null && promoCollection != null && promoCollection.getPromoCount() > 0) {
      promos = promoCollection.getPromos();
      showPromos();
    }
  }

  void onAttachBannerButtonClick() {
    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
    photoPickerIntent.setType("image/*");
    // 1888 is the request code that onActivityResult matches to recognise this pick.
    startActivityForResult(photoPickerIntent, 1888);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Other request codes and cancelled picks are ignored; an OK result without data shows a
    // toast.
    if (requestCode == 1888) {
      if (resultCode == Activity.RESULT_OK) {
        if (data == null) {
          Toast.makeText(getContext(), "Error selecting banner", Toast.LENGTH_SHORT).show();
        } else {
          try {
            loadSelectedImage(data);
          } catch (FileNotFoundException e) {
            // A missing file is only logged, and the form is left unchanged.
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * Decodes in two passes. The first, with inJustDecodeBounds, reads only the dimensions. The
   * second decodes from a fresh stream because the first one has been consumed. For example, a
   * 1200x500 image is rejected because its height is below 600.
   */
  private void loadSelectedImage(Intent data) throws FileNotFoundException {
    if (isAdded() && rootView != null && data != null) {
      Uri image = data.getData();
      InputStream imageStream = getActivity().getContentResolver().openInputStream(image);
      BitmapFactory.Options bounds = new BitmapFactory.Options();
      bounds.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(imageStream, null, bounds);
      if (bounds.outHeight < 600 || bounds.outWidth < 900) {
        Toast.makeText(getContext(), R.string.image_too_small, Toast.LENGTH_SHORT).show();
      } else {
        // imagePath points at the source file; ImageSaveTask replaces it with a saved copy if the
        // bitmap was downsampled.
        imagePath = AppUtils.getFilePath(getContext(), image);
        // The sample size is computed against a 900x600 target, and only a value above 1 shrinks
        // the decoded bitmap.
        bounds.inSampleSize = AppUtils.calculateSampleSizeFloor(bounds, 900, 600);
        if (bounds.inSampleSize > 1) {
          imageResized = true;
        }
        bounds.inJustDecodeBounds = false;
        selectedBitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(image), null, bounds);
        attachImage.setImageBitmap(selectedBitmap);
        attachImage.setVisibility(View.VISIBLE);
        ButterKnife.findById(rootView, R.id.attach_image_remove).setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Dims the form and shows the progress overlay during upload; the guard skips view work once
   * detached.
   */
  private void showProgress() {
    if (isAdded() && rootView != null) {
      ButterKnife.findById(rootView, R.id.progress_bar_container).setVisibility(View.VISIBLE);
      ButterKnife.findById(rootView, R.id.add_banner_main_container).setAlpha(0.3f);
    }
  }

  private void hideProgress() {
    if (isAdded() && rootView != null) {
      ButterKnife.findById(rootView, R.id.progress_bar_container).setVisibility(View.GONE);
      ButterKnife.findById(rootView, R.id.add_banner_main_container).setAlpha(1.0f);
    }
  }

  /**
   * In edit mode, compares the current inputs with the banner's stored values, and any newly
   * picked image counts as a change. In create mode, any entered text, image or link type counts.
   * For example, tapping the event radio alone sets entityType to "EVENT", so this returns true.
   */
  public boolean hasUnsavedChanges() {
    boolean changed = false;
    if (hasBanner()) {
      if (!banner.getKey().equals(titleEditText.getText().toString())
              || !banner.getValue().equals(subtitleEditText.getText().toString())
              || !TextUtils.isEmpty(imagePath)
              || banner.getPosition() != entityId
              || !banner.getIconUrl().equals(entityType)) {
        changed = true;
      }
    } else {
      if (!titleEditText.getText().toString().equals("")
              || !subtitleEditText.getText().toString().equals("")
              || !TextUtils.isEmpty(imagePath)
              || entityId != 0
              || !TextUtils.isEmpty(entityType)) {
        changed = true;
      }
    }
    return changed;
  }

  void addBanner() {
    // New banners need an image; edits may be submitted with none, keeping the existing one.
    if (!hasBanner() && TextUtils.isEmpty(imagePath)) {
      Toast.makeText(getContext(), R.string.banner_image_required, Toast.LENGTH_SHORT).show();
    } else {
      showProgress();
      new ImageSaveTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }

  private void uploadBanner() {
    // Runs from ImageSaveTask's completion, which can land after the fragment is gone, so it bails
    // out then.
    if (!isAdded() || rootView == null) {
      return;
    }
    MultipartBody.Builder builder = new MultipartBody.Builder();
    builder.setType(MultipartBody.FORM);
    builder.addFormDataPart("access_token", preferences.getString("access_token", ""));
    builder.addFormDataPart("X-Access-Token", preferences.getString("access_token", ""));
    builder.addFormDataPart("client_id", "YOUR_CLIENT_ID");
    builder.addFormDataPart("res_id", String.valueOf(restaurant.getResId()));
    builder.addFormDataPart("title", titleEditText.getText().toString());
    builder.addFormDataPart("subtitle", subtitleEditText.getText().toString());
    builder.addFormDataPart("entity_type", entityType);
    builder.addFormDataPart("entity_id", entityId != 0 ? String.valueOf(entityId) : "");
    // The photo part is sent when creating, or when editing with a newly picked image.
    if (!hasBanner() || !TextUtils.isEmpty(imagePath)) {
      builder.addFormDataPart("photo", imagePath, RequestBody.create(MediaType.parse("image/*"),
              new File(imagePath)));
    }
    MultipartBody requestBody = builder.build();

    BannerApi api = retrofit.create(BannerApi.class);
    Call<StatusResponse> callable;

    if (hasBanner()) {
      // Edit mode posts to editBanner, using the banner's count as the id to update.
      callable = api.editBanner(banner.getCount(), requestBody, ResponseCache.getAuthParams(preferences));
    } else {
      callable = api.addBanner(requestBody, ResponseCache.getAuthParams(preferences));
    }

    callable.enqueue(new Callback<StatusResponse>() {
      @Override
      public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        if (!isAdded()) {
          return;
        }
        // An HTTP success with a failed body shows the server's message; an HTTP error only hides
        // the progress. Both leave the form open for another attempt.
        if (!response.isSuccessful() || !response.body().isSuccess()) {
          if (response.isSuccessful()) {
            MessageUtils.showMessage(getContext(), response.body().getMessage());
          }
          hideProgress();
        } else {
          finishAfterSave();
        }
      }

      @Override
      public void onFailure(Call<StatusResponse> call, Throwable t) {
        if (!isAdded()) {
          return;
        }
        // Network or parsing failure restores the form and shows a generic retry message.
        hideProgress();
        MessageUtils.showMessageRes(getContext(), R.string.error_try_again);
      }
    });
  }

  /**
   * Hides the keyboard and pops this fragment off the back stack after a successful save.
   */
  private void finishAfterSave() {
    if (isAdded() && rootView != null) {
      AppUtils.hideKeyboard(rootView);
      FragmentUtils.popBackStack(getActivity().getSupportFragmentManager());
    }
  }

  // Writes the downsampled bitmap to a file so the upload uses the resized image.
  private class ImageSaveTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
      // Rewrites only when an image is being sent and was downsampled. The new path is the
      // directory returned by saveBitmapAsPng, a separator and "banner.png". This runs on a
      // background thread, and onPostExecute then calls uploadBanner back on the main thread.
      if ((!hasBanner() || !TextUtils.isEmpty(imagePath)) && imageResized) {
        imagePath = AppUtils.saveBitmapAsPng(selectedBitmap, "banner.png",
                getContext()) + File.separator + "banner.png";
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      uploadBanner();
    }
  }
}
