/*
 * Shows the merchant's business entities in a list, switching among four sibling containers:
 * progress, load failure, empty and list. When the activity is created it runs component
 * injection, sizes its views from the display dimensions, starts a Retrofit fetch and registers
 * with the repository for insert events; onDestroy unregisters it. Both fetch results and fetch
 * errors end in showEntities, which picks the one visible container and builds the adapter.
 * Repository events either refresh the adapter, append one entity, or start a full reload. A
 * nested ArrayAdapter draws one row per entity plus an optional footer row about unassociated
 * primary restaurants.
 */
package com.application.zomatomerchant.profile.businessentity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.MerchantDetails;
import com.application.zomatomerchant.data.Notifications;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.deeplink.DeepLinkUris;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.RxSchedulers;

import java.util.List;

import retrofit2.Retrofit;

/**
 * Registers itself as a ListChangeListener so that entity changes made elsewhere, such as on the
 * entity form, show up here without recreating the fragment.
 */
public class BusinessEntityListFragment extends androidx.fragment.app.Fragment implements ListChangeListener {

    /**
     * These four fields are filled by the component injection in onActivityCreated and stay null
     * until then, so no method below that reads them may run earlier.
     */
    SharedPreferences preferences;
    MerchantRepository eventBus;
    ApiRequester injectedHelper;
    Retrofit retrofit;

    private View rootView;
    private Activity activity;
    /**
     * Display size from AppUtils; every padding, row height and button size on this screen is a
     * fraction of these values, for example width / 20.
     */
    private int screenHeight;
    private int screenWidth;
    private Context context;
    private EntityListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated without a parent, so the layout's own root size attributes are not applied;
        // applyLayoutSizes later sets content_root's height and width explicitly.
        rootView = inflater.inflate(R.layout.entity_list_fragment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        activity = getActivity();
        // Injection has to come first, because applyLayoutSizes reads preferences, loadEntities
        // reads retrofit and the listener registration below uses eventBus.
        ActivityComponent component = ServiceLocator.getSystemService(activity, ActivityComponent.class);
        component.injectBusinessEntityMembers(this);

        screenHeight = AppUtils.getDisplayHeight(activity);
        screenWidth = AppUtils.getDisplayWidth(activity);
        loadEntities();
        // Starts in the loading state, with only the progress container visible while the fetch
        // started above is in flight.
        rootView.findViewById(R.id.progress_container_entities).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.entities_no_data_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.entities_list_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.entities_empty_container).setVisibility(View.GONE);

