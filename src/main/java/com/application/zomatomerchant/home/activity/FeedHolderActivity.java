/*
 * Hosts one of three feed screens (reviews, photos or the tab feed) in a single activity and
 * passes its launching URI on to the fragment it shows. Callers build an intent that carries a
 * type extra and a matching deep-link URI. onCreate reads the type, then picks and adds the
 * fragment. Each fragment attach offers the intent's URI to that fragment if the fragment accepts
 * it. A HomeComponent created in onCreate is handed out through getSystemService.
 */
package com.application.zomatomerchant.home.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.deeplink.DeepLinkHandler;
import com.application.zomatomerchant.deeplink.DeepLinkUris;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.home.HomeComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithResPickerToolbar;

public class FeedHolderActivity extends PhiAppCompatActivityWithResPickerToolbar implements DeepLinkHandler{
    /**
     * Sentinel for a missing type extra; it matches none of the type constants, so
     * showFeedFragment falls through to its reviews branch.
     */
    private int feedType = -100;

    private HomeComponent homeComponent;
    /**
     * Set only when showFeedFragment adds a new fragment; while it is null the deep-link methods
     * below report no support and do nothing.
     */
    private Fragment currentFragment;

    public static final int REVIEW_TYPE = 1;
    public static final int PHOTO_TYPE = 2;
    public static final int FEED_TYPE = 3;

    /**
     * Starts the activity from an already-built URI without the type extra, so feedType stays -100
     * and the reviews fragment is shown, though the URI is still offered to it.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static void launch (final Context context, final Uri tabsAppUri) {
        final Intent intent = new Intent(context, FeedHolderActivity.class);
        intent.setData(tabsAppUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent getReviewsIntent(Context context){
        return createIntent(context, REVIEW_TYPE);
    }

    public static Intent getPhotosIntent(Context context){
        return createIntent(context, PHOTO_TYPE);
    }

    public static Intent getTabFeedIntent(Context context){
        return createIntent(context, FEED_TYPE);
    }

    private static Intent createIntent(Context context, int feedHolderType){
        Intent intent = new Intent(context, FeedHolderActivity.class);
        intent.putExtra("feed_holder_type", feedHolderType);
        // The URI is set alongside the extra so the fragment gets a matching deep link through
        // handleIntentData.
        intent.setData(getFeedUri(feedHolderType));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Any value other than FEED_TYPE or PHOTO_TYPE maps to the review URI; for example, 1 and -100
     * both give DeepLinkUris.REVIEW.
     */
    private static Uri getFeedUri(int feedHolderType) {
        if(feedHolderType == FEED_TYPE) {
            return DeepLinkUris.ROOT;
        } else if(feedHolderType == PHOTO_TYPE) {
            return DeepLinkUris.PHOTO;
        } else {
            return DeepLinkUris.REVIEW;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_feed_holder);
        setScreenTitle(R.string.tab_activity);

        // Built before the fragment is added, because the fragment may look the component up
        // through getSystemService once it is attached.
        if(homeComponent == null){
            homeComponent = HomeComponent.Factory.create(this);
        }

        // Must run before showFeedFragment, which branches on feedType.
        readFeedTypeExtra();

        showFeedFragment();
    }

    private void readFeedTypeExtra() {
        Intent intent = getIntent();
        if(intent != null && intent.hasExtra("feed_holder_type")){
            feedType = intent.getIntExtra("feed_holder_type", -100);
        }
    }

    private void showFeedFragment() {
        // isDestroyed exists only from API 18, so older devices skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if(isDestroyed()) {
                return;
            }
        }

        // After a recreation the fragment manager restores the tagged fragment by itself; adding
        // it again would stack a second copy in the container.
        Fragment existing = getSupportFragmentManager().findFragmentByTag("feed_fragment");
        if ( existing == null) {
            int title;
            // Example: getPhotosIntent stores 2, which picks createTertiary with the photos title;
            // 1 and -100 reach the last branch.
            if(feedType == FEED_TYPE){
                currentFragment = HomeFragment.createSecondary(selectedRestaurant);
                title = R.string.tab_feed;
            }else if(feedType == PHOTO_TYPE){
                currentFragment = HomeFragment.createTertiary(selectedRestaurant);
                title = R.string.photos;
            } else {
                currentFragment = HomeFragment.createDefault(selectedRestaurant);
                title = R.string.Reviews;
            }
            setToolbarTitle(title);
            // commit is asynchronous, so the attach and the URI hand-off happen after
            // currentFragment has been assigned.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(
                            R.id.feedlist_fragment_container,
                            currentFragment, "feed_fragment")
                    .commit();
        }
    }

    @Override
    public Object getSystemService(String name) {
       // Only the name that ServiceLocator matches for HomeComponent returns the component; every
       // other name goes to the platform lookup.
       if(ServiceLocator.matchesName(name, HomeComponent.class)) return homeComponent;
        return super.getSystemService(name);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Runs on every fragment attach, so the same intent URI is offered again each time.
        handleIntentData();
    }

    private void handleIntentData() {
        Intent intent = getIntent();
        if(intent != null && intent.getData() != null && isSupportedUri(intent.getData())) {
            handleUri(intent.getData());
        }
    }

    @Override
    public boolean isSupportedUri(Uri uri) {
        // False when currentFragment is null or is not a DeepLinkHandler; otherwise the fragment
        // decides.
        return currentFragment instanceof  DeepLinkHandler && ((DeepLinkHandler)currentFragment).isSupportedUri(uri);
    }

    @Override
    public void handleUri(Uri uri) {
        if(currentFragment instanceof  DeepLinkHandler) {
            ((DeepLinkHandler)currentFragment).handleUri(uri);
        }
    }
}
