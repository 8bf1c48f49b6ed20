/*
 * Loads, shows and saves the editable profile information of one restaurant. onActivityCreated
 * injects the cache and repository, reads the Restaurant from the arguments and starts
 * InformationLoadTask, which fetches through responseCache in the background. onPostExecute hands
 * the result to showInformation, which reveals flagged fields, fills them and builds one
 * FormDataAdapter each for facilities and features. saveInformation copies the views and adapter
 * copies back into the same RestaurantInformation and passes it to
 * repository.updateRestaurantDetails. The repository reports back through the ListChangeListener
 * callbacks, which end the progress state or reload. hasNoChanges compares the current views
 * against that shared model.
 */
package com.application.zomatomerchant.profile.information;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.FormDataElement;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.RestaurantInformation;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.PhoneNumbersActivity;
import com.application.zomatomerchant.utils.IconView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Registers itself with the repository as a ListChangeListener so that the result of an update
 * comes back here. It must be hosted by RestaurantInformationActivity, because
 * onReservationsClicked casts the activity to that type.
 */
public class RestaurantInformationFragment extends Fragment implements ListChangeListener {

    /**
     * Injected in onActivityCreated, so it is null before then; InformationLoadTask reads it on a
     * worker thread.
     */
    @Inject
    ResponseCache responseCache;

    /**
     * Captured in onActivityCreated; click handlers and saveInformation do nothing while it is
     * still null.
     */
    private Activity activity;
    private View rootView;
    private LayoutInflater inflater;
    /**
     * Width of the default display in pixels; every padding and size is a fraction of it, e.g.
     * 1080 gives 54 for /20, 27 for /40 and 13 for /80 after integer division.
     */
    private int screenWidth;
    /**
     * Holds the most recent load; loadRestaurantInformation cancels it before it starts another,
     * so at most one result is applied.
     */
    private InformationLoadTask loadTask = null;
    private ListView facilitiesList;
    private ListView featuresList;
    /**
     * Picker labels in a fixed order (none, recommended, must, no reservation, not required), sent
     * as the "list_items" extra to the list picker.
     */
    private final ArrayList<String> reservationOptions = new ArrayList<>();
    /**
     * Stays null when the "restaurant" argument is missing or is not a Restaurant; the load then
     * returns null and saveInformation does nothing.
     */
    private Restaurant restaurant;
    /**
     * Both adapters stay null until showInformation finds a non-empty list; saveInformation and
     * hasNoChanges skip a null adapter.
     */
    private FormDataAdapter facilitiesAdapter;
    private FormDataAdapter featuresAdapter;

    /**
     * The loaded model. saveInformation writes the edited values into this same object, and
     * hasNoChanges compares the views against it.
     */
    private RestaurantInformation restaurantInformation;

    @Inject
    MerchantRepository repository;

    /**
     * Starts as an empty element and is replaced through setPhoneNumbers; it is sent to
     * PhoneNumbersActivity and written back on save.
     */
    private FormDataElement phoneNumbers = new FormDataElement();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated without a parent, so layout_* attributes on the layout's root element are not
        // resolved against the container.
        rootView = inflater.inflate(R.layout.restaurant_information_fragment, null);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection has to come first: repository is used at the end of this method and
        // responseCache by the load task that starts below.
        ServiceLocator.getSystemService(getActivity(), ActivityComponent.class).injectRestaurantInformation(this);
        activity = getActivity();
        Display display = activity.getWindowManager().getDefaultDisplay();

