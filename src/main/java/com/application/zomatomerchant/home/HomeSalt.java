/*
 * Hosts the merchant home screen. onCreate injects dependencies, builds the toolbar and navigation
 * drawer, adds the navigation fragment, and then routes any deep link carried by the launching
 * intent. Startup dialogs are driven by SharedPreferences flags: a version-change notification, a
 * remotely configured feature popup whose image loads on a background task, and a rate-experience
 * dialog stored as Gson JSON. URIs go through onUriSelected, which either passes them to
 * currentFragment when it is a DeepLinkHandler or hands them to the router activity. A local
 * broadcast receiver is registered in onCreate and removed in onDestroy, which also empties
 * several shared caches.
 */
package com.application.zomatomerchant.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.events.HomeEvent;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.CarouselConfigs;
import com.application.zomatomerchant.data.MerchantAppConfiguration;
import com.application.zomatomerchant.data.Notifications;
import com.application.zomatomerchant.deeplink.DeepLinkHandler;
import com.application.zomatomerchant.deeplink.DeepLinkNavigator;
import com.application.zomatomerchant.deeplink.DeepLinkUris;
import com.application.zomatomerchant.deeplink.SaltDeepLinkRouterActivity;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.di.preferences.BooleanPreference;
import com.application.zomatomerchant.di.preferences.EndpointSetting;
import com.application.zomatomerchant.di.preferences.Preference;
import com.application.zomatomerchant.home.rate.RateExperienceDialogFragment;
import com.application.zomatomerchant.push.GetIntentService;
import com.application.zomatomerchant.utils.IconView;
import com.application.zomatomerchant.utils.ImageLoader;
import com.application.zomatomerchant.utils.LruWeakCache;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;
import com.application.zomatomerchant.utils.StringUtils;
import com.application.zomatomerchant.views.carousel.CarouselConfigsManager;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.zomato.ui.android.popup.FeaturePopupData;
import com.zomato.ui.android.popup.FeaturePopupDialog;

import java.io.InputStream;
import java.net.URL;

import javax.inject.Inject;

/**
 * Acts as a DeepLinkHandler only by delegating to currentFragment, and as NotifyFragment's
 * UriListener so the notification dialog can route its link through onUriSelected.
 */
public class HomeSalt extends PhiAppCompatActivityWithSimpleToolbar implements DeepLinkHandler, NotifyFragment.UriListener {
    private static final String TAG = HomeSalt.class.getSimpleName();

    /**
     * Set to 0 in the constructor and passed to NavigationFragment as its "navigate" argument.
     */
    private final int initialState;
    private DrawerLayout drawerLayout;
    private Fragment currentFragment;
    @Inject
    MerchantApp app;
    @Inject
    SharedPreferences prefs;
    @Inject
    MerchantRepository userSession;
    @Inject
    DeepLinkNavigator actionHandler;
    @Inject
    ShortLinkOpener profileRouter;
    @Inject
    LruWeakCache<String, Bitmap> imageCache;
    @Inject
    CarouselConfigsManager carouselManager;
    @Inject
    Gson gson;
    private Toolbar toolbar;

