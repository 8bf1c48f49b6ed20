/*
 * Builds the restaurant's manage-outlet screen from the Restaurant passed in the arguments. It
 * shows the name, locality and city, up to two rating badges, and a subscription notice whose
 * wording depends on promotions permission. Each row opens a separate screen, passing the
 * restaurant or one of its ids, and records a tracking event. The edit-location action is
 * different: it first runs a background location request while a non-cancellable progress dialog
 * is shown, then opens the map screen. The fragment registers for results with MerchantApp and, on
 * each callback, reloads the restaurant from RestaurantCache by id and rebinds the name, address
 * and ratings.
 */
package com.application.zomatomerchant.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.ZWebView;
import com.application.zomatomerchant.events.ContactEvent;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.events.ManageOutletEvent;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.order.analytics.Rating;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.drag.ResultsListener;
import com.application.zomatomerchant.profile.buffet.BuffetListActivity;
import com.application.zomatomerchant.profile.dishes.SignatureDishesActivity;
import com.application.zomatomerchant.profile.hours.OpenHoursActivity;
import com.application.zomatomerchant.profile.information.RestaurantInformationActivity;
import com.application.zomatomerchant.profile.map.MapPaneActivity;
import com.application.zomatomerchant.profile.menu.AddMenuActivity;
import com.application.zomatomerchant.profile.photos.ManagePhotosActivity;
import com.application.zomatomerchant.subscription.ContactUsPage;
import com.application.zomatomerchant.utils.MessageUtils;
import com.application.zomatomerchant.utils.StringUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RestaurantProfileFragment extends Fragment implements ResultsListener {
    /**
     * Injected rather than taken from getActivity(); both are used below, and the click handlers
     * depend on this field.
     */
    @Inject Activity activity;
    @Inject ResponseCache apiClient;
    /**
     * Holds the in-flight location request, so a second tap can cancel it. It is cleared in
     * onPostExecute.
     */
    private LocationFetchTask locationTask = null;
    private View rootView;
    private int screenWidth;
    private Restaurant restaurant;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manage_info_list, container, false);
        rootView = view;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ServiceLocator.getSystemService(getActivity(), ActivityComponent.class).injectRestaurantProfileFragment(this);
        // The restaurant argument must be present. bindViews and every click handler dereference
        // this field without a null check.
        restaurant = (Restaurant) getArguments().getSerializable("restaurant");
        this.screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        // 2 is the value of Configuration.ORIENTATION_LANDSCAPE, so this follows the same
        // shorter-side rule as ManagerDetailFragment.
        if (this.activity.getWindowManager().getDefaultDisplay().getOrientation() == 2) {
            this.screenWidth = this.activity.getWindowManager().getDefaultDisplay().getHeight();
        }
        bindViews();
        // Registered after the first bind, so setResults never runs against views that have not
        // been populated yet.
        MerchantApp.registerResultsListener(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering balances the registration in onActivityCreated, so MerchantApp stops
        // calling setResults on a destroyed fragment.
        MerchantApp.unregisterResultsListener(this);
        super.onDestroy();
    }

    private void bindViews() {
        // With screenWidth 1080, this is 54 px of padding left and right and 27 px at the bottom.
        rootView.findViewById(R.id.subscription_status_container).setPadding(this.screenWidth / 20, 0, this.screenWidth / 20, this.screenWidth / 40);
        ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.manager_address_seperator).getLayoutParams()).height = this.screenWidth / 20;
        rootView.findViewById(R.id.top_information).setPadding(this.screenWidth / 20, this.screenWidth / 20, this.screenWidth / 20, this.screenWidth / 20);
        rootView.findViewById(R.id.subscription_status_button).setPadding(this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40);
        ((TextView) rootView.findViewById(R.id.subscription_status_text)).setText(getActivity().getResources().getString(R.string.service_status) + ": ");
        // Status text is " enabled" in green for any permission other than NO_ACCESS, and a single
        // space in red for NO_ACCESS.
        if (this.restaurant.promosPermission != Restaurant.PERMISSION.NO_ACCESS) {
            ((TextView) rootView.findViewById(R.id.subscription_status)).setText(" " + getString(R.string.enabled));
            ((TextView) rootView.findViewById(R.id.subscription_status)).setTextColor(this.activity.getResources().getColor(R.color.submit_green));
        } else {
            ((TextView) rootView.findViewById(R.id.subscription_status)).setText(" ");
            ((TextView) rootView.findViewById(R.id.subscription_status)).setTextColor(this.activity.getResources().getColor(R.color.zomato_red));
        }
        // For NO_ACCESS, the upgrade text is built with two clickable links, learn more and
        // contact us, joined by the "or" string.
        if (this.restaurant.promosPermission == Restaurant.PERMISSION.NO_ACCESS) {
            rootView.findViewById(R.id.top_information).setVisibility(View.GONE);
            rootView.findViewById(R.id.subscription_status_container).setVisibility(View.GONE);
            SpannableStringBuilder learn = new SpannableStringBuilder(getString(R.string.subcriptions_list_upgrade_text));
            SpannableStringBuilder learnMore = new SpannableStringBuilder(getString(R.string.sub_learn_more));
            // The underline is applied as a separate span because both ClickableSpans leave
            // updateDrawState empty.
            learnMore.setSpan(new UnderlineSpan(), 0, learnMore.length(), 0);
            // Opens the web view with the learn_more_subscription flag, sliding it in from the
            // bottom.
            learnMore.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(RestaurantProfileFragment.this.activity, ZWebView.class);
                    intent.putExtra("learn_more_subscription", true);
                    RestaurantProfileFragment.this.startActivity(intent);
                    RestaurantProfileFragment.this.activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                }
            }, 0, learnMore.length(), 0);
            SpannableStringBuilder contact = new SpannableStringBuilder(getString(R.string.sub_contact_us));
            contact.setSpan(new UnderlineSpan(), 0, contact.length(), 0);
            // Opens the contact page and records the same contact event that the upgrade button
            // records.
            contact.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(RestaurantProfileFragment.this.activity, ContactUsPage.class);
                    RestaurantProfileFragment.this.startActivity(intent);
                    RestaurantProfileFragment.this.activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
                    EventTracker.track(ContactEvent.fromManageOutlet());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                }
            }, 0, contact.length(), 0);
            // Gives "upgrade text learnMore or contact", with single spaces between the parts, so
            // each link keeps its own span range.
            learn.append(" ");
            learn.append(learnMore);
            learn.append(" ");
            learn.append(getString(R.string.sub_or));
            learn.append(" ");
            learn.append(contact);
            ((TextView) rootView.findViewById(R.id.top_information)).setText(learn, TextView.BufferType.SPANNABLE);
            ((TextView) rootView.findViewById(R.id.top_information)).setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // With promotions access, the status container, button and notice are all set to GONE.
            rootView.findViewById(R.id.subscription_status_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.subscription_status_button).setVisibility(View.GONE);
            rootView.findViewById(R.id.top_information).setVisibility(View.GONE);
        }
        // The listener is attached in both branches; it only matters while the button is visible.
        rootView.findViewById(R.id.subscription_status_button).setOnClickListener(v -> openUpgradePage(v));
        bindRestaurantDetails();
        // Only the primary user sees the edit-location action.
        rootView.findViewById(R.id.editActions).setVisibility(this.restaurant.isUserPrimary() ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.editActions).setOnClickListener(v -> openMapLocation(v));
        rootView.findViewById(R.id.managePhotos).setOnClickListener(v -> openManagePhotos(v));
        rootView.findViewById(R.id.managers).setOnClickListener(v -> openManagers(v));
        rootView.findViewById(R.id.signature_dishes_container).setOnClickListener(v -> openSignatureDishes(v));
        rootView.findViewById(R.id.add_menu_container).setOnClickListener(v -> openAddMenu(v));
        rootView.findViewById(R.id.information_container).setOnClickListener(v -> openRestaurantInformation(v));
        rootView.findViewById(R.id.hours_container).setOnClickListener(v -> openOpenHours(v));
        rootView.findViewById(R.id.buffet_container).setOnClickListener(v -> openBuffetList(v));
    }

    /**
     * Opens the contact page with skipSelection set and a one-item res_list, so only this
     * restaurant is passed to it.
     */
    private void openUpgradePage(View view) {
        Intent intent = new Intent(this.activity, ContactUsPage.class);
        intent.putExtra("skipSelection", true);
        ArrayList<Restaurant> list = new ArrayList<>();
        list.add(this.restaurant);
        intent.putExtra("res_list", list);
        startActivity(intent);
        this.activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
        EventTracker.track(ContactEvent.fromManageOutlet());
    }

    private void openMapLocation(View view) {
        // The click is tracked before the connectivity check, so it is counted even when offline.
        EventTracker.track(ManageOutletEvent.editLocationClick());
        if (AppUtils.isNetworkConnected(this.activity)) {
            ProgressDialog progressDialog = null;
            // Cancels a request still in progress, so at most one location task can deliver a
            // result.
            if (this.locationTask != null) {
                this.locationTask.cancel(true);
            }
            if (this.activity != null) {
                progressDialog = new ProgressDialog(this.activity);
                progressDialog.setTitle(getResources().getString(R.string.processing));
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                // Not cancellable, so the dialog stays until onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            this.locationTask = new LocationFetchTask(progressDialog);
            this.locationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
            return;
        }
        // Offline, the user only gets a message, and no task or dialog is created.
        MessageUtils.showMessageResWithDuration(this.activity, R.string.no_internet_message, 0);
    }

    private void openManagePhotos(View view) {
        Intent intent = new Intent(this.activity, ManagePhotosActivity.class);
        // Passes getId() as resId, whereas openBuffetList passes getResId() under the same key.
        intent.putExtra("resId", this.restaurant.getId());
        startActivity(intent);
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        EventTracker.track(ManageOutletEvent.managePhotosClick());
    }

    private void openManagers(View view) {
        Intent intent = new Intent(this.activity, ManagersListActivity.class);
        intent.putExtra("restaurant", this.restaurant);
        startActivity(intent);
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        EventTracker.track(ManageOutletEvent.managerClick());
    }

    private void openSignatureDishes(View view) {
        Intent intent = SignatureDishesActivity.createIntent(this.activity, this.restaurant);
        startActivity(intent);
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        EventTracker.track(ManageOutletEvent.signatureDishesClick());
    }

    private void openAddMenu(View view) {
        Intent intent = new Intent(this.activity, AddMenuActivity.class);
        intent.putExtra("restaurant", this.restaurant);
        startActivity(intent);
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        EventTracker.track(ManageOutletEvent.menusClick());
    }

    private void openRestaurantInformation(View view) {
        Intent intent = new Intent(this.activity, RestaurantInformationActivity.class);
        intent.putExtra("restaurant", this.restaurant);
        startActivity(intent);
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        EventTracker.track(ManageOutletEvent.informationClick());
    }

    private void openOpenHours(View view) {
        Intent intent = new Intent(this.activity, OpenHoursActivity.class);
        intent.putExtra("restaurant", this.restaurant);
        startActivity(intent);
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        EventTracker.track(ManageOutletEvent.hoursClick());
    }

    private void openBuffetList(View view) {
        Intent mIntent = new Intent(this.activity, BuffetListActivity.class);
        // Passes getResId(), not getId(), under the resId key.
        mIntent.putExtra("resId", this.restaurant.getResId());
        startActivity(mIntent);
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        EventTracker.track(ManageOutletEvent.buffetClick());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setResults(Restaurant restaurant, boolean isCached, boolean isNetworkRequest, boolean responseChanged) {
        // Reload the shown restaurant from the cache rather than using the passed one
        if (this.restaurant != null) {
            Restaurant restaurant1 = RestaurantCache.getRestaurantById(this.restaurant.getId());
            if (restaurant1 != null) {
                this.restaurant = restaurant1;
                bindRestaurantDetails();
            }
        }
    }

    /**
     * Refreshes the name, address and ratings only; the subscription section is not rebuilt. A
     * null locality or city appears as the text null, because of string concatenation.
     */
    private void bindRestaurantDetails() {
        ((TextView) rootView.findViewById(R.id.manager_restaurant_name)).setText(this.restaurant.getResName() != null ? this.restaurant.getResName() : "");
        ((TextView) rootView.findViewById(R.id.manager_restaurant_address)).setText(this.restaurant.getLocality() + ", " + this.restaurant.getCityName());
        bindRatings();
    }

    /**
     * Shows ratings in two fixed slots included in the layout; with no ratings the whole container
     * is hidden.
     */
    private void bindRatings() {
        List<Rating> lRatings = this.restaurant.getRatingsList();
        LinearLayout llRatingContainer = (LinearLayout) ButterKnife.findById(this.rootView, R.id.llRatingContainer);
        if (lRatings == null || lRatings.isEmpty()) {
            llRatingContainer.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < lRatings.size(); i++) {
            View lRatingContainer;
            Rating lRating = (Rating) lRatings.get(i);
            // Index 0 fills incRating1 and every later index fills incRating2. With three ratings,
            // the third rating's values replace the second's.
            if (i != 0) {
                lRatingContainer = ButterKnife.findById(llRatingContainer, R.id.incRating2);
            } else {
                lRatingContainer = ButterKnife.findById(llRatingContainer, R.id.incRating1);
            }
            lRatingContainer.setVisibility(View.VISIBLE);
            // Color.parseColor throws IllegalArgumentException if the colour string is not in a
            // form it can parse.
            ButterKnife.findById(lRatingContainer, R.id.flRatingContainer).setBackgroundColor(Color.parseColor(lRating.getColor()));
            // With blank display text, the separator and type label are not changed, so they keep
            // whatever visibility they had.
            if (!StringUtils.isBlank(lRating.getDisplayText())) {
                ButterKnife.findById(lRatingContainer, R.id.tvSeparator).setVisibility(View.VISIBLE);
                TextView tvRatingsType = (TextView) ButterKnife.findById(lRatingContainer, R.id.tvRatingsType);
                tvRatingsType.setVisibility(View.VISIBLE);
                tvRatingsType.setText(lRating.getDisplayText());
            }
            ((TextView) ButterKnife.findById(lRatingContainer, R.id.tvRatings)).setText(lRating.getValue());
        }
    }

    /**
     * Fetches the restaurant's location in the background, then opens the map screen, handing it
     * the coordinates when the result is a LatLng.
     */
    private class LocationFetchTask extends AsyncTask<Object, Void, Object> {
        private ProgressDialog progressDialog;

        public LocationFetchTask(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                // Returning null causes onPostExecute to skip opening the map.
                if (RestaurantProfileFragment.this.restaurant == null) {
                    return null;
                }
                // The URL uses getResId(). The key string and -1 are passed to the cache as they
                // are; any exception leads to the same null result.
                return RestaurantProfileFragment.this.apiClient.requestHttp(AppUtils.baseUrl + "getrestaurantlocation.json?res_id=" + RestaurantProfileFragment.this.restaurant.getResId(), "restaurant_location", -1);
            } catch (Exception e) {
                AppUtils.logException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // The dialog is dismissed only when the fragment is still added and the task was not
            // cancelled.
            if (RestaurantProfileFragment.this.isAdded() && !isCancelled()) {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                // Cleared, so the next tap does not try to cancel a task that has already
                // finished.
                RestaurantProfileFragment.this.locationTask = null;
                if (result != null) {
                    Intent intent = new Intent(RestaurantProfileFragment.this.activity, MapPaneActivity.class);
                    // A non-null result of any other type still opens the map, only without
                    // latitude and longitude extras.
                    if (result instanceof LatLng) {
                        LatLng latLng = (LatLng) result;
                        intent.putExtra("latitude", latLng.latitude);
                        intent.putExtra("longitude", latLng.longitude);
                    }
                    if (RestaurantProfileFragment.this.restaurant != null) {
                        intent.putExtra("resName", RestaurantProfileFragment.this.restaurant.getResName());
                        intent.putExtra("resId", RestaurantProfileFragment.this.restaurant.getResId());
                    }
                    // The map opens for a result, but this fragment's onActivityResult only passes
                    // the result on to super.
                    RestaurantProfileFragment.this.startActivityForResult(intent, 334);
                    RestaurantProfileFragment.this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        }
    }
}
