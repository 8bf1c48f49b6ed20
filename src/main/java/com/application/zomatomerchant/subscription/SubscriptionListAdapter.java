/*
 * Supplies rows for an adapter-backed list in three consecutive sections: restaurants from the
 * cache whose promos permission is NO_ACCESS, then subscriptions that have cancelled restaurants,
 * then subscriptions that have active restaurants. refreshCounts splits the subscription list and
 * stores each section's start position and row count. getCount sums those counts, and getView maps
 * an absolute position to a section and then, through the index-walking helpers, to a subscription
 * header row or to one of its restaurants. Row buttons either open the cancel screen or ask the
 * MerchantRepository to reactivate a restaurant. The adapter is registered as that repository's
 * listener, so it shows a progress dialog and rebuilds its counts when the repository's events
 * arrive. The owner must call release to unregister it.
 */
package com.application.zomatomerchant.subscription;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.Subscription;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * All row-layout state lives in the section lists and counters below, and refreshCounts rebuilds
 * all of it together. Any change to the subscriptions or to the restaurant cache therefore needs
 * refresh before getView can rely on consistent positions.
 */
public class SubscriptionListAdapter extends ArrayAdapter<Subscription> implements ListChangeListener{

    private final Context context;
    private final ArrayList<Subscription> subscriptions;
    private final RowActionListener listener;

    private static final String TAG = SubscriptionListAdapter.class.getSimpleName();

    /**
     * Holds the restaurants shown in the first section. It is a shallow clone of the cache list,
     * filtered here, so removing entries from it leaves the cache list itself unchanged.
     */
    private ArrayList<Restaurant> accessibleRestaurants;

    /**
     * The screen width is captured once, at construction. Every padding, margin and text size set
     * in getView is a fraction of it.
     */
    private final int displayWidth;

    private final ArrayList<View> recycledViews = new ArrayList<>();

    /**
     * A subscription appears in both lists when it has both cancelled and active restaurants.
     */
    private ArrayList<Subscription> cancelledSubscriptions, activeSubscriptions;

    /**
     * These are the row counts of the cancelled and active sections, with header rows included.
     */
    private int cancelledRestaurantCount = 0, activeRestaurantCount = 0;

    /**
     * These are the absolute adapter positions at which the cancelled and active sections begin.
     */
    private int cancelledSectionStart = 0, activeSectionStart = 0;

    private final MerchantRepository subscriptionManager;

    /**
     * The dialog is created on the first 701 or 702 removal event and reused after that.
     */
    private ProgressDialog progressDialog = null;

    public SubscriptionListAdapter(Context context, ArrayList<Subscription> subscriptions,
                                   MerchantRepository subscriptionManager, RowActionListener listener){
        // The ArrayAdapter is backed by the same subscription list that this adapter splits into
        // sections.
        super(context,R.layout.subscription_existing_snippet,subscriptions);
        this.context = context;

        this.subscriptions = subscriptions;

        this.subscriptionManager = subscriptionManager;

        this.listener = listener;

        displayWidth = AppUtils.getScreenWidth(context);

        // refreshCounts must run before the log line below, because that line dereferences the
        // lists refreshCounts creates.
        refreshCounts();
        notifyDataSetChanged();

        AppUtils.logMessage(TAG,"sizes: "+ accessibleRestaurants.size() + ", " + cancelledSubscriptions.size() + ", " + activeSubscriptions.size());

        // The adapter stays registered until release is called, and receives the 700 to 702 events
        // handled at the end of this class.
        subscriptionManager.addListener(this);
    }

    /**
     * A subscription counts as cancelled when it carries a cancelledRestaurants list with a count
     * of at least one. Otherwise it counts when any of its restaurants still present in
     * RestaurantCache has the status canceled or cancelled, compared case-insensitively. A
     * subscription that passes only through this fallback still gets a header row in
     * refreshCounts, even when its cancelledRestaurantsCount is zero.
     */
    public static boolean hasCancelledRestaurants(Subscription subscription){

        if((subscription.cancelledRestaurants !=null)&&(subscription.cancelledRestaurantsCount >= 1))
            return true;

        for (Restaurant restaurant : subscription.getRestaurants()) {
            // Restaurants missing from the cache are skipped, so a status on an unknown restaurant
            // cannot place the subscription in a section.
            if (RestaurantCache.getRestaurantById(restaurant.getResId()) == null)
                continue;

            if (restaurant.getSubscriptionStatus().equalsIgnoreCase("canceled") || restaurant.getSubscriptionStatus().equalsIgnoreCase("cancelled"))
                return true;
        }

        return false;
    }