        applyLayoutSizes();
        // Paired with removeListener in onDestroy, so the repository stops calling back once the
        // fragment is destroyed.
        eventBus.addListener(this);
        // Runs last so the add button's click handler, set up by then, can react to a launching
        // deep link.
        handleIntent(activity.getIntent());
    }

    /**
     * Acts only when the intent's extras have navigator set to true and carry a serialized
     * Notifications whose target equals BIZ_DETAIL_ADD. It then simulates a tap on add_new_button,
     * and only when a primary restaurant exists. A null intent, missing extras or a missing
     * notification all fall through without effect.
     */
    public void handleIntent(Intent appLinkIntent) {
        if (null != appLinkIntent) {
            Bundle extras = appLinkIntent.getExtras();
            if ((null != extras) && (extras.getBoolean("navigator"))) {
                Notifications notification = (Notifications) extras.getSerializable("Notification");
                if ((null != notification) && (notification.getTarget().equals(DeepLinkUris.BIZ_DETAIL_ADD))) {
                    if (RestaurantCache.hasPrimaryRestaurant()) {
                        rootView.findViewById(R.id.add_new_button).performClick();
                    }
                }
            }

        }
    }


    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, so no repository event reaches a fragment
        // that is being destroyed.
        eventBus.removeListener(this);
        super.onDestroy();
    }

    private void applyLayoutSizes() {
        // The content fills the display minus the stored status bar height and one height48 bar.
        // For example, 1920 − 72 − 144 = 1704 px. A missing statusBarHeight preference counts as
        // 0.
        rootView.findViewById(R.id.content_root).getLayoutParams().height = screenHeight
                - preferences.getInt("statusBarHeight", 0)
                - ((int) context.getResources().getDimension(R.dimen.height48));
        rootView.findViewById(R.id.content_root).getLayoutParams().width = screenWidth;

        View button = rootView.findViewById(R.id.entity_list_fab);
        // The add button is shown only when a primary restaurant exists; this is checked once here
        // and not again when data reloads.
        button.setVisibility(RestaurantCache.hasPrimaryRestaurant() ? View.VISIBLE : View.GONE);
        button.setOnClickListener(v -> onFabClick(v));
        setupEmptyView();
        // Padding on each side is width / 20, for example 1080 / 20 = 54 px.
        rootView.findViewById(R.id.entities_no_data_text)
                .setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
        View retry = rootView.findViewById(R.id.entities_no_data_retry_container);
        // The retry target is a square of width / 7, for example 1080 / 7 = 154 px after integer
        // division.
        retry.getLayoutParams().height = screenWidth / 7;
        retry.getLayoutParams().width = screenWidth / 7;
        retry.setOnClickListener(v -> onRetryClick(v));
    }

    private void onFabClick(View view) {
        startActivity(new Intent(context.getApplicationContext(), EntityFormActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
    }

    /**
     * Swaps the failure view back to the progress view and fetches again. The list and empty
     * containers are already hidden, because showEntities hides them whenever it shows the failure
     * view.
     */
    private void onRetryClick(View view) {
        rootView.findViewById(R.id.progress_container_entities).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.entities_no_data_container).setVisibility(View.GONE);
        loadEntities();
    }

    /**
     * The adapter exists only after a load that returned at least one entity, so before that this
     * does nothing.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setupEmptyView() {
        // Returns early when called before onCreateView has inflated the root view.
        if (rootView == null) {
            return;
        }
        ((TextView) rootView.findViewById(R.id.entities_empty_icon)).setText("h");
        rootView.findViewById(R.id.entities_empty_container)
                .setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        // Multiplying before dividing keeps the vertical padding non-zero: 1080 * 3 / 80 = 40 px.
        // Writing 3 / 80 first would give 0 in integer arithmetic.
        rootView.findViewById(R.id.entities_add_now)
                .setPadding(screenWidth / 10, screenWidth * 3 / 80, screenWidth / 10, screenWidth * 3 / 80);
        rootView.findViewById(R.id.entities_empty_text)
                .setPadding(0, screenWidth / 20, 0, screenWidth / 20);
        rootView.findViewById(R.id.entities_add_now).setOnClickListener(v -> onAddNowClick(v));
    }

    /**
     * Opens the same form as the floating button, with the same slide-up transition.
     */
    private void onAddNowClick(View view) {
        startActivity(new Intent(context.getApplicationContext(), EntityFormActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
    }


    /**
     * Dispatches on repository event codes. Code 600 appends the entity passed as callerExtra when
     * it is a MerchantDetails and an adapter already exists; otherwise, for example after an empty
     * or failed load, it resets to the loading state and refetches. Codes 601–603 and 700 only
     * redraw the list, which also recomputes the footer through getCount. Code 604 always
     * refetches. Any other code is ignored.
     */
    @Override
    public void onItemInserted(int method, Object callerExtra, Object object) {
        switch (method) {
            case 600: {
                if (callerExtra != null && callerExtra instanceof MerchantDetails && adapter != null) {
                    adapter.addEntity((MerchantDetails) callerExtra);
                    adapter.notifyDataSetChanged();
                } else {
                    rootView.findViewById(R.id.entities_list_container).setVisibility(View.GONE);
                    rootView.findViewById(R.id.entities_empty_container).setVisibility(View.GONE);
                    rootView.findViewById(R.id.progress_container_entities).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.entities_no_data_container).setVisibility(View.GONE);
                    loadEntities();
                }
                refreshAdapter();
                break;
            }
            case 601:
            case 602:
            case 603: {
                refreshAdapter();
                break;
            }
            case 700: {
                refreshAdapter();
                break;
            }
            case 604: {
                rootView.findViewById(R.id.entities_list_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.entities_empty_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.progress_container_entities).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.entities_no_data_container).setVisibility(View.GONE);
                loadEntities();
                refreshAdapter();
                break;
            }
        }
    }

    /**
     * Change and removal events are ignored; the list updates only through onItemInserted.
     */
    @Override
    public void onItemChanged(int method, Object callerExtra, Object object) {

    }

    @Override
    public void onItemRemoved(int method) {

    }

    /**
     * Builds the EntityApi service from the injected Retrofit on each call and sends two auth
     * values derived from preferences. The transformer delivers the outcome on the main thread,
     * and success and error both lead to showEntities.
     */
    private void loadEntities() {
        retrofit.create(EntityApi.class)
                .fetchMerchantList(ResponseCache.getAuthParams(preferences), ResponseCache.buildAuthParams(preferences))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(container -> onEntitiesLoaded(container),
                        error -> onLoadError(error));
    }

    private void onEntitiesLoaded(MerchantDetails.ListContainer container) {
        // A null response body is treated like a failure, because showEntities shows the failure
        // view for null.
        showEntities(container == null ? null : container.getMerchantDetails());
    }

    private void onLoadError(Throwable error) {
        // Every error is shown the same way; the message picked in showEntities depends only on
        // current connectivity.
        showEntities(null);
    }

    /**
     * Chooses among three states. A non-empty list replaces any previous adapter and shows the
     * list. An empty list shows the empty view, with its add link hidden when there is no primary
     * restaurant. A null list shows the failure view, with a retry message when the network is
     * connected and a no-internet message otherwise.
     */
    private void showEntities(List<MerchantDetails> entities) {

        if (entities != null && entities.size() > 0) {
            // The resource id 0 is never inflated, because getView is overridden and builds every
            // row itself.
            adapter = new EntityListAdapter(context, 0, entities);
            ListView list = (ListView) rootView.findViewById(R.id.entities_list);
            list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            rootView.findViewById(R.id.progress_container_entities).setVisibility(View.GONE);
            rootView.findViewById(R.id.entities_no_data_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.entities_list_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.entities_empty_container).setVisibility(View.GONE);
        } else if (entities != null) {
            rootView.findViewById(R.id.progress_container_entities).setVisibility(View.GONE);
            rootView.findViewById(R.id.entities_no_data_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.entities_list_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.entities_empty_container).setVisibility(View.VISIBLE);
            if (!RestaurantCache.hasPrimaryRestaurant()) {
                rootView.findViewById(R.id.entities_add_now).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.progress_container_entities).setVisibility(View.GONE);
            rootView.findViewById(R.id.entities_no_data_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.entities_list_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.entities_empty_container).setVisibility(View.GONE);
            if (AppUtils.isNetworkConnected(context)) {
                ((TextView) rootView.findViewById(R.id.entities_no_data_text)).setText(R.string.error_try_again);
            } else {
                ((TextView) rootView.findViewById(R.id.entities_no_data_text)).setText(R.string.no_internet_message);
            }
        }
    }

    /**
     * Adds at most one footer row after the entity rows and builds every row view itself, so
     * layouts are not taken from ArrayAdapter.
     */
    private class EntityListAdapter extends ArrayAdapter<MerchantDetails> {

        /**
         * The same list is handed to ArrayAdapter, so entities appended by addEntity are also what
         * ArrayAdapter's getItem sees.
         */
        private final List<MerchantDetails> entities;

        public EntityListAdapter(@NonNull Context context, int resource, @NonNull List<MerchantDetails> objects) {
            super(context, resource, objects);
            entities = objects;
        }

        @Override
        public int getCount() {
            if (entities != null) {
                // The footer row is counted only when the list is non-empty, a primary restaurant
                // exists and at least one primary restaurant is unassociated. For example, 3
                // entities and 2 unassociated restaurants give 4 rows, and position 3 is the
                // footer.
                if (RestaurantCache.countPrimaryUnassociated() == 0 || entities.size() == 0 || !RestaurantCache.hasPrimaryRestaurant()) {
                    return entities.size();
                }
                return entities.size() + 1;
            } else {
                return super.getCount();
            }
        }

        /**
         * Appends to the shared list and redraws; getCount then includes the new entity and keeps
         * the footer after it.
         */
        public void addEntity(MerchantDetails entityDetails) {
            entities.add(entityDetails);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View initialConvertView, @NonNull ViewGroup parent) {
            View convertView = initialConvertView;
            // The position equal to the list size exists only when getCount added the footer row.
            if (position == entities.size()) {
                // A recycled view is reused only if it already holds the tagged footer TextView;
                // otherwise a new footer is built.
                if (convertView == null || convertView.findViewWithTag("edu_guide") == null) {
                    convertView = new LinearLayout(context.getApplicationContext());
                    // The footer row is width / 5 tall with width / 40 bottom padding, for example
                    // 216 px and 27 px at 1080 px.
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                            screenWidth / 5));
                    convertView.setPadding(0, 0, 0, screenWidth / 40);
                    ((LinearLayout) convertView).setGravity(Gravity.CENTER);

                    TextView footer = new TextView(context.getApplicationContext());
                    footer.setTag("edu_guide");
                    footer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    footer.setGravity(Gravity.LEFT);
                    footer.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.size14));
                    footer.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.zdhl6));
                    footer.setPadding(screenWidth / 20, 0, screenWidth / 20, 0);

                    ((LinearLayout) convertView).addView(footer);
                    // No-op click handler: the footer consumes taps itself
                    convertView.setOnClickListener(v -> onFooterClick(v));
                }

                // The footer text is formatted with the current count of unassociated primary
                // restaurants. It is hidden when there is no primary restaurant or the count is 0.
                int n = RestaurantCache.countPrimaryUnassociated();

                if (!RestaurantCache.hasPrimaryRestaurant()) {
                    convertView.setVisibility(View.GONE);
                } else if (n == 0) {
                    convertView.setVisibility(View.GONE);
                } else if (n == 1) {
                    ((TextView) convertView.findViewWithTag("edu_guide"))
                            .setText(context.getResources().getString(R.string.companies_footer_multiple, 1));
                } else {
                    ((TextView) convertView.findViewWithTag("edu_guide"))
                            .setText(context.getResources().getString(R.string.companies_footer_multiple, n));
                }
                return convertView;
            }

            // Checking for merchant_business_name stops a recycled footer view from being reused
            // as an entity row.
            if (convertView == null || convertView.findViewById(R.id.merchant_business_name) == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.entity_list_snippet, null);
                convertView.setPadding(screenWidth / 20, screenWidth / 40, screenWidth / 20, screenWidth / 40);
            }

            final MerchantDetails entity = entities.get(position);
            // Falls back to the address_not_available string when the address is null or empty.
            String address = entity.getAddress() != null && !entity.getAddress().isEmpty() ?
                    entity.getAddress() : context.getResources().getString(R.string.address_not_available);
            ((TextView) convertView.findViewById(R.id.merchant_business_address)).setText(address);
            ((TextView) convertView.findViewById(R.id.merchant_business_name)).setText(entity.getBusinessName());
            ((TextView) convertView.findViewById(R.id.merchant_restaurants))
                    .setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.zhl_darkest));
            String restText;
            // The outlet text depends on how many outlets there are. With none it shows a
            // highlighted add_outlets prompt. With one it shows the name with address, and with
            // two it shows both names with locality. With three or more it shows the first name
            // with address plus a count of the rest, for example 4 outlets give 3.
            if (entity.getRestList().size() == 0) {
                restText = context.getResources().getString(R.string.add_outlets);
                ((TextView) convertView.findViewById(R.id.merchant_restaurants))
                        .setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.textHighlight));
                convertView.findViewById(R.id.merchant_restaurants)
                        .setPadding(0, screenWidth / 80, 0, 0);
            } else if (entity.getRestList().size() == 1) {
                restText = ((Restaurant) entity.getRestList().get(0)).getNameWithAddress();
            } else if (entity.getRestList().size() == 2) {
                restText = context.getResources().getString(R.string.show_2_outlets,
                        ((Restaurant) entity.getRestList().get(0)).getNameWithLocality(),
                        ((Restaurant) entity.getRestList().get(1)).getNameWithLocality());
            } else {
                restText = ((Restaurant) entity.getRestList().get(0)).getNameWithAddress()
                        + " " + getString(R.string.show_multiple_outlets, entity.getRestList().size() - 1);
            }

            ((TextView) convertView.findViewById(R.id.merchant_restaurants)).setText(restText);

            // The click listener is rebound on every bind, so a recycled row opens the entity it
            // now shows rather than an earlier one.
            convertView.setOnClickListener(view -> openEntityDetails(entity, view));

            return convertView;
        }

        private void onFooterClick(View view) {
        }

        /**
         * Passes the entity to the details screen under the "merchant" extra and slides the new
         * screen in from the right.
         */
        private void openEntityDetails(MerchantDetails details, View callerView) {
            Intent intent = new Intent(context, EntityDetailsActivity.class);
            intent.putExtra("merchant", details);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
