/*
 * Shows a restaurant's menus grouped by type and lets the merchant photograph new menus, delete
 * menus or reorder them, then uploads the changed collection through MerchantRepository. The menus
 * come either from RefCountedCache, which holds a collection under a restaurant-specific key while
 * an upload is pending, or from a MenuFetchTask whose callback fills menuCollection.
 * menuCollection is the shared state: the list adapter, the camera and reorder results, the save
 * button and the upload banner all read or change it. Upload progress arrives as repository list
 * events, which refresh the banner, mark menus as uploaded or trigger a reload.
 */
package com.application.zomatomerchant.profile.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.events.ContactEvent;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.RestaurantMenu;
import com.application.zomatomerchant.data.RestaurantMenuCollection;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.menu.fetch.MenuFetchTask;
import com.application.zomatomerchant.profile.menu.fetch.MenuFetchTask.MenuFetchCallback;
import com.application.zomatomerchant.promotions.specialmenus.CameraActivity;
import com.application.zomatomerchant.subscription.ContactUsPage;
import com.google.android.material.snackbar.Snackbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as repository listener, fetch callback and adapter listener, so every event path ends in
 * methods here that change menuCollection or switch views.
 */
public class AddMenuActivityFragment extends Fragment implements
                                                        ListChangeListener,
                                                        MenuFetchCallback,
                                                        MenuTypeAdapter.MenuTypeListener {

  private static final String TAG = AddMenuActivityFragment.class.getSimpleName();

  MerchantRepository merchantRepository;

  ResponseCache responseCache;

  private Restaurant restaurant;
  /**
   * Kept so that the next reload can cancel it.
   */
  private MenuFetchTask loadTask;

  private ArrayAdapter menuAdapter;
  private RestaurantMenuCollection menuCollection;

  /**
   * Set when the view is bound in onCreateView and cleared on unbind, so this field and saveButton
   * are only valid while the view exists.
   */
  ListView listView;

  View saveButton;

  private View rootView;
  private View footerView;
  /**
   * The camera intent carries no type, so the chosen type is kept here for onActivityResult to tag
   * the new menus.
   */
  private String menuType;

  /**
   * Keeps list order; for example, type bar over [A:food, B:bar, C:bar] gives [B, C]. An empty
   * input gives an empty result.
   */
  public static ArrayList<RestaurantMenu> filterMenusByType(
      String menuType, List<RestaurantMenu> menuList) {
    ArrayList<RestaurantMenu> resultMenuList = new ArrayList<>(5);
    for (RestaurantMenu m : menuList) {
      if (m.getMenuType().equals(menuType)) {
        resultMenuList.add(m);
      }
    }
    return resultMenuList;
  }

  /**
   * Sorts in place in ascending order; Collections.sort is stable, so menus with equal order keep
   * their relative positions.
   */
  public static void sortMenusByOrder(ArrayList<RestaurantMenu> menuList) {
    Collections.sort(
        menuList,
        new Comparator<RestaurantMenu>() {
          @Override
          public int compare(RestaurantMenu menu, RestaurantMenu menu2) {
            return AddMenuActivityFragment.compareMenuOrder(menu, menu2);
          }
        });
  }

  /**
   * Three-way comparison: orders 3 and 999999 give -1, so the menu with order 3 comes first.
   */
  private static int compareMenuOrder(RestaurantMenu menu1, RestaurantMenu menu2) {
    if (menu1.getOrder() == menu2.getOrder()) {
      return 0;
    } else {
      if (menu1.getOrder() < menu2.getOrder()) {
        return -1;
      } else {
        return 1;
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.add_menu_fragment, container, false);
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Activity activity = getActivity();
    // Injection has to run before reloadMenus and addListener use the cache and the repository.
    ActivityComponent component = ServiceLocator.getSystemService(activity, ActivityComponent.class);
    component.injectAddMenuActivityFragment(this);
    Bundle b = getArguments();
    if (b != null) {
      // restaurant stays null if the argument is missing or has another type; the upload key then
      // has no id suffix.
      Serializable serializable = b.getSerializable("restaurant");
      if (serializable instanceof Restaurant) {
        restaurant = (Restaurant) serializable;
      }
    }

    // Fetch the menus from cache, else load them
    menuCollection = (RestaurantMenuCollection) RefCountedCache.acquire(null,
        "add_menu_upload_object_type", getUploadObjectKey(), true);
    // A hit means a collection stored by startUploadingMenuOnServer has not been released yet, so
    // the banner is refreshed before the list is shown; a miss starts a fetch.
    if (menuCollection == null) {
      reloadMenus();
    } else {
      updateUploadStatus();
      showMenuList();
    }
    // Paired with removeListener in onDestroy.
    merchantRepository.addListener(this);
  }

  @Override
  public void onDestroy() {
    merchantRepository.removeListener(this);
    super.onDestroy();
  }

  /**
   * Example: a restaurant with id 42 gives add_menu_upload_object_id42.
   */
  private String getUploadObjectKey() {
    return "add_menu_upload_object_id" +  (restaurant == null
        ? "" : String.valueOf(restaurant.getId()));
  }

  private void reloadMenus() {
    showLoadingState();
    // Any earlier fetch is cancelled before the new one starts.
    if (loadTask != null) {
      loadTask.cancel(true);
    }

    loadTask = new MenuFetchTask(responseCache, restaurant, this);
    // Runs on the shared thread pool, not AsyncTask's serial default, so it is not queued behind
    // other tasks.
    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override
  public void onMenuResult(com.google.common.base.Optional<RestaurantMenuCollection> maybeMenuList) {
    // The result arrives asynchronously and can come after the fragment is detached; in that case
    // it is dropped.
    if (!isAdded()) return;

    if (maybeMenuList.isPresent()) {
      menuCollection = maybeMenuList.get();
      showMenuList();
    } else {
      showErrorState();
    }
  }

  private void showMenuList() {
    // Each call builds a new adapter over the current collection, so a reload replaces the whole
    // list.
    menuAdapter = new MenuTypeAdapter(
        getActivity(),
        R.layout.add_menu_menutype_snippet,
        menuCollection,
        this);
    listView.setAdapter((MenuTypeAdapter) menuAdapter);
    showContactUsFooter();
    showMainContent();
  }

  private void showContactUsFooter() {
    // Ensures the footer is inflated and added only once per fragment instance, although
    // showMenuList runs after every reload.
    if (footerView == null) {
      footerView = View.inflate(getContext(),
          R.layout.disclaimer_at_bottom_with_contact_us,
          null);
      TextView disclaimerTextView = ButterKnife.findById(footerView, R.id.disclaimer_text);
      disclaimerTextView.setText(R.string.manage_menus_help);

      View contactView = ButterKnife.findById(footerView, R.id.contact_us_text);
      contactView.setOnClickListener(this::onContactUsClicked);

      listView.addFooterView(footerView);
    }
  }

  private void onContactUsClicked(View view) {
    Intent intent = new Intent(getActivity(), ContactUsPage.class);
    intent.putExtra("key_menu_issue", true);
    intent.putExtra("current_res_id", restaurant.getIdString());
    startActivity(intent);
    getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);

    EventTracker.track(ContactEvent.fromManageOutletMenus());
  }

  private void showLoadingState() {
    // Without a view this call does nothing, so it is harmless before onCreateView or after the
    // view is gone.
    if (rootView == null) return;
    rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
    rootView.findViewById(R.id.add_menu_main_container).setVisibility(View.GONE);
    rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
  }

  private void showMainContent() {
    if (rootView == null) return;
    rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
    rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
    rootView.findViewById(R.id.add_menu_main_container).setVisibility(View.VISIBLE);
  }

  private void showErrorState() {
    if (!isAdded() || rootView == null) return;

    rootView.findViewById(R.id.add_menu_main_container).setVisibility(View.GONE);
    rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
    rootView.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
    // Retry calls reloadMenus again, which cancels any fetch still running.
    rootView.findViewById(R.id.empty_view_retry_container).setOnClickListener(this::onRetryClicked);
    // The message depends on connectivity at the moment of failure.
    if (AppUtils.isNetworkConnected(getActivity())) {
      ((TextView) rootView.findViewById(R.id.empty_view_text))
          .setText(getString(R.string.error_try_again));
    } else {
      ((TextView) rootView.findViewById(R.id.empty_view_text))
          .setText(getString(R.string.no_internet_message));
    }
  }

  private void onRetryClicked(View view) {
    reloadMenus();
  }

  @Override
  public void onCameraRequested(String menuType) {
    if (!isAdded()) return;

    this.menuType = menuType;

    Intent intent = new Intent(getActivity(), CameraActivity.class);
    // Request code 121 matches the camera branch in onActivityResult.
    startActivityForResult(intent, 121);
    getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
  }

  @Override
  public void onMenuDeleted(RestaurantMenu menu) {
    if (!isAdded()) return;

    // A deletion can change whether the collection has pending changes, so the save button is
    // checked again.
    menuCollection.deleteMenu(menu);
    updateSaveButton();
  }

  @Override
  public void onMenuReorderRequested(String menuType) {
    if (!isAdded()) return;

    // Only menus of the chosen type go to the reorder page, sorted by their current order; the
    // result comes back under request code 131.
    ArrayList<RestaurantMenu> menusToReorder = filterMenusByType(
        menuType, menuCollection.getMenus());
    sortMenusByOrder(menusToReorder);

    Intent intent = new Intent(getActivity(), AddMenuReorderPage.class);
    intent.putExtra("restaurant_menu_list", menusToReorder);
    startActivityForResult(intent, 131);
    getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
  }

  private void updateUploadStatus() {
    if (rootView != null) {
      // The banner is shown before the status is read; a status other than 1 or 2 hides it again
      // through removeUploadingBanner.
      rootView.findViewById(R.id.upload_progress_card_container)
          .setVisibility(View.VISIBLE);
      if (menuCollection != null) {
        int uploadStatus = menuCollection.getUploadStatus();
        // Status 1 shows the uploading text and runs the animation; status 2 shows the failure
        // text and stops the animation.
        if (uploadStatus == 1) {
          ((TextView) rootView.findViewById(R.id.upload_progress_text)).setText(R.string.uploading);
          rootView.findViewById(R.id.upload_progress).setVisibility(View.VISIBLE);
          rootView.findViewById(R.id.upload_status_text).setVisibility(View.GONE);
          AnimationDrawable uploadAnimation = (AnimationDrawable)
              rootView.findViewById(R.id.upload_progress).getBackground();
          uploadAnimation.start();
        } else if (uploadStatus == 2) {
          ((TextView) rootView.findViewById(R.id.upload_progress_text)).setText(R.string.upload_failed);
          rootView.findViewById(R.id.upload_progress).setVisibility(View.GONE);
          rootView.findViewById(R.id.upload_status_text).setVisibility(View.VISIBLE);
          ((TextView) rootView.findViewById(R.id.upload_status_text)).setText(R.string.failed);
          AnimationDrawable uploadAnimation = (AnimationDrawable)
              rootView.findViewById(R.id.upload_progress).getBackground();
          uploadAnimation.stop();
        } else {
          // This also releases the cached collection and starts a fresh fetch.
          removeUploadingBanner();
          AppUtils.logEvent(Log.WARN, TAG,
              "Removed status banner for idle case. uploadStatus = " + uploadStatus);
        }
      }
    }
  }

  /**
   * The cancel/delete view calls this as well. It releases the cache entry under the upload key,
   * then reloads, so the list shows fetched menus rather than the stored collection.
   */
  void removeUploadingBanner() {
    if (rootView != null) {
      rootView.findViewById(R.id.upload_progress_card_container)
          .setVisibility(View.GONE);
      RefCountedCache.release(
          "add_menu_upload_object_type", getUploadObjectKey());
      reloadMenus();
    }
  }

  @Override
  public void onItemRemoved(int type) {
    if (!isAdded()) return;

    // Type 472 refreshes the banner from the collection's status and hides the save button.
    if (type == 472) {
      updateUploadStatus();
      rootView.findViewById(R.id.add_menu_fragment_save_button).setVisibility(View.GONE);
    }
  }

  @Override
  public void onItemInserted(int type, Object t1, Object t2) {
    if (!isAdded()) return;

    // 470 reloads. 471 only shows a non-empty message. 472 with a String message shows the
    // message, hides save, removes the banner (which reloads) and shows the list. Other types, and
    // 472 without a String, do nothing.
    if (type == 470) {
      reloadMenus();
    } else if (type == 471) {
      if (t1 instanceof String && rootView != null) {
        String message = (String) t1;
        if (!message.isEmpty()){
          Snackbar.make(rootView, message, -1).show();
        }
      }
    } else if (type == 472 && t1 instanceof String && rootView != null) {
      String message = (String) t1;
      if (!message.isEmpty()){
        Snackbar.make(rootView, message, -1).show();
      }

      rootView.findViewById(R.id.add_menu_fragment_save_button).setVisibility(View.GONE);

      removeUploadingBanner();
      showMainContent();
    }
  }

  @Override
  public void onItemChanged(int type, Object t1, Object t2) {
    if (!isAdded()) return;

    // 470 and 471 both reload. 472 marks the menus listed in t2 as uploaded, refreshes the banner
    // and hides save.
    if (type == 470) {
      reloadMenus();
    } else if (type == 471) {
      reloadMenus();
    } else if (type == 472) {
      if (t2 instanceof JSONObject) {
        markUploadedMenus((JSONObject) t2);
      }
      updateUploadStatus();
      rootView.findViewById(R.id.add_menu_fragment_save_button).setVisibility(View.GONE);
    }
  }

  private void markUploadedMenus(JSONObject objectData) {
    if (objectData == null) return;

    try {
      // Expects an add_menu array of uuids; any other shape leaves the menus unchanged.
      if (objectData.has("add_menu") && objectData.get("add_menu") instanceof JSONArray) {
        JSONArray uuids = objectData.getJSONArray("add_menu");
        if (uuids != null) {
          Collection<String> uuidList = parseUuidArray(uuids);
          for (RestaurantMenu m : menuCollection.getMenus()) {
            // Only local menus are matched: a local menu with uuid u1 is marked if u1 is in the
            // array, and a server menu is never touched.
            if (m.isLocal() && uuidList.contains(m.getUuid())) {
              m.setUploaded(true);
            }
          }
        }
      }
    } catch (JSONException e) {
      // If parsing throws, the error is logged and no menu is marked, because the loop has not
      // started yet.
      AppUtils.logException(e);
    }
  }

  private Collection<String> parseUuidArray(JSONArray items) throws JSONException {
    Collection<String> uuidList = new ArrayList<>(1);
    if (items != null) {
      // Reads each index as a string; order is kept and duplicates are not removed.
      for (int i = 0, numItems = items.length(); i < numItems; ++i) {
        uuidList.add(items.getString(i));
      }
    }
    return uuidList;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 121 && resultCode == Activity.RESULT_OK) {
      if (data != null) {
        List<String> imagePaths = new ArrayList<>(1);
        // A single imagePath extra takes precedence over an image_paths list; with neither, the
        // list stays empty and no menu is added.
        if (data.hasExtra("imagePath")) {
          imagePaths.add(data.getStringExtra("imagePath"));
        } else if (data.hasExtra("image_paths")) {
          imagePaths = (List<String>) data.getSerializableExtra("image_paths");
        }
        addCapturedMenus(imagePaths, menuType);
        updateSaveButton();
      }
    } else if (requestCode == 131 && resultCode == Activity.RESULT_OK) {
      if (data != null && data.hasExtra("restaurant_menu_list")) {
        ArrayList<RestaurantMenu> restaurantMenus = (ArrayList<RestaurantMenu>) data.getSerializableExtra(
                "restaurant_menu_list");

        // Apply the new order to the menu collection
        for (RestaurantMenu m : restaurantMenus) {
          menuCollection.reorderMenu(m, m.getOrder());
        }

        // Applies the same order to the collection's matching entries and refreshes the adapter.
        applyReorder(restaurantMenus);
        updateSaveButton();
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  private void updateSaveButton() {
    // The button is visible only while the collection reports changes; a null collection hides it.
    saveButton.setVisibility(hasPendingChanges() ? View.VISIBLE : View.GONE);
  }

  private boolean hasPendingChanges() {
    return menuCollection != null && menuCollection.hasChanges();
  }

  /**
   * The collection is stored under the upload key before the upload starts, so a re-created
   * fragment finds it in onActivityCreated and shows the banner.
   */
  void startUploadingMenuOnServer() {
    RefCountedCache.store(menuCollection, "add_menu_upload_object_type",
        getUploadObjectKey(), true);
    merchantRepository.uploadMenuConfig(menuCollection, restaurant);
  }

  private void applyReorder(ArrayList<RestaurantMenu> restaurantMenus) {
    for (RestaurantMenu rm : restaurantMenus) {
      for (RestaurantMenu m : menuCollection.getMenus()) {
        // Local menus are matched by path and server menus by id; the first match takes the order
        // and the inner loop stops.
        if ((m.isLocal() && m.getLocalPath().equals(rm.getLocalPath())) ||
            (!m.isLocal() && m.getId().equals(rm.getId()))) {
          m.setOrder(rm.getOrder());
          break;
        }
      }
    }
    if (menuAdapter != null) {
      menuAdapter.notifyDataSetChanged();
    }
  }

  private void addCapturedMenus(List<String> imagePaths, String menuType) {
    // Without a loaded collection, the captured paths are dropped.
    if (menuCollection != null) {
      Collection<RestaurantMenu> newMenus = new ArrayList<>(1);
      for (String p : imagePaths) {
        RestaurantMenu localMenu = createLocalMenu(p, menuType);
        newMenus.add(localMenu);
      }
      menuCollection.getMenus().addAll(newMenus);
      if (menuAdapter != null) {
        menuAdapter.notifyDataSetChanged();
      }
    }
  }

  private RestaurantMenu createLocalMenu(String p, String menuType) {
    RestaurantMenu localMenu = new RestaurantMenu();
    localMenu.setLocal(true);
    localMenu.setRemovable(true);
    localMenu.setLocalPath(p);
    // The uuid is created after the path is set; markUploadedMenus later matches upload results
    // against it.
    localMenu.createUuidFromLocalPath();
    localMenu.setMenuType(menuType);
    // This large order puts new menus after any menu with a smaller order when sortMenusByOrder
    // runs.
    localMenu.setOrder(999999);
    return localMenu;
  }
}