    /**
     * This is the same test for the active section, except that the fallback status match is the
     * exact, case-sensitive string active.
     */
    public static boolean hasActiveRestaurants(Subscription subscription){

        if((subscription.activeRestaurants !=null)&&(subscription.activeRestaurantsCount >= 1))
            return true;

        for (Restaurant restaurant : subscription.getRestaurants()) {
            if (RestaurantCache.getRestaurantById(restaurant.getResId()) == null)
                continue;

            if (restaurant.getSubscriptionStatus().equals("active"))
                return true;
        }

        return false;

    }

    /**
     * Undoes the registration made in the constructor, so repository events stop reaching this
     * adapter.
     */
    public void release(){
        subscriptionManager.removeListener(this);
    }

    @SuppressWarnings("unchecked")
    private void refreshCounts(){

        // Keeps only the restaurants whose promos permission is NO_ACCESS
        accessibleRestaurants = (ArrayList<Restaurant>) RestaurantCache.getRestaurants().clone();
        // The loop walks backwards so that remove(i) never shifts elements that are still waiting
        // to be checked.
        for (int i = accessibleRestaurants.size() - 1 ; i >= 0 ; i--){
            if(accessibleRestaurants.get(i).promosPermission != Restaurant.PERMISSION.NO_ACCESS)
                accessibleRestaurants.remove(i);
        }

        // Both lists are rebuilt from scratch, so a subscription removed from subscriptions also
        // disappears from the sections.
        cancelledSubscriptions = new ArrayList<>(subscriptions.size());
        activeSubscriptions = new ArrayList<>(subscriptions.size());

        for (Subscription subscription : subscriptions){
            if(SubscriptionListAdapter.hasCancelledRestaurants(subscription))
                cancelledSubscriptions.add(subscription);

            if(SubscriptionListAdapter.hasActiveRestaurants(subscription))
                activeSubscriptions.add(subscription);
        }

        // Worked layout: 2 accessible restaurants, two cancelled subscriptions with counts 1 and
        // 2, and one active subscription with count 3. cancelledSectionStart is 2,
        // cancelledRestaurantCount is 2+1+2 = 5, activeSectionStart is 7, activeRestaurantCount is
        // 1+3 = 4, and getCount returns 11. Positions 2 and 4 are cancelled headers; 3, 5 and 6
        // are cancelled restaurants; 7 is the active header and 8 to 10 are its restaurants.
        cancelledSectionStart = accessibleRestaurants.size();

        // One header row per subscription plus one row per restaurant
        cancelledRestaurantCount = cancelledSubscriptions.size();
        for(Subscription subscription : cancelledSubscriptions)
            cancelledRestaurantCount += subscription.cancelledRestaurantsCount;

        activeSectionStart = cancelledSectionStart + cancelledRestaurantCount;

        activeRestaurantCount = activeSubscriptions.size();
        for(Subscription subscription : activeSubscriptions)
            activeRestaurantCount += subscription.activeRestaurantsCount;

    }

    @Override
    public void clear() {
        // The view list is dropped before the base class empties its items.
        recycledViews.clear();
        super.clear();
    }

    @Override
    public int getCount() {

        // The null checks matter only before refreshCounts first runs. After that, the result is
        // the sum of the three section sizes.
        int count = 0;

        if (accessibleRestaurants != null)
            count += accessibleRestaurants.size();

        if (cancelledSubscriptions != null)
            count+= cancelledRestaurantCount;

        if (activeSubscriptions != null)
            count+= activeRestaurantCount;

        return count;
    }

    /**
     * Takes an index relative to activeSectionStart. Each subscription block is one header at
     * local index 0 followed by activeRestaurantsCount restaurant rows, so the loop subtracts
     * count+1 per block until the index falls inside a block. With counts 2 and 3, index 4 becomes
     * 1 after the first block and is a restaurant row, while index 3 becomes 0 and is a header.
     */
    private boolean isActiveRestaurantRow(int index){
        for (Subscription subscription : activeSubscriptions){
            if(index == 0)
                return false;

            if(index <= subscription.activeRestaurantsCount)
                return true;

            index -= subscription.activeRestaurantsCount + 1;
        }

        return false;
    }

