/*
 * Shows a merchant's business details as the header of a list of its restaurants, followed by rows
 * that give guidance, offer adding outlets or offer deleting the business. Details come from the
 * "merchant" argument or, failing that, from a background fetch, and the result decides which of
 * four containers (progress, no-data, list, empty) is visible. Adding restaurants goes through a
 * picker activity and the merchant repository, and deleting goes through a confirm dialog fragment
 * that reaches back into this fragment. The repository's ListChangeListener callbacks, keyed by
 * event code, switch one shared result dialog between progress, success and failure and schedule
 * its dismissal or the activity's finish 500 ms later. Injection must happen in onActivityCreated
 * before any view setup, because setupHeaderAndFooter reads the injected preferences.
 */
package com.application.zomatomerchant.profile.businessentity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.JsonParser;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.MerchantDetails;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.FragmentUtils;
import com.application.zomatomerchant.utils.StringUtils;
import com.application.zomatomerchant.views.restaurantpicker.EntitySelectRestaurantsActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as a repository listener at the end of onActivityCreated and unregisters in
 * onDestroy, so callbacks only reach it between those two points.
 */
public class EntityDetailsFragment extends androidx.fragment.app.Fragment implements ListChangeListener {

    private Activity activity;
    /**
     * Display size in pixels, captured once in onActivityCreated; most paddings below are
     * fractions of the width, e.g. width / 20 gives 54 px on a 1080 px wide screen.
     */
    private int screenWidth;
    private int screenHeight;
    private View rootView;
    private View headerView;
    private View footerView;

    /**
     * Package-private so BusinessEntityInjector can assign them; they stay null until the
     * injection call in onActivityCreated.
     */
    SharedPreferences preferences;
    MerchantRepository merchantManager;
    ApiRequester networkClient;