    /**
     * Reacts only when the broadcast's "new_notification" extra is true; a broadcast without it
     * does nothing.
     */
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("new_notification", false)) {
                checkPendingNotifications();
            }
        }
    };
    /**
     * Built on first onCreate and handed out through getSystemService, so children can look it up
     * by HomeComponent.
     */
    private HomeComponent component;
    NotifyFragment notificationFragment;

    public HomeSalt() {
        initialState = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check means a component already built for this instance is reused, not rebuilt.
        if (component == null) {
            component = HomeComponent.Factory.create(this);
        }
        // Injection must come before setContentLayout and setupDrawer, because bindUserSnippet and
        // the startup dialogs read the injected prefs, gson and managers.
        component.inject(this);
        setContentLayout(R.layout.home_salt);
        setToolbarTitle(R.string.app_name);
        // The toolbar and drawer must be looked up before setupDrawer, which attaches listeners to
        // both and builds the drawer toggle from them.
        toolbar = findViewById(R.id.toolbar_simple_root);
        drawerLayout = findViewById(R.id.drawer_layout);
        setupDrawer();
        // Must precede onUriSelected, which forwards to currentFragment and is a no-op while it is
        // null.
        ensureNavigationFragment();
        if (getIntent() != null) {
            Uri uri = getIntent().getData();
            // Links that fail the promos-access check are dropped silently; the rest go on to
            // routing.
            if (uri != null && isDeepLinkAllowed(uri.toString())) {
                Bundle extras = getIntent().getExtras();
                // When the intent carries "notification_popup" true, the URI is not routed here;
                // the notification dialog is shown instead and the link is left to it.
                if (extras != null && extras.getBoolean("notification_popup", false)) {
                    notificationFragment = new NotifyFragment();
                    notificationFragment.show(getSupportFragmentManager(), "notification_fragment");
                } else {
                    onUriSelected(uri);
                }
            }
        }
        showStartupDialogs();
        // Listens only through LocalBroadcastManager, so only broadcasts sent inside this app with
        // this action reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("new_push_notification"));

        BooleanPreference showTour = new BooleanPreference(prefs, "show_tour");
        // The tour flag is cleared on every creation of this screen, not only the first.
        showTour.set(false);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate; leaving it registered would keep this destroyed
        // activity reachable from the broadcast manager.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        AppUtils.fontCache.clear();
        if (imageCache != null) imageCache.clear();
        try {
            // Failures here are printed and swallowed so that super.onDestroy still runs.
            RefCountedCache.clear2();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public Object getSystemService(String name) {
        // Requests whose name matches HomeComponent get this activity's component; all other names
        // fall through to the platform lookup.
        if (ServiceLocator.matchesName(name, HomeComponent.class)) {
            return component;
        }
        return super.getSystemService(name);
    }

    private void ensureNavigationFragment() {
        // The tag check stops a second NavigationFragment being added when the fragment manager
        // already holds one, as after a configuration change.
        if (getSupportFragmentManager().findFragmentByTag("navigation_fragment") == null) {
            currentFragment = new NavigationFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_home", true);
            bundle.putInt("navigate", initialState);
            currentFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.feedlist_fragment_container, currentFragment, "navigation_fragment")
                    .commit();
        }
    }

    private void showStartupDialogs() {
        // This flag marks a pending version-change notification whose fields are stored in prefs
        // under "target", "icon", "title" and "subtitle".
        Preference<Boolean> listFeatureVersionChanged = new BooleanPreference(prefs, "feature_version_changed");

        Boolean showUpdate = listFeatureVersionChanged.get();

        // The feature popup is checked on every start, independent of the version flag.
        showPopupIfNeeded();

        if (showUpdate) {
            // The flag is cleared before the dialog is shown, so the notification appears once per
            // change even if the user leaves without acting.
            listFeatureVersionChanged.set(false);
            Notifications notification = new Notifications();
            String actionUri = prefs.getString("target", "");
            if (!(actionUri.isEmpty())) {
                notification.setTarget(actionUri);
                // The stored target also becomes the activity intent's data, so later reads of
                // getIntent().getData() see this link.
                getIntent().setData(Uri.parse(actionUri));
            }

            if (isDeepLinkAllowed(notification.getTarget())) {
                notification.setIcon(AppUtils.stripHtml(prefs.getString("icon", "")));
                notification.setSubtitle(prefs.getString("subtitle", ""));
                notification.setTitle(prefs.getString("title", ""));
                NotifyFragment notifyFragment = new NotifyFragment();
                // The notification travels to the dialog through the activity's intent under
                // "Notifications", so it must be added before show is called.
                getIntent().putExtra("Notifications", notification);

                notifyFragment.show(getSupportFragmentManager(), "notification_fragment");
            }
        }

        CarouselConfigs configs = carouselManager.getCarouselConfigs();
        // Configs are refetched when the version changed or when no cached configs exist.
        if (showUpdate || configs == null) {
            carouselManager.fetchConfigs();
        }

        EndpointSetting feedback = new EndpointSetting(prefs, "RateExperienceDialogFeedbackSerializedWithGson");
        String feedbackStr = (String) feedback.get();
        // Nothing here clears this preference, so the rate dialog and its tracking event recur on
        // each creation while the JSON stays non-blank.
        if (!StringUtils.isBlank(feedbackStr)) {
            MerchantAppConfiguration.Feedback feedbackConfig = gson.fromJson(feedbackStr, MerchantAppConfiguration.Feedback.class);
            RateExperienceDialogFragment.newInstance(feedbackConfig).show(getSupportFragmentManager(), "RateExperienceDialogFragmentTag");
            EventTracker.track(HomeEvent.rateExperienceShown());
        }
    }

    private void showPopupIfNeeded() {
        // The popup's content is stored in prefs: "image_url" here, plus "title", "body",
        // "action_button_text", "action_button_color" and "target", which showPopupDialog and
        // onPopupActionClick read.
        Boolean showPopup = prefs.getBoolean("show_popup", false);
        try {
            if (showPopup) {
                new PopupTask().execute(prefs.getString("image_url", ""));
            }
        } catch (Exception e) {
            // Only failures while starting the task are caught here; failures inside the task are
            // handled by loadPopupImage.
            AppUtils.logException(e);
        }
    }

    /**
     * Downloads the popup image on a background thread, then builds and shows the dialog in
     * onPostExecute on the main thread.
     */
    private class PopupTask extends AsyncTask<String, Void, Drawable> {
        @Override
        protected Drawable doInBackground(String... params) {
            return loadPopupImage(params);
        }

        @Override
        protected void onPostExecute(Drawable image) {
            showPopupDialog(image);
        }

        @Override
        protected void onProgressUpdate(Void... values) { }

        protected Drawable loadPopupImage(String... params) {
            try {
                // A malformed or empty URL, a network error or an undecodable stream all end in
                // the catch, which returns null; onPostExecute still shows the dialog, passing
                // null as the image.
                URL url = new URL(params[0]);
                InputStream data = (InputStream) url.getContent();
                return Drawable.createFromStream(data, "src name");
            } catch (Exception e) {
                System.out.println("Exception = " + e);
                return null;
            }
        }

        protected void showPopupDialog(Drawable image) {
            // Missing keys show the literal "unavailable" text rather than blocking the popup.
            String title = prefs.getString("title", "unavailable");
            String body = prefs.getString("body", "unavailable");
            String link = prefs.getString("action_button_text", "unavailable");
            // action_button_color is optional in the config: an empty or malformed value falls
            // back to the primary colour and the popup is still shown.
            int linkcol;
            try {
                linkcol = Color.parseColor(prefs.getString("action_button_color", ""));
            } catch (Exception e) {
                linkcol = getResources().getColor(R.color.primaryColor);
            }

            Dialog dialog = FeaturePopupDialog.create(HomeSalt.this, image, buildDialogContent(title, body, link, linkcol));
            // The download can finish after the activity has begun finishing, so showing is
            // skipped then; show_popup stays true in that case and the popup is tried again on a
            // later start.
            if (!isFinishing()) {
                dialog.show();
                EventTracker.track(HomeEvent.newFeaturePopUpShown());
                BooleanPreference listShowPopup = new BooleanPreference(prefs, "show_popup");
                listShowPopup.set(false);
            }
        }

        private FeaturePopupData buildDialogContent(String title, String body, String buttonText, int buttonColor) {
            FeaturePopupData content = new FeaturePopupData();
            content.setTitle(title);
            content.setBody(body);
            // The dialog cannot be dismissed by back or an outside tap, so the action button is
            // the intended way out.
            content.setCancelable(false);
            content.setButtonText(buttonText);
            content.setButtonColor(buttonColor);
            content.setButtonClickListener(view -> onPopupActionClick(view));
            return content;
        }

        private void onPopupActionClick(View view) {
            EventTracker.track(HomeEvent.newFeaturePopUpTapped());
            // The same target is handed both to the current fragment and to the router activity,
            // so both may react to one tap.
            handleUri(Uri.parse(prefs.getString("target", "")));
            SaltDeepLinkRouterActivity.start(HomeSalt.this, prefs.getString("target", ""));
        }
    }

    // Promo-related links are only allowed when the restaurant has promos access.
    private boolean isDeepLinkAllowed(String uri) {
        // Each of the three promo URIs is allowed only when RestaurantCache reports promos access;
        // any other string, including null, is allowed.
        if (DeepLinkUris.EVENT_ADD.toString().equals(uri)) {
            return RestaurantCache.hasPromosAccess();
        }
        if (DeepLinkUris.SPECIAL_MENU_ADD.toString().equals(uri)) {
            return RestaurantCache.hasPromosAccess();
        }
        if (DeepLinkUris.PROMO_ADD.toString().equals(uri)) {
            return RestaurantCache.hasPromosAccess();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home (up) button opens the drawer rather than navigating up.
        if (id == android.R.id.home) {
            if (drawerLayout != null) {
                drawerLayout.openDrawer(Gravity.START);
            }
            return true;
        } else if (id == R.id.action_icon_view_plus) {
            actionHandler.openNotifications();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_icon_clear_appcompat, menu);
        // One shared menu resource is used; the clear action is hidden and only the notification
        // icon is shown.
        menu.findItem(R.id.action_clear).setVisible(false);
        MenuItem shareItem = menu.findItem(R.id.action_icon_view_plus);
        shareItem.setVisible(true);
        View menuActionView = MenuItemCompat.getActionView(shareItem);

        // When the item has a custom action view, taps land on the view rather than the menu item,
        // so the click listener is set on the IconView directly.
        if (menuActionView != null) {
            IconView actionButton = (IconView) menuActionView.findViewById(R.id.menu_bar_iconview);
            actionButton.setText(R.string.zicon_notification);
            actionButton.setOnClickListener(view -> onNotificationIconClick(view));
        }

        return super.onCreateOptionsMenu(menu);
    }

    private void onNotificationIconClick(View v) {
        EventTracker.track(HomeEvent.notificationBellClick());
        actionHandler.openNotifications();
    }

    private void setupDrawer() {
        // The toolbar's navigation click tracks an event before opening the drawer.
        toolbar.setNavigationOnClickListener(view -> onDrawerToggleClick(view));
        NavigationView rootView = findViewById(R.id.left_drawer);
        ListView drawerList = rootView.findViewById(R.id.drawer_list);
        View userLayout = View.inflate(this, R.layout.drawer_user_snippet, null);
        // bindUserSnippet is applied twice: to a freshly inflated list header and to the
        // NavigationView root, so the root layout must also contain the snippet's view ids or
        // findViewById returns null.
        drawerList.addHeaderView(bindUserSnippet(userLayout));
        bindUserSnippet(rootView);
        // The callback given to the adapter closes all drawers, despite its method name.
        DrawerAdapter adapter = new DrawerAdapter(this, null, () -> openDrawer());
        drawerList.setAdapter(adapter);
        setupDrawerToggle();
    }

    private void onDrawerToggleClick(View v) {
        EventTracker.track(HomeEvent.drawerIconClick());
        drawerLayout.openDrawer(Gravity.START);
    }

    private void openDrawer() {
        drawerLayout.closeDrawers();
    }

    private void setupDrawerToggle() {
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_display_name, R.string.close);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // syncState makes the toggle icon match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }

    private View bindUserSnippet(View header) {
        String name = prefs.getString("username", "");
        String thumbUrl = prefs.getString("thumbUrl", "");
        TextView textView = header.findViewById(R.id.drawer_user_name);
        textView.setText(name);
        ImageView imageView = header.findViewById(R.id.drawer_user_image);
        // The avatar is a square one tenth of the display width; on a 1080-pixel-wide screen it is
        // 108 by 108 pixels.
        int pictureSize = getWindowManager().getDefaultDisplay().getWidth() / 10;
        setAvatarSize(pictureSize, imageView);
        // With no stored thumbnail URL the image view keeps whatever its layout defines.
        if (!TextUtils.isEmpty(thumbUrl)) {
            ImageLoader.loadUrlTransformed(thumbUrl, imageView);
        }
        header.findViewById(R.id.drawer_user_snippet_container).setOnClickListener(view -> onUserSnippetClick(view));
        return header;
    }

    private void onUserSnippetClick(View view) {
        // A missing "uid" opens the profile for user id 0.
        profileRouter.openUser(prefs.getInt("uid", 0));
    }

    private void setAvatarSize(int size, ImageView imageView) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = size;
        params.height = size;
        imageView.setLayoutParams(params);
        imageView.requestLayout();
    }

    @Override
    public void onUriSelected(Uri uri) {
        // The root URI stands for the home screen itself and is ignored.
        if (DeepLinkUris.ROOT.equals(uri)) return;
        // Links the current fragment cannot handle go to the router activity, which starts a
        // separate screen.
        if (isSupportedUri(uri)) {
            handleUri(uri);
        } else {
            SaltDeepLinkRouterActivity.start(this, uri);
        }
    }

    @Override
    public boolean isSupportedUri(Uri uri) {
        // Returns false while currentFragment is null or does not implement DeepLinkHandler.
        return currentFragment instanceof DeepLinkHandler && ((DeepLinkHandler) currentFragment).isSupportedUri(uri);
    }

    @Override
    public void handleUri(Uri uri) {
        if (currentFragment instanceof DeepLinkHandler) {
            ((DeepLinkHandler) currentFragment).handleUri(uri);
        }
    }

    public void checkPendingNotifications() {
        // A count of zero or below is set to 0, so -2 becomes 0, while a positive count such as 3
        // is left unchanged.
        if (GetIntentService.pushCount <= 0) {
            resetPushCounter();
        }
    }

    public void resetPushCounter() {
        GetIntentService.pushCount = 0;
    }
}