    /**
     * Performs the same block walk over the cancelled section, using cancelledRestaurantsCount.
     */
    private boolean isCancelledRestaurantRow(int index){
        for (Subscription subscription : cancelledSubscriptions){
            if(index == 0)
                return false;

            if(index <= subscription.cancelledRestaurantsCount)
                return true;

            index -= subscription.cancelledRestaurantsCount + 1;
        }

        return false;

    }

    /**
     * Returns entry index-1 of the owning subscription's cancelledRestaurants, or null for header
     * and out-of-range indexes. That list must hold at least cancelledRestaurantsCount entries.
     */
    private Restaurant cancelledRestaurantAt(int index){
        for (Subscription subscription : cancelledSubscriptions){
            if(index == 0)
                return null;

            if(index <= subscription.cancelledRestaurantsCount)
                return subscription.cancelledRestaurants.get(index-1);

            index -= subscription.cancelledRestaurantsCount + 1;
        }

        return null;
    }

    /**
     * This is the active counterpart. With counts 3 and 2, local index 5 drops to 1 after the
     * first block and returns the second subscription's activeRestaurants.get(0).
     */
    private Restaurant activeRestaurantAt(int index) {
        for (Subscription subscription : activeSubscriptions){
            if(index == 0)
                return null;

            if(index <= subscription.activeRestaurantsCount)
                return subscription.activeRestaurants.get(index - 1);

            index -= subscription.activeRestaurantsCount + 1;
        }

        return null;
    }

    /**
     * Mirrors cancelledRestaurantAt: it returns the subscription when the index is a block's
     * header, and null on restaurant rows.
     */
    private Subscription cancelledSubscriptionHeaderAt(int index){
        for (Subscription subscription : cancelledSubscriptions) {
            if (index == 0)
                return subscription;

            if (index <= subscription.cancelledRestaurantsCount)
                return null;

            index -= subscription.cancelledRestaurantsCount + 1;
        }

        return null;
    }

    /**
     * Unlike activeSubscriptionHeaderAt, this also returns the owning subscription for restaurant
     * rows, which the cancel page needs when a restaurant's button is tapped.
     */
    private Subscription subscriptionOfActiveRow(int index) {
        for (Subscription subscription : activeSubscriptions){
            if(index == 0)
                return subscription;

            if(index <= subscription.activeRestaurantsCount)
                return subscription;

            index -= subscription.activeRestaurantsCount + 1;
        }

        return null;
    }

    /**
     * Looks up headers in the active section; getView reaches it only for rows that are not
     * restaurant rows.
     */
    private Subscription activeSubscriptionHeaderAt(int index) {
        for (Subscription subscription : activeSubscriptions){
            if(index == 0)
                return subscription;

            if(index <= subscription.activeRestaurantsCount)
                return null;

            index -= subscription.activeRestaurantsCount + 1;
        }

        return null;
    }

    /**
     * Returns true when the local index equals the owning block's count, which on a restaurant row
     * means the last restaurant of its subscription. getView uses this to draw the separator that
     * closes a block. With counts 1 and 2, local indexes 1 and 4 match.
     */
    private boolean isCancelledSubscriptionHeader(int index){
        for (Subscription subscription : cancelledSubscriptions){

            if(index == subscription.cancelledRestaurantsCount)
                return true;

            index -= subscription.cancelledRestaurantsCount + 1;

        }

        return false;
    }

    /**
     * This is the active counterpart, used to place the full item separator under a subscription's
     * last restaurant row.
     */
    private boolean isActiveSubscriptionHeader(int index){
        for (Subscription subscription : activeSubscriptions){

            if(index == subscription.activeRestaurantsCount)
                return true;

            index -= subscription.activeRestaurantsCount + 1;

        }

        return false;
    }

    /**
     * Takes a local cancelled index. Subtracting every block (count+1 each,
     * cancelledRestaurantCount in total) leaves -1 only for the section's last row, index
     * cancelledRestaurantCount-1. In the worked layout, local index 4 gives 4-2-3 = -1.
     */
    private boolean isCancelledSectionEnd(int index){

        if(cancelledSubscriptions == null)
            return false;

        // An index of cancelledRestaurantCount+1 returns true only when the active section has
        // rows.
        if(index == cancelledRestaurantCount + 1 && activeRestaurantCount == 0)
            return false;

        if(index == cancelledRestaurantCount + 1)
            return true;

        for (int i =0; i< cancelledSubscriptions.size() ; i++)
            index -= cancelledSubscriptions.get(i).cancelledRestaurantsCount + 1;

        if(index == -1)
            return true;

        AppUtils.logMessage("subscriptions", ""+index);

        return false;
    }

