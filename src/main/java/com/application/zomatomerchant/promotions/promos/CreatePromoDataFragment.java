/*
 * Drives the form for creating or editing a restaurant promotion. The form has a discount tab and
 * an others tab, and the visibility of the discount container is the only record of which tab is
 * active. onActivityCreated builds a PromoDetails, either fresh or cloned from a cached one, wires
 * the listeners and fills the views; later edits pass through refreshUi, which recomputes the
 * buttons, the help icons and the permission gating. submitPromo validates the form, copies it
 * into promoDetails, may pause on confirmation dialogs whose Yes re-enters submitPromo, then
 * previews, hands the details to the activity, or asks the repository for a description that
 * returns through the ListChangeListener callbacks.
 */
package com.application.zomatomerchant.promotions.promos;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.ZWebView;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.PromoDetails;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.RestaurantPromoHelp;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.promotions.PromotionsComponent;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.events.PromosEvent;
import com.application.zomatomerchant.utils.StringUtils;
import com.application.zomatomerchant.views.DateRangePickerDialog;
import com.application.zomatomerchant.views.TimeRangePickerDialog;
import com.application.zomatomerchant.views.carousel.TourActivity;
import com.application.zomatomerchant.views.form.CheckablePair;
import com.application.zomatomerchant.views.form.MerchantCheckableBase;
import com.application.zomatomerchant.views.form.MerchantCheckbox;
import com.application.zomatomerchant.views.form.MerchantRadioButton;
import com.zomato.app.resources.AppResources;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class CreatePromoDataFragment extends androidx.fragment.app.Fragment implements ListChangeListener {
    private static final String TAG = CreatePromoDataFragment.class.getSimpleName();
    /**
     * Filled in onActivityCreated with the discount, freebie and special labels in that order;
     * selectPromoType treats positions 0, 1 and 2 as type codes.
     */
    private final ArrayList<String> promoTypes = new ArrayList<>();
    /**
     * Holds the discount-colouring pipeline's subscription so that onDestroyView can stop it
     * together with the view.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    MerchantCheckbox dineInIcon;
    MerchantCheckableBase dineInIconOthers;
    EditText descriptionTextOthers;
    MerchantCheckbox firstTimeCheckbox;
    MerchantRadioButton flatRadioIcon;
    MerchantRadioButton fullDayIcon;
    TextView percentageTextView;
    TextView promoTypeTextView;
    ScrollView scrollViewContainer;
    TextView templateSelectionTextView;
    MerchantCheckbox wlaCheckbox;
    private Activity activity;
    /**
     * colorError and colorFont are set by the generated binder and picked by colorForState.
     */
    int colorError;
    int colorFont;
    /**
     * The CheckablePair fields are created in bindListeners and stay null until it runs; the click
     * handlers pass the tapped member to onPairChanged.
     */
    private CheckablePair discountTypeGroup;
    private CheckablePair dineInGroup;
    private CheckablePair dineInOthersGroup;
    private CheckablePair orderGroup;
    MerchantCheckbox orderCheckbox;
    @Inject
    MerchantRepository promoController;
    private PromoDetails promoDetails;
    private PromotionsComponent promoHost;
    private CheckablePair timingGroup;
    MerchantRadioButton limitedHoursIcon;
    MerchantCheckbox onlineOrderingIcon;
    MerchantCheckableBase onlineOrderingIconOthers;
    MerchantRadioButton percentageRadioIcon;
    private View rootView;
    /**
     * Set from the make_create_call argument. When true, an existing promo keeps the create
     * wording: the toolbar title is not switched to edit and the submit label is not switched to
     * save changes.
     */
    private boolean makeCreateCall;
    /**
     * Becomes true when the repository delivers a description in onItemInserted. refreshUi resets
     * it to false, so any later edit sends the discount tab back to its Continue step.
     */
    private boolean lookZMode;
    /**
     * Set by Yes on the permission warning dialog. Cleared whenever the restaurants, dine-in or
     * online-ordering options change, so the warning is asked again for the new choice.
     */
    private boolean warningAccepted;
    /**
     * Set by Yes on the high-discount dialog and cleared by No; unlike warningAccepted,
     * resetWarningAccepted leaves it alone.
     */
    private boolean highDiscountAccepted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not resolved against
        // container; ButterKnife then fills the view fields from this root.
        this.rootView = inflater.inflate(R.layout.create_promo_data_fragment, null);
        ButterKnife.bind(this, this.rootView);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields. Clearing the CompositeSubscription unsubscribes the
        // text pipeline that holds percentageTextView and leaves the composite usable for the next
        // view.
        ButterKnife.unbind(this);
        this.subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();
        // Injection has to happen before promoController is used at the end of this method.
        this.promoHost = ServiceLocator.getSystemService(this.activity, PromotionsComponent.class);
        if (this.promoHost != null) {
            this.promoHost.injectCreatePromoDataFragment(this);
        }
        // Filled before populateFromDetails runs, because selectPromoType indexes this list.
        this.promoTypes.add(getString(R.string.promo_type_discount));
        this.promoTypes.add(getString(R.string.promo_type_freebie));
        this.promoTypes.add(getString(R.string.promo_type_special));
        Bundle args = getArguments();
        if (args != null && args.getBoolean("make_create_call", false)) {
            this.makeCreateCall = true;
        }
        // With no serialized details the form starts a new promo with dine-in defaults. Otherwise
        // the cached PromoDetails is fetched by the int stored under the same key, cloned,
        // refreshed from preferences and stripped of restaurants the user may not act on.
        if (args == null || args.getSerializable("promo_details") == null) {
            this.promoDetails = new PromoDetails();
            applyDefaults();
        } else {
            int promoId = args.getInt("promo_details");
            // The title changes to edit only for a positive id that is not being opened as a
            // create call.
            if (promoId > 0 && !this.makeCreateCall) {
                ((TextView) this.activity.findViewById(R.id.toolbar_simple_title)).setText(R.string.edit_promo);
            }
            PromoDetails cachePoint = (PromoDetails) RefCountedCache.acquire(new PromoDetails(), "promo_details", Integer.toString(promoId), false);
            AppUtils.logEvent(2, TAG, "data type: " + cachePoint);
            this.promoDetails = cachePoint.clone();
            this.promoDetails.replaceRestaurantsFromPreferences(this.activity);
            this.promoDetails.removeRestaurantsWithInvalidPermission();
        }
        // A restaurant argument with a positive id preselects that restaurant, using the instance
        // returned by RefCountedCache.
        if (!(args == null || args.getSerializable("restaurant") == null)) {
            Restaurant restaurant = (Restaurant) args.getSerializable("restaurant");
            if (!(restaurant == null || restaurant.getResId() <= 0)) {
                ArrayList<Restaurant> restaurants = new ArrayList<>();
                restaurants.add((Restaurant) RefCountedCache.acquire(restaurant, "restaurant", "" + restaurant.getResId(), true));
                setRestaurants(restaurants);
            }
        }
        // 8 is GONE and 0 is VISIBLE: the progress bar goes away, the form appears, and the
        // discount tab starts active.
        this.rootView.findViewById(R.id.progress_bar_container).setVisibility(8);
        this.scrollViewContainer.setVisibility(0);
        this.rootView.findViewById(R.id.discount_tab_container).setVisibility(0);
        this.rootView.findViewById(R.id.freebie_tab_container).setVisibility(8);
        // Phrase fills the three placeholders, and the hex colour comes from the textHighlight
        // resource, so only the template words are tinted.
        this.templateSelectionTextView.setText(Html.fromHtml(com.squareup.phrase.Phrase.from("{or} <font color = '#{text_color_hex}'>{template_selection}</font>").put("or", getString(R.string.or)).put("text_color_hex", AppUtils.getColorHexString(this.activity, R.color.textHighlight)).put("template_selection", getString(R.string.template_selection)).format().toString()));
        // Listeners are attached before the form is populated, so text set while populating
        // already passes through the watchers.
        bindListeners();
        bindDiscountText();
        // An existing promo restores its own restaurants. An account with a single restaurant gets
        // it preselected with the picker icon hidden and the row not clickable. One restaurant
        // with promos is preselected but can still be changed.
        if (this.promoDetails.getPromoId() > 0) {
            populateFromDetails();
        } else if (RestaurantCache.hasSingleRestaurant()) {
            ArrayList<Restaurant> restaurantsList = new ArrayList<>();
            restaurantsList.add(RestaurantCache.getRestaurantAt(0));
            setRestaurants(restaurantsList);
            this.rootView.findViewById(R.id.select_restaurants_icon).setVisibility(8);
            this.rootView.findViewById(R.id.select_restaurnts_container).setClickable(false);
        } else if (RestaurantCache.getRestaurantsWithPromos().size() == 1) {
            setRestaurants(RestaurantCache.getRestaurantsWithPromos());
        }
        refreshUi();
        // Registered last, once the views are ready for callbacks; onDestroy removes it.
        this.promoController.addListener(this);
    }

    /**
     * Dine-in is checked, online ordering unchecked, and its sub-options are hidden until online
     * ordering is chosen.
     */
    private void applyDefaults() {
        this.onlineOrderingIcon.setChecked(false);
        this.dineInIcon.setChecked(true);
        this.rootView.findViewById(R.id.online_ordering_options_container).setVisibility(8);
    }

    // Colours the discount field red while its value is not a valid discount.
    private void bindDiscountText() {
        // Only parsable integers on the discount tab get through, so non-numeric text leaves the
        // colour unchanged. distinctUntilChanged emits only when validity flips: with percentage
        // selected, typing 1, 10 and then 101 emits true and then false, giving the font colour
        // and then the error colour.
        rx.Subscription subscription = com.jakewharton.rxbinding.widget.RxTextView.afterTextChangeEvents(this.percentageTextView)
                .filter(event -> hasValue(event))
                .map(event -> valueText(event))
                .filter(text -> isValidDiscount(text))
                .map(com.google.common.primitives.Ints::tryParse)
                .map(discount -> isPercentageWithinLimit(discount))
                .distinctUntilChanged()
                .map(validDiscount -> colorForState(validDiscount))
                .subscribe(this.percentageTextView::setTextColor, AppUtils::logError);
        this.subscriptions.add(subscription);
    }

    /**
     * The Boolean is boxed for the rx filter; a null editable drops the event.
     */
    private static Boolean hasValue(com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent event) {
        return Boolean.valueOf(event.editable() != null);
    }

    private static String valueText(com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent event) {
        return event.editable().toString();
    }

    /**
     * Ints.tryParse returns null for empty or non-integer text, so such text and any text on the
     * others tab are filtered out.
     */
    private Boolean isValidDiscount(String s) {
        return Boolean.valueOf(isDiscountTab() && com.google.common.primitives.Ints.tryParse(s) != null);
    }

    /**
     * true gives colorFont and false gives colorError.
     */
    private Integer colorForState(Boolean validDiscount) {
        return validDiscount.booleanValue() ? Integer.valueOf(this.colorFont) : Integer.valueOf(this.colorError);
    }

    /**
     * A flat amount always passes; a percentage passes up to 100, so 150 passes as flat but fails
     * as percentage.
     */
    private Boolean isPercentageWithinLimit(Integer discount) {
        return Boolean.valueOf(!this.percentageRadioIcon.isChecked() || discount.intValue() <= 100);
    }

    @Override
    public void onDestroy() {
        // Pairs with addListener in onActivityCreated. The fields are nulled afterwards so the
        // fragment releases the view and activity.
        this.promoController.removeListener(this);
        this.rootView = null;
        this.activity = null;
        super.onDestroy();
    }

    /**
     * Swaps which tab container is visible, which is what isDiscountTab reads, then refreshUi
     * recomputes every state that depends on the tab.
     */
    public void onTabSelected(int id) {
        switch (id) {
            case R.id.others_tab :
                this.rootView.findViewById(R.id.discount_tab_container).setVisibility(8);
                this.rootView.findViewById(R.id.freebie_tab_container).setVisibility(0);
                EventTracker.track(PromosEvent.othersTabClick());
                break;
            case R.id.discount_tab :
                this.rootView.findViewById(R.id.discount_tab_container).setVisibility(0);
                this.rootView.findViewById(R.id.freebie_tab_container).setVisibility(8);
                EventTracker.track(PromosEvent.discountTabClick());
                break;
        }
        refreshUi();
    }

    /**
     * Resetting lookZMode first means any change that reaches here returns the discount tab to its
     * Continue step before the buttons are recomputed.
     */
    private void refreshUi() {
        this.lookZMode = false;
        updateSubmitState();
        if (hasOnlineDeliveryRestaurant()) {
            // The help icons appear only when some chosen restaurant has online delivery, and
            // max-discount help appears only with percentage selected.
            setHelpVisibility(0, this.percentageRadioIcon.isChecked() ? 0 : 8);
            boolean isChecked = this.percentageRadioIcon.isChecked();
            if (isChecked) {
                bindPercentageHelp();
            } else {
                bindFlatHelp();
            }
        } else {
            setHelpVisibility(8, 8);
        }
    }

    /**
     * Percentage mode wires three help icons: minimum amount, discount and max discount.
     */
    private void bindPercentageHelp() {
        this.rootView.findViewById(R.id.min_discount_help).setOnClickListener(view -> showMinimumAmountDialog());
        this.rootView.findViewById(R.id.discount_help).setOnClickListener(view -> showDialog(AppResources.getString(R.string.promo_help_discount_percentage), discountHelpText()));
        this.rootView.findViewById(R.id.max_discount_help).setOnClickListener(view -> showDialog(AppResources.getString(R.string.promo_help_max_discount), maxHelpText()));
    }

    /**
     * Flat mode wires no max-discount handler, since refreshUi hides that icon when percentage is
     * not selected.
     */
    private void bindFlatHelp() {
        this.rootView.findViewById(R.id.min_discount_help).setOnClickListener(view -> showMinimumAmountDialog());
        this.rootView.findViewById(R.id.discount_help).setOnClickListener(view -> showDialog(AppResources.getString(R.string.promo_help_flat_discount), flatHelpText()));
    }

    private String flatHelpText() {
        return helpTextAt(4);
    }

    private String discountHelpText() {
        return helpTextAt(0);
    }

    private String maxHelpText() {
        return helpTextAt(3);
    }

    private String minHelpTitle() {
        return helpTextAt(1);
    }

    /**
     * Returns the entry at index from the first restaurant whose help list is non-empty, and an
     * empty string when no restaurant has one. The indexes used are 0 for discount, 1 for the
     * minimum title, 3 for max and 4 for flat.
     */
    private String helpTextAt(int index) {
        String helpText = "";
        if (this.promoDetails != null) {
            for (Restaurant restaurant : this.promoDetails.getRestaurants()) {
                ArrayList<RestaurantPromoHelp> restaurantPromoHelps = restaurant.getRestaurantPromoHelpArrayList();
                if (!(restaurantPromoHelps == null || restaurantPromoHelps.isEmpty())) {
                    return restaurantPromoHelps.get(index).getHelpText();
                }
            }
        }
        return helpText;
    }

    /**
     * The list adapter has to be set in setupCftList before adjustListHeight reads its item count.
     */
    private void showMinimumAmountDialog() {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
        View view = this.activity.getLayoutInflater().inflate(R.layout.minimum_amount_list_dialog, null);
        ((TextView) view.findViewById(R.id.helpTitle)).setText(minHelpTitle());
        setupCftList(view);
        dialog.setView(view);
        adjustListHeight((RecyclerView) view.findViewById(R.id.cft_list));
        dialog.show();
    }

    private void adjustListHeight(RecyclerView cftList) {
        LinearLayout.LayoutParams params;
        // With fewer than 3 rows the list wraps its content; from 3 rows up it is capped at 150dp
        // and scrolls. Both cases keep a 15dp top margin. -1 and -2 are MATCH_PARENT and
        // WRAP_CONTENT.
        if (cftList.getAdapter().getItemCount() < 3) {
            params = new LinearLayout.LayoutParams(-1, -2);
            params.setMargins(0, dpToPx(15), 0, 0);
            cftList.setLayoutParams(params);
            return;
        }
        params = new LinearLayout.LayoutParams(-1, dpToPx(150));
        params.setMargins(0, dpToPx(15), 0, 0);
        cftList.setLayoutParams(params);
    }

    private int dpToPx(int dps) {
        // Rounds to the nearest pixel: 15dp at density 2.0 gives 30.5, truncated to 30.
        return (int) ((((float) dps) * getContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    private void setupCftList(View view) {
        RecyclerView cftList = (RecyclerView) view.findViewById(R.id.cft_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        // 1 is VERTICAL.
        layoutManager.setOrientation(1);
        cftList.setLayoutManager(layoutManager);
        cftList.setAdapter(new HelpRowAdapter(this.activity, onlineDeliveryHelpTexts()));
    }

    /**
     * Builds one entry per online-delivery restaurant, taking help entry 2 from each, so the
     * dialog lists one row per such restaurant.
     */
    private ArrayList<String> onlineDeliveryHelpTexts() {
        ArrayList<String> helpTexts = new ArrayList<>();
        if (this.promoDetails != null) {
            for (Restaurant restaurant : this.promoDetails.getRestaurants()) {
                if (restaurant.hasOnlineDelivery()) {
                    helpTexts.add(((RestaurantPromoHelp) restaurant.getRestaurantPromoHelpArrayList().get(2)).getHelpText());
                }
            }
        }
        return helpTexts;
    }

    private void showDialog(String title, String message) {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.show();
    }

    /**
     * The minimum-amount and discount help icons share one visibility, and the max-discount icon
     * has its own.
     */
    private void setHelpVisibility(int defaultVisibility, int maxDiscountVisibility) {
        this.rootView.findViewById(R.id.min_discount_help).setVisibility(defaultVisibility);
        this.rootView.findViewById(R.id.discount_help).setVisibility(defaultVisibility);
        this.rootView.findViewById(R.id.max_discount_help).setVisibility(maxDiscountVisibility);
    }

    private void updateSubmitState() {
        updateContinueButtons();
        bindPermissionState();
    }

    /**
     * On the discount tab, Continue shows first, then after a description arrives (lookZMode) the
     * submit buttons and the description block replace it. The others tab goes straight to submit.
     */
    private void updateContinueButtons() {
        if (isDiscountTab()) {
            if (this.lookZMode) {
                this.rootView.findViewById(R.id.create_promo_continue_button_container).setVisibility(8);
                this.rootView.findViewById(R.id.submit_button_container).setVisibility(0);
                this.rootView.findViewById(R.id.create_promo_look_z_container).setVisibility(0);
            } else {
                this.rootView.findViewById(R.id.create_promo_continue_button_container).setVisibility(0);
                this.rootView.findViewById(R.id.submit_button_container).setVisibility(8);
                this.rootView.findViewById(R.id.create_promo_look_z_container).setVisibility(8);
            }
        } else {
            this.rootView.findViewById(R.id.create_promo_continue_button_container).setVisibility(8);
            this.rootView.findViewById(R.id.submit_button_container).setVisibility(0);
        }
    }

    /**
     * If any chosen restaurant lacks write permission, the actions are routed to the tour;
     * otherwise disableActions puts the normal handlers back.
     */
    private void bindPermissionState() {
        if (this.promoDetails.hasAnyRestaurantWithoutWritePermission()) {
            bindRestrictedActions();
        } else {
            disableActions();
        }
    }

    /**
     * Clears the dine-in listeners and the submit container's click, then bindActionListeners
     * reattaches the normal dine-in, submit and preview handlers.
     */
    private void disableActions() {
        resetSubmitButton();
        this.rootView.findViewById(R.id.dine_in_container).setOnClickListener(null);
        this.rootView.findViewById(R.id.dine_in_container_others).setOnClickListener(null);
        bindActionListeners();
    }

    /**
     * On the others tab the submit block is dimmed to 30% and both submit and preview open the
     * tour. On either tab a dine-in tap opens the tour instead of toggling.
     */
    private void bindRestrictedActions() {
        View.OnClickListener listener = view -> openTourActivity();
        if (isDiscountTab()) {
            resetSubmitButton();
        } else {
            this.rootView.findViewById(R.id.submit_button_container).setAlpha(0.3f);
            this.rootView.findViewById(R.id.view_on_zomato).setOnClickListener(listener);
            this.rootView.findViewById(R.id.submit_button).setOnClickListener(listener);
        }
        this.rootView.findViewById(R.id.dine_in_container).setOnClickListener(listener);
        this.rootView.findViewById(R.id.dine_in_container_others).setOnClickListener(listener);
    }

    /**
     * Undoes the dimming from bindRestrictedActions.
     */
    private void resetSubmitButton() {
        this.rootView.findViewById(R.id.submit_button_container).setAlpha(1.0f);
        this.rootView.findViewById(R.id.submit_button_container).setOnClickListener(null);
    }

    /**
     * Writes every stored field of promoDetails into the views, then selects the type, the
     * applicable-on checks and the tab that match its type code.
     */
    private void populateFromDetails() {
        if (this.promoDetails != null) {
            setRestaurants(this.promoDetails.getRestaurants());
            if (this.promoDetails.getMinOrderAmount() > 0) {
                setTextById(R.id.min_order_discount_edittext, "" + this.promoDetails.getMinOrderAmount());
            }
            if (this.promoDetails.getMaxDiscountAmount() > 0) {
                setTextById(R.id.max_discount_edittext, "" + this.promoDetails.getMaxDiscountAmount());
            }
            // Only percentage and amount are handled; for any other discount type the discount
            // field and radios keep their current state.
            if (this.promoDetails.getDiscountType().equalsIgnoreCase("percentage")) {
                setTextById(R.id.discount_percentage_edittext, "" + this.promoDetails.getDiscountPercentage());
                setTextResById(R.id.bill_percentage_icon, R.string.zicon_selected_radio);
                setTextResById(R.id.flat_amount_icon, R.string.zicon_unselected_radio);
                ((TextView) this.rootView.findViewById(R.id.bill_percentage_icon)).setTextColor(getResources().getColor(R.color.checkedTick));
                ((TextView) this.rootView.findViewById(R.id.flat_amount_icon)).setTextColor(getResources().getColor(R.color.uncheckedTick));
                setTextResById(R.id.discount_percentage_label, R.string.discount_percentage);
                ((TextView) this.rootView.findViewById(R.id.discount_percentage_edittext)).setHint(R.string.discount_percentage_hint);
                this.rootView.findViewById(R.id.max_discount_label).setVisibility(8);
                this.rootView.findViewById(R.id.max_discount_edittext).setVisibility(8);
            } else if (this.promoDetails.getDiscountType().equalsIgnoreCase("amount")) {
                setTextById(R.id.discount_percentage_edittext, "" + this.promoDetails.getDiscountAmount());
                setTextResById(R.id.flat_amount_icon, R.string.zicon_selected_radio);
                ((TextView) this.rootView.findViewById(R.id.flat_amount_icon)).setTextColor(getResources().getColor(R.color.checkedTick));
                ((TextView) this.rootView.findViewById(R.id.bill_percentage_icon)).setTextColor(getResources().getColor(R.color.uncheckedTick));
                setTextResById(R.id.bill_percentage_icon, R.string.zicon_unselected_radio);
                setTextResById(R.id.discount_percentage_label, R.string.flat_amount);
                ((TextView) this.rootView.findViewById(R.id.discount_percentage_edittext)).setHint(R.string.discount_amount_hint);
                this.rootView.findViewById(R.id.max_discount_label).setVisibility(8);
                this.rootView.findViewById(R.id.max_discount_edittext).setVisibility(8);
            }
            // Max discount stays hidden whatever the discount type.
            this.rootView.findViewById(R.id.max_discount_label).setVisibility(8);
            this.rootView.findViewById(R.id.max_discount_edittext).setVisibility(8);
            // Any exception in the timing block is ignored, so the dates, type and tab are still
            // restored after it.
            try {
                if (this.promoDetails.isLimitedOffer()) {
                    setTextResById(R.id.limited_hours_icon, R.string.zicon_selected_radio);
                    setTextResById(R.id.full_day_icon, R.string.zicon_unselected_radio);
                    ((TextView) this.rootView.findViewById(R.id.limited_hours_icon)).setTextColor(getResources().getColor(R.color.checkedTick));
                    ((TextView) this.rootView.findViewById(R.id.full_day_icon)).setTextColor(getResources().getColor(R.color.uncheckedTick));
                    this.rootView.findViewById(R.id.timing_container).setVisibility(0);
                    int hour = this.promoDetails.getStartTime().hour;
                    int minute = this.promoDetails.getStartTime().minute;
                    Time time = new Time();
                    // Time.set takes second, minute, hour, day, month and year; only the hour and
                    // minute matter to the format, so hour 14, minute 5 shows as 02:05 pm.
                    time.set(0, minute, hour, 1, 1, 1);
                    String timeText = time.format("%I:%M %P");
                    // Stored back without zero padding, so hour 14, minute 5 becomes 14:5:00.
                    this.promoDetails.setStartTime(hour + ":" + minute + ":" + "00");
                    if (this.promoDetails.isEndTimeSet()) {
                        hour = this.promoDetails.getEndTime().hour;
                        int minutes = this.promoDetails.getEndTime().minute;
                        time.set(0, minutes, hour, 1, 1, 1);
                        timeText = timeText + " - " + time.format("%I:%M %P");
                    } else {
                        timeText = timeText + " " + AppResources.getString(R.string.onwards);
                    }
                    setTextById(R.id.timing_edittext, timeText);
                }
            } catch (Exception e) {
            }
            // For an edit that is not a create call, the submit button reads save changes.
            if (!this.makeCreateCall) {
                setTextResById(R.id.submit_button, R.string.save_changes);
            }
            bindDates();
            bindTimingState();
            // A discount promo refreshes the help and buttons; other types restore the description
            // text instead.
            if (this.promoDetails.getPromoType().equalsIgnoreCase("discount")) {
                refreshUi();
            } else {
                this.descriptionTextOthers.setText(this.promoDetails.getPromoText());
            }
            // Marks the type label, then bindDetailsToViews and onTabSelected act on the same type
            // code.
            selectPromoType(this.promoDetails.getTypeCode());
            bindDetailsToViews(this.promoDetails);
            // Type code 0 opens the discount tab and any other code opens the others tab.
            onTabSelected(this.promoDetails.getTypeCode() == 0 ? R.id.discount_tab : R.id.others_tab);
        }
    }

    /**
     * Shows the start date, plus the end date when it falls on a different day, in the text field
     * of whichever tab matches the type code. Any exception is logged, and the text is left
     * unchanged.
     */
    private void bindDates() {
        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE dd, MMM yy", Locale.getDefault());
            SimpleDateFormat apiDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date startDate = this.promoDetails.getStartDate();
            if (startDate != null && this.promoDetails.isStartDateSet()) {
                String dateText = dateFormatter.format(startDate);
                // For a saved promo the start date is written back in the API format yyyy-MM-dd
                // HH:mm:ss.
                if (this.promoDetails.getPromoId() != 0) {
                    this.promoDetails.setStartDate(apiDateFormatter.format(startDate));
                }
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(this.promoDetails.getStartDate());
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(this.promoDetails.getEndDate());
                // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so two times on the same
                // calendar day count as equal and only the start is shown.
                boolean datesDiffer = (startCalendar.get(1) == endCalendar.get(1) && startCalendar.get(2) == endCalendar.get(2) && startCalendar.get(5) == endCalendar.get(5)) ? false : true;
                if (this.promoDetails.isEndDateSet() && datesDiffer) {
                    Date endDate = this.promoDetails.getEndDate();
                    if (startDate.compareTo(endDate) != 0) {
                        dateText = dateText + " - " + dateFormatter.format(endDate);
                    }
                }
                if (this.promoDetails.getTypeCode() == 0) {
                    setTextById(R.id.dates_range_text_dt, dateText);
                } else {
                    setTextById(R.id.dates_range_text, dateText);
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * For a limited offer the radio is checked and the timing text rebuilt through
     * formatTimingText.
     */
    private void bindTimingState() {
        if (this.promoDetails.isLimitedOffer()) {
            this.limitedHoursIcon.setChecked(true);
            setTextById(R.id.timing_edittext, formatTimingText());
        }
    }

    private boolean isDiscountPromo(PromoDetails details) {
        return details.getTypeCode() == 0;
    }

    /**
     * Does nothing until both the view and activity exist. The label shows the name and address
     * for exactly one non-null restaurant, choose for none, and otherwise the count, so one null
     * entry shows as 1 outlet.
     */
    public void setRestaurants(ArrayList<Restaurant> restaurants) {
        if (this.rootView != null && this.activity != null) {
            if (restaurants.size() != 1 || restaurants.get(0) == null) {
                if (restaurants.isEmpty()) {
                    setTextResById(R.id.select_restaurants_text, R.string.choose);
                } else {
                    setTextById(R.id.select_restaurants_text, AppResources.getFormattedString(R.string.no_of_outlets, restaurants.size()));
                }
            } else {
                setTextById(R.id.select_restaurants_text, restaurants.get(0).getNameWithAddress());
            }
            // A new discount promo with an empty discount gets focus and the keyboard. On the
            // others tab, a label still reading Select type opens the type picker.
            if (isDiscountTab()) {
                if (StringUtils.isBlank(this.percentageTextView.getText()) && this.promoDetails.getPromoId() == 0) {
                    this.percentageTextView.requestFocus();
                    AppUtils.showKeyboard(this.percentageTextView);
                }
            } else if (AppResources.getString(R.string.Select_type).equals(this.promoTypeTextView.getText().toString())) {
                onChoosePromoTypeClick();
            }
            // The restaurants are stored before selectOnlineOrdering and refreshUi run, because
            // both the help icons and the permission gating read them from promoDetails.
            this.promoDetails.setRestaurantsAndReplaceValueFromPreferences(restaurants, this.activity);
            selectOnlineOrdering();
            refreshUi();
        }
    }

    /**
     * Picking restaurants always switches both tabs to online ordering and shows its options, and
     * also clears a previously accepted warning, since it may not cover the new restaurants.
     */
    private void selectOnlineOrdering() {
        resetWarningAccepted();
        ((Checkable) this.rootView.findViewById(R.id.dine_in_icon)).setChecked(false);
        ((Checkable) this.rootView.findViewById(R.id.dine_in_icon_others)).setChecked(false);
        ((Checkable) this.rootView.findViewById(R.id.online_ordering_icon)).setChecked(true);
        ((Checkable) this.rootView.findViewById(R.id.online_ordering_icon_others)).setChecked(true);
        this.rootView.findViewById(R.id.online_ordering_options_container).setVisibility(0);
    }

    /**
     * A negative argument derives the position from the current type code by looking up the
     * matching label; if the label is absent (index -1) nothing changes. A non-negative argument
     * is used directly as a list index, and on the others tab focus moves to the description.
     */
    public void selectPromoType(int promoType) {
        int index;
        if (promoType < 0) {
            index = -1;
            if (this.promoDetails.getTypeCode() == 0) {
                index = this.promoTypes.indexOf(AppResources.getString(R.string.promo_type_discount));
            } else if (this.promoDetails.getTypeCode() == 1) {
                index = this.promoTypes.indexOf(AppResources.getString(R.string.promo_type_freebie));
            } else if (this.promoDetails.getTypeCode() == 2) {
                index = this.promoTypes.indexOf(AppResources.getString(R.string.promo_type_special));
            }
            if (index != -1) {
                this.promoTypeTextView.setText(this.promoTypes.get(index));
                this.promoDetails.setTypeCode(index);
                this.promoDetails.setType(this.promoTypes.get(index));
                return;
            }
            return;
        }
        this.promoTypeTextView.setText(this.promoTypes.get(promoType));
        this.promoDetails.setTypeCode(promoType);
        this.promoDetails.setType(this.promoTypes.get(promoType));
        if (!isDiscountTab()) {
            this.descriptionTextOthers.requestFocus();
        }
    }

    /**
     * True as soon as any chosen restaurant has online delivery; false for null details or a null
     * list.
     */
    private boolean hasOnlineDeliveryRestaurant() {
        if (!(this.promoDetails == null || this.promoDetails.getRestaurants() == null)) {
            for (Restaurant restaurant : this.promoDetails.getRestaurants()) {
                if (restaurant.hasOnlineDelivery()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Wires every form control. Each pair is created after its listener, and bindActionListeners
     * runs last, so a later bindPermissionState can override just the permission-dependent
     * handlers.
     */
    private void bindListeners() {
        this.flatRadioIcon.setOnCheckedChangeListener((view, isChecked) -> onDiscountTypeChanged(view, isChecked));
        // Percentage and flat form one pair, as do full day and limited hours, dine-in and online
        // ordering on each tab, and order and WLA.
        this.discountTypeGroup = CheckablePair.createSwitchPair(this.percentageRadioIcon, this.flatRadioIcon);
        this.rootView.findViewById(R.id.percentage_container).setOnClickListener(view -> onPercentageClick(view));
        this.rootView.findViewById(R.id.amount_container).setOnClickListener(view -> onFlatClick(view));
        this.limitedHoursIcon.setOnCheckedChangeListener((view, isChecked) -> onLimitedOfferChanged(view, isChecked));
        this.timingGroup = CheckablePair.createSwitchPair(this.fullDayIcon, this.limitedHoursIcon);
        this.rootView.findViewById(R.id.full_day_container).setOnClickListener(view -> onFullDayClick(view));
        this.rootView.findViewById(R.id.limited_hours_container).setOnClickListener(view -> onLimitedHoursClick(view));
        this.orderGroup = CheckablePair.createRadioPair(this.orderCheckbox, this.wlaCheckbox);
        this.rootView.findViewById(R.id.online_ordering_options_order_container).setOnClickListener(view -> onOrderCheckClick(view));
        this.rootView.findViewById(R.id.online_ordering_options_wla_container).setOnClickListener(view -> onWlaCheckClick(view));
        this.rootView.findViewById(R.id.online_ordering_options_first_time_container).setOnClickListener(view -> onFirstTimeClick(view));
        this.rootView.findViewById(R.id.select_restaurnts_container).setOnClickListener(view -> onRestaurantsClick(view));
        this.rootView.findViewById(R.id.create_promo_continue_button).setOnClickListener(view -> onContinueClick(view));
        this.rootView.findViewById(R.id.dates_range_container).setOnClickListener(view -> onDatesRangeClick(view));
        this.rootView.findViewById(R.id.dates_range_container_dt).setOnClickListener(view -> onDatesRangeDtClick(view));
        this.rootView.findViewById(R.id.timing_container).setOnClickListener(view -> onTimingClick(view));
        TextView charCount = (TextView) this.rootView.findViewById(R.id.promo_description_char_count);
        // The filter caps the description at 140 characters, and the watcher below shows how many
        // remain.
        this.descriptionTextOthers.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        this.descriptionTextOthers.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                if (str.isEmpty()) {
                    charCount.setText("140");
                    charCount.setTextColor(CreatePromoDataFragment.this.getResources().getColor(R.color.font_color));
                    return;
                }
                // Shows the remaining count, so 5 characters leave 135; the count turns red only
                // at exactly 140, when no characters remain.
                charCount.setText("" + (140 - str.length()));
                if (str.length() == 140) {
                    charCount.setTextColor(CreatePromoDataFragment.this.getResources().getColor(R.color.zomato_red));
                } else {
                    charCount.setTextColor(CreatePromoDataFragment.this.getResources().getColor(R.color.font_color));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Any edit to the minimum order, max discount or discount field re-runs refreshUi, which
        // also resets lookZMode.
        TextWatcher resetWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                CreatePromoDataFragment.this.refreshUi();
            }
        };
        ((TextView) this.rootView.findViewById(R.id.min_order_discount_edittext)).addTextChangedListener(resetWatcher);
        ((TextView) this.rootView.findViewById(R.id.max_discount_edittext)).addTextChangedListener(resetWatcher);
        ((TextView) this.rootView.findViewById(R.id.discount_percentage_edittext)).addTextChangedListener(resetWatcher);
        // Done on either amount field goes on to the discount-tab date picker.
        TextView.OnEditorActionListener editorActionListener = (view, actionId, keyEvent) -> onEditorAction(view, actionId, keyEvent);
        ((TextView) this.rootView.findViewById(R.id.min_order_discount_edittext)).setOnEditorActionListener(editorActionListener);
        ((TextView) this.rootView.findViewById(R.id.max_discount_edittext)).setOnEditorActionListener(editorActionListener);
        View.OnTouchListener touchListener = (view, motionEvent) -> onDescriptionTouch(view, motionEvent);
        this.descriptionTextOthers.setOnTouchListener(touchListener);
        this.rootView.findViewById(R.id.online_ordering_options_order_help).setOnClickListener(helpClickListener(R.string.o2_order_option_help));
        this.rootView.findViewById(R.id.online_ordering_options_wla_help).setOnClickListener(helpClickListener(R.string.o2_wla_option_help));
        this.rootView.findViewById(R.id.dine_in_help).setOnClickListener(helpClickListener(R.string.dine_in_option_help));
        // Showing and hiding the online-ordering options follows the checkbox itself, whatever
        // changed it.
        this.onlineOrderingIcon.setOnCheckedChangeListener((view, isChecked) -> onOnlineOrderingVisibility(view, isChecked));
        this.dineInGroup = CheckablePair.createRadioPair(this.dineInIcon, this.onlineOrderingIcon);
        this.dineInOthersGroup = CheckablePair.createRadioPair(this.dineInIconOthers, this.onlineOrderingIconOthers);
        this.rootView.findViewById(R.id.online_ordering_container).setOnClickListener(view -> onOnlineOrderingClick(view));
        this.rootView.findViewById(R.id.online_ordering_container_others).setOnClickListener(view -> onOnlineOrderingOthersClick(view));
        bindActionListeners();
    }

    /**
     * Each help icon shows its own string under a shared title; the view argument is unused.
     */
    private View.OnClickListener helpClickListener(int string) {
        return view -> showHelpDialog(string, view);
    }

    private void showHelpDialog(int string, View view) {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
        dialog.setTitle(R.string.applying_a_promo);
        dialog.setMessage(string);
        dialog.show();
    }

    /**
     * Forwards this fragment's arguments to the tour so it starts with the same context.
     */
    private void openTourActivity() {
        Intent intro = new Intent(this.activity, TourActivity.class);
        intro.putExtras(getArguments());
        this.activity.startActivity(intro);
        this.activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * Fires for the flat radio, so isChecked true means flat: the label and hint switch to amount.
     * Max discount and its help are hidden in both modes.
     */
    private void onDiscountTypeChanged(TextView textView, boolean isChecked) {
        setTextResById(R.id.discount_percentage_label, isChecked ? R.string.flat_amount : R.string.discount_percentage);
        ((TextView) this.rootView.findViewById(R.id.discount_percentage_edittext)).setHint(AppResources.getString(isChecked ? R.string.discount_amount_hint : R.string.discount_percentage_hint));
        this.rootView.findViewById(R.id.max_discount_label).setVisibility(8);
        this.rootView.findViewById(R.id.max_discount_edittext).setVisibility(8);
        if (hasOnlineDeliveryRestaurant()) {
            this.rootView.findViewById(R.id.max_discount_help).setVisibility(8);
        }
    }

    private void onPercentageClick(View view) {
        this.discountTypeGroup.onPairChanged(this.percentageRadioIcon);
        refreshUi();
    }

    private void onFlatClick(View view) {
        this.discountTypeGroup.onPairChanged(this.flatRadioIcon);
        refreshUi();
    }

    /**
     * Keeps promoDetails and the visibility of the timing row in step with the limited-hours
     * radio.
     */
    private void onLimitedOfferChanged(TextView textView, boolean isChecked) {
        this.promoDetails.setIsLimitedOffer(isChecked);
        this.rootView.findViewById(R.id.timing_container).setVisibility(isChecked ? 0 : 8);
    }

    private void onFullDayClick(View view) {
        this.timingGroup.onPairChanged(this.fullDayIcon);
        refreshUi();
    }

    private void onLimitedHoursClick(View view) {
        this.timingGroup.onPairChanged(this.limitedHoursIcon);
        refreshUi();
    }

    /**
     * Each change to online-ordering options clears warningAccepted, so the permission warning is
     * asked again for the new choice.
     */
    private void onOrderCheckClick(View view) {
        this.orderGroup.onPairChanged(this.orderCheckbox);
        resetWarningAccepted();
        refreshUi();
    }

    private void onWlaCheckClick(View view) {
        this.orderGroup.onPairChanged(this.wlaCheckbox);
        resetWarningAccepted();
        refreshUi();
    }

    /**
     * The first-time box toggles on its own, outside any pair.
     */
    private void onFirstTimeClick(View view) {
        this.firstTimeCheckbox.toggle();
        resetWarningAccepted();
        refreshUi();
    }

    private void onRestaurantsClick(View view) {
        ((CreatePromoActivity) this.activity).openRestaurantPicker(this.promoDetails.getRestaurants());
    }

    private void onContinueClick(View view) {
        EventTracker.track(PromosEvent.continueButtonClick());
        submitPromo(false);
    }

    private void onDatesRangeClick(View view) {
        requestDateRange(1);
    }

    private void onDatesRangeDtClick(View view) {
        requestDateRange(0);
    }

    private void onTimingClick(View view) {
        showTimePicker();
    }

    /**
     * 6 is IME_ACTION_DONE; returning true consumes it after opening the date picker and clearing
     * focus. Other actions fall through to default handling.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId != 6) {
            return false;
        }
        requestDateRange(0);
        textView.clearFocus();
        return true;
    }

    /**
     * Stops the scroll view from intercepting the gesture, so the multi-line description can
     * scroll itself.
     */
    private boolean onDescriptionTouch(View view, MotionEvent motionEvent) {
        if (!(this.rootView == null || this.scrollViewContainer == null)) {
            this.scrollViewContainer.requestDisallowInterceptTouchEvent(true);
        }
        view.onTouchEvent(motionEvent);
        return false;
    }

    /**
     * Guarded because setChecked can fire after the view is gone.
     */
    private void onOnlineOrderingVisibility(TextView textView, boolean isChecked) {
        if (isAdded() && this.rootView != null) {
            this.rootView.findViewById(R.id.online_ordering_options_container).setVisibility(isChecked ? 0 : 8);
        }
    }

    private void onOnlineOrderingClick(View view) {
        this.dineInGroup.onPairChanged(this.onlineOrderingIcon);
        resetWarningAccepted();
        refreshUi();
    }

    private void onOnlineOrderingOthersClick(View view) {
        this.dineInOthersGroup.onPairChanged(this.onlineOrderingIconOthers);
        refreshUi();
    }

    /**
     * Returns early only when the fragment is not added and the activity is also null. The picker
     * gets the type labels without the discount label, under request code 101.
     */
    void onChoosePromoTypeClick() {
        if (!isAdded() && this.activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        ArrayList<String> promoTypeItems = new ArrayList<>();
        promoTypeItems.addAll(this.promoTypes);
        if (promoTypeItems.contains(AppResources.getString(R.string.promo_type_discount))) {
            promoTypeItems.remove(AppResources.getString(R.string.promo_type_discount));
        }
        bundle.putSerializable("list_items", promoTypeItems);
        ((CreatePromoActivity) this.activity).openListPicker(101, bundle);
    }

    /**
     * dateField 1 targets the others tab text and 0 the discount tab text.
     */
    private void requestDateRange(int dateField) {
        AppUtils.hideKeyboard(this.rootView);
        showDateRangePicker(dateField);
        refreshUi();
    }

    private void bindActionListeners() {
        this.rootView.findViewById(R.id.dine_in_container).setOnClickListener(view -> onDineInClick(view));
        this.rootView.findViewById(R.id.dine_in_container_others).setOnClickListener(view -> onDineInOthersClick(view));
        this.rootView.findViewById(R.id.submit_button).setOnClickListener(view -> onSubmitClick(view));
        this.rootView.findViewById(R.id.view_on_zomato).setOnClickListener(view -> onViewOnZomatoClick(view));
    }

    private void onDineInClick(View view) {
        resetWarningAccepted();
        this.dineInGroup.onPairChanged(this.dineInIcon);
        refreshUi();
    }

    private void onDineInOthersClick(View view) {
        this.dineInOthersGroup.onPairChanged(this.dineInIconOthers);
        refreshUi();
    }

    private void onSubmitClick(View view) {
        EventTracker.track(PromosEvent.saveButtonClick());
        submitPromo(false);
    }

    private void onViewOnZomatoClick(View view) {
        EventTracker.track(PromosEvent.previewButtonClick());
        submitPromo(true);
    }

    private void resetWarningAccepted() {
        this.warningAccepted = false;
    }

    /**
     * Dates before now cannot be picked, and the picker opens on the promo's current range.
     */
    private void showDateRangePicker(int dateField) {
        DateRangePickerDialog datePicker = new DateRangePickerDialog(this.activity,
                (startYear, startMonth, startDayOfMonth, endYear, endMonth, endDayOfMonth) -> onDateRangeSet(dateField, startYear, startMonth, startDayOfMonth, endYear, endMonth, endDayOfMonth));
        datePicker.setMinDate(new Date().getTime());
        datePicker.setStartDate(this.promoDetails.getStartDate());
        datePicker.setEndDate(this.promoDetails.getEndDate());
        datePicker.showDialog();
    }

    /**
     * The picker's months are 0-based, so month 0 is stored as 1; days get a midnight time. The
     * shown text adds an end date only when it is a different day from the start.
     */
    private void onDateRangeSet(int dateField, int startYear, int startMonth, int startDayOfMonth, int endYear, int endMonth, int endDayOfMonth) {
        this.promoDetails.setStartDate(startYear + "-" + (startMonth + 1) + "-" + startDayOfMonth + " 00:00:00");
        this.promoDetails.setEndDate(endYear + "-" + (endMonth + 1) + "-" + endDayOfMonth + " 00:00:00");
        SimpleDateFormat dateFormatter = new SimpleDateFormat("EEE dd, MMM yy", Locale.getDefault());
        GregorianCalendar startDate = new GregorianCalendar(Locale.getDefault());
        startDate.set(startYear, startMonth, startDayOfMonth);
        dateFormatter.setCalendar(startDate);
        String datesText = dateFormatter.format(startDate.getTime());
        startDate.set(endYear, endMonth, endDayOfMonth);
        if (!(startYear == endYear && startDayOfMonth == endDayOfMonth && startMonth == endMonth)) {
            datesText = datesText + " - " + dateFormatter.format(startDate.getTime());
        }
        if (dateField == 1) {
            setTextById(R.id.dates_range_text, datesText);
        } else {
            setTextById(R.id.dates_range_text_dt, datesText);
        }
    }

    private void showTimePicker() {
        TimeRangePickerDialog picker = new TimeRangePickerDialog(this.activity,
                (startHour, startMin, endHour, endMin) -> onTimeRangeSet(startHour, startMin, endHour, endMin));
        picker.setStartTime(AppUtils.toCalendar(this.promoDetails.getStartTime()));
        picker.setHasNext(true);
        picker.setShowEndToggle(true);
        if (this.promoDetails.isEndTimeSet()) {
            picker.setEndTime(AppUtils.toCalendar(this.promoDetails.getEndTime()));
        }
        picker.showDialog();
    }

    /**
     * Any confirmed time range makes the offer limited. An invalid end pair is stored as end time
     * 23:59:59 with the end flag off, so the text reads onwards.
     */
    private void onTimeRangeSet(int startHour, int startMin, int endHour, int endMin) {
        this.promoDetails.setIsLimitedOffer(true);
        Time time = new Time();
        time.set(0, startMin, startHour, 1, 1, 1);
        time.format("%I:%M %P");
        this.promoDetails.setStartTime(startHour + ":" + startMin + ":" + "00");
        if (TimeRangePickerDialog.isValidPair(endHour, endMin)) {
            time.set(0, endMin, endHour, 1, 1, 1);
            this.promoDetails.setEndTimeSet(true);
            this.promoDetails.setEndTime(endHour + ":" + endMin + ":" + "00");
        } else {
            this.promoDetails.setEndTimeSet(false);
            this.promoDetails.setEndTime("23:59:59");
        }
        setTextById(R.id.timing_edittext, formatTimingText());
        refreshUi();
    }

    /**
     * Builds start - end, or start followed by onwards when no end time is set.
     */
    private String formatTimingText() {
        String timeText = this.promoDetails.getStartTimeString();
        if (this.promoDetails.isEndTimeSet()) {
            return timeText + " - " + this.promoDetails.getEndTimeString();
        }
        return timeText + " " + AppResources.getString(R.string.onwards);
    }

    /**
     * Checks run in order and the first failure becomes the toast. Reaching proceedToPreview needs
     * restaurants, a type on the others tab, a discount value on the discount tab, a description
     * on the others tab, start and end dates in order, and a start time for limited offers.
     */
    private void submitPromo(boolean createZLook) {
        String error = null;
        AppUtils.hideKeyboard(this.rootView);
        if (this.promoDetails == null || this.promoDetails.getRestaurants() == null || this.promoDetails.getRestaurants().isEmpty()) {
            error = AppResources.getString(R.string.res_list_empty);
        } else if (this.rootView.findViewById(R.id.freebie_tab_container).getVisibility() == 0 && this.promoDetails.getTypeCode() == -1) {
            error = AppResources.getString(R.string.promo_type_empty);
        } else if (!isDiscountTab() || ((TextView) this.rootView.findViewById(R.id.discount_percentage_edittext)).getText().length() >= 1) {
            boolean missingDescription = false;
            if (this.rootView.findViewById(R.id.freebie_tab_container).getVisibility() == 0) {
                String description = this.descriptionTextOthers.getText().toString();
                // Text equal to the hint string counts as missing as well.
                missingDescription = description == null || description.equals("") || description.equals(AppResources.getString(R.string.promo_description_hint));
            }
            if (missingDescription) {
                error = AppResources.getString(R.string.promo_text_empty);
            } else if (!this.promoDetails.isStartDateSet()) {
                error = AppResources.getString(R.string.promo_start_date_empty);
            } else if (!this.promoDetails.isEndDateSet()) {
                error = AppResources.getString(R.string.promo_end_date_empty);
            } else if (this.promoDetails.getStartDate().after(this.promoDetails.getEndDate())) {
                error = AppResources.getString(R.string.dates_error);
            } else if (this.promoDetails.isLimitedOffer() && this.promoDetails.getStartTimeString().isEmpty()) {
                error = AppResources.getString(R.string.timing_hint);
            } else if (this.rootView != null) {
                try {
                    // A flat discount must be below the minimum order: 50 against 200 passes, and
                    // 200 against 150 fails. Any non-numeric field throws, skipping the remaining
                    // checks with error still null.
                    if (isDiscountTab() && fieldTextEquals(R.id.flat_amount_icon, AppResources.getString(R.string.zicon_selected_radio)) && parseFieldInt(R.id.discount_percentage_edittext) >= parseFieldInt(R.id.min_order_discount_edittext)) {
                        error = AppResources.getString(R.string.promo_min_order_less_than_flat_amount);
                    } else if (isDiscountTab() && fieldTextEquals(R.id.bill_percentage_icon, AppResources.getString(R.string.zicon_selected_radio)) && parseFieldInt(R.id.discount_percentage_edittext) <= 0) {
                        error = AppResources.getString(R.string.promo_discount_percentage_empty);
                    } else if (isDiscountTab() && fieldTextEquals(R.id.flat_amount_icon, AppResources.getString(R.string.zicon_selected_radio)) && parseFieldInt(R.id.discount_percentage_edittext) <= 0) {
                        error = AppResources.getString(R.string.promo_discount_amount_empty);
                    } else if (isDiscountTab() && fieldTextEquals(R.id.bill_percentage_icon, AppResources.getString(R.string.zicon_selected_radio)) && parseFieldInt(R.id.discount_percentage_edittext) > 100) {
                        error = AppResources.getString(R.string.promo_discount_percentage_more_than_100);
                    }
                } catch (NumberFormatException e) {
                }
                // proceedToPreview returns true when it has shown a dialog, and then no toast
                // follows; otherwise a null error shows nothing.
                if (error == null && proceedToPreview(createZLook)) {
                    return;
                }
            }
        } else {
            error = AppResources.getString(R.string.promo_text_empty);
        }
        // 0 is Toast.LENGTH_SHORT.
        if (error != null) {
            Toast.makeText(this.activity, error, 0).show();
        }
    }

    /**
     * The preview path sets only the type and text, then opens ZWebView with the current details,
     * which populateDetailsFromForm has not refreshed from the form, and returns false. The save
     * path returns true only when a confirmation dialog was shown.
     */
    private boolean proceedToPreview(boolean createZLook) {
        if (createZLook) {
            Intent zWebViewIntent = new Intent(this.activity.getApplicationContext(), ZWebView.class);
            if (isDiscountTab()) {
                this.promoDetails.setTypeCode(0);
                this.promoDetails.setType("discount");
            } else {
                String description = this.descriptionTextOthers.getText().toString();
                if (AppResources.getString(R.string.promo_type_special).equals(this.promoTypeTextView.getText())) {
                    this.promoDetails.setTypeCode(2);
                    this.promoDetails.setType("special");
                } else {
                    this.promoDetails.setTypeCode(1);
                    this.promoDetails.setType("freebie");
                }
                this.promoDetails.setPromoText(description);
            }
            zWebViewIntent.putExtra("viewinapp_promos", true);
            zWebViewIntent.putExtra("promo", this.promoDetails);
            zWebViewIntent.putExtra("isactive", false);
            startActivity(zWebViewIntent);
            this.activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
        } else if (populateDetailsFromForm()) {
            return true;
        } else {
            saveOrNavigate();
        }
        return false;
    }

    /**
     * Copies the active tab's fields into promoDetails. A non-numeric amount stops the discount
     * copy partway, so later amount fields are not updated.
     */
    private boolean populateDetailsFromForm() {
        if (isDiscountTab()) {
            this.promoDetails.setType("discount");
            this.promoDetails.setTypeCode(0);
            try {
                this.promoDetails.setMinOrderAmount(getIntOrDefault(R.id.min_order_discount_edittext, 0));
                this.promoDetails.setMaxDiscountAmount(getIntOrDefault(R.id.max_discount_edittext, 0));
                if (fieldTextEquals(R.id.bill_percentage_icon, AppResources.getString(R.string.zicon_selected_radio))) {
                    this.promoDetails.setDiscountType("percentage");
                    this.promoDetails.setDiscountPercentage(getIntOrDefault(R.id.discount_percentage_edittext, 0));
                } else if (fieldTextEquals(R.id.flat_amount_icon, AppResources.getString(R.string.zicon_selected_radio))) {
                    this.promoDetails.setDiscountType("amount");
                    this.promoDetails.setDiscountAmount(getIntOrDefault(R.id.discount_percentage_edittext, 0));
                }
            } catch (NumberFormatException e) {
                AppUtils.recordException(e);
            }
        } else {
            this.promoDetails.setPromoText(this.descriptionTextOthers.getText().toString());
        }
        try {
            // The online-ordering sub-options are copied only on the discount tab, and only when
            // the stored applicable-on value has online ordering selected.
            this.promoDetails.setApplicableOn(getApplicableOn());
            if (isDiscountTab() && this.promoDetails.onlineOrderingSelected()) {
                this.promoDetails.setOrdering(((Checkable) this.rootView.findViewById(R.id.online_ordering_options_order_checkbox)).isChecked());
                this.promoDetails.setWla(((Checkable) this.rootView.findViewById(R.id.online_ordering_options_wla_checkbox)).isChecked());
                this.promoDetails.setFirstTime(this.firstTimeCheckbox.isChecked());
            }
            // Returns true when a dialog is shown. Any exception, including an unparsable discount
            // inside confirmWarnings, is recorded and returns false, which lets the save go on.
            return confirmWarnings();
        } catch (Exception e2) {
            AppUtils.recordException(e2);
            return false;
        }
    }

    /**
     * Asks at most one question per call: first the high-discount dialog, then the permission
     * warning. Yes on either one calls submitPromo again with that flag set, so each question is
     * answered once before the save proceeds.
     */
    private boolean confirmWarnings() {
        // The high-discount dialog appears on the discount tab with percentage selected above 70
        // and not yet accepted: 75 asks, 70 does not.
        if (this.highDiscountAccepted || !isDiscountTab() || !fieldTextEquals(R.id.bill_percentage_icon, AppResources.getString(R.string.zicon_selected_radio)) || parseFieldInt(R.id.discount_percentage_edittext) <= 70) {
            if (!this.warningAccepted && isOnlineOrderingChecked()) {
                DialogInterface.OnClickListener result = (dialog, which) -> onWarningResult(dialog, which);
                // The warning appears only when WLA is chosen and a restaurant lacks WLA
                // permission, or ordering is chosen and a restaurant lacks O2 permission.
                if ((this.promoDetails.getWla() && this.promoDetails.hasAnyRestaurantWithoutWlaPermission()) || (this.promoDetails.getOrdering() && this.promoDetails.hasAnyRestaurantWithoutO2Permission())) {
                    new androidx.appcompat.app.AlertDialog.Builder(this.activity).setTitle(R.string.are_you_sure_message).setMessage(buildWarningMessage()).setPositiveButton(R.string.Yes, result).setNegativeButton(R.string.No, result).show();
                    return true;
                }
            }
            return false;
        }
        DialogInterface.OnClickListener highDiscountResult = (dialog, which) -> onHighDiscountResult(dialog, which);
        new androidx.appcompat.app.AlertDialog.Builder(this.activity).setMessage(R.string.alert_higher_discount).setPositiveButton(R.string.Yes, highDiscountResult).setNegativeButton(R.string.No, highDiscountResult).show();
        return true;
    }

    /**
     * -1 is BUTTON_POSITIVE and -2 BUTTON_NEGATIVE; other buttons are ignored.
     */
    private void onHighDiscountResult(DialogInterface dialog, int which) {
        switch (which) {
            case -2 :
                this.highDiscountAccepted = false;
                return;
            case -1 :
                this.highDiscountAccepted = true;
                submitPromo(false);
                return;
            default :
                return;
        }
    }

    private void onWarningResult(DialogInterface dialog, int which) {
        switch (which) {
            case -2 :
                this.warningAccepted = false;
                return;
            case -1 :
                this.warningAccepted = true;
                submitPromo(false);
                return;
            default :
                return;
        }
    }

    /**
     * Adds a paragraph for each option chosen with restaurants lacking it, each followed by a
     * blank line, then the closing question.
     */
    private String buildWarningMessage() {
        List<Restaurant> restaurantsWithoutWla = this.promoDetails.getRestaurantsWithoutWlaPermission();
        List<Restaurant> restaurantsWithoutO2 = this.promoDetails.getRestaurantsWithoutO2Permission();
        StringBuilder builder = new StringBuilder();
        if (this.promoDetails.getWla() && !restaurantsWithoutWla.isEmpty()) {
            builder.append(AppResources.getString(R.string.wla_not_enabled_for)).append(restaurantNames(restaurantsWithoutWla)).append(System.getProperty("line.separator")).append(System.getProperty("line.separator"));
        }
        if (this.promoDetails.getOrdering() && !restaurantsWithoutO2.isEmpty()) {
            builder.append(AppResources.getString(R.string.online_ordering_not_enabled_for)).append(restaurantNames(restaurantsWithoutO2)).append(System.getProperty("line.separator")).append(System.getProperty("line.separator"));
        }
        return builder.append(AppResources.getString(R.string.still_want_to_continue)).toString();
    }

    /**
     * Names the first restaurant and summarises the rest as a count, so three restaurants pass 2
     * to n_others.
     */
    private String restaurantNames(List<Restaurant> restaurants) {
        StringBuilder string = new StringBuilder();
        string.append(restaurants.get(0).getResName());
        if (restaurants.size() > 1) {
            string.append(" ").append(AppResources.getString(R.string.and)).append(" ").append(AppResources.getFormattedString(R.string.n_others, restaurants.size() - 1));
        }
        return string.toString();
    }

    /**
     * Reads the dine-in and online-ordering checks of the active tab.
     */
    private int getApplicableOn() {
        return isDiscountTab() ? getCheckState(R.id.online_ordering_icon, R.id.dine_in_icon) : getCheckState(R.id.online_ordering_icon_others, R.id.dine_in_icon_others);
    }

    /**
     * The others tab, or a discount tab that already has its description, goes straight to the
     * activity; otherwise a description is requested first.
     */
    private void saveOrNavigate() {
        if (!isDiscountTab() || this.lookZMode) {
            ((CreatePromoActivity) this.activity).onPromoDataReady(this.promoDetails);
        } else {
            saveDraft();
        }
    }

    /**
     * The result arrives through onItemInserted or onItemChanged, and the Continue spinner shows
     * until then.
     */
    private void saveDraft() {
        this.promoController.fetchPromoDescription(this.promoDetails);
        setContinueLoading(true);
    }

    /**
     * Chooses the check boxes by type code, with 0 meaning the discount tab set. Applicable-on 1
     * clears both boxes, 2 checks online ordering, 3 checks dine-in, and any other value checks
     * both.
     */
    private void bindDetailsToViews(PromoDetails details) {
        Checkable onlineOrderingIcon;
        Checkable dineInIcon;
        if (isDiscountPromo(details)) {
            onlineOrderingIcon = this.onlineOrderingIcon;
        } else {
            onlineOrderingIcon = this.onlineOrderingIconOthers;
        }
        if (isDiscountPromo(details)) {
            dineInIcon = this.dineInIcon;
        } else {
            dineInIcon = this.dineInIconOthers;
        }
        switch (details.getApplicableOn()) {
            case 1 :
                onlineOrderingIcon.setChecked(false);
                dineInIcon.setChecked(false);
                break;
            case 2 :
                onlineOrderingIcon.setChecked(true);
                dineInIcon.setChecked(false);
                break;
            case 3 :
                onlineOrderingIcon.setChecked(false);
                dineInIcon.setChecked(true);
                break;
            default :
                onlineOrderingIcon.setChecked(true);
                dineInIcon.setChecked(true);
                break;
        }
        // The option boxes are restored only when online ordering was selected.
        if (details.onlineOrderingSelected()) {
            this.orderCheckbox.setChecked(details.getOrdering());
            this.wlaCheckbox.setChecked(details.getWla());
            this.firstTimeCheckbox.setChecked(details.getFirstTime());
        }
    }

    /**
     * Neither box gives 0, online ordering only gives 2, and dine-in only gives 3. Both boxes give
     * 4, since at the last test only the both-checked case makes onlineOrdering or not dineIn
     * true.
     */
    private int getCheckState(int onlineOrderingIconId, int dineInIconId) {
        boolean onlineOrdering = ((Checkable) ButterKnife.findById(this.rootView, onlineOrderingIconId)).isChecked();
        boolean dineIn = ((Checkable) ButterKnife.findById(this.rootView, dineInIconId)).isChecked();
        if (!onlineOrdering && !dineIn) {
            return 0;
        }
        if (onlineOrdering && !dineIn) {
            return 2;
        }
        if (onlineOrdering || !dineIn) {
            return 4;
        }
        return 3;
    }

    /**
     * The template activity is started for request code 1004, which onActivityResult matches.
     */
    void openTemplates() {
        if (this.promoDetails != null) {
            startActivityForResult(PromoTemplateActivity.newIntent(this.activity, this.promoDetails), 1004);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Adopts the template's type and text when present, then clears the start date and
        // end-date flag so new dates must be picked, and repopulates the form.
        if (requestCode == 1004 && resultCode == 1005) {
            PromoDetails result = (PromoDetails) data.getSerializableExtra("PromoDetails");
            if (result != null) {
                if (result.getPromoType() != null) {
                    this.promoDetails.setPromoType(result.getPromoType());
                    this.promoDetails.setTypeCode(result.getTypeCode());
                }
                if (result.getPromoText() != null) {
                    this.promoDetails.setPromoText(result.getPromoText());
                }
                this.promoDetails.setStartDate(null);
                this.promoDetails.setEndDateSet(false);
                populateFromDetails();
            }
        }
    }

    /**
     * Change 1005 carries the description as a String. The discount tab moves to its submit stage,
     * and the scroll runs to the bottom to show it.
     */
    @Override
    public void onItemInserted(int changeId, Object object1, Object object2) {
        if (changeId == 1005) {
            this.lookZMode = true;
            if (object1 instanceof String) {
                String text = (String) object1;
                ((TextView) this.rootView.findViewById(R.id.look_z_edittext)).setText(text);
                this.promoDetails.setPromoText(text);
            }
            setContinueLoading(false);
            updateSubmitState();
            scrollToBottom();
        }
    }

    @Override
    public void onItemRemoved(int changeId) {
    }

    /**
     * Change 1005 here is a failure; element 1 of the data array is shown as the message.
     */
    @Override
    public void onItemChanged(int changeId, Object key, Object data) {
        if (changeId == 1005) {
            setContinueLoading(false);
            showCreateError((Object[]) data);
        }
    }

    private void showCreateError(Object[] data) {
        showDialog("Error Creating Promo", (String) data[1]);
    }

    /**
     * While loading, the Continue button is gone and the spinner shows; otherwise it is the
     * reverse.
     */
    private void setContinueLoading(boolean isLoading) {
        int i = 0;
        this.rootView.findViewById(R.id.create_promo_continue_button).setVisibility(isLoading ? 8 : 0);
        View findViewById = this.rootView.findViewById(R.id.create_promo_continue_progress);
        if (!isLoading) {
            i = 8;
        }
        findViewById.setVisibility(i);
    }

    /**
     * Posted so the scroll runs after the pending visibility changes have been laid out and the
     * full height is known.
     */
    private void scrollToBottom() {
        if (isAdded() && this.rootView != null && this.scrollViewContainer != null) {
            this.scrollViewContainer.post(() -> doFullScroll());
        }
    }

    private void doFullScroll() {
        this.scrollViewContainer.fullScroll(View.FOCUS_DOWN);
    }

    private void setTextById(int id, String text) {
        ((TextView) this.rootView.findViewById(id)).setText(text);
    }

    private void setTextResById(int id, int string) {
        ((TextView) this.rootView.findViewById(id)).setText(string);
    }

    /**
     * Empty text gives the default; any other text must parse or a NumberFormatException reaches
     * the caller.
     */
    private int getIntOrDefault(int viewId, int alternative) {
        if (fieldTextEquals(viewId, "")) {
            return alternative;
        }
        return parseFieldInt(viewId);
    }

    private int parseFieldInt(int viewId) throws NumberFormatException {
        return Integer.parseInt(((TextView) this.rootView.findViewById(viewId)).getText().toString());
    }

    /**
     * Radio selection is detected by comparing an icon's text with the selected-radio glyph
     * string.
     */
    private boolean fieldTextEquals(int viewId, String value) {
        return ((TextView) this.rootView.findViewById(viewId)).getText().toString().equals(value);
    }

    /**
     * False when there is no view, so calls after onDestroy take the others-tab branches.
     */
    private boolean isDiscountTab() {
        return this.rootView != null && this.rootView.findViewById(R.id.discount_tab_container).getVisibility() == 0;
    }

    /**
     * On the discount tab this reads online_ordering_icon, and on the others tab
     * online_ordering_icon_others.
     */
    private boolean isOnlineOrderingChecked() {
        return (isDiscountTab() && ((Checkable) this.rootView.findViewById(R.id.online_ordering_icon)).isChecked()) || !(isDiscountTab() || !((Checkable) this.rootView.findViewById(R.id.online_ordering_icon_others)).isChecked());
    }
}
