/*
 * Shows a merchant's subscriptions or, when there are none, a pitch of subscription benefits with
 * links to learn more or contact support. onCreate injects dependencies, binds the views and calls
 * onRefreshRequested, which shows the existing-subscriptions screen and starts SubscriptionsTask.
 * That task's callback either fills the existing list or, for a single restaurant with no active
 * subscription, switches to the zero-subscription screen and starts FeaturesTask, whose callback
 * fills the benefits list under a header. Each screen has its own list, no-data container with
 * retry button and progress container, switched by the show helpers.
 */
package com.application.zomatomerchant.subscription;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.ZWebView;
import com.application.zomatomerchant.events.ContactEvent;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.FeatureBenefits;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.Subscription;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

import java.util.ArrayList;

public class SubscriptionsListActivity
        extends PhiAppCompatActivityWithSimpleToolbar
        implements FeaturesTask.FeaturesCallback,
                   SubscriptionsTask.SubscriptionsCallback,
                   SubscriptionListAdapter.RowActionListener {

    // Bound by SubscriptionsListActivity$$ViewBinder
    ListView existingSubscriptionsList;
    ListView zeroSubscriptionListView;
    View zeroSubscriptionScreen;
    View existingSubscriptionScreen;
    View noDataContainer;
    View progressContainer;
    View existingRetryButton;
    View noDataRetryButton;

    // Set by SubscriptionsListActivityInjector
    MerchantRepository dataStore;
    ResponseCache client;

    /**
     * Restaurants toggled through onRestaurantSelected. Membership uses Restaurant's equals, so
     * selecting an equal restaurant a second time removes it.
     */
    private final ArrayList<Restaurant> selectedRestaurants = new ArrayList<>();
    /**
     * Set only on the path with at least one active subscription. It stays null on the empty and
     * error paths, which is why onDestroy checks it before release.
     */
    private SubscriptionListAdapter subscriptionsAdapter = null;
    /**
     * Header of the zero-subscription list, replaced on every refresh and filled in by
     * showZeroSubscriptionScreen.
     */
    private View benefitHeader;
    /**
     * Display width in pixels, the base for the paddings and sizes below. For example, 1080 gives
     * 54 for /20, 27 for /40 and 154 for /7.
     */
    private int screenWidth;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection comes first so that client and dataStore are set before any task is built.
        // ButterKnife.bind must follow setContentLayout, since it looks up views in that layout.
        ServiceLocator.getSystemService(this, ActivityComponent.class).injectSubscriptionsList(this);
        setContentLayout(R.layout.subscriptions_list);
        ButterKnife.bind(this);
        // Read before onRefreshRequested, whose screen setup sizes paddings and buttons from it.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        setToolbarTitle(R.string.subscriptions);

        onRefreshRequested();
    }

    @Override protected void onDestroy() {
        if (subscriptionsAdapter != null) subscriptionsAdapter.release();
        super.onDestroy();
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override public void onRefreshRequested() {
        loadSubscriptions();
        // A fresh header is inflated each time. The load runs on a background task, so the header
        // is in place before its callback can use it. The earlier header is removed first.
        if (benefitHeader != null) zeroSubscriptionListView.removeHeaderView(benefitHeader);
        benefitHeader = View.inflate(this, R.layout.benefit_list_header, null);
    }

    private void loadSubscriptions() {
        // The existing screen is made visible first, so the loading spinner that
        // fireGetSubscriptions turns on can be seen.
        showExistingSubscriptionScreen();
        fireGetSubscriptions();
    }

    private void showExistingSubscriptionScreen() {
        zeroSubscriptionScreen.setVisibility(View.GONE);
        existingSubscriptionScreen.setVisibility(View.VISIBLE);

        findViewById(R.id.existing_subscriptions_no_data_text)
                .setPadding(screenWidth/20, screenWidth/20, screenWidth/20, screenWidth/20);

        // Layout params are changed in place and apply at the next layout pass; a 1080 px wide
        // display gives a 154 px square retry button.
        existingRetryButton.getLayoutParams().height = screenWidth/7;
        existingRetryButton.getLayoutParams().width = screenWidth/7;
    }

    // Load Subscriptions
    void fireGetSubscriptions() {
        showExistingLoading();
        // THREAD_POOL_EXECUTOR lets this task run alongside FeaturesTask instead of queuing behind
        // it on AsyncTask's serial executor.
        new SubscriptionsTask(client, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override public void onSubscriptionsLoaded(ArrayList<Subscription> subscriptions) {
        if (subscriptions != null) {
            // Active means SubscriptionListAdapter.hasActiveRestaurants returns true. This
            // filtered list only decides which screen and branch to use below.
            ArrayList<Subscription> activeSubs = new ArrayList<>(subscriptions.size());
            for (Subscription sub : subscriptions) {
                if (SubscriptionListAdapter.hasActiveRestaurants(sub)) activeSubs.add(sub);
            }

            if (activeSubs.isEmpty()) {
                // With no active subscription, a single-restaurant merchant gets the benefits
                // pitch; any other merchant stays on the existing screen with an empty view.
                if (RestaurantCache.hasSingleRestaurant()) {
                    showZeroSubscriptionScreen();
                }
                else {
                    // The empty view is stretched to the screen width and attached to the list.
                    // setAdapter(null) clears any earlier adapter, and a ListView with no adapter
                    // shows its empty view.
                    View emptySubscriptionsList = AppUtils.addEmptyView(this, existingSubscriptionsList);
                    emptySubscriptionsList.getLayoutParams().width = screenWidth;
                    existingSubscriptionsList.setEmptyView(emptySubscriptionsList);
                    existingSubscriptionsList.setAdapter(null);
                    showExistingList();
                }
            }
            else {
                subscriptionsAdapter = new SubscriptionListAdapter(this, subscriptions, dataStore, this);
                existingSubscriptionsList.setAdapter(subscriptionsAdapter);
                showExistingList();
            }
        }
        else {
            // A null list means the load failed. The message is chosen from connectivity at this
            // moment: a try-again text when online, a no-internet text otherwise.
            showExistingEmpty();
            TextView noNetworkText = (TextView) findViewById(R.id.existing_subscriptions_no_data_text);
            noNetworkText.setText(AppUtils.isNetworkConnected(getApplicationContext()) ? R.string.error_try_again : R.string.no_internet_message);
        }
    }

    // Restaurant not subscribed
    private void showZeroSubscriptionScreen() {
        prepareZeroSubscriptionScreen();
        // The task's callback is posted to the main thread, so it cannot run before this method
        // has added the header and cleared the adapter below.
        fireGetFeatures();
        // The header goes on before any adapter is set, as older ListView versions require.
        zeroSubscriptionListView.addHeaderView(benefitHeader);
        zeroSubscriptionListView.setAdapter(null);
        ButterKnife.findById(benefitHeader, R.id.top_container)
                .setPadding(0, screenWidth/20, 0, screenWidth/20);
        TextView upgradeText = (TextView) ButterKnife.findById(benefitHeader, R.id.upgrade_now_text);
        // The text is set as spannable and given LinkMovementMethod; without that, the
        // ClickableSpans from buildUpgradeText would not react to taps.
        upgradeText.setText(buildUpgradeText(), TextView.BufferType.SPANNABLE);
        upgradeText.setMovementMethod(LinkMovementMethod.getInstance());
        upgradeText.setPadding(screenWidth/40, screenWidth/40, screenWidth/40, 0);
        ((TextView) ButterKnife.findById(benefitHeader, R.id.premium_introductary_text)).setText(MerchantApp.introductoryOfferText);
        // The offer text set above is MerchantApp.introductoryOfferText, already written by the
        // SubscriptionsTask whose callback led here. FeaturesTask writes it again later, but the
        // header keeps the value read now.
        ButterKnife.findById(benefitHeader, R.id.premium_introductary_text).setPadding(screenWidth/40, screenWidth/40, screenWidth/40, 0);
        ButterKnife.findById(benefitHeader, R.id.premium_text_1).setPadding(screenWidth/40, 0, screenWidth/40, 0);
        ImageView subBg = (ImageView) ButterKnife.findById(benefitHeader, R.id.subscription_bg);
        // The background image is two thirds of the screen width tall, for example 720 px on a
        // 1080 px wide display.
        subBg.getLayoutParams().height = screenWidth*2/3;
        subBg.setImageResource(R.drawable.subscription_bg);
    }

    private void prepareZeroSubscriptionScreen() {
        existingSubscriptionScreen.setVisibility(View.GONE);
        zeroSubscriptionScreen.setVisibility(View.VISIBLE);

        ButterKnife.findById(this, R.id.subscriptions_no_data_text)
                .setPadding(screenWidth/20, screenWidth/20, screenWidth/20, screenWidth/20);

        // Sized the same way as the existing screen's retry button, screenWidth/7 on each side.
        noDataRetryButton.getLayoutParams().height = screenWidth/7;
        noDataRetryButton.getLayoutParams().width = screenWidth/7;
    }

    private void showZeroEmpty() {
        zeroSubscriptionListView.setVisibility(View.GONE);
        noDataContainer.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
    }

    // Load Benefits
    void fireGetFeatures() {
        showZeroLoading();
        new FeaturesTask(client, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override public void onFeaturesLoaded(Boolean dataLoaded, ArrayList<FeatureBenefits> benefits) {
        // dataLoaded is true only for a non-null, non-empty list, so the adapter never gets null
        // benefits. It replaces the null adapter while the header stays in place.
        if (dataLoaded) {
            zeroSubscriptionListView.setAdapter(new FeatureBenefitsAdapter(this, benefits));
            showZeroList();
        }
        else {
            showZeroEmpty();
            TextView noNetworkText = (TextView) ButterKnife.findById(this, R.id.subscriptions_no_data_text);
            noNetworkText.setText(AppUtils.isNetworkConnected(getApplicationContext()) ? R.string.error_try_again : R.string.no_internet_message);
        }
    }

    // RowActionListener
    @Override public void onRestaurantSelected(Restaurant res) {
        // A tap toggles the restaurant: one already selected is removed, otherwise it is added,
        // and the rows are then redrawn.
        if (this.selectedRestaurants.contains(res)) {
            this.selectedRestaurants.remove(res);
        }
        else {
            this.selectedRestaurants.add(res);
        }

        subscriptionsAdapter.notifyDataSetChanged();
    }

    // Upgrade text links
    private SpannableStringBuilder buildUpgradeText() {
        SpannableStringBuilder subText = new SpannableStringBuilder(getString(R.string.subcriptions_list_upgrade_text));
        SpannableStringBuilder learnMoreLink = new SpannableStringBuilder(getString(R.string.sub_learn_more));
        // Spans are set on each link before it is appended, because append copies a
        // SpannableStringBuilder's spans into subText with shifted offsets.
        learnMoreLink.setSpan(new UnderlineSpan(), 0, learnMoreLink.length(), 0);
        learnMoreLink.setSpan(new ClickableSpan() {
            // Skip the default link styling; the underline comes from the UnderlineSpan
            @Override public void updateDrawState(TextPaint ds) {}
            @Override public void onClick(View widget) {
                Intent intent = new Intent(getApplicationContext(), ZWebView.class);
                intent.putExtra("learn_more_subscription", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
            }
        }, 0, learnMoreLink.length(), 0);

        SpannableStringBuilder contactLink = new SpannableStringBuilder(getString(R.string.sub_contact_us));
        contactLink.setSpan(new UnderlineSpan(), 0, contactLink.length(), 0);
        contactLink.setSpan(new ClickableSpan() {
            // Skip the default link styling; the underline comes from the UnderlineSpan
            @Override public void updateDrawState(TextPaint ds) {}
            @Override public void onClick(View widget) {
                Intent intent = new Intent(SubscriptionsListActivity.this, ContactUsPage.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
                EventTracker.track(ContactEvent.fromSubscriptionList());
            }
        }, 0, contactLink.length(), 0);

        // The result reads as the upgrade text, the learn-more link, the word for or, and the
        // contact link, joined by spaces. Each link is underlined and clickable across its whole
        // length.
        subText.append(" ").append(learnMoreLink).append(" ").append(getString(R.string.sub_or)).append(" ").append(contactLink);
        return subText;
    }

    // Loading States
    private void showExistingLoading() {
        // Each show helper sets the list, the no-data container and the progress container
        // together, so exactly one of the three is visible on that screen.
        existingSubscriptionsList.setVisibility(View.GONE);
        findViewById(R.id.existing_subscriptions_no_data_container).setVisibility(View.GONE);
        findViewById(R.id.progress_container_existing_subscriptions).setVisibility(View.VISIBLE);
    }

    private void showExistingEmpty() {
        existingSubscriptionsList.setVisibility(View.GONE);
        findViewById(R.id.existing_subscriptions_no_data_container).setVisibility(View.VISIBLE);
        findViewById(R.id.progress_container_existing_subscriptions).setVisibility(View.GONE);
    }

    private void showExistingList() {
        existingSubscriptionsList.setVisibility(View.VISIBLE);
        findViewById(R.id.existing_subscriptions_no_data_container).setVisibility(View.GONE);
        findViewById(R.id.progress_container_existing_subscriptions).setVisibility(View.GONE);
    }

    private void showZeroList() {
        // Same three-way switch for the zero-subscription screen, using the bound fields instead
        // of findViewById lookups.
        zeroSubscriptionListView.setVisibility(View.VISIBLE);
        noDataContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
    }

    private void showZeroLoading() {
        zeroSubscriptionListView.setVisibility(View.GONE);
        noDataContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }
}
