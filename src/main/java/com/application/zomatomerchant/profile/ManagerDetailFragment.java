/*
 * Shows one manager's photo, name and email, taken from a reference-counted cache using the
 * manager_id argument, and sizes the views from the screen width. A delete button appears only
 * when the restaurant passed in the arguments marks the current user as primary. Tapping it opens
 * a yes/no dialog, and Yes calls the repository's removeManager. A second dialog type removes the
 * manager from a single restaurant. Inside a SecondaryManagerActivity that removal is a background
 * HTTP call; otherwise it goes through the repository. The destroyed flag stops that background
 * call from touching the UI once the fragment is gone.
 */
package com.application.zomatomerchant.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.JsonParser;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.data.Manager;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

public class ManagerDetailFragment extends Fragment implements ListChangeListener {

    @Inject MerchantRepository managerRepository;
    protected Activity activity;
    @Inject ApiRequester httpClient;
    LayoutInflater inflater;
    private Manager manager;
    private View contentView;
    private View fragmentView;
    @Inject SharedPreferences preferences;
    private ArrayList<Restaurant> restaurants;
    /**
     * Two distinct ids that showConfirmDialog compares against to choose which dialog to build.
     * Any other value produces no dialog and shows the try-again toast.
     */
    private final int removeRestaurantDialogId = 40;
    private final int deleteManagerDialogId = 41;
    /**
     * Stays 0 until onActivityCreated measures the display. Every padding and size in
     * bindManagerDetails is a fraction of this value, so a bind that ran earlier would set all of
     * them to 0.
     */
    private int screenWidth = 0;
    private Restaurant restaurant;
    /**
     * Set in onDestroy and checked in the removal task's onPostExecute, so a response that arrives
     * late does not rebind views or show toasts.
     */
    private boolean destroyed = false;
    private boolean dataLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.manager_view_layout, container, false);
        fragmentView = view;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection has to happen before anything below reads managerRepository, httpClient or
        // preferences.
        ServiceLocator.getSystemService(getActivity(), ActivityComponent.class).injectManagerDetailFragment(this);
        activity = getActivity();
        // getArguments() must be non-null here. If manager_id is absent, getInt returns 0 and the
        // lookup uses the key "0". A cache miss leaves manager null, and bindManagerDetails then
        // finishes the activity.
        manager = (Manager)RefCountedCache.acquire(null, "manager", Integer.toString(getArguments().getInt("manager_id")), true);
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // When the display reports the value of ORIENTATION_LANDSCAPE, the height is used instead,
        // so the base stays the shorter side.
        if (activity.getWindowManager().getDefaultDisplay().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = activity.getWindowManager().getDefaultDisplay().getHeight();
        }
        // Both fields point to the same inflated view; contentView is used for lookups in
        // bindManagerDetails.
        contentView = fragmentView;
        bindManagerDetails();
        // Runs after the bind, so the heading is hidden even though bindManagerDetails has just
        // styled it.
        contentView.findViewById(R.id.managers_list_heading).setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Set first, so a removal task that completes during teardown already sees the fragment as
        // destroyed.
        destroyed = true;
        managerRepository.removeListener(this);
        super.onDestroy();
    }

    /** Rebinds the manager from the cache, e.g. after the manager was edited. */
    public void refresh() {
        bindManagerDetails();
    }

    private void bindManagerDetails() {
        // finish() only asks the activity to close and does not return from this method. The
        // layout code below still runs, which is why manager is checked again before its fields
        // are read.
        if (manager == null || fragmentView == null) {
            activity.finish();
        }

        TextView heading = (TextView) contentView.findViewById(R.id.managers_list_heading);
        // With screenWidth 1080, horizontal padding is 1080/20 = 54 px and vertical padding is
        // 1080/40 = 27 px. The user image below becomes a 108 px square with a 27 px right margin.
        heading.setPadding(screenWidth / 20, screenWidth / 40, screenWidth / 20, screenWidth / 40);
        heading.setTextSize(0, getResources().getDimension(R.dimen.size14));
        contentView.findViewById(R.id.permissions_view_container).setVisibility(View.GONE);
        contentView.findViewById(R.id.permissions_title).setPadding(screenWidth / 20, screenWidth / 40, screenWidth / 20, screenWidth / 40);
        contentView.findViewById(R.id.permissions_container).setPadding(screenWidth / 20, screenWidth / 40, screenWidth / 20, screenWidth / 40);
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) contentView.findViewById(R.id.manager_layout).getLayoutParams();
        mParams.setMargins(screenWidth / 40, screenWidth / 20, screenWidth / 40, screenWidth / 20);
        ((RelativeLayout.LayoutParams) contentView.findViewById(R.id.user_image).getLayoutParams()).width = screenWidth / 10;
        ((RelativeLayout.LayoutParams) contentView.findViewById(R.id.user_image).getLayoutParams()).height = screenWidth / 10;
        ((RelativeLayout.LayoutParams) contentView.findViewById(R.id.user_image).getLayoutParams()).rightMargin = screenWidth / 40;
        if (manager != null) {
            ImageLoader.loadUrlTransformed(manager.getThumbImage(), (ImageView) contentView.findViewById(R.id.user_image));
            ((TextView) contentView.findViewById(R.id.manager_restaurant_name)).setText(manager.getName() != null ? manager.getName() : "");
            ((TextView) contentView.findViewById(R.id.manager_restaurant_address)).setText(manager.getEmailID());
        }
        ((RelativeLayout.LayoutParams) contentView.findViewById(R.id.manager_restaurant_address).getLayoutParams()).bottomMargin = screenWidth / 20;
        View deleteButton = fragmentView.findViewById(R.id.delete_manager);
        // canDelete is evaluated on every bind, so the button's visibility follows the restaurant
        // currently in the arguments.
        if (canDelete()) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(v -> onDeleteClick(v));
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    private void onDeleteClick(View view) {
        showConfirmDialog(deleteManagerDialogId, null);
    }

    private boolean canDelete() {
        // Re-reads the restaurant argument on each call. Without that key, the field keeps its
        // earlier value, which starts as null and so yields false.
        if(getArguments()!=null&&getArguments().containsKey("restaurant"))
            restaurant = (Restaurant)getArguments().getSerializable("restaurant");
        if(restaurant != null){
            if(restaurant.isUserPrimary()){
                return true;
            }
            else {return false;}
        }
        else {return false;}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a cancelled child screen, leaves the views unchanged.
        if (resultCode == Activity.RESULT_OK) {
            bindManagerDetails();
            onManagerDataChanged();
        }
    }

    public void loadRestaurants() {
        // Stores the manager's own list in the field. manager must already have been acquired in
        // onActivityCreated.
        restaurants = manager.getRestaurants();
    }

    private void showConfirmDialog(int dialogId, final Restaurant restaurant) {
        Dialog dialog = null;
        // Fetched fresh instead of using the field, so no dialog is built for a screen that has
        // detached or is finishing.
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if(dialogId == removeRestaurantDialogId) {
                // The remove dialog cannot be built without a target restaurant; the user sees the
                // try-again toast.
                if (restaurant == null) {
                    Toast.makeText(activity, R.string.error_try_again, Toast.LENGTH_SHORT).show();
                    return;
                }
                String deleteManagerxForRestx = getString(R.string.confirm_delete_managerx_for_resty, manager.getName(), restaurant.getNameWithAddress());
                dialog = new AlertDialog.Builder(activity, 5).setMessage(deleteManagerxForRestx).setPositiveButton(getString(R.string.Yes), (dialogInterface, which) -> removeRestaurantFromManager(activity, restaurant, dialogInterface, which)).setNegativeButton(getString(R.string.No), (dialogInterface, which) -> dismissRestaurantDialog(dialogInterface, which)).create();
            }
            else if(dialogId == deleteManagerDialogId) {
                dialog = new AlertDialog.Builder(activity, 5).setMessage(getString(R.string.delete_manager_confirm_message, manager.getName())).setPositiveButton(getString(R.string.Yes), (dialogInterface, which) -> deleteManager(dialogInterface, which)).setNegativeButton(getString(R.string.No), (dialogInterface, which) -> dismissManagerDialog(dialogInterface, which)).create();
            }
            // dialog is still null only when dialogId matched neither known id.
            if(dialog!=null){
                dialog.show();
            }
            else{
                Toast.makeText(activity, R.string.error_try_again, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void removeRestaurantFromManager(Activity activity, Restaurant restaurant, DialogInterface dialog, int which) {
        // Inside SecondaryManagerActivity the removal is a server call that drives that activity's
        // progress UI. From any other host, the repository handles it using getResId().
        if (activity instanceof SecondaryManagerActivity) {
            new RemoveSecondaryManagerTask(restaurant).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
        } else {
            managerRepository.removeSecondaryManager(manager, restaurant.getResId());
        }
    }

    private static void dismissRestaurantDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void deleteManager(DialogInterface dialog, int which) {
        managerRepository.removeManager(manager);
    }

    private static void dismissManagerDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onItemInserted(int position, Object object, Object data) {
    }

    @Override
    public void onItemChanged(int position, Object object, Object data) {
    }

    @Override
    public void onItemRemoved(int position) {
    }

    private void onManagerDataChanged() {
    }

    /**
     * Sends the remove-secondary-manager request off the main thread and reports the server's
     * status string back to the fragment.
     */
    private class RemoveSecondaryManagerTask extends AsyncTask<Object, Void, String> {
        Restaurant restaurant;

        /**
         * Runs on the thread that creates the task, before execution begins, so the progress
         * indicator appears as soon as Yes is tapped.
         */
        public RemoveSecondaryManagerTask(Restaurant restaurant) {
            this.restaurant = restaurant;
            ((SecondaryManagerActivity) activity).showProgress();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // The request body has two entries: the restaurant's getId() and the manager's id,
                // both as decimal strings.
                Map<String, String> params1 = new ArrayMap<>(2);
                params1.put("res_id", Integer.toString(this.restaurant.getId()));
                params1.put("user_id", Integer.toString(ManagerDetailFragment.this.manager.getId()));
                // The uuid comes from the app_id preference, with an empty default. The result is
                // the status that JsonParser reads from the response stream.
                return JsonParser.parseStatus(httpClient.fetchStream(AppUtils.baseUrl + "removesecondarymanager.json?uuid=" + preferences.getString("app_id", "") + AppUtils.getQueryString(activity), params1));
            } catch (Exception ex) {
                AppUtils.logException(ex);
                // On any failure the localized error text is returned in place of a status, so
                // onPostExecute shows it as the toast message.
                return getResources().getString(R.string.err_occurred);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips all UI work if the fragment is detached, the task was cancelled, or onDestroy
            // has already run.
            if (isAdded() && !isCancelled() && !destroyed) {
                handleRemovalResult(result);
            }
        }

        protected void handleRemovalResult(String result) {
            // Only a status equal to success, ignoring case, counts as success. Every other value,
            // including the error text, takes the failure path.
            if ("success".equalsIgnoreCase(result)) {
                ((ManagersListActivity) activity).scheduleSuccessDismiss();
                bindManagerDetails();
                onManagerDataChanged();
                ((ManagersListActivity) activity).refreshFragment();
                return;
            }
            ((SecondaryManagerActivity) activity).showFailureAndDismiss();
            Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
        }
    }
}