    /**
     * Each subscription is asked to invalidate first, then the sections are rebuilt so that
     * positions and counts agree before the list redraws.
     */
    public void refresh() {

        for (Subscription subscription : subscriptions){
            subscription.invalidate();
        }

        refreshCounts();
        notifyDataSetChanged();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The position is compared against activeSectionStart first, then against
        // cancelledSectionStart; anything below both is an accessible restaurant.
        View singleRowView = convertView;

        // A recycled view without section_header does not come from this layout, so it is
        // replaced, and only fresh inflations get the width-based padding. At a width of 1080
        // pixels the fractions are 54 (/20), 27 (/40), 13 (/80), 40 (*3/80), 6 (/160) and 108
        // (/10).
        if (singleRowView == null || singleRowView.findViewById(R.id.section_header)==null) {

            singleRowView = View.inflate(context, R.layout.subscription_existing_snippet, null);

            singleRowView.findViewById(R.id.section_header).setPadding(displayWidth/20,
                    displayWidth/80,displayWidth/20,displayWidth/80);

            singleRowView.findViewById(R.id.res_snippet_container).setPadding(displayWidth/20,
                    displayWidth/40,displayWidth/20,displayWidth/40);

            singleRowView.findViewById(R.id.res_info_snippet).setPadding(0,0,displayWidth/20,0);

            singleRowView.findViewById(R.id.res_pay_button).setPadding(displayWidth/40,
                    displayWidth/80,displayWidth/40,displayWidth/80);

            ((RelativeLayout.LayoutParams)singleRowView.findViewById(R.id.res_info_snippet).getLayoutParams())
                    .setMargins(0,displayWidth/40,0,displayWidth/40);

            singleRowView.findViewById(R.id.subscribed_header_snippet).setPadding(displayWidth/20,
                    displayWidth*3/80,displayWidth/20,displayWidth*3/80);

            singleRowView.findViewById(R.id.subscription_id_info).setPadding(0,0,0,displayWidth/160);


            singleRowView.findViewById(R.id.res_pay_icon).getLayoutParams().width = displayWidth/10;

        }


        // A recycled row keeps the visibility of whatever row it showed before, so every optional
        // part is reset here and each branch below turns on only what it needs.
        singleRowView.findViewById(R.id.res_pay_icon).setVisibility(View.VISIBLE);
        singleRowView.findViewById(R.id.section_header).setVisibility(View.GONE);
        singleRowView.findViewById(R.id.top_information).setVisibility(View.GONE);
        singleRowView.findViewById(R.id.res_snippet_container).setVisibility(View.GONE);
        singleRowView.findViewById(R.id.subscribed_header_snippet).setVisibility(View.GONE);
        singleRowView.findViewById(R.id.subscribed_item_separator).setVisibility(View.GONE);

        if (position >= activeSectionStart) {

            // The section title shares a row with the first subscription header, because local
            // index 0 is always a header.
            if (position == activeSectionStart) {
                singleRowView.findViewById(R.id.section_header).setVisibility(View.VISIBLE);

                ((TextView) singleRowView.findViewById(R.id.section_header))
                        .setText(context.getResources().getString(R.string.enabled));
            }

            if (isActiveRestaurantRow(position-activeSectionStart)) {

                singleRowView.findViewById(R.id.res_snippet_container).setVisibility(View.VISIBLE);
                singleRowView.findViewById(R.id.res_pay_icon).setVisibility(View.GONE);

                // The last restaurant of a subscription gets the full item separator; the other
                // restaurants get the indented list separator.
                if(isActiveSubscriptionHeader(position-activeSectionStart)) {

                    singleRowView.findViewById(R.id.subscribed_item_separator).setVisibility(View.VISIBLE);
                    singleRowView.findViewById(R.id.subscribed_list_separator).setVisibility(View.GONE);

                }
                else{

                    ((LinearLayout.LayoutParams)singleRowView.findViewById(R.id.subscribed_list_separator)
                            .getLayoutParams()).setMargins(displayWidth/20,0,0,0);

                    singleRowView.findViewById(R.id.subscribed_item_separator).setVisibility(View.GONE);
                    singleRowView.findViewById(R.id.subscribed_list_separator).setVisibility(View.VISIBLE);
                }

                // The lookup is non-null here because isActiveRestaurantRow accepted the same
                // index. The button text size set below is displayWidth/25 pixels, which is 43 at
                // a width of 1080.
                final Restaurant restaurant = activeRestaurantAt(position - activeSectionStart);

                ((TextView) singleRowView.findViewById(R.id.restaurant_name_info)).setText(restaurant.getResName());
                ((TextView) singleRowView.findViewById(R.id.restaurant_location)).setText(restaurant.getAddress());

                ((TextView) singleRowView.findViewById(R.id.res_pay_button)).setVisibility(View.VISIBLE);
                ((TextView) singleRowView.findViewById(R.id.res_pay_button))
                        .setText(context.getResources().getString(R.string.dialog_cancel));

                ((TextView) singleRowView.findViewById(R.id.res_pay_button)).setTextSize(TypedValue.COMPLEX_UNIT_PX,displayWidth/25);

                // An outlet that pays offline gets no cancel button.
                if (restaurant.getPaymentType()) {
                    singleRowView.findViewById(R.id.res_pay_button).setVisibility(View.GONE);
                }

                // The row's position is captured so the cancel page can look up the owning
                // subscription, not only the restaurant.
                singleRowView.findViewById(R.id.res_pay_button).setOnClickListener(
                        (View view) -> openCancelSubscriptionPage(position, restaurant,view));

                // Clears any click handler left on the snippet by a recycled accessible-restaurant
                // row.
                singleRowView.findViewById(R.id.res_snippet_container).setOnClickListener(null);

            } else {


                singleRowView.findViewById(R.id.subscribed_header_snippet).setVisibility(View.VISIBLE);

                singleRowView.findViewById(R.id.subscribed_list_separator).setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams)singleRowView.findViewById(R.id.subscribed_list_separator)
                        .getLayoutParams()).setMargins(displayWidth/20,0,0,0);

                // The lookup is non-null because this is not a restaurant row, so its local index
                // lands on a block's header.
                final Subscription subscription = activeSubscriptionHeaderAt(position - activeSectionStart);

                ((TextView) singleRowView.findViewById(R.id.subscription_id_info)).setText
                        (context.getString(R.string.service_bundles_id)+ ": " + subscription.getSubId());

                ((TextView) singleRowView.findViewById(R.id.paid_by_info)).setText(purchasedByText(subscription));

                ((TextView) singleRowView.findViewById(R.id.next_billing_date_info)).setText(nextBillingText(subscription));

            }

        } else if (position >= cancelledSectionStart){

            // The cancelled section mirrors the active one, showing an enable button and an expiry
            // line in place of the cancel button and the next-billing line.
            if(position == cancelledSectionStart){
                singleRowView.findViewById(R.id.section_header).setVisibility(View.VISIBLE);
                ((TextView) singleRowView.findViewById(R.id.section_header)).setText(R.string.cancelled_local);
            }

            if(isCancelledRestaurantRow(position-cancelledSectionStart)) {

                singleRowView.findViewById(R.id.res_snippet_container).setVisibility(View.VISIBLE);
                singleRowView.findViewById(R.id.res_pay_icon).setVisibility(View.GONE);

                ((LinearLayout.LayoutParams)singleRowView.findViewById(R.id.subscribed_list_separator)
                        .getLayoutParams()).setMargins(displayWidth/20,0,0,0);

                // The last row of the section gets no separator. Other rows choose between the
                // block-closing separator and the indented one, as in the active section.
                if(isCancelledSectionEnd(position-cancelledSectionStart)) {

                    singleRowView.findViewById(R.id.subscribed_item_separator).setVisibility(View.GONE);
                    singleRowView.findViewById(R.id.subscribed_list_separator).setVisibility(View.GONE);

                }
                else if(isCancelledSubscriptionHeader(position-cancelledSectionStart)){

                    singleRowView.findViewById(R.id.subscribed_item_separator).setVisibility(View.VISIBLE);
                    singleRowView.findViewById(R.id.subscribed_list_separator).setVisibility(View.GONE);

                }
                else {

                    ((LinearLayout.LayoutParams)singleRowView.findViewById(R.id.subscribed_list_separator).
                            getLayoutParams()).setMargins(displayWidth/20,0,0,0);

                    singleRowView.findViewById(R.id.subscribed_item_separator).setVisibility(View.GONE);
                    singleRowView.findViewById(R.id.subscribed_list_separator).setVisibility(View.VISIBLE);

                }

                final Restaurant restaurant = cancelledRestaurantAt(position - cancelledSectionStart);

                ((TextView) singleRowView.findViewById(R.id.restaurant_name_info)).setText(restaurant.getResName());
                ((TextView) singleRowView.findViewById(R.id.restaurant_location)).setText(restaurant.getAddress());

                singleRowView.findViewById(R.id.res_pay_button).setVisibility(View.VISIBLE);
                ((TextView) singleRowView.findViewById(R.id.res_pay_button)).setText(R.string.enable);
                ((TextView) singleRowView.findViewById(R.id.res_pay_button)).setTextSize(TypedValue.COMPLEX_UNIT_PX,displayWidth/25);

                if (restaurant.getPaymentType()) {
                    singleRowView.findViewById(R.id.res_pay_button).setVisibility(View.GONE);
                }

                // The tap hands the restaurant id to the repository, passing this adapter as the
                // callback.
                singleRowView.findViewById(R.id.res_pay_button).setOnClickListener(
                        (View view) -> enableRestaurant(restaurant, view));

                singleRowView.findViewById(R.id.res_snippet_container).setOnClickListener(null);

            }

            else{

                singleRowView.findViewById(R.id.subscribed_header_snippet).setVisibility(View.VISIBLE);

                singleRowView.findViewById(R.id.subscribed_list_separator).setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams)singleRowView.findViewById(R.id.subscribed_list_separator).
                        getLayoutParams()).setMargins(displayWidth/20,0,0,0);

                final Subscription subscription = cancelledSubscriptionHeaderAt(position - cancelledSectionStart);

                ((TextView) singleRowView.findViewById(R.id.subscription_id_info)).setText
                        (context.getString(R.string.service_bundles_id)+ ": " + subscription.getSubId());

                ((TextView) singleRowView.findViewById(R.id.paid_by_info)).setText(purchasedByText(subscription));

                ((TextView) singleRowView.findViewById(R.id.next_billing_date_info)).setText(expiryText(subscription));

            }
        } else {

            // Positions below cancelledSectionStart index accessibleRestaurants directly.
            final Restaurant restaurant = accessibleRestaurants.get(position);

            singleRowView.findViewById(R.id.res_snippet_container).setVisibility(View.GONE);

            ((TextView) singleRowView.findViewById(R.id.restaurant_name_info))
                    .setText(restaurant.getResName());

            ((TextView) singleRowView.findViewById(R.id.restaurant_location)).setText(restaurant.getAddress());

            if (restaurant.getPaymentType())
                singleRowView.findViewById(R.id.res_pay_button).setVisibility(View.GONE);

            singleRowView.findViewById(R.id.res_pay_button).setVisibility(View.GONE);

            if (RestaurantCache.getRestaurants().size() -
                    RestaurantCache.getRestaurantsWithMenus().size() == 1) {
                singleRowView.findViewById(R.id.res_pay_icon).setVisibility(View.GONE);
            }

            // Every accessible row except the last gets a separator.
            if (position != accessibleRestaurants.size() - 1) {
                singleRowView.findViewById(R.id.subscribed_list_separator).setVisibility(View.VISIBLE);
            } else {
                singleRowView.findViewById(R.id.subscribed_list_separator).setVisibility(View.GONE);
            }

            singleRowView.findViewById(R.id.res_pay_icon).setVisibility(View.GONE);
            // Tapping the snippet reports the restaurant to the RowActionListener, when one was
            // supplied.
            singleRowView.findViewById(R.id.res_snippet_container).setOnClickListener(
                    (View view) -> onRestaurantClicked(restaurant, view));

        }


        singleRowView.setOnClickListener((view)->{
            handleRowClick(view);
        });


        return singleRowView;
    }

    private static void handleRowClick(View view) {

    }

    /**
     * Builds the intent with the subscription that owns the row and with the restaurant id.
     * FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an Activity.
     */
    private void openCancelSubscriptionPage(int position, Restaurant restaurant, View view) {
        Intent intent = new Intent(context, CancelSubscriptionPage.class);
        intent.putExtra("subscription",subscriptionOfActiveRow(position - activeSectionStart));
        intent.putExtra("res_id",restaurant.getResId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void enableRestaurant(Restaurant restaurant, View view) {
        subscriptionManager.reactivateSubscription(restaurant.getResId(), this);
    }

    private void onRestaurantClicked(Restaurant restaurant, View view) {
        if (this.listener!=null)
            this.listener.onRestaurantSelected(restaurant);
    }

    /**
     * Parses the stored date as yyyy-MM-dd HH:mm:ss and reformats it as dd MMM, yy in the default
     * locale. If parsing throws, the exception is recorded and the raw string is appended instead,
     * so the line still renders. The outlet part uses single_outlet for exactly one restaurant and
     * no_of_outlets with the count otherwise, counting all of the subscription's restaurants.
     */
    private String nextBillingText(Subscription subscription){

        String text = context.getResources().getString(R.string.next_billing) + " ";

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .parse(subscription.getNextBillingDate());
            text += new SimpleDateFormat("dd MMM, yy", Locale.getDefault()).format(date);
        } catch (Exception e) {
            AppUtils.recordException(e);
            text += subscription.getNextBillingDate();
        }

        text = text + " | ";

        text += subscription.getRestaurants().size()==1 ? context.getResources().getString(R.string.single_outlet) :
                context.getResources().getString(R.string.no_of_outlets,subscription.getRestaurants().size());

        return text;

    }

    /**
     * Uses the same formatting as nextBillingText but with the expires_on label; the date shown is
     * still the subscription's next billing date.
     */
    private String expiryText(Subscription subscription) {

        String text = context.getResources().getString(R.string.expires_on) + " ";

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .parse(subscription.getNextBillingDate());
            text += new SimpleDateFormat("dd MMM, yy", Locale.getDefault()).format(date);
        } catch (Exception e) {
            AppUtils.recordException(e);
            text += subscription.getNextBillingDate();
        }

        text = text + " | ";

        text += subscription.getRestaurants().size()==1 ? context.getResources().getString(R.string.single_outlet) :
                context.getResources().getString(R.string.no_of_outlets,subscription.getRestaurants().size());

        return text;

    }

    /**
     * Formats purchased_by_name_on_date with the user name and an empty date argument, then
     * appends the activation date in the same format as the billing date. If parsing fails, the
     * raw string is appended instead.
     */
    private String purchasedByText(Subscription subscription) {

        String text = context.getResources().getString(R.string.purchased_by_name_on_date,
                subscription.getUserName(), "");

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .parse(subscription.getActivatedDate());
            text += new SimpleDateFormat("dd MMM, yy", Locale.getDefault()).format(date);
        } catch (Exception e) {
            AppUtils.recordException(e);
            text += subscription.getActivatedDate();
        }


        return text;

    }

    /**
     * Events 701 and 702 show a non-cancelable progress dialog, created once and then reused; both
     * events set the same message. Other ids are ignored.
     */
    @Override
    public void onItemRemoved(int Id) {

        if(Id == 702 || Id == 701){

            if(progressDialog == null){
                progressDialog = new ProgressDialog(context, 5);
                progressDialog.setCancelable(false);
            }

            if(Id == 702)
                progressDialog.setMessage(context.getString(R.string.play_loading));
            else
                progressDialog.setMessage(context.getString(R.string.play_loading));
            progressDialog.show();
        }
    }

    /**
     * The matching 701 or 702 change event only dismisses the dialog and does not rebuild any
     * rows.
     */
    @Override
    public void onItemChanged(int Id, Object object, Object changeData) {

        if(Id == 702 || Id == 701){

            if(progressDialog!=null)
                progressDialog.dismiss();

        }

    }

    /**
     * Event 700 forwards a refresh request to the listener. Events 701 and 702 rebuild the
     * sections from current data before closing the dialog, so the list is already updated when
     * the dialog goes away.
     */
    @Override
    public void onItemInserted(int Id, Object object, Object position) {

        if(Id == 700){
            if(this.listener != null)
                this.listener.onRefreshRequested();
        }
        else if(Id == 702 || Id == 701){

            refresh();

            if(progressDialog!=null)
                progressDialog.dismiss();

        }

    }

    /**
     * Callbacks to the hosting screen: one reports a tapped accessible restaurant, the other is a
     * refresh request raised by repository event 700.
     */
    interface RowActionListener {
        void onRestaurantSelected(Restaurant restaurant);
        void onRefreshRequested();
    }

}
