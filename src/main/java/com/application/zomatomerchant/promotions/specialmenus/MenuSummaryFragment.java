/*
 * Drives the screen for creating or editing a special menu, whose form sits on one grid: a header
 * with the outlet picker, the date pickers and the title, then the photo thumbnails, then a footer
 * submit button. onActivityCreated loads the menu set named in the arguments from RefCountedCache,
 * or starts an empty one, and stores it under "-5". It then sizes every view from the screen
 * width, wires the listeners and fills the form. Camera, gallery and reorder screens report back
 * through onActivityResult, which edits the model's photo list and rebuilds the grid adapter. The
 * host activity is cast to CreateNewSpecialMenuActivity for pickers and saving, and the public
 * onDatePicked and setSelectedRestaurants write picked values into both the header and the model.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.SpecialMenuPhotoDetails;
import com.application.zomatomerchant.data.SpecialMenuSetDetails;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.promotions.PromotionsComponent;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.events.SpecialMenuEvent;
import com.application.zomatomerchant.utils.HeaderFooterGridView;
import com.application.zomatomerchant.utils.ImageLoadCallback;
import com.application.zomatomerchant.utils.LruWeakCache;
import com.application.zomatomerchant.utils.MessageUtils;
import com.application.zomatomerchant.utils.StringUtils;

import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

public class MenuSummaryFragment extends Fragment {

    public static final String TAG = MenuSummaryFragment.class.getSimpleName();
    private View rootView;
    private View headerView;
    private View footerView;

    private HeaderFooterGridView photoGridView;

    private Activity activity;

    /**
     * Pixel width of the default display, read in onActivityCreated; every padding, spacing and
     * thumbnail size is a fraction of it, so it is 0 until then.
     */
    private int screenWidth;

    private LayoutInflater inflater;
    /**
     * The model this form edits; the header fields, the photo grid and the submit button all read
     * and write this one object.
     */
    private SpecialMenuSetDetails menuSetDetails;

    /**
     * Holds decoded thumbnails keyed by local file path for device photos and by thumb URL for
     * remote ones; filled by field injection and shared with ThumbnailLoadTask.
     */
    @Inject
    LruWeakCache<String, Bitmap> imageCache;

    /**
     * Used only to load remote thumbnails for photos that have no usable local path.
     */
    @Inject
    MerchantRepository imageLoader;
    /**
     * Set from the "re_create" argument; when true, populateExistingMenu leaves the date fields as
     * they are instead of refilling them from the model.
     */
    private boolean recreated;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.inflater = inflater;
        this.rootView = inflater.inflate(R.layout.new_menu_summary_fragment, null);
        return this.rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection has to run before the grid adapter is built, because getView reads imageCache
        // and imageLoader without null checks.
        ServiceLocator.getSystemService(getActivity(), PromotionsComponent.class).injectMenuSummaryFragment
                (this);

        this.activity = getActivity();
        screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();

        // Header and footer are inflated on their own and attached to the grid in setupGridView,
        // so their child views are looked up through headerView and footerView, not rootView.
        this.headerView = this.inflater.inflate(R.layout.new_menu_header, null);
        this.footerView = this.inflater.inflate(R.layout.new_menu_footer, null);
        this.photoGridView = (HeaderFooterGridView) rootView.findViewById(R.id.menu_images_grid_view);

        // Default empty model, so the code below never works on null when no menu set argument is
        // given.
        menuSetDetails = new SpecialMenuSetDetails();

        if (getArguments() != null && getArguments().containsKey("menu_set_details")) {
            // The argument holds an int id that is used as the string key of the "menuset_details"
            // cache entry.
            menuSetDetails = (SpecialMenuSetDetails) RefCountedCache.acquire(null, "menuset_details",
                    String.valueOf
                            (getArguments().getInt("menu_set_details")), true);


            if (menuSetDetails != null && isEditMode()) {
                // Work on a copy
                menuSetDetails = new SpecialMenuSetDetails(menuSetDetails);

                //Filtering the selected outlets not suitable for editing
                menuSetDetails.removeRestaurantWhereNotManager();
            } else {
                // Reached when the cache has no entry or the cached menu set has id 0, so in both
                // cases the form starts empty.
                menuSetDetails = new SpecialMenuSetDetails();
            }


        } else if (getArguments() != null && getArguments().containsKey("restaurant")) {

            // A missing cache entry is skipped, so an empty list is passed to
            // setSelectedRestaurants.
            Restaurant currentRestaurant = (Restaurant) RefCountedCache.acquire(null, "restaurant", String
                            .valueOf
                                    (getArguments().getInt("restaurant")),
                    true);

            ArrayList<Restaurant> restaurants = new ArrayList<Restaurant>();
            if (currentRestaurant != null) {
                restaurants.add(currentRestaurant);
            }
            setSelectedRestaurants(restaurants);

        }

        if (getArguments() != null && getArguments().containsKey("re_create")) {
            recreated = getArguments().getBoolean("re_create");
        }

        // Cache the details being edited
        RefCountedCache.store(menuSetDetails, "menuset_details", "-5", true);


        // Must come after the header, footer and grid are found and screenWidth is read, since it
        // sizes all of them.
        applyLayoutPadding();

        setupGridView();


        setupListeners();

        // Edit mode fills the form from the model; otherwise an account with a single restaurant
        // gets it selected and the picker locked, and failing that, a single restaurant with menus
        // is preselected but the picker stays usable.
        if (isEditMode()) {
            populateExistingMenu();
        } else if (RestaurantCache.hasSingleRestaurant()) {
            ArrayList<Restaurant> restaurants = new ArrayList<>();
            restaurants.add(RestaurantCache.getRestaurantAt(0));
            setSelectedRestaurants(restaurants);
            // 8 is View.GONE.
            this.headerView.findViewById(R.id.select_restaurants_icon).setVisibility(8);
            this.headerView.findViewById(R.id.select_restaurnts_container).setClickable(false);
        } else if (RestaurantCache.getRestaurantsWithMenus().size() == 1) {
            // setSelectedRestaurants clears and refills the list it is given and keeps that list
            // in the model.
            setSelectedRestaurants(RestaurantCache.getRestaurantsWithMenus());
        }
    }

    private void populateExistingMenu() {


        // Duplicates are dropped through a HashSet, which relies on Restaurant equality and does
        // not keep the list order; the list object itself stays the same.
        Set hashSet = new HashSet();
        hashSet.addAll(menuSetDetails.getRestaurants());

        menuSetDetails.getRestaurants().clear();
        menuSetDetails.getRestaurants().addAll(hashSet);

        setSelectedRestaurants(menuSetDetails.getRestaurants());

        refreshPhotoGrid();

        int submitButtonDisplayText;
        // The submit label reads "save changes" only for an existing menu that is active and has a
        // nonzero status; every other case gets the publish label.
        if (isEditMode() && menuSetDetails.isActive() && menuSetDetails.getStatus() != 0) {
            submitButtonDisplayText = R.string.save_changes;
        } else {
            submitButtonDisplayText = R.string.publish_special_menu;
        }
        ((TextView) footerView.findViewById(R.id.menu_submit_button)).setText(submitButtonDisplayText);

        ((EditText) headerView.findViewById(R.id.title_text_watcher)).setText(menuSetDetails.getMenuTitle());

        // Skipped on recreation so dates already on screen are not overwritten from the model.
        if (!recreated)
            updateDateTexts();
    }

    /**
     * Shows both dates as dd-MMM-yyyy and, in edit mode, writes them back to the model as
     * yyyy-MM-dd HH:mm:ss strings. A null date makes format throw; the exception is recorded and
     * every later step is skipped, so a missing start date also leaves the end date unshown.
     */
    private void updateDateTexts() {
        try {
            SimpleDateFormat sdfv1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            SimpleDateFormat sdfv2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date startDate = menuSetDetails.getStartDate();
            ((TextView) headerView.findViewById(R.id.start_date_text)).setText(sdfv1.format(startDate));
            if (isEditMode()) {
                menuSetDetails.setStartDate(sdfv2.format(startDate));
            }

            Date endDate = menuSetDetails.getEndDate();
            ((TextView) headerView.findViewById(R.id.end_date_text)).setText(sdfv1.format(endDate));
            if (isEditMode()) {
                menuSetDetails.setEndDate(sdfv2.format(endDate));
            }
        } catch (Exception e) {
            AppUtils.recordException(e);
        }
    }

    /**
     * Only a saved menu set has a nonzero id; a new one keeps id 0.
     */
    private boolean isEditMode() {
        return this.menuSetDetails.getMenuSetId() != 0;
    }

    /**
     * With a 1080 px screen, screenWidth/40 is 27 px, /20 is 54 px, /80 is 13 px and the title
     * field height /5 is 216 px. The form buttons header and the submit button start hidden;
     * updateButtonVisibility then shows submit again when photos exist.
     */
    private void applyLayoutPadding() {
        this.headerView.findViewById(R.id.select_restaurnts_container).setPadding(screenWidth / 40, screenWidth /
                40,
                screenWidth / 40, screenWidth / 40);
        this.headerView.findViewById(R.id.date_pickers_container).setPadding(0, screenWidth / 20, 0, screenWidth /
                20);
        this.headerView.findViewById(R.id.start_date_container).setPadding(0, 0, screenWidth / 40, 0);
        this.headerView.findViewById(R.id.end_date_container).setPadding(screenWidth / 40, 0, 0, 0);
        this.headerView.findViewById(R.id.start_date_picker).setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
        this.headerView.findViewById(R.id.end_date_picker).setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
        this.headerView.findViewById(R.id.menu_form_buttons_header).setPadding(0, 0, 0, screenWidth / 80);

        this.headerView.findViewById(R.id.menu_form_buttons_header).setVisibility(View.GONE);

        this.headerView.findViewById(R.id.add_menu_button).setPadding(0, screenWidth / 40, 0, screenWidth / 40);
        this.headerView.findViewById(R.id.reorder_button).setPadding(0, screenWidth / 40, 0, screenWidth / 40);


        this.footerView.findViewById(R.id.menu_submit_button).setPadding(0, screenWidth / 40, 0, screenWidth / 40);

        this.headerView.findViewById(R.id.title_text_watcher).getLayoutParams().height = screenWidth / 5;
        this.headerView.findViewById(R.id.title_text_watcher).setPadding(screenWidth / 40, screenWidth / 40,
                screenWidth / 40, screenWidth / 40);
        this.headerView.findViewById(R.id.menu_title_header_container).setPadding(0, screenWidth / 20, 0, 0);

        this.headerView.setPadding(0, 0, 0, screenWidth / 40);

        this.footerView.setPadding(0, screenWidth / 40, 0, 0);
        this.photoGridView.setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
        this.photoGridView.setClipToPadding(false);
        // Three columns; PhotoGridAdapter derives its square thumbnail size from the same width
        // and padding fractions.
        this.photoGridView.setNumColumns(3);
        this.photoGridView.setHorizontalSpacing(screenWidth / 40);
        this.photoGridView.setVerticalSpacing(screenWidth / 40);

        this.footerView.findViewById(R.id.menu_submit_button).setVisibility(View.GONE);

        updateButtonVisibility();

    }

    /**
     * Returns early before the header and footer exist. Reorder appears only with two or more
     * photos, and the add and reorder buttons then share a gap of screenWidth/40 each; submit
     * appears with at least one photo. With one photo, for example, reorder is hidden, the add
     * button loses its margin and submit shows.
     */
    private void updateButtonVisibility() {
        if (headerView == null || footerView == null)
            return;

        if (menuSetDetails.getPhotos().size() > 1) {
            ((LinearLayout.LayoutParams) headerView.findViewById(R.id.add_menu_button).getLayoutParams())
                    .setMargins(0, 0, screenWidth / 40, 0);
            ((LinearLayout.LayoutParams) headerView.findViewById(R.id.reorder_button).getLayoutParams())
                    .setMargins(screenWidth / 40, 0, 0, 0);
            headerView.findViewById(R.id.reorder_button).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout.LayoutParams) headerView.findViewById(R.id.add_menu_button).getLayoutParams())
                    .setMargins(0, 0, 0, 0);
            headerView.findViewById(R.id.reorder_button).setVisibility(View.GONE);
        }

        if (menuSetDetails.getPhotos().size() > 0) {
            footerView.findViewById(R.id.menu_submit_button).setVisibility(View.VISIBLE);
        } else {
            footerView.findViewById(R.id.menu_submit_button).setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        this.headerView.findViewById(R.id.start_date_picker).setOnClickListener(this::onStartDateClicked);
        this.headerView.findViewById(R.id.end_date_picker).setOnClickListener(this::onEndDateClicked);
        this.headerView.findViewById(R.id.select_restaurnts_container).setOnClickListener(this::onRestaurantsClicked);
        this.headerView.findViewById(R.id.add_menu_button).setOnClickListener(this::onAddPhotoClicked);
        this.headerView.findViewById(R.id.reorder_button).setOnClickListener(this::onReorderClicked);
        this.footerView.findViewById(R.id.menu_submit_button).setOnClickListener(this::onSubmitClicked);

        // Counts down remaining characters: typing "Lunch" shows 20, reaching 25 characters turns
        // the count red, and an empty field shows 25. populateExistingMenu sets the title after
        // this watcher is attached, so a loaded title also updates the counter.
        final TextView menuTitleCharCount = (TextView) headerView.findViewById(R.id.menu_title_char_count);

        ((EditText) headerView.findViewById(R.id.title_text_watcher)).setFilters(new InputFilter[]{new
                InputFilter.LengthFilter(25)});

        ((EditText) headerView.findViewById(R.id.title_text_watcher)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                int editable = 25;

                String text = s.toString();
                if(text!=null && text.length()>0) {
                    menuTitleCharCount.setText(String.valueOf(editable - text.length()));

                    if(text.length() == 25) {
                        menuTitleCharCount.setTextColor(ContextCompat.getColor(activity, R.color.zomato_red));
                    }
                    else {
                        menuTitleCharCount.setTextColor(ContextCompat.getColor(activity, R.color.font_color));
                    }
                }
                else {
                    menuTitleCharCount.setText(String.valueOf(25));
                    menuTitleCharCount.setTextColor(ContextCompat.getColor(activity, R.color.font_color));
                }
            }
        });
    }

    private void onStartDateClicked(View v) {
        if (activity != null) {
            final Calendar calendar = Calendar.getInstance(Locale.getDefault());
            if (menuSetDetails != null && menuSetDetails.getStartDate() != null) {
                calendar.setTime(menuSetDetails.getStartDate());
            }
            // The minimum is the calendar's time: the start date when set, otherwise now. Start
            // value 1 identifies the start date to onDatePicked.
            long minDate = calendar.getTimeInMillis();
            ((CreateNewSpecialMenuActivity) activity).showDatePicker(calendar
                            .get
                                    (Calendar.YEAR),
                    calendar
                            .get
                                    (Calendar.MONTH),
                    calendar
                            .get
                                    (Calendar.DAY_OF_MONTH),
                    1, true,
                    minDate);
        }
    }

    private void onEndDateClicked(View v) {
        if (activity != null) {
            final Calendar calendar = Calendar.getInstance(Locale.getDefault());
            if (menuSetDetails != null && menuSetDetails.getEndDate() != null) {
                calendar.setTime(menuSetDetails.getEndDate());
            }
            // The end-date picker also uses the start date, when set, as its minimum, so the end
            // date cannot be picked before the start date. Value 2 identifies the end date.
            long minDate = menuSetDetails.getStartDate() != null
                    ? menuSetDetails.getStartDate().getTime() : System.currentTimeMillis();
            ((CreateNewSpecialMenuActivity) activity).showDatePicker(calendar
                            .get
                                    (Calendar.YEAR),
                    calendar
                            .get
                                    (Calendar.MONTH),
                    calendar
                            .get
                                    (Calendar.DAY_OF_MONTH),
                    2, true,
                    minDate);
        }
    }

    /**
     * Hands over the model's own restaurant list, not a copy made here.
     */
    private void onRestaurantsClicked(View v) {
        ((CreateNewSpecialMenuActivity) activity).showRestaurantPicker(menuSetDetails.getRestaurants());
    }

    /**
     * Request code 121 returns camera or gallery results to onActivityResult; the current photos
     * are passed along with the request.
     */
    private void onAddPhotoClicked(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), CameraActivity.class);
        intent.putExtra("image_paths", this.menuSetDetails.getPhotos());
        startActivityForResult(intent, 121);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
    }


    /**
     * Request code 120 returns the reordered menu set, whose photo list then replaces the model's.
     */
    private void onReorderClicked(View v) {

        if (menuSetDetails.getPhotos().isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity.getApplicationContext(), MenuReorderActivity.class);
        intent.putExtra("menu_set_details", this.menuSetDetails);
        startActivityForResult(intent, 120);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);

    }

    private void onSubmitClicked(View v) {
        submitMenu();
    }

    /**
     * Until refreshPhotoGrid sets an adapter, the grid shows only the header and footer.
     */
    private void setupGridView() {

        photoGridView.addHeaderView(headerView);
        photoGridView.addFooterView(footerView);
        photoGridView.setAdapter(null);

    }


    /**
     * A new adapter is built each time around the model's live photo list, so a removal inside the
     * adapter also removes the photo from the model.
     */
    private void refreshPhotoGrid() {
        updateButtonVisibility();
        PhotoGridAdapter adapter = new PhotoGridAdapter(menuSetDetails
                .getPhotos(), activity);

        photoGridView.setAdapter(adapter);

        for (SpecialMenuPhotoDetails photo : menuSetDetails.getPhotos()) {
            AppUtils.logMessage("menuphoto", photo.getUUID());
        }

    }

    /**
     * Checks run in a fixed order: outlets, start date, end date, then start after end, and only
     * the first failure is shown. A start at 00:00:00 and an end at 23:59:59 on the same day pass,
     * since only a start strictly after the end fails. The title is read from the field only here,
     * at submit time.
     */
    private void submitMenu() {

        EventTracker.track(SpecialMenuEvent.saveButtonClick());
        String errorMessage;
        if (this.menuSetDetails.getRestaurants() == null || this.menuSetDetails.getRestaurants().isEmpty()) {
            errorMessage = getString(R.string.res_list_empty);
        } else if (!menuSetDetails.isStartDateSet()) {
            errorMessage = getString(R.string.promo_start_date_empty);
        } else if (!menuSetDetails.isEndDateSet()) {
            errorMessage = getString(R.string.promo_end_date_empty);
        } else if (menuSetDetails.getStartDate().after(menuSetDetails.getEndDate())) {
            errorMessage = getString(R.string.dates_error);
        } else {
            menuSetDetails.setMenuTitle(((EditText) headerView.findViewById(R.id
                    .title_text_watcher)).getText().toString());
            ((CreateNewSpecialMenuActivity) activity).saveMenu(menuSetDetails);
            // An empty message means success, so no message is shown.
            errorMessage = "";
        }

        if (!StringUtils.isBlank(errorMessage)) {
            MessageUtils.showMessageWithDuration(activity, errorMessage, -1);
        }


    }


    /**
     * Receives the date picked in the date dialog
     *
     * @param dateType 1 for the start date, 2 for the end date
     * @param year     year value of date
     * @param month    month value of date
     * @param day      day value of date
     * @param dateStr  formatted string of date
     */

    public void onDatePicked(int dateType, int year, int month, int day, String
            dateStr) {
        // Calls that arrive before the header exists are ignored. The start date is saved at
        // 00:00:00 and the end date at 23:59:59, so a single day is fully covered. Fields are
        // joined without zero padding: month 5 and day 3 give "Y-5-3 00:00:00" for a year Y.
        if (this.headerView != null) {
            if (dateType == 1) {
                ((TextView) this.headerView.findViewById(R.id.start_date_text)).setText
                        (dateStr);
                this.menuSetDetails.setStartDate(year + "-" + month + "-" + day + " 00:00:00");
            } else if (dateType == 2) {
                ((TextView) this.headerView.findViewById(R.id.end_date_text)).setText
                        (dateStr);
                this.menuSetDetails.setEndDate(year + "-" + month + "-" + day + " 23:59:59");
            }
        }
    }

    /**
     * set selected restaurant
     */

    public void setSelectedRestaurants(ArrayList<Restaurant> restaurants) {

        // Before onActivityCreated neither the label nor the model is updated, so the selection is
        // dropped.
        if (headerView == null || this.activity == null) {

            return;
        }

        // One outlet shows its name with address, several show a count, and none shows the choose
        // prompt. The count is taken before duplicates are removed below.
        if (restaurants.size() == 1) {
            ((TextView) this.headerView.findViewById(R.id.select_restaurants_text))
                    .setText(restaurants.get(0).getNameWithAddress());
        } else if (!restaurants.isEmpty()) {
            ((TextView) this.headerView.findViewById(R.id.select_restaurants_text))
                    .setText(this.activity.getResources().getString(R.string.no_of_outlets, restaurants.size()));
        } else {
            ((TextView) this.headerView.findViewById(R.id.select_restaurants_text))
                    .setText(this.activity.getResources().getString(R.string.choose));
        }

        // Removes duplicates in place, so the caller's list and the list stored in the model are
        // the same object.
        Set hashSet = new HashSet();
        hashSet.addAll(restaurants);

        restaurants.clear();
        restaurants.addAll(hashSet);

        this.menuSetDetails.setRestaurants(restaurants);

        // An account with a single restaurant keeps the picker locked whichever list was passed.
        if (RestaurantCache.hasSingleRestaurant()) {
            this.headerView.findViewById(R.id
                    .select_restaurants_icon).setVisibility(8);
            this.headerView.findViewById(R.id
                    .select_restaurnts_container).setClickable(false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 121 and 120 change the model; other results fall through.
        if (requestCode == 121) {
            if (resultCode == Activity.RESULT_OK) {
                String type = data.getStringExtra("source");
                if ("camera".equals(type)) {
                    String imagePath = data.getStringExtra("imagePath");
                    // A new photo's order is the list size before adding, so the orders keep
                    // counting up: with 2 photos, a gallery result of 3 paths gets orders 2, 3 and
                    // 4.
                    SpecialMenuPhotoDetails photo = new SpecialMenuPhotoDetails((short) menuSetDetails.getPhotos().size(), imagePath);
                    menuSetDetails.getPhotos().add(photo);

                } else if ("gallery".equals(type)) {
                    ArrayList<String> imagePaths = (ArrayList<String>) data.getSerializableExtra("image_paths");

                    for (String imagePath : imagePaths) {
                        SpecialMenuPhotoDetails photo = new SpecialMenuPhotoDetails((short) menuSetDetails.getPhotos().size(), imagePath);
                        menuSetDetails.getPhotos().add(photo);
                    }

                }

                refreshPhotoGrid();
            }
        } else if (requestCode == 120) {
            if (resultCode == Activity.RESULT_OK) {

                AppUtils.logMessage(TAG, "menu_details: " + menuSetDetails);

                SpecialMenuSetDetails updatedMenuSetDetails = (SpecialMenuSetDetails) data.getSerializableExtra("menu_set_details");

                // A missing extra leaves the current photos as they were.
                if (updatedMenuSetDetails != null) {
                    menuSetDetails.setPhotos(updatedMenuSetDetails.getPhotos());
                }

                AppUtils.logMessage(TAG, "menu_details" + menuSetDetails);
                refreshPhotoGrid();
            }
        }

    }

    /**
     * Binds the model's photo list to the grid; it holds that list itself, so removals here change
     * the model.
     */
    private class PhotoGridAdapter extends BaseAdapter {

        private final ArrayList<SpecialMenuPhotoDetails> photos;
        private final int thumbnailSize;


        public PhotoGridAdapter(ArrayList<SpecialMenuPhotoDetails> photos, Context context) {

            this.photos = photos;


            int screenWidth = MenuSummaryFragment.this.screenWidth;
            // With 1080 px: 360 - 54 - 27 = 279 px per square thumbnail.
            thumbnailSize = (screenWidth / 3) - (screenWidth / 20) - (screenWidth / 40);

        }

        @Override
        public int getCount() {
            return photos == null ? 0 : photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos == null ? null : photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The photo's order serves as the item id.
            return photos == null ? 0 : photos.get(position).getOrder();
        }

        @Override
        public View getView(final int position, View thumbLayout, ViewGroup parent) {

            // A recycled view is reused only if it contains the thumbnail image; otherwise a fresh
            // thumbnail layout is inflated.
            if (thumbLayout == null || thumbLayout.findViewById(R.id.image_with_icon_image) == null) {
                thumbLayout = inflater.inflate(R.layout.image_with_icon_on_top, null);
            }
            final ImageView thumbView = (ImageView) thumbLayout.findViewById(R.id.image_with_icon_image);
            thumbView.getLayoutParams().height = thumbnailSize;
            thumbView.getLayoutParams().width = thumbnailSize;
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) thumbView.getLayoutParams();
            mlp.setMargins(0, screenWidth / 40, 0, 0);
            thumbView.setVisibility(View.VISIBLE);
            // The tag is the key of the image this view is waiting for; both loaders set a bitmap
            // only when the tag still matches, so a recycled view never shows another photo's late
            // result.
            thumbView.setTag("");

            String photoUrl = photos.get(position).getLocalPath();
            // A local path of at least 2 characters selects the device-file branch; otherwise the
            // photo is loaded from its thumb URL.
            if (photoUrl != null && photoUrl.length() >= 2) {
                Bitmap bitmap = imageCache.get((photos.get(position)).getLocalPath());
                // On a cache miss a background decode starts, and the null bitmap set below clears
                // whatever the recycled view showed.
                if (bitmap == null) {
                    thumbView.setTag(photos.get(position).getLocalPath());
                    new PhotoGridAdapter.ThumbnailLoadTask(thumbLayout, photos.get(position), position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                thumbView.setImageBitmap(bitmap);

            } else {
                String url = photos.get(position).getThumbUrl();
                Bitmap bitmap = imageCache.get(url);
                if (bitmap != null) {
                    thumbView.setImageBitmap(bitmap);
                    thumbView.setVisibility(View.VISIBLE);
                } else {
                    // Remote photo not in cache: the load size and corner radius are set on the
                    // photo details before imageLoader.loadPhoto is called.
                    SpecialMenuPhotoDetails photoDetails = photos.get(position);

                    //SET CORNER RADIUS
                    photoDetails.setCornerRadius(getResources().getDimension(R.dimen.corner_radius));
                    ImageLoadCallback callback = new ImageLoadCallback() {
                        @Override
                        public void onImageLoaded(WeakReference<ImageView> ref,
                                                  Bitmap bitmap, Object tag) {
                            if (ref.get() != null) {
                                ImageView imageView = ref.get();
                                if (bitmap != null && imageView.getTag().equals(tag)) {
                                    imageView.setImageBitmap(bitmap);
                                    imageView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    };

                    photoDetails.setImageWidth(thumbnailSize);
                    photoDetails.setImageHeight(thumbnailSize);
                    thumbView.setImageBitmap(null);
                    thumbView.setTag(photoDetails.getThumbUrl());

                    imageLoader.loadPhoto(photoDetails, callback, thumbView, true);
                }
            }
            View removeButton = thumbLayout.findViewById(R.id.image_with_icon_close_button_container);

            // Both click handlers capture the position this view was bound for.
            removeButton.setOnClickListener(v -> PhotoGridAdapter.this.onCloseClicked(position, v));
            thumbLayout.setOnClickListener(v -> PhotoGridAdapter.this.onPhotoClicked(position, v));

            return thumbLayout;
        }

        private void onCloseClicked(int position, View v) {
            confirmRemove(position);
        }

        /**
         * Request code 1200 opens the full photo viewer on the clicked position.
         */
        private void onPhotoClicked(int position, View v) {
            Intent intent = new Intent(activity.getApplicationContext(), MenuPhotoViewActivity.class);
            intent.putExtra("menudetails", MenuSummaryFragment.this.menuSetDetails);
            intent.putExtra("position", position);
            intent.putExtra("source", "from_edit_list");
            startActivityForResult(intent, 1200);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
        }

        /**
         * Removes from the shared list, so the model loses the photo as well; the orders of the
         * remaining photos are not renumbered.
         */
        private void removePhoto(int position) {
            photos.remove(position);
            notifyDataSetChanged();
            updateButtonVisibility();
        }

        /**
         * The dialog cannot be cancelled by back or an outside tap; only Yes removes the photo.
         */
        public void confirmRemove(final int position) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);
            builder.setTitle(getResources().getString(R.string.delete_photo));
            builder.setMessage(getResources().getString(R.string.confirm_delete_menuset));
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.Yes), (dialog, which) -> onRemoveConfirmed(position, dialog, which));
            builder.setNegativeButton(getResources().getString(R.string.No), null);
            AlertDialog alert = builder.create();
            alert.show();
        }

        private void onRemoveConfirmed(int position, DialogInterface dialog, int which) {
            dialog.dismiss();
            removePhoto(position);
        }

        /**
         * Decodes a local photo file off the main thread into a square thumbnail with rounded
         * corners, caches it by path, and shows it if the view still waits for that path.
         */
        private class ThumbnailLoadTask extends AsyncTask<Long, Void, Bitmap> {

            private final WeakReference<ImageView> imageViewRef;
            private final int maxSize;
            private final SpecialMenuPhotoDetails photo;
            private final float cornerRadius;

            public ThumbnailLoadTask(View thumbLayout, SpecialMenuPhotoDetails photo, int position) {
                ImageView thumbView =
                        (ImageView) thumbLayout.findViewById(R.id.image_with_icon_image);
                imageViewRef = new WeakReference<>(thumbView);
                this.photo = photo;
                cornerRadius = getResources().getDimension(R.dimen.corner_radius);
                // Same formula as thumbnailSize, so decoded thumbnails match the grid cells.
                maxSize = (screenWidth / 3) - (screenWidth / 20) - (screenWidth / 40);
            }

            @Override
            protected Bitmap doInBackground(Long... ids) {
                Bitmap bitmap = null;
                FileInputStream is = null;
                try {
                    AppUtils.logMessage(TAG, "Menu List THUMBNAIL LOADER IMAGE PATH " + photo.getLocalPath());
                    is = new FileInputStream(photo.getLocalPath());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    bitmap = BitmapFactory.decodeStream(is, null, options);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int newWidth;
                    int newHeight;
                    // The shorter side is scaled to at most maxSize with the aspect ratio kept,
                    // and is never enlarged. A 4000x3000 photo with maxSize 279 becomes 372x279; a
                    // 200x100 image stays 200x100.
                    if (width > height) {
                        newHeight = Math.min(maxSize, height);
                        float ratio = (float) width / height;
                        newWidth = (int) (newHeight * ratio);
                    } else {
                        newWidth = Math.min(maxSize, width);
                        float ratio = (float) height / width;
                        newHeight = (int) (newWidth * ratio);
                    }
                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

                    // Center-crop to a square
                    int x, y, w, h;
                    // Crops the centre square: 372x279 gives x = 46 and a 279x279 square, and
                    // 200x100 gives x = 50 and 100x100.
                    if (newWidth >= newHeight) {
                        x = (newWidth - newHeight) / 2;
                        y = 0;
                        w = newHeight;
                        h = newHeight;
                    } else {
                        x = 0;
                        y = (newHeight - newWidth) / 2;
                        w = newWidth;
                        h = newWidth;
                    }

                    bitmap = Bitmap.createBitmap(bitmap, x, y, w, h);
                    bitmap = AppUtils.roundCorners(bitmap, cornerRadius);
                    // Tasks run on the thread pool executor, so writes to the shared cache are
                    // synchronized.
                    synchronized (imageCache) {
                        imageCache.put(photo.getLocalPath(), bitmap);
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                    // A missing file or an undecodable image, whose null bitmap throws at
                    // getWidth, ends here and leaves the cell empty.
                    bitmap = null;
                } catch (OutOfMemoryError e) {
                    AppUtils.logException(e);
                    // On running out of memory every cached thumbnail is dropped and a garbage
                    // collection is requested; this photo is not shown.
                    imageCache.clear();
                    System.gc();
                    bitmap = null;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception ignored) {
                        }
                    }
                }

                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                showThumbnail(bitmap);
            }

            /**
             * Sets the bitmap only if the view still exists and its tag still equals this photo's
             * local path.
             */
            protected void showThumbnail(Bitmap bitmap) {
                if (bitmap != null && imageViewRef != null && imageViewRef.get() != null
                        && imageViewRef.get().getTag() != null && imageViewRef.get().getTag().equals(photo.getLocalPath())) {
                    imageViewRef.get().setImageBitmap(bitmap);
                    imageViewRef.get().setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