        screenWidth = display.getWidth();
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable obj = bundle.getSerializable("restaurant");
            if (obj instanceof Restaurant) {
                restaurant = (Restaurant) obj;
            }
        }
        // These labels are appended each time this method runs, and they are read only when the
        // reservations row is clicked.
        reservationOptions.add(getString(R.string.none));
        reservationOptions.add(getString(R.string.recommended));
        reservationOptions.add(getString(R.string.must));
        reservationOptions.add(getString(R.string.no_reservation));
        reservationOptions.add(getString(R.string.not_required));
        // The load starts before setupListeners assigns the list views. onPreExecute runs
        // synchronously here and only touches rootView, while onPostExecute is posted to the main
        // thread later. By the time showInformation uses facilitiesList and featuresList, the list
        // views are already set.
        loadRestaurantInformation();
        applyPaddings();
        setupListeners();
        // Paired with removeListener in onDestroy, so callbacks stop once the fragment is
        // destroyed.
        repository.addListener(this);
    }

    /**
     * Sets every spacing as a share of screenWidth: the outer sides get width/20, labels get
     * width/40 above and width/80 below, and inputs get width/80 at the sides and width/40 at the
     * top and bottom. Each id used here has to exist in the layout, or findViewById returns null
     * and setPadding throws.
     */
    private void applyPaddings() {
        int padding = screenWidth;
        View view = rootView.findViewById(R.id.information_scroll_container);
        view.setPadding(padding / 20, 0, padding / 20, 0);
        view = rootView.findViewById(R.id.about_label);
        view.setPadding(0, padding / 40, 0, padding / 80);
        view = rootView.findViewById(R.id.about_remaining_chars);
        view.setPadding(0, padding / 40, padding / 80, padding / 80);
        view = rootView.findViewById(R.id.name_label);
        view.setPadding(0, padding / 40, 0, padding / 80);
        view = rootView.findViewById(R.id.vanity_url_label);
        view.setPadding(0, padding / 40, 0, padding / 80);
        view = rootView.findViewById(R.id.address_label);
        view.setPadding(0, padding / 40, 0, padding / 80);
        view = rootView.findViewById(R.id.postal_code_label);
        view.setPadding(0, padding / 40, 0, padding / 80);
        view = rootView.findViewById(R.id.phone_numbers_label);
        view.setPadding(0, padding / 40, 0, padding / 80);
        view = rootView.findViewById(R.id.reservations_label);
        view.setPadding(0, padding / 40, 0, padding / 80);
        view = rootView.findViewById(R.id.happy_hours_label);
        view.setPadding(0, padding / 40, 0, padding / 80);
        view = rootView.findViewById(R.id.website_label);
        view.setPadding(0, padding / 40, 0, padding / 80);
        view = rootView.findViewById(R.id.twitter_handle_label);
        view.setPadding(0, padding / 40, 0, padding / 80);
        view = rootView.findViewById(R.id.facebook_label);
        view.setPadding(0, padding / 40, 0, padding / 80);
        view = rootView.findViewById(R.id.additional_requests_label);
        view.setPadding(0, padding / 40, 0, padding / 80);
        view = rootView.findViewById(R.id.features_label);
        view.setPadding(0, padding / 40, 0, padding / 80);
        view = rootView.findViewById(R.id.facilities_label);
        view.setPadding(0, padding / 40, 0, padding / 80);
        view = rootView.findViewById(R.id.about_edittext);
        view.setPadding(padding / 80, padding / 40, padding / 80, padding / 40);
        view = rootView.findViewById(R.id.name_edittext);
        view.setPadding(padding / 80, padding / 40, padding / 80, padding / 40);
        view = rootView.findViewById(R.id.vanity_url_edittext);
        view.setPadding(padding / 80, padding / 40, padding / 80, padding / 40);
        view = rootView.findViewById(R.id.address_edittext);
        view.setPadding(padding / 80, padding / 40, padding / 80, padding / 40);
        view = rootView.findViewById(R.id.postal_code_edittext);
        view.setPadding(padding / 80, padding / 40, padding / 80, padding / 40);
        view = rootView.findViewById(R.id.phone_numbers_container);
        view.setPadding(padding / 80, padding / 40, padding / 80, padding / 40);
        view = rootView.findViewById(R.id.reservations_container);
        view.setPadding(padding / 80, padding / 40, padding / 80, padding / 40);
        view = rootView.findViewById(R.id.happy_hours_edittext);
        view.setPadding(padding / 80, padding / 40, padding / 80, padding / 40);
        view = rootView.findViewById(R.id.website_edittext);
        view.setPadding(padding / 80, padding / 40, padding / 80, padding / 40);
        view = rootView.findViewById(R.id.twitter_handle);
        view.setPadding(padding / 80, padding / 40, padding / 80, padding / 40);
        view = rootView.findViewById(R.id.twitter_at);
        // Leaves only a right gap between the "@" prefix and the Twitter handle field that follows
        // it.
        view.setPadding(0, 0, screenWidth / 80, 0);
        view = rootView.findViewById(R.id.facebook_url_container);
        view.setPadding(padding / 80, padding / 40, padding / 80, padding / 40);
        view = rootView.findViewById(R.id.facebook_at);
        view.setPadding(0, 0, screenWidth / 80, 0);
        view = rootView.findViewById(R.id.additional_requests_edittext);
        view.setPadding(padding / 80, padding / 40, padding / 80, padding / 40);
        view = rootView.findViewById(R.id.features_list_container);
        view.setPadding(padding / 40, padding / 40, padding / 80, padding / 40);
        view = rootView.findViewById(R.id.facilities_data_container);
        view.setPadding(padding / 40, padding / 40, padding / 80, padding / 40);
        view = rootView.findViewById(R.id.empty_view_text);
        view.setPadding(padding / 20, padding / 40, padding / 20, padding / 40);
        view = rootView.findViewById(R.id.update_information_button);
        view.setPadding(0, padding / 40, 0, padding / 40);
        // The casts require the parents of these views to be LinearLayouts. The margins change the
        // existing params objects in place, so they take effect on the next layout pass.
        LinearLayout.LayoutParams layoutParameters = (LinearLayout.LayoutParams) rootView.findViewById(R.id.facilities_data_container).getLayoutParams();
        layoutParameters.setMargins(0, 0, 0, screenWidth / 20);
        layoutParameters = (LinearLayout.LayoutParams) rootView.findViewById(R.id.update_information_button).getLayoutParams();
        layoutParameters.setMargins(0, padding / 40, 0, padding / 20);
    }

    private void setupListeners() {
        View view = rootView.findViewById(R.id.empty_view_retry_container);
        // Makes the retry target a square with a side of width/7, e.g. 154 px on a 1080 px
        // display.
        view.getLayoutParams().height = screenWidth / 7;
        view.getLayoutParams().width = screenWidth / 7;
        view.setOnClickListener(this::onRetryClicked);
        View.OnTouchListener touchListener = this::onFormTouch;
        rootView.findViewById(R.id.address_edittext).setOnTouchListener(touchListener);
        rootView.findViewById(R.id.additional_requests_edittext).setOnTouchListener(touchListener);
        rootView.findViewById(R.id.about_edittext).setOnTouchListener(touchListener);
        EditText edittext = (EditText) rootView.findViewById(R.id.about_edittext);
        // The LengthFilter caps the text at 80 characters. The watcher shows a toast whenever a
        // change begins while the text is already 80 long. After each change it shows 80 minus the
        // length, e.g. 65 characters show 15.
        edittext.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(80) });
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() >= 80) {
                    Toast.makeText(activity, getString(R.string.limit_reached), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((TextView) rootView.findViewById(R.id.about_remaining_chars)).setText(String.valueOf(80 - s.length()));
            }
        });
        // Phone numbers and reservations are edited on other screens, so their rows open those
        // screens instead of taking typed input.
        rootView.findViewById(R.id.phone_numbers_container).setOnClickListener(this::onPhoneNumbersClicked);
        rootView.findViewById(R.id.reservations_container).setOnClickListener(this::onReservationsClicked);
        rootView.findViewById(R.id.update_information_button).setOnClickListener(this::onUpdateClicked);
        // These lists are assigned here and used later by showInformation when it sets the
        // adapters.
        facilitiesList = (ListView) rootView.findViewById(R.id.facilities_list);
        featuresList = (ListView) rootView.findViewById(R.id.features_list);
        // With a null divider, ListView reports a divider height of 0, so fitListHeight adds
        // nothing between rows.
        facilitiesList.setDivider(null);
        featuresList.setDivider(null);
    }

    /**
     * Hides the offline empty view and starts a fresh load; onPreExecute then shows the progress
     * view again.
     */
    private void onRetryClicked(View view){
        rootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
        loadRestaurantInformation();
    }

    // Keeps the outer scroll view from stealing touches meant for the text field
    private boolean onFormTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch unconsumed by this listener, after the touched view has
        // already been passed the event.
        if (rootView != null) {
            ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.information_scroll_container);
            scrollView.requestDisallowInterceptTouchEvent(true);
        }
        view.onTouchEvent(motionEvent);
        return false;
    }

    /**
     * Starts PhoneNumbersActivity with request code 102, passing the current phoneNumbers element
     * as the "numbers" extra, and sets a slide transition.
     */
    private void onPhoneNumbersClicked(View view) {
        if (activity != null) {
            Intent intent = new Intent(activity, PhoneNumbersActivity.class);
            intent.putExtra("numbers", phoneNumbers);
            activity.startActivityForResult(intent, 102);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Opens the host activity's list picker with request code 101 and the reservation labels.
     */
    private void onReservationsClicked(View view) {
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("list_items", reservationOptions);
            ((RestaurantInformationActivity) activity).openListPicker(101, bundle);
        }
    }


    private void onUpdateClicked(View view) {
        saveInformation();
    }

    /**
     * A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a superseded load never
     * overwrites the views. executeOnExecutor uses the shared pool rather than the serial default.
     */
    private void loadRestaurantInformation() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new InformationLoadTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Removes the listener before the base teardown, so the repository no longer calls into this
     * fragment.
     */
    @Override
    public void onDestroy() {
        repository.removeListener(this);
        super.onDestroy();
    }

    /**
     * Runs only after a load has succeeded, that is when restaurant, activity and
     * restaurantInformation are all set; otherwise it does nothing. It writes each text field into
     * the model's element names and replaces the facilities and features lists with the adapter
     * copies. It then shows the progress view, dims the form to half alpha and sends the update
     * keyed by the restaurant id as a string. onItemChanged or the reload in onItemInserted undoes
     * the dimming.
     */
    public void saveInformation(){
        if(restaurant != null && activity != null && restaurantInformation != null) {
            AppUtils.hideKeyboard(rootView);
            restaurantInformation.getAbout().setName(((TextView) rootView.findViewById(R.id.about_edittext)).getText().toString());
            restaurantInformation.getName().setName(((TextView) rootView.findViewById(R.id.name_edittext)).getText().toString());
            restaurantInformation.getAddress().setName(((TextView) rootView.findViewById(R.id.address_edittext)).getText().toString());
            restaurantInformation.getPostalCode().setName(((TextView) rootView.findViewById(R.id.postal_code_edittext)).getText().toString());
            restaurantInformation.getHappyHours().setName(((TextView) rootView.findViewById(R.id.happy_hours_edittext)).getText().toString());
            restaurantInformation.getTwitterHandle().setName(((TextView) rootView.findViewById(R.id.twitter_handle_edittext)).getText().toString());
            restaurantInformation.getFacebookUrl().setName(((TextView) rootView.findViewById(R.id.facebook_edittext)).getText().toString());
            restaurantInformation.getAdditionalRequests().setName(((TextView) rootView.findViewById(R.id.additional_requests_edittext)).getText().toString());
            restaurantInformation.getWebsite().setName(((TextView) rootView.findViewById(R.id.website_edittext)).getText().toString());
            if(facilitiesAdapter != null) {
                restaurantInformation.getFacilities().setFormDataElement(facilitiesAdapter.getItems());
            }
            if(featuresAdapter != null) {
                restaurantInformation.getFeatures().setFormDataElement(featuresAdapter.getItems());
            }
            // phoneNumbers may be the model's own element or a newer one from setPhoneNumbers;
            // either way its list becomes the model's.
            restaurantInformation.getPhoneNumbers().setFormDataElement(phoneNumbers.getFormDataElement());
            rootView.findViewById(R.id.information_progress_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.information_scroll_container).setAlpha(0.5f);
            rootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
            repository.updateRestaurantDetails(""+restaurant.getResId(), restaurantInformation);
        }
    }

    /**
     * Compares the value against four ReservationType constants in turn. Any value that matches
     * none of them, including one not in the enum, shows the "select an option" label.
     */
    private String reservationLabel(int enumValue){
        if(enumValue == RestaurantInformation.ReservationType.RECOMMENDED.getEnumValue()){
            return getResources().getString(R.string.recommended);
        }
        if(enumValue == RestaurantInformation.ReservationType.MUST.getEnumValue()){
            return getResources().getString(R.string.must);
        }
        if(enumValue == RestaurantInformation.ReservationType.NO_RESERVATION.getEnumValue()){
            return getResources().getString(R.string.no_reservation);
        }
        if(enumValue == RestaurantInformation.ReservationType.NOT_REQUIRED.getEnumValue()){
            return getResources().getString(R.string.not_required);
        }
        return getResources().getString(R.string.select_an_option);
    }

    /**
     * Scans every ReservationType and acts only when one has exactly this value. It updates the
     * label and, once a model is loaded, the model's integer value. A value that matches no
     * constant leaves both the label and the model as they were.
     */
    public void applyReservationType(int value) {
        for (RestaurantInformation.ReservationType reservationType : RestaurantInformation.ReservationType.values()) {
            if (reservationType.getEnumValue() == value) {
                ((TextView) rootView.findViewById(R.id.reservations_edittext)).setText(reservationLabel(value));
                if(restaurantInformation != null) {
                    restaurantInformation.getReservationType().setIValue(value);
                }
            }
        }
    }

    /**
     * Returns true when nothing has been loaded yet. Otherwise it compares each text field with
     * the model's name, in a fixed order, and returns false at the first one that differs. It then
     * compares the facilities, features and phone lists; arrays of different length are unequal.
     */
    public boolean hasNoChanges(){
        if(restaurant == null || activity == null || restaurantInformation == null){
            return true;
        }
        if(!restaurantInformation.getAbout().getName().equals(((TextView) rootView.findViewById(R.id.about_edittext)).getText().toString())){
            return false;
        }
        if(!restaurantInformation.getName().getName().equals(((TextView) rootView.findViewById(R.id.name_edittext)).getText().toString())){
            return false;
        }
        if(!restaurantInformation.getAddress().getName().equals(((TextView) rootView.findViewById(R.id.address_edittext)).getText().toString())){
            return false;
        }
        if(!restaurantInformation.getPostalCode().getName().equals(((TextView) rootView.findViewById(R.id.postal_code_edittext)).getText().toString())){
            return false;
        }
        if(!restaurantInformation.getHappyHours().getName().equals(((TextView) rootView.findViewById(R.id.happy_hours_edittext)).getText().toString())){
            return false;
        }
        if(!restaurantInformation.getTwitterHandle().getName().equals(((TextView) rootView.findViewById(R.id.twitter_handle_edittext)).getText().toString())){
            return false;
        }
        if(!restaurantInformation.getFacebookUrl().getName().equals(((TextView) rootView.findViewById(R.id.facebook_edittext)).getText().toString())){
            return false;
        }
        if(!restaurantInformation.getAdditionalRequests().getName().equals(((TextView) rootView.findViewById(R.id.additional_requests_edittext)).getText().toString())){
            return false;
        }
        if(!restaurantInformation.getWebsite().getName().equals(((TextView) rootView.findViewById(R.id.website_edittext)).getText().toString())){
            return false;
        }
        // The facilities check only runs when the adapter and both lists exist. If any of them is
        // null, facilities count as unchanged. deepEquals compares the adapter's copies with the
        // loaded elements by value.
        if(facilitiesAdapter != null && facilitiesAdapter.getItems() != null && restaurantInformation.getFacilities() != null && restaurantInformation.getFacilities().getFormDataElement() != null && !Arrays.deepEquals(facilitiesAdapter.getItems().toArray(), restaurantInformation.getFacilities().getFormDataElement().toArray())) {
            return false;
        }
        if(featuresAdapter != null && featuresAdapter.getItems() != null && restaurantInformation.getFeatures() != null && restaurantInformation.getFeatures().getFormDataElement() != null && !Arrays.deepEquals(featuresAdapter.getItems().toArray(), restaurantInformation.getFeatures().getFormDataElement().toArray())) {
            return false;
        }
        // Any null part counts as unchanged. Because showInformation passes the model's own phone
        // element to setPhoneNumbers, both sides are the same list until a different element
        // arrives.
        if(restaurantInformation.getPhoneNumbers() != null && phoneNumbers != null && phoneNumbers.getFormDataElement() != null && !Arrays.deepEquals(restaurantInformation.getPhoneNumbers().getFormDataElement().toArray(), phoneNumbers.getFormDataElement().toArray())) {
            return false;
        }
        return true;
    }

    /**
     * Ignores a null element or one with a null list, and keeps the current summary. With one
     * number it shows "id-name", or just the name when the id is empty. With several it shows the
     * first number plus the "and more" text for the rest; e.g. id "080", name "12345" and three
     * numbers give "080-12345" followed by and_more with 2. An empty list stores the element and
     * clears the text.
     */
    public void setPhoneNumbers(FormDataElement formDataElement) {
        if(formDataElement != null && formDataElement.getFormDataElement() != null){
            phoneNumbers = formDataElement;
            String phoneString = "";
            if(phoneNumbers.getFormDataElement().size() == 1){
                phoneString = phoneNumbers.getFormDataElement().get(0).getId().length() > 0 ? phoneNumbers.getFormDataElement().get(0).getId() + "-" + phoneNumbers.getFormDataElement().get(0).getName() : phoneNumbers.getFormDataElement().get(0).getId() + phoneNumbers.getFormDataElement().get(0).getName();
            }
            else if(phoneNumbers.getFormDataElement().size() > 1){
                phoneString = phoneNumbers.getFormDataElement().get(0).getId().length() > 0 ? phoneNumbers.getFormDataElement().get(0).getId() + "-" + phoneNumbers.getFormDataElement().get(0).getName() + " " + getResources().getString(R.string.and_more, phoneNumbers.getFormDataElement().size() - 1) : phoneNumbers.getFormDataElement().get(0).getId() + phoneNumbers.getFormDataElement().get(0).getName() + " " + getResources().getString(R.string.and_more, phoneNumbers.getFormDataElement().size() - 1);
            }
            ((TextView) rootView.findViewById(R.id.phone_numbers_edittext)).setText(phoneString);
        }
    }

    /**
     * Stores the model and then makes visible each field whose element flag (getValue) is true; a
     * false flag leaves that field's visibility unchanged. Next it fills every text field from the
     * element names. Only the facilities and features sections can be hidden again, when their
     * lists are empty.
     */
    private void showInformation(RestaurantInformation restaurantInformation){
        if(restaurantInformation != null && rootView != null) {
            this.restaurantInformation = restaurantInformation;
            if(restaurantInformation.getAbout().getValue()){
                rootView.findViewById(R.id.about_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.about_edittext).setVisibility(View.VISIBLE);
            }
            if(restaurantInformation.getName().getValue()){
                rootView.findViewById(R.id.name_label).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.name_edittext).setVisibility(View.VISIBLE);
            }
            if(restaurantInformation.getAdditionalRequests().getValue()){
                rootView.findViewById(R.id.additional_requests_label).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.additional_requests_edittext).setVisibility(View.VISIBLE);
            }
            if(restaurantInformation.getAddress().getValue()){
                rootView.findViewById(R.id.address_label).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.address_edittext).setVisibility(View.VISIBLE);
            }
            if(restaurantInformation.getFacebookUrl().getValue()){
                rootView.findViewById(R.id.facebook_label).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.facebook_url_container).setVisibility(View.VISIBLE);
            }
            if(restaurantInformation.getFacilities().getValue()){
                rootView.findViewById(R.id.facilities_label).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.facilities_data_container).setVisibility(View.VISIBLE);
            }
            if(restaurantInformation.getFeatures().getValue()){
                rootView.findViewById(R.id.features_label).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.features_list_container).setVisibility(View.VISIBLE);
            }
            if(restaurantInformation.getHappyHours().getValue()){
                rootView.findViewById(R.id.happy_hours_label).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.happy_hours_edittext).setVisibility(View.VISIBLE);
            }
            if(restaurantInformation.getPhoneNumbers().getValue()){
                rootView.findViewById(R.id.phone_numbers_label).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.phone_numbers_container).setVisibility(View.VISIBLE);
            }
            if(restaurantInformation.getPostalCode().getValue()){
                rootView.findViewById(R.id.postal_code_label).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.postal_code_edittext).setVisibility(View.VISIBLE);
            }
            if(restaurantInformation.getReservationType().getValue()){
                rootView.findViewById(R.id.reservations_label).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.reservations_container).setVisibility(View.VISIBLE);
            }
            if(restaurantInformation.getTwitterHandle().getValue()){
                rootView.findViewById(R.id.twitter_handle_label).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.twitter_handle).setVisibility(View.VISIBLE);
            }
            if(restaurantInformation.getVanityUrl().getValue()){
                rootView.findViewById(R.id.vanity_url_label).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.vanity_url_edittext).setVisibility(View.VISIBLE);
            }
            if(restaurantInformation.getWebsite().getValue()){
                rootView.findViewById(R.id.website_label).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.website_edittext).setVisibility(View.VISIBLE);
            }
            ((EditText) rootView.findViewById(R.id.about_edittext)).setText(restaurantInformation.getAbout().getName());
            ((EditText) rootView.findViewById(R.id.name_edittext)).setText(restaurantInformation.getName().getName());
            ((EditText) rootView.findViewById(R.id.vanity_url_edittext)).setText(restaurantInformation.getVanityUrl().getName());
            ((EditText) rootView.findViewById(R.id.address_edittext)).setText(restaurantInformation.getAddress().getName());
            ((EditText) rootView.findViewById(R.id.postal_code_edittext)).setText(restaurantInformation.getPostalCode().getName());
            ((TextView) rootView.findViewById(R.id.reservations_edittext)).setText(reservationLabel(restaurantInformation.getReservationType().getIValue()));
            ((EditText) rootView.findViewById(R.id.happy_hours_edittext)).setText(restaurantInformation.getHappyHours().getName());
            ((EditText) rootView.findViewById(R.id.website_edittext)).setText(restaurantInformation.getWebsite().getName());
            ((EditText) rootView.findViewById(R.id.twitter_handle_edittext)).setText(restaurantInformation.getTwitterHandle().getName());
            ((EditText) rootView.findViewById(R.id.facebook_edittext)).setText(restaurantInformation.getFacebookUrl().getName());
            ((EditText) rootView.findViewById(R.id.additional_requests_edittext)).setText(restaurantInformation.getAdditionalRequests().getName());
            // The adapter toggles copies of the model's elements; saveInformation writes them back.
            if(restaurantInformation.getFacilities().getFormDataElement().size() > 0){
                // Each load builds a new adapter from freshly copied elements, which discards any
                // earlier unsaved toggles.
                facilitiesAdapter = new FormDataAdapter(activity,  R.layout.information_list_adapter, restaurantInformation.getFacilities().getFormDataElement());
                facilitiesList.setAdapter(facilitiesAdapter);
                fitListHeight(facilitiesList);
            }
            else {
                rootView.findViewById(R.id.facilities_label).setVisibility(View.GONE);
                rootView.findViewById(R.id.facilities_data_container).setVisibility(View.GONE);
            }
            if(restaurantInformation.getFeatures().getFormDataElement().size() > 0){
                featuresAdapter = new FormDataAdapter(activity,  R.layout.information_list_adapter, restaurantInformation.getFeatures().getFormDataElement());
                featuresList.setAdapter(featuresAdapter);
                fitListHeight(featuresList);
            }
            else {
                rootView.findViewById(R.id.features_list_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.features_label).setVisibility(View.GONE);
            }
            // phoneNumbers now points to the model's phone element, and the row shows its summary.
            setPhoneNumbers(restaurantInformation.getPhoneNumbers());
        }
    }

    /**
     * Fetches the information on a worker thread and updates the views on the main thread; the
     * fragment's fields are read from both threads.
     */
    private class InformationLoadTask extends AsyncTask<Object, Void, Object> {

        @Override
        protected void onPreExecute() {
            // Resets the alpha because saveInformation dims the form, and hides the form until a
            // result arrives.
            rootView.findViewById(R.id.information_progress_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.information_scroll_container).setAlpha(1);
            rootView.findViewById(R.id.information_scroll_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                Object response = null;
                if(restaurant != null) {
                    // The restaurant id is appended to the base URL as the res_id query parameter.
                    // The cache key and the numeric argument are passed to requestHttp as they
                    // are.
                    String url = AppUtils.baseUrl + "getrestauranteditdetails.json?res_id=" + restaurant.getResId();
                    response = responseCache.requestHttp(url, "restaurant_information", -1);
                }
                return response;
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Returns early once the fragment is no longer added, so no views or resources are
            // touched without a host.
            if (!isAdded())
                return;
            rootView.findViewById(R.id.information_progress_container).setVisibility(View.GONE);
            // A non-null result that is not a RestaurantInformation shows the form without filling
            // it.
            if(result != null){
                rootView.findViewById(R.id.information_scroll_container).setVisibility(View.VISIBLE);
                if(result instanceof RestaurantInformation) {
                    showInformation((RestaurantInformation) result);
                }
            }
            else{
                // With a connection, only a retry toast appears and the form stays hidden from
                // onPreExecute. Without one, the empty view with its retry button is shown too.
                if (AppUtils.isNetworkConnected(activity)) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                    rootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.information_scroll_container).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * On state 442, while an activity is attached, it shows a success toast and reloads. The
     * reload's onPreExecute also restores the alpha and brings back the progress view until the
     * new data arrives.
     */
    @Override
    public void onItemInserted(int state, Object object, Object parent) {
        if(state == 442 && activity != null) {
            Toast.makeText(activity, R.string.success_information_update, Toast.LENGTH_SHORT).show();
            loadRestaurantInformation();
        }
    }

    /**
     * On state 442 it ends the saving state without reloading: full alpha again and the progress
     * view hidden.
     */
    @Override
    public void onItemChanged(int state, Object object, Object parent) {
        if(state == 442){
            rootView.findViewById(R.id.information_scroll_container).setAlpha(1);
            rootView.findViewById(R.id.information_progress_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemRemoved(int index) {

    }

    /**
     * Passes the original list to the base class but keeps its own copies, and getCount and
     * getView use only the copies. Toggles therefore change the copies and never the loaded model
     * directly. Each copy carries only the id, name and value of its source.
     */
    private class FormDataAdapter extends ArrayAdapter<FormDataElement>{

        private List<FormDataElement> items;

        public FormDataAdapter(Activity context, int textViewResourceId, List<FormDataElement> items) {
            super(context.getApplicationContext(), textViewResourceId, items);
            this.items = new ArrayList<>();
            for (FormDataElement item : items) {
                FormDataElement copy = new FormDataElement();
                copy.setId(item.getId());
                copy.setName(item.getName());
                copy.setValue(item.getValue());
                this.items.add(copy);
            }
        }

        /**
         * Cached row views stored in the row's tag, so findViewById runs once per inflated row.
         */
        protected class ItemViewHolder {

            TextView checkedIcon;
            TextView label;
        }

        public List<FormDataElement> getItems(){
            return items;
        }

        @Override
        public int getCount() {
            if(items == null){
                return 0;
            }
            return items.size();
        }

        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            final FormDataElement formDataElement = items.get(position);
            View rowView = convertview;
            // A recycled view is reused only if it is a row of this layout, which is checked
            // through the root id; otherwise a new row is inflated.
            if (rowView == null || rowView.findViewById(R.id.information_list_adapter_root) == null) {
                rowView = LayoutInflater.from(activity).inflate(R.layout.information_list_adapter, null);
            }
            ItemViewHolder viewHolder = (ItemViewHolder) rowView.getTag();
            if (viewHolder == null) {
                viewHolder = new ItemViewHolder();
                viewHolder.checkedIcon = (TextView) rowView.findViewById(R.id.checked_icon);
                viewHolder.label = (TextView) rowView.findViewById(R.id.label);
                rowView.setTag(viewHolder);
            }
            // Paddings are reapplied on every bind, also as fractions of screenWidth.
            viewHolder.checkedIcon.setPadding(screenWidth / 80, screenWidth / 80, screenWidth / 80, screenWidth / 80);
            viewHolder.label.setPadding(screenWidth / 20, screenWidth / 80, screenWidth / 40, screenWidth / 80);
            // The icon text and color come from the element's value, so a recycled row never shows
            // the previous item's state.
            if (formDataElement != null) {
                if(formDataElement.getValue()){
                    viewHolder.checkedIcon.setText("4");
                    viewHolder.checkedIcon.setTextColor(activity.getResources().getColor(R.color.checkedTick));
                }
                else {
                    viewHolder.checkedIcon.setText("3");
                    viewHolder.checkedIcon.setTextColor(activity.getResources().getColor(R.color.uncheckedTick));
                }
                viewHolder.label.setText(formDataElement.getName());
            }
            // The click listener is rebound on every call so that a recycled row toggles the
            // element now at this position and not the one it showed before. The toggle writes
            // into the adapter's copies, which saveInformation and hasNoChanges both read.
            rowView.setOnClickListener(view -> toggleChecked(formDataElement, view));
            return rowView;
        }

        // "4" is the checked icon glyph, "3" the unchecked one
        private void toggleChecked(FormDataElement element, View view){
            // Decides from the icon's current text rather than the element's value, then flips
            // both. Any text other than the two glyphs changes nothing.
            if(((IconView) view.findViewById(R.id.checked_icon)).getText().equals("3")) {
                ((IconView) view.findViewById(R.id.checked_icon)).setText("4");
                ((IconView) view.findViewById(R.id.checked_icon)).setTextColor(activity.getResources().getColor(R.color.checkedTick));
                if(element != null) {
                    element.setValue(true);
                }
            }
            else if(((IconView) view.findViewById(R.id.checked_icon)).getText().equals("4")){
                ((IconView) view.findViewById(R.id.checked_icon)).setText("3");
                ((IconView) view.findViewById(R.id.checked_icon)).setTextColor(activity.getResources().getColor(R.color.uncheckedTick));
                if(element != null) {
                    element.setValue(false);
                }
            }
        }
    }

    // Sizes the list to the full height of its rows so it can sit inside the scroll view
    private void fitListHeight(ListView listView){
        // Returns early when no adapter is set; showInformation calls this only right after
        // setAdapter.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);
            // measure(0, 0) means UNSPECIFIED in both directions, so each row reports its natural
            // height for its content.
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The height is the sum of the row heights plus one divider between each pair of rows;
        // e.g. three rows of 120 px and a divider of 0 give 360.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