    /**
     * Set from the "merchant" argument or from a successful fetch; hasRestaurants, the list
     * adapter and the delete dialog all read it, and null means nothing is loaded yet.
     */
    private MerchantDetails merchantDetails;
    /**
     * One non-cancelable dialog reused for every add or delete outcome; its three child views are
     * toggled instead of building a new dialog each time.
     */
    private Dialog resultDialog;
    private View successView;
    private View progressView;
    private View failureView;
    /**
     * Runs every delayed dismiss and the delayed finish on its single thread, each 500 ms after it
     * is scheduled.
     */
    private final ScheduledExecutorService scheduler = Executors
            .newSingleThreadScheduledExecutor();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState) {
        // Kept in rootView because every later lookup of containers, the list and the retry area
        // goes through it.
        rootView = inflater.inflate(R.layout.entity_details_fragment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills preferences, merchantManager and networkClient; it must precede
        // setupHeaderAndFooter, which reads preferences, and the addListener call below.
        ServiceLocator.getSystemService(getActivity(), ActivityComponent.class)
                .injectBusinessEntityDetailsMembers(this);
        this.activity = getActivity();
        // getHeight and getWidth give the default display size in pixels.
        screenHeight = activity.getWindowManager().getDefaultDisplay()
                .getHeight();
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

        // Starts in the loading state, with only the progress container visible until details are
        // bound or loading fails.
        rootView.findViewById(R.id.progress_container_entities)
                .setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.entities_no_data_container).setVisibility(
                View.GONE);
        rootView.findViewById(R.id.entities_list_container).setVisibility(
                View.GONE);
        rootView.findViewById(R.id.entities_empty_container).setVisibility(
                View.GONE);
        // Header and footer must exist before bindMerchantDetails and updateFooterVisibility,
        // which both write into them.
        setupHeaderAndFooter();
        Bundle args = getArguments();
        // A merchant passed in the arguments skips the network fetch entirely.
        if (args != null && args.containsKey("merchant")) {

            merchantDetails = (MerchantDetails) args.getSerializable("merchant");
        }
        if (merchantDetails != null) {
            bindMerchantDetails();
            bindRestaurantList();
            updateFooterVisibility();
        } else {
            loadMerchantDetails();
        }
        // Built on both paths so later repository callbacks always have a dialog to show.
        setupResultDialog();
        // Registered after the initial bind, so later callbacks update views that already exist.
        merchantManager.addListener(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the addListener in onActivityCreated so the repository stops calling back
        // into this fragment once it is destroyed.
        merchantManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9099 is the request code openRestaurantPicker starts the picker with; a cancelled picker
        // or any other request is ignored.
        if (requestCode == 9099
                && resultCode == Activity.RESULT_OK) {
            // The picked restaurants arrive as a serializable list under "res_list" and
            // Restaurant.resIdAsCsv turns them into one id string for the repository call, which
            // also needs merchantDetails to be set.
            ArrayList<Restaurant> selectedRestaurantList = (ArrayList<Restaurant>) data.getSerializableExtra("res_list");
            String restIds = Restaurant.resIdAsCsv(selectedRestaurantList);
            merchantManager.addMerchantRestaurant(merchantDetails.getMerchantId(), restIds);

        }
    }

    /**
     * Sizes the content area, attaches header and footer to the list and wires the add and retry
     * buttons; this runs before bindRestaurantList sets any adapter.
     */
    private void setupHeaderAndFooter() {
        // Height is display height minus the stored status bar height (0 if never saved) minus the
        // height48 dimension, e.g. 1920 - 63 - 144 = 1713 px.
        rootView.findViewById(R.id.content_root).getLayoutParams().height = screenHeight
                - preferences.getInt("statusBarHeight", 0)
                - (int) activity.getResources().getDimension(R.dimen.height48);
        rootView.findViewById(R.id.content_root).getLayoutParams().width = screenWidth;

        headerView = LayoutInflater.from(activity).inflate(
                R.layout.entity_details_list_header, null);
        ((ListView) rootView.findViewById(R.id.entities_list))
                .addHeaderView(headerView);
        ((ListView) rootView.findViewById(R.id.entities_list)).setDivider(null);
        ((ListView) rootView.findViewById(R.id.entities_list))
                .setDividerHeight(0);

        headerView.setBackgroundResource(R.color.white);
        // Header rows share a left and right inset of width / 20; the name row adds width / 40 on
        // top, pincode width / 20 on top and the email row width / 20 at the bottom, e.g. 54 px
        // sides and 27 px above the name on a 1080 px screen.
        headerView.findViewById(R.id.merchant_business_name).setPadding(
                screenWidth / 20, screenWidth / 40, screenWidth / 20, 0);
        headerView.findViewById(R.id.merchant_business_address).setPadding(
                screenWidth / 20, 0, screenWidth / 20, 0);
        headerView.findViewById(R.id.merchant_business_pincode).setPadding(
                screenWidth / 20, screenWidth / 20, screenWidth / 20, 0);
        headerView.findViewById(R.id.merchant_business_vat).setPadding(
                screenWidth / 20, 0, screenWidth / 20, 0);
        headerView.findViewById(R.id.merchant_business_contact_name).setPadding(
                screenWidth / 20, 0, screenWidth / 20, 0);
        headerView.findViewById(R.id.merchant_business_phone).setPadding(
                screenWidth / 20, 0, screenWidth / 20, 0);
        headerView.findViewById(R.id.merchant_business_email).setPadding(
                screenWidth / 20, 0, screenWidth / 20, screenWidth / 20);
        // Integer division rounds down: 1080 / 80 gives 13 px above and below the outlets text.
        headerView.findViewById(R.id.merchant_outlets).setPadding(
                screenWidth / 20, screenWidth / 80,
                screenWidth / 20, screenWidth / 80);
        footerView =
                LayoutInflater.from(activity).inflate(R.layout.entities_list_footer, null);
        footerView.setPadding(
                screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
        ((ListView) rootView.findViewById(R.id.entities_list)).addFooterView(footerView);
        footerView.findViewById(R.id.footer_text).setPadding(0, screenWidth / 40, 0, 0);
        // Multiplying before dividing keeps precision: 1080 * 3 / 80 is 40 px, whereas (1080 / 80)
        // * 3 would be 39.
        footerView.findViewById(R.id.add_new_button).setPadding(0, screenWidth * 3 / 80, 0, screenWidth * 3 / 80);
        ((TextView) footerView.findViewById(R.id.add_new_button)).setText(activity.getResources().getString(R.string.add_outlets));
        // On first setup merchantDetails is still null, so hasRestaurants is false and the footer
        // starts visible; it is recomputed once details are bound.
        updateFooterVisibility();
        footerView.findViewById(R.id.add_new_button).setOnClickListener(this::openRestaurantPicker);

        rootView.findViewById(R.id.entities_no_data_text).setPadding(
                screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
        // The retry area is a width / 7 square, 154 px on a 1080 px wide screen.
        rootView.findViewById(R.id.entities_no_data_retry_container).getLayoutParams().height =
                screenWidth / 7;
        rootView.findViewById(R.id.entities_no_data_retry_container).getLayoutParams().width =
                screenWidth / 7;
        rootView.findViewById(R.id.entities_no_data_retry_container).setOnClickListener(this::onRetryClicked);

    }


    /**
     * The request code 9099 must match the check in onActivityResult; the picker slides in from
     * the bottom while this screen stays in place.
     */
    private void openRestaurantPicker(View v) {
        startActivityForResult(new Intent(activity.getApplicationContext(), EntitySelectRestaurantsActivity.class), 9099);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
    }

    /**
     * Only the progress and no-data containers change, since retry is reachable only from the
     * no-data state, where the list is already hidden.
     */
    private void onRetryClicked(View v) {
        rootView.findViewById(R.id.progress_container_entities).setVisibility(
                View.VISIBLE);
        rootView.findViewById(R.id.entities_no_data_container).setVisibility(
                View.GONE);
        loadMerchantDetails();
    }

    /**
     * Shows the add-outlets footer only when hasRestaurants is false; footer_text is hidden in
     * both cases, even though its text is set to the no-permission message.
     */
    private void updateFooterVisibility() {
        footerView.setVisibility(View.VISIBLE);
        footerView.findViewById(R.id.footer_text).setVisibility(View.GONE);
        if (hasRestaurants()) {
            footerView.setVisibility(View.GONE);
        } else {
            ((TextView) footerView.findViewById(R.id.footer_text)).setText(R.string.business_detail_no_permission);
        }
    }

    /**
     * False whenever nothing is loaded; otherwise RestaurantCache.hasPrimaryRestaurant decides
     * from the merchant's restaurant list.
     */
    private boolean hasRestaurants() {
        return merchantDetails != null 
                && RestaurantCache.hasPrimaryRestaurant(merchantDetails.getRestList());
    }

    /**
     * Requires merchantDetails to be non-null and the header to be inflated; it fills every header
     * field and then switches to the list state.
     */
    private void bindMerchantDetails() {
        String address;
        MerchantDetails details = merchantDetails;
        // A null or empty address falls back to the not-available string; the other fields get the
        // same fallback from buildLabeledField, which also treats blank values as missing.
        if (details.getAddress() == null || details.getAddress().isEmpty()) {
            address = activity.getString(R.string.address_not_available);
        } else {
            address = details.getAddress();
        }
        ((TextView) headerView.findViewById(R.id.merchant_business_address)).setText(address);
        ((TextView) headerView.findViewById(R.id.merchant_business_name))
                .setText(details.getBusinessName());
        ((TextView) headerView.findViewById(R.id.merchant_business_pincode)).setText(buildLabeledField(
                activity.getResources().getString(R.string.business_pincode_title),
                details.getPinCode()));

        ((TextView) headerView.findViewById(R.id.merchant_business_vat)).setText(buildLabeledField(
                activity.getResources().getString(R.string.business_vat_title),
                details.getVatNumber()));

        ((TextView) headerView.findViewById(R.id.merchant_business_contact_name)).setText(buildLabeledField(
                activity.getResources().getString(R.string.business_contact_name_title),
                details.getContactName()));

        ((TextView) headerView.findViewById(R.id.merchant_business_phone)).setText(buildLabeledField(
                activity.getResources().getString(R.string.business_contact_number_hint),
                details.getMobile()));

        ((TextView) headerView.findViewById(R.id.merchant_business_email)).setText(buildLabeledField(
                activity.getResources().getString(R.string.email),
                details.getEmail()));
        // Ends in the list state, with only entities_list_container visible.
        rootView.findViewById(R.id.progress_container_entities).setVisibility(View.GONE);
        rootView.findViewById(R.id.entities_no_data_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.entities_list_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.entities_empty_container).setVisibility(View.GONE);
    }


    private SpannableString buildLabeledField(String label, String value) {
        String labelledString = label + ": ";
        if (StringUtils.isBlank(value)) {
            labelledString = labelledString + activity.getString(R.string.not_available);
        } else {
            labelledString = labelledString + value;
        }
        SpannableString labelledSpan = new SpannableString(labelledString);
        // Non-clickable spans used only to style the label and the value differently
        ClickableSpan labelFont = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // ClickableSpan's default draw state underlines the text, so the underline is
                // cleared again here.
                ds.setUnderlineText(false);

                // The dimension resource is read in pixels and set straight onto the paint.
                ds.setTextSize(activity.getResources().getDimension(R.dimen.size15));
                ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ds.setColor(activity.getResources().getColor(R.color.font_color));
            }
        };
        labelledSpan.setSpan(labelFont, 0, label.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan valueFont = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);

                ds.setTextSize(activity.getResources().getDimension(R.dimen.size15));
                ds.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ds.setColor(activity.getResources().getColor(R.color.zhl_darkest));
            }
        };
        // Starting at label.length() + 1 skips the colon, so the space and the value share the
        // value style while the colon keeps the TextView's own style.
        labelledSpan.setSpan(valueFont, label.length() + 1, labelledString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return labelledSpan;
    }

    /**
     * A new adapter is set on every call, so each repository event rebuilds the rows from the
     * current merchantDetails list; a non-empty list leaves the outlets header text unchanged.
     */
    private void bindRestaurantList() {
        RestaurantListAdapter listAdapter = new RestaurantListAdapter(
                activity, R.layout.manager_view_snippet,
                merchantDetails.getRestList());
        ((ListView) rootView.findViewById(R.id.entities_list))
                .setAdapter(listAdapter);
        if (merchantDetails.getRestList() == null || merchantDetails.getRestList().isEmpty()) {
            ((TextView) headerView.findViewById(R.id.merchant_outlets)).setText(R.string.NO_OUTLETS_ASSOCIATED);
        }
    }

    /**
     * Rows 0..n-1 are restaurants, then the guidance row, then the delete row; positions here
     * exclude the header and footer added to the ListView itself.
     */
    private class RestaurantListAdapter extends ArrayAdapter<Restaurant> {
        private final ArrayList<Restaurant> restaurants;

        public RestaurantListAdapter(Context context, int textViewResourceId,
                ArrayList<Restaurant> restaurants) {
            super(context, textViewResourceId, restaurants);
            this.restaurants = restaurants;
        }

        // Two extra trailing rows: the guidance text and the delete link
        @Override
        public int getCount() {
            // For example, 3 restaurants give 5 rows, while a null or empty list gives only the 2
            // trailing rows.
            if (restaurants != null && !restaurants.isEmpty()) {
                return restaurants.size() + 2;
            } else {
                return 2;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The trailing rows are checked first so restaurants.get is never reached for them,
            // e.g. with 3 restaurants positions 3 and 4 are guidance and delete.
            if (position == (getCount() - 2)) {
                return createEduFooter(convertView);
            }
            if (position == (getCount() - 1)) {
                return createDeleteFooter(convertView);
            }
            View view = convertView;
            // A recycled view may be one of the trailing LinearLayouts, which has no manager_email
            // child, so such a view is replaced by a fresh inflate.
            if (view == null
                    || view.findViewById(R.id.manager_email) == null) {
                LayoutInflater vi = LayoutInflater.from(activity);
                view = vi.inflate(R.layout.manager_view_snippet, parent, false);
                view.setPadding(screenWidth / 20, screenWidth / 40,
                        screenWidth / 20, 0);
                view.setBackgroundResource(R.color.white);
                ((TextView) view.findViewById(R.id.manager_name))
                        .setTextColor(activity.getResources().getColor(
                                R.color.font_color));
                ((TextView) view.findViewById(R.id.manager_name))
                        .setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // Styling and hiding the image happen only on inflate; a reused snippet view
                // already carries them.
                view.findViewById(R.id.user_image).setVisibility(View.GONE);
            }
            final Restaurant restaurant = restaurants.get(position);
            ((TextView) view.findViewById(R.id.manager_email))
                    .setText(restaurant.getAddress());
            ((TextView) view.findViewById(R.id.manager_name))
                    .setText(restaurant.getResName());
            view.findViewById(R.id.manager_email).setPadding(0, 0, 0,
                    screenWidth * 3 / 80);
            view.findViewById(R.id.manager_view_snipper_separator)
                    .setVisibility(View.VISIBLE);
            view.findViewById(R.id.remove_manager_icon).setVisibility(
                    View.GONE);
            // The listener is set on every bind so a recycled view points at this position's
            // restaurant rather than the one it showed before.
            view.findViewById(R.id.remove_manager_icon)
                    .setOnClickListener((originatedView) -> onRemoveRestaurant(restaurant, originatedView));
            return view;
        }

        /**
         * Passes the chosen restaurant under "rest" in the dialog arguments.
         */
        private void onRemoveRestaurant(Restaurant restaurant, View originatedView) {
            Bundle args = new Bundle();
            args.putSerializable("rest", restaurant);
            showDeleteDialog(args);
        }

        /**
         * Builds or reuses a row of height width / 8 holding one underlined red link; the
         * "delete_link" tag is how a reusable row is recognised.
         */
        private View createDeleteFooter(View convertView) {
            if (convertView == null
                    || convertView.findViewWithTag("delete_link") == null) {
                convertView = new LinearLayout(activity);
                convertView
                        .setLayoutParams(new AbsListView.LayoutParams(
                                LayoutParams.MATCH_PARENT, screenWidth / 8));
                convertView.setPadding(0, 0, 0, (screenWidth / 40));
                ((LinearLayout) convertView).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                TextView getUserLink = new TextView(activity);
                getUserLink.setTag("delete_link");
                getUserLink.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                getUserLink.setGravity(Gravity.LEFT);
                getUserLink.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                        .getDimension(R.dimen.size14));
                getUserLink.setTextColor(ContextCompat.getColor(activity, R.color.zomato_red_feedback));
                getUserLink
                        .setPaintFlags(getUserLink.getPaintFlags()
                                | Paint.UNDERLINE_TEXT_FLAG);

                getUserLink.setPadding(screenWidth / 20,
                        (screenWidth / 40), screenWidth / 20,
                        (screenWidth / 40));
                ((LinearLayout) convertView).addView(getUserLink);

            }
            convertView.findViewWithTag("delete_link")
                    .setOnClickListener((view) -> onDeleteLinkClicked(view));
            // With a primary restaurant the link reads as delete-company; otherwise the row is
            // emptied and hidden, and since it then fails the tag check it is rebuilt on the next
            // bind.
            if (hasRestaurants()) {
                ((TextView) convertView.findViewWithTag("delete_link"))
                        .setText(R.string.DELETE_COMPANY);
            } else {
                ((LinearLayout) convertView).removeAllViews();
                convertView.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(null);
            return convertView;
        }

        /**
         * Opens the delete dialog with empty arguments; confirming it deletes the whole merchant
         * by id.
         */
        private void onDeleteLinkClicked(View originatedView) {
            showDeleteDialog(new Bundle());
        }

        /**
         * Mirrors the delete row with the opposite condition: the guidance text shows only when
         * hasRestaurants is false, and an emptied row is rebuilt next time.
         */
        private View createEduFooter(View view) {
            if (view == null
                    || view.findViewWithTag("edu_guide") == null) {
                view = new LinearLayout(activity);
                view.setLayoutParams(new AbsListView.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                view.setPadding(0, screenWidth / 20, 0, screenWidth / 20);
                ((LinearLayout) view).setGravity(Gravity.CENTER);
                TextView helpMessageView = new TextView(activity);
                helpMessageView.setTag("edu_guide");
                helpMessageView.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                helpMessageView.setGravity(Gravity.LEFT);
                helpMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                        .getDimension(R.dimen.size14));
                helpMessageView.setTextColor(ContextCompat.getColor(activity, R.color.zdhl6));

                helpMessageView.setPadding(screenWidth / 20, 0,
                        screenWidth / 20, 0);
                ((LinearLayout) view).addView(helpMessageView);

            }
            if (hasRestaurants()) {
                ((LinearLayout) view).removeAllViews();
                view.setVisibility(View.GONE);
            } else {
                ((TextView) view.findViewWithTag("edu_guide"))
                        .setText(R.string.business_detail_no_permission);
            }
            view.setOnClickListener(null);
            return view;
        }
    }

    /**
     * Going through the child fragment manager makes this fragment the dialog's parent, which
     * owner() depends on; commitSafely commits it under the tag "deleteRestaurant".
     */
    public void showDeleteDialog(Bundle args) {
        FragmentUtils.commitSafely((new DeleteConfirmDialog()).newInstance(args),
                getChildFragmentManager(), "deleteRestaurant");
    }

    /**
     * Static, as the fragment manager requires; it reads merchantDetails and merchantManager from
     * the fragment that shows it (its parent).
     */
    public static class DeleteConfirmDialog extends DialogFragment {
        /**
         * The instance this is called on serves only as a factory; the returned dialog is a new
         * object carrying the given arguments.
         */
        public DeleteConfirmDialog newInstance(Bundle args) {
            DeleteConfirmDialog frag = new DeleteConfirmDialog();
            frag.setArguments(args);
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The message embeds the business name, so merchantDetails must already be loaded when
            // the dialog is created.
            int style = AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
            return new AlertDialog.Builder(getActivity(), style)
                    .setMessage(getActivity().getResources().getString(R.string.
                            DELETE_COMOANY_MESSAGE, owner().merchantDetails.getBusinessName()))
                    .setPositiveButton(R.string.Yes,
                            (dialog, which) -> onConfirmDelete(dialog, which))
                    .setNegativeButton(R.string.No,
                            (dialog, which) -> onCancelDelete(dialog, which))
                    .create();
        }

        /**
         * Deletes by merchant id and opens the result dialog in its progress state; afterwards
         * event 604 via onItemInserted shows success and finishes the activity, while 604 via
         * onItemChanged shows failure.
         */
        private void onConfirmDelete(DialogInterface dialog, int which) {
            owner().merchantManager.deleteMerchant(owner().merchantDetails.getMerchantId());
            owner().showResultDialog();
        }

        /**
         * The cast holds only when the dialog was shown through showDeleteDialog's child fragment
         * manager.
         */
        private EntityDetailsFragment owner() {
            return (EntityDetailsFragment) getParentFragment();
        }

        /**
         * The negative button just closes the dialog; nothing reaches the repository.
         */
        private static void onCancelDelete(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Built once; because it is not cancelable, it closes only through the timed dismissals or a
     * tap on the failure view.
     */
    private void setupResultDialog() {
        resultDialog = new Dialog(activity, R.style.ZomatoTranslucentTheme);
        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resultDialog.setContentView(R.layout.resultdialog);
        resultDialog.setCancelable(false);
        successView = resultDialog.findViewById(R.id.Success);
        progressView = resultDialog.findViewById(R.id.progress_bar_container);
        failureView = resultDialog.findViewById(R.id.Failure);
        // Tapping success schedules another 500 ms dismiss, while tapping failure dismisses at
        // once; the progress view gets no action.
        successView.setOnClickListener((view) -> onSuccessClicked(view));
        failureView.setOnClickListener((view) -> dismissDialogOnClick(view));
        progressView.setOnClickListener(null);
    }

    private void onSuccessClicked(View view) {
        scheduleDismissSuccess();
    }

    private void dismissDialogOnClick(View view) {
        resultDialog.dismiss();
    }

    /**
     * Shows the dialog in its progress state; called after a delete is confirmed and from
     * onItemRemoved for events 602 and 603.
     */
    private void showResultDialog() {
        resultDialog.show();
        successView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    /**
     * Success and failure states both close themselves 500 ms later through the scheduler.
     */
    private void showSuccessState() {
        successView.setVisibility(View.VISIBLE);
        failureView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        scheduleDismissSuccess();
    }

    private void showFailureState() {
        successView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        failureView.setVisibility(View.VISIBLE);
        scheduleDismissFailure();
    }

    /**
     * The dismiss runs on the scheduler's thread 500 ms after this call.
     */
    private void scheduleDismissSuccess() {
        Runnable task = () -> dismissResultDialog();
        scheduler.schedule(task, 500, TimeUnit.MILLISECONDS);
    }

    private void dismissResultDialog() {
        resultDialog.dismiss();
    }

    /**
     * Called only for event 604, so the activity finishes 500 ms after the success state appears.
     */
    private void scheduleFinishActivity() {
        Runnable task = () -> finishActivity();
        scheduler.schedule(task, 500, TimeUnit.MILLISECONDS);
    }
    

    /**
     * The slide animations replace the default transition as this screen leaves.
     */
    private void finishActivity() {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    private void scheduleDismissFailure() {
        Runnable task = () -> dismissFailureDialog();
        scheduler.schedule(task, 500, TimeUnit.MILLISECONDS);
    }

    private void dismissFailureDialog() {
        resultDialog.dismiss();
    }

    @Override
    public void onItemRemoved(int evtType) {
        // Only events 602 and 603 reopen the result dialog in its progress state; other codes are
        // ignored.
        if (evtType == 602 ||
                evtType == 603) {
            showResultDialog();
        }
    }

    @Override
    public void onItemChanged(int evtType, Object data, Object extra) {
        // Events 602, 603 and 604 switch the result dialog to failure here, whereas the same codes
        // through onItemInserted switch it to success.
        switch (evtType) {
            case 602:
            case 603:
            case 604: {
                showFailureState();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemInserted(int evtType, Object data, Object extra) {
        switch (evtType) {
            // Event 601 redraws header, list and footer from merchantDetails, which must already
            // be set.
            case 601: {
                bindMerchantDetails();
                bindRestaurantList();
                updateFooterVisibility();
                break;
            }
            // Events 602 and 603 end the progress dialog opened by onItemRemoved with success,
            // then refresh the footer and rebuild the list.
            case 602:
            case 603: {
                updateFooterVisibility();
                showSuccessState();
                bindRestaurantList();
                break;
            }
            // Event 700 refreshes the list and footer without touching the result dialog.
            case 700: {
                bindRestaurantList();
                updateFooterVisibility();
                break;
            }
            // Event 604 schedules the dialog dismiss and the activity finish with the same 500 ms
            // delay.
            case 604: {
                showSuccessState();
                scheduleFinishActivity();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs the fetch on AsyncTask's shared thread pool; the result returns on the main thread
     * through onPostExecute and onMerchantLoaded.
     */
    private void loadMerchantDetails() {
        FetchMerchantsTask fetchTask = new FetchMerchantsTask();
        fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Keeps the parsed result in a field because doInBackground returns nothing; any exception is
     * logged and leaves fetchedDetails null, which onMerchantLoaded treats as failure.
     */
    private class FetchMerchantsTask extends AsyncTask<Object, Void, Void> {
        private MerchantDetails fetchedDetails;

        @Override
        protected Void doInBackground(Object... params) {
            try {
                // The request URL is AppUtils.baseUrl plus "getmerchantlist.json?" plus the query
                // string AppUtils builds from the activity.
                String url = AppUtils.baseUrl + "getmerchantlist.json?" + AppUtils.getQueryString(activity);
                fetchedDetails = JsonParser.parseMerchantDetails(JsonParser.readJsonObject(networkClient.getStream(url)));
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onMerchantLoaded(fetchedDetails);
        }
    }

    private void onMerchantLoaded(MerchantDetails details) {
        // A null result or a merchant id of 0 or less counts as failure, e.g. a parsed object with
        // id 0 shows the no-data state instead of the list.
        if (details != null && details.getMerchantId() > 0) {
            merchantDetails = details;
            bindMerchantDetails();
            bindRestaurantList();
            updateFooterVisibility();
        } else {
            rootView.findViewById(R.id.progress_container_entities).setVisibility(View.GONE);
            rootView.findViewById(R.id.entities_no_data_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.entities_list_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.entities_empty_container).setVisibility(View.GONE);
            
            // The error text follows connectivity at the moment of failure: the try-again message
            // when connected, the no-internet message otherwise.
            if (AppUtils.isNetworkConnected(activity)) {
                ((TextView) rootView.findViewById(R.id.entities_no_data_text))
                        .setText(activity.getResources().getString(R.string.error_try_again));
            } else {
                ((TextView) rootView.findViewById(R.id.entities_no_data_text))
                        .setText(activity.getResources().getString(R.string.no_internet_message));
            }
        }
    }
}
