/*
 * Receives a deep-link Uri as intent data, sends it to the matching screen, and finishes at once,
 * so the user never sees this activity itself. Dispatch runs in a fixed order: host matches for
 * links that may carry an id in the path, then exact Uri matches for fixed pages, then Uris the
 * home feed claims, then http or https links for the web view. Most branches fill a single Intent
 * that is started at the end with a sideways slide. The rest hand off to DeepLinkNavigator, which
 * starts its own screens and transitions.
 */
package com.application.zomatomerchant.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.CheckinDetailsActivity;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.ZGallery;
import com.application.zomatomerchant.ZWebView;
import com.application.zomatomerchant.data.CallDetails;
import com.application.zomatomerchant.home.activity.FeedHolderActivity;
import com.application.zomatomerchant.home.activity.HomeFragment;
import com.application.zomatomerchant.home.review.ZReviewPage;
import com.application.zomatomerchant.profile.analytics.AnalyticsActivity;
import com.application.zomatomerchant.profile.businessentity.BusinessEntityListActivity;
import com.application.zomatomerchant.profile.calls.CallsActivity;
import com.application.zomatomerchant.promotions.PromotionsActivity;
import com.application.zomatomerchant.promotions.events.EventDetailsActivity;
import com.application.zomatomerchant.promotions.promos.PromoDetailsActivity;
import com.application.zomatomerchant.promotions.specialmenus.SpecialMenuDetailsActivity;
import com.application.zomatomerchant.subscription.SubscriptionsListActivity;
import com.application.zomatomerchant.utils.PhiActivity;
import com.application.zomatomerchant.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

public class SaltDeepLinkRouterActivity extends PhiActivity implements DeepLinkHandler {

  private static final String TAG = SaltDeepLinkRouterActivity.class.getSimpleName();

  /**
   * opens deeplink router activity which switches over different URIs to direct the user to the right place.
   */
  public static void start(Context context, Uri uri) {
    // NEW_TASK is needed because the caller may be a non-Activity context, and starting an
    // activity from one requires that flag.
    Intent intent = new Intent(context, SaltDeepLinkRouterActivity.class);

    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setData(uri);

    context.startActivity(intent);
  }

  /**
   * Convenience overload that parses the string first; Uri.parse does not validate, so a malformed
   * string still reaches handleUri.
   */
  public static void start(final Context context, final String uri) {
    start(context, Uri.parse(uri));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // An intent with no data Uri skips dispatch entirely, and the activity just closes.
    if (getIntent() != null && getIntent().getData() != null) {
      Uri uri = getIntent().getData();

      if (isSupportedUri(uri)) {
        handleUri(uri);
      } else {
        AppUtils.recordException(new IllegalArgumentException("Unhandled URI: " + uri));
      }
    }


    // Runs after any screen was started, so this routing activity never stays on the back stack.
    finish();
  }

  @Override
  public void handleUri(Uri uri) {
    if (uri == null) {
      return;
    }

    // Built from this activity so navigator transitions apply to it; only the branches that
    // delegate use it.
    DeepLinkNavigator deepLinkNavigator = DeepLinkNavigator.newInstance(this);
    String host = uri.getHost();
    Intent i = null;

    List<String> pathSegments = uri.getPathSegments();
    // A link with no path yields 0, which selects the list screens below instead of a detail
    // screen.
    int pathSegmentCount = pathSegments != null ? pathSegments.size() : 0;

    // These checks compare only the host, so any path is accepted. With no path the list screen
    // opens with the Uri as data; otherwise the last segment is the detail id. For example, host
    // promo with path /123 opens PromoDetailsActivity with promo_details "123".
    if (DeepLinkUris.SPECIAL_MENU.getHost().equals(host)) { //Special Menu
      if (pathSegmentCount == 0) {
        i = new Intent(this, PromotionsActivity.class);
        i.setData(uri);
      } else {
        i = new Intent(this, SpecialMenuDetailsActivity.class);
        i.putExtra("menuset_details", uri.getLastPathSegment());
      }
    } else if (DeepLinkUris.EVENT.getHost().equals(host)) { //Event
      if (pathSegmentCount == 0) {
        i = new Intent(this, PromotionsActivity.class);
        i.setData(uri);
      } else {
        i = new Intent(this, EventDetailsActivity.class);
        i.putExtra("event_details", uri.getLastPathSegment());
      }
    } else if (DeepLinkUris.PROMO.getHost().equals(host)) { //Promo
      if (pathSegmentCount == 0) {
        i = new Intent(this, PromotionsActivity.class);
        i.setData(uri);
      } else {
        i = new Intent(this, PromoDetailsActivity.class);
        i.putExtra("promo_details", uri.getLastPathSegment());
      }
    } else if (DeepLinkUris.PHOTO.getHost().equals(host)) { //Photos
      // Photo, review and check-in links need an id; without a path segment, i stays null and
      // nothing is started for them.
      if (pathSegmentCount > 0) {
        i = new Intent(this, ZGallery.class);
        i.putExtra("single_photo", true);
        i.putExtra("photo_id", uri.getLastPathSegment());
      }
    } else if (DeepLinkUris.REVIEW.getHost().equals(host)) { //Reviews
      if (pathSegmentCount > 0) {
        i = new Intent(this, ZReviewPage.class);
        // single_review is passed as the string "true" rather than a boolean, and the count is
        // fixed at 1 for the one review shown.
        i.putExtra("single_review", "true");
        i.putExtra("review_id", uri.getLastPathSegment());
        i.putExtra("total_review_count", 1);
      }
    } else if (DeepLinkUris.CHECKIN.getHost().equals(host)) { //Check In
      if (pathSegmentCount > 0) {
        i = new Intent(this, CheckinDetailsActivity.class);
        i.putExtra("checkin_id", uri.getLastPathSegment());
      }
    } else if (DeepLinkUris.CALL.getHost().equals(host)) { //Call
      // Both cases open CallsActivity: a bare link passes the Uri as data, while a path carries
      // the caller number in a CallDetails under call_back.
      if (pathSegmentCount == 0) {
        i = new Intent(this, CallsActivity.class);
        i.setData(uri);
      } else {
        i = new Intent(this, CallsActivity.class);

        CallDetails callDetails = new CallDetails();
        callDetails.setCallerNumber(uri.getLastPathSegment());

        i.putExtra("call_back", callDetails);
      }

    } else if (isAddUri(uri)) { // promotions
      // Add links for promos, events and special menus all open PromotionsActivity, which receives
      // the Uri as data.
      i = new Intent(this, PromotionsActivity.class);
      i.setData(uri);
    } else if (DeepLinkUris.WLA.equals(uri) || DeepLinkUris.WLA_PUSH.equals(uri) ||
      DeepLinkUris.WLA_ANALYTICS.equals(uri) || DeepLinkUris.WLA_SECTION.equals(uri)) { // Bake
      // All four wla links go to the navigator's bake flow, which opens nothing when the
      // restaurant cache is null.
      deepLinkNavigator.openBake();
    } else if (DeepLinkUris.LOCATION_ADD.equals(uri) || DeepLinkUris.MANAGER_ADD.equals(uri) ||
      DeepLinkUris.SD_ADD.equals(uri) || DeepLinkUris.INFO_ADD.equals(uri) ||
      DeepLinkUris.BUFFET_ADD.equals(uri) || DeepLinkUris.HOURS_ADD.equals(uri)) { // info page uris
      // Whole-Uri equality means a query string or trailing slash on any of these fixed links
      // makes it miss and fall through to the later checks.
      deepLinkNavigator.openInfoPage();
    } else if (DeepLinkUris.CALL_MISSED.equals(uri)) { // call missed
      i = new Intent(this, CallsActivity.class);
      i.setData(uri);
    } else if (DeepLinkUris.PHOTO_ADD.equals(uri)) { // Info
      // Adding a photo opens the same info page as the other add links.
      deepLinkNavigator.openInfoPage();
    } else if (DeepLinkUris.NOTIFICATION.equals(uri)) { // Notification
      deepLinkNavigator.openNotifications();
    } else if (DeepLinkUris.NOTIFICATION_PREF.equals(uri)) { // notification prefs
      deepLinkNavigator.openNotificationPrefs();
    } else if (DeepLinkUris.BIZ_DETAIL_ADD.equals(uri) || DeepLinkUris.BIZ_DETAIL.equals(uri)) { // business details
      deepLinkNavigator.openActivity(BusinessEntityListActivity.class);
    } else if (DeepLinkUris.SUBSCRIPTION.equals(uri)) { // subcriptions
      deepLinkNavigator.openActivity(SubscriptionsListActivity.class);
    } else if (DeepLinkUris.ANALYTICS.equals(uri) || DeepLinkUris.EVENT_BOOKING.equals(uri) || DeepLinkUris.PAGE_VIEWS.equals(uri)) { // restaurant specific analytics
      // Analytics links skip the navigator and its outlet picker: the raw Uri goes to
      // AnalyticsActivity, and the transition is applied directly here.
      Intent analyticsIntent = new Intent(this, AnalyticsActivity.class);
      analyticsIntent.setData(uri);

      startActivity(analyticsIntent);
      overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    } else if (DeepLinkUris.ORDER_HISTORY.equals(uri)) { // order history
      // The order and book links delegate, so the outlet-count rule in DeepLinkNavigator decides
      // between the direct screen and the picker.
      deepLinkNavigator.openOrderHistory();
    } else if (DeepLinkUris.ORDER_SOA.equals(uri)) { // order soa
      deepLinkNavigator.openOrderSoa();
    } else if (DeepLinkUris.ORDER_ANALYTICS.equals(uri)) { // order analytics
      deepLinkNavigator.openOrderAnalytics();
    } else if (DeepLinkUris.BOOK_ANALYTICS.equals(uri)) { // book analytics
      deepLinkNavigator.openBookAnalytics();
    } else if (HomeFragment.isHandledUri(uri)) { // pages in feed

      // Feed pages open inside FeedHolderActivity with the original Uri; this check comes after
      // the fixed links, so those take precedence.
      FeedHolderActivity.launch(this, uri);
    } else if (!StringUtils.isBlank(uri.getScheme()) && uri.getScheme().startsWith("http")) { // open url in web view


      // startsWith("http") matches both http and https; the full Uri string is passed as url with
      // open_external set.
      i = new Intent(this, ZWebView.class);
      i.putExtra("open_external", true);
      i.putExtra("url", uri.toString());
    }


    // Shared start for the branches that only built an intent; delegating branches leave i null,
    // so no screen is started twice.
    if (i != null) {
      startActivity(i);
      overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    AppUtils.logEvent(Log.WARN, TAG, "No one handled: " + uri);
  }

  @Override
  public boolean isSupportedUri(Uri uri) {

    Arrays.asList(DeepLinkUris.WLA,
      DeepLinkUris.WLA_ANALYTICS,
      DeepLinkUris.WLA_PUSH,
      DeepLinkUris.WLA_SECTION,
      DeepLinkUris.PROMO,
      DeepLinkUris.PROMO_ADD,
      DeepLinkUris.EVENT,
      DeepLinkUris.EVENT_ADD,
      DeepLinkUris.SPECIAL_MENU,
      DeepLinkUris.SPECIAL_MENU_ADD,
      DeepLinkUris.REVIEW,
      DeepLinkUris.LOCATION_ADD,
      DeepLinkUris.MANAGER_ADD,
      DeepLinkUris.SD_ADD,
      DeepLinkUris.INFO_ADD,
      DeepLinkUris.BUFFET_ADD,
      DeepLinkUris.HOURS_ADD,
      DeepLinkUris.CALL,
      DeepLinkUris.CALL_MISSED,
      DeepLinkUris.CHECKIN,
      DeepLinkUris.PHOTO,
      DeepLinkUris.PHOTO_ADD,
      DeepLinkUris.NOTIFICATION,
      DeepLinkUris.NOTIFICATION_PREF,
      DeepLinkUris.BIZ_DETAIL,
      DeepLinkUris.BIZ_DETAIL_ADD,
      DeepLinkUris.SUBSCRIPTION,
      DeepLinkUris.ANALYTICS,
      DeepLinkUris.EVENT_BOOKING,
      DeepLinkUris.PAGE_VIEWS,
      DeepLinkUris.SUBSCRIPTION,
      DeepLinkUris.ORDER_ANALYTICS);

    return true;
  }

  /**
   * Exact matches only, so an add link with an extra path or query returns false.
   */
  private boolean isAddUri(Uri uri) {
    return DeepLinkUris.PROMO_ADD.equals(uri) ||
            DeepLinkUris.EVENT_ADD.equals(uri) ||
            DeepLinkUris.SPECIAL_MENU_ADD.equals(uri);
  }
}
