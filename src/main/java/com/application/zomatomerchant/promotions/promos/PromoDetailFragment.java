/*
 * Shows one promotion's details. It takes the offer id from the arguments, uses a cached
 * PromoDetails if that copy is complete, and otherwise fetches it on a background task. It then
 * fills in the header, status, dates, impressions, creator and outlet list. Control runs
 * onActivityCreated, then layoutViews, then bindPromoDetails; the loader's onPostExecute and
 * refresh call bindPromoDetails again once data exists. The promoDetails field is the state every
 * view and click handler reads, and bindPromoDetails does nothing while it is missing or
 * incomplete.
 */
package com.application.zomatomerchant.promotions.promos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.ZWebView;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.events.PromosEvent;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.PromoDetails;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.promotions.PromotionsComponent;
import com.application.zomatomerchant.promotions.ShareMenuFragment;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PromoDetailFragment extends ShareMenuFragment {

  /**
   * Package-private so the injector in this package can assign it; the loader uses it for the
   * user-agent suffix and the HTTP request.
   */
  ResponseCache dataFetcher;

  /**
   * Used only to mark a notification group as read when the screen is opened from a push source
   * and the cached details are complete.
   */
  MerchantRepository promoNotifier;

  /**
   * Read by canEditPromo for the stored "uid" value.
   */
  SharedPreferences preferences;

  /**
   * Sent as offer_id in the fetch URL and used as the cache key; an integer argument is converted
   * to its decimal string.
   */
  private String offerId = "";
  /**
   * Written by the background loader, by setPromoDetails and from the cache, and read by every
   * bind and click handler.
   */
  private PromoDetails promoDetails;
  private Activity activity;
  private View rootView;
  /**
   * Captured once in onActivityCreated; every margin, padding and height in layoutViews is a
   * fraction of screenWidth.
   */
  private int screenWidth, screenHeight;
  private LayoutInflater inflater;
  /**
   * Set in onDestroy so that a loader finishing late, or a later bind, skips touching views.
   */
  private boolean destroyed = false;

  private String source = "";
  private String groupId = "";


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Kept but not used elsewhere in this class.
    this.inflater = inflater;
    rootView = inflater.inflate(R.layout.promotion_detail_layout, null);
    return rootView;
  }

  @Override
  public void onDestroy() {
    // The flag is set before rootView is cleared, so displayFetchResult and bindPromoDetails
    // return early rather than dereference a null root.
    destroyed = true;
    rootView = null;
    super.onDestroy();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Injection must come first, because the fields it fills (dataFetcher, promoNotifier,
    // preferences) are used later in this method and by the loader.
    PromotionsComponent promotionsComponent = ServiceLocator.getSystemService(getActivity(), PromotionsComponent.class);
    promotionsComponent.injectPromoDetailFragment(this);

    activity = getActivity();

    screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
    screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

    // The id can arrive either as a String or as an int under the same key; if the String is
    // absent the int is read with default 0, which yields "0".
    offerId = getArguments().getString("promo_details");

    if (offerId == null) {
      offerId = Integer.toString(getArguments().getInt("promo_details", 0));
    }

    source = getArguments().getString("source", "");
    groupId = getArguments().getString("group_id", "");

    // A cached copy is tried first under the "promo_details" key and the offer id.
    promoDetails = (PromoDetails) RefCountedCache.acquire(null, "promo_details",offerId, true);
    // A copy without a type or with an id of 0 or less counts as missing. The progress view is
    // shown and a fresh fetch starts on the shared thread pool.
    if (promoDetails == null || promoDetails.getPromoType() == null || promoDetails.getPromoId() <= 0) {
      rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
      rootView.findViewById(R.id.promotion_details_container).setVisibility(View.GONE);
      PromoDetailsLoader promoDetailsLoader = new PromoDetailsLoader();
      promoDetailsLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else if (source != null && source.equals("zpush")) {
      // Only the complete-cache path marks the group read here; on the fetch path the group id
      // travels in the request URL instead.
      promoNotifier.updateNotificationLastRead(groupId);
    }

    // Order matters: layoutViews shows the progress view and hides the details container, and
    // bindPromoDetails reverses that only when data is complete.
    layoutViews();
    bindPromoDetails();
  }


  /**
   * Sizes views proportionally to screen width. For a 1080 px width, /40 gives 27, /80 gives 13
   * (integer division), /20 gives 54, /10 gives 108 and /7 gives 154.
   */
  private void layoutViews() {
    int reqWidthDecor = screenWidth / 40;
    // header
    ((LinearLayout.LayoutParams) rootView.findViewById(R.id.promo_details_header_text).getLayoutParams()).setMargins(0, screenWidth / 40, 0, screenWidth / 80);
    ((LinearLayout.LayoutParams) rootView.findViewById(R.id.status_text).getLayoutParams()).topMargin = screenWidth / 40;
    ((LinearLayout.LayoutParams) rootView.findViewById(R.id.promotion_date_container).getLayoutParams()).setMargins(0, screenWidth / 80, 0, screenWidth / 40);
    ((LinearLayout.LayoutParams) rootView.findViewById(R.id.promotion_impressions_container).getLayoutParams()).setMargins(0, 0, 0, screenWidth / 40);
    ((LinearLayout.LayoutParams) rootView
        .findViewById(R.id.added_by_name_on_date)
        .getLayoutParams())
        .setMargins(0, screenWidth / 80, 0, screenWidth / 80);
    ((LinearLayout.LayoutParams) rootView
        .findViewById(R.id.reactivate_promotion_text)
        .getLayoutParams())
        .setMargins(0, screenWidth / 40, 0, screenWidth / 40);
    ((LinearLayout.LayoutParams) rootView
        .findViewById(R.id.promotion_outlets_container)
        .getLayoutParams())
        .setMargins(0, screenWidth / 40, 0, screenWidth / 80);
    ((LinearLayout.LayoutParams) rootView
        .findViewById(R.id.promotion_outlet_text)
        .getLayoutParams())
        .bottomMargin = screenWidth / 40;

    ((LinearLayout.LayoutParams) rootView
        .findViewById(R.id.active_promotion_toggle)
        .getLayoutParams())
        .setMargins(0, screenWidth / 40, 0, screenWidth / 40);

    ((LinearLayout.LayoutParams) rootView
        .findViewById(R.id.edit_button_text)
        .getLayoutParams())
        .leftMargin = screenWidth / 80;

    ((LinearLayout.LayoutParams) rootView
        .findViewById(R.id.deactivate_button_text)
        .getLayoutParams())
        .rightMargin = screenWidth / 80;

    ((LinearLayout.LayoutParams) rootView
        .findViewById(R.id.view_in_app)
        .getLayoutParams())
        .setMargins(0, screenWidth / 40, 0, screenWidth / 40);

    ((LinearLayout.LayoutParams) rootView.findViewById(R.id.status_date_text).getLayoutParams()).leftMargin = screenWidth / 80;


    ((LinearLayout.LayoutParams) rootView.findViewById(R.id.promotion_impressions_count).getLayoutParams()).leftMargin = screenWidth / 80;
    ((LinearLayout.LayoutParams) rootView.findViewById(R.id.outlets_header_text).getLayoutParams()).leftMargin = screenWidth / 80;


    ((LinearLayout.LayoutParams) rootView.findViewById(R.id.edit_button_text).getLayoutParams()).height = screenWidth / 10;
    ((LinearLayout.LayoutParams) rootView.findViewById(R.id.deactivate_button_text).getLayoutParams()).height = screenWidth / 10;

    // The reactivate text gets wider horizontal than vertical padding: 54 and 27 px at a width of
    // 1080.
    rootView.findViewById(R.id.reactivate_promotion_text).setPadding(screenWidth / 20, screenWidth / 40, screenWidth / 20, screenWidth / 40);
    ((LinearLayout.LayoutParams) rootView.findViewById(R.id.view_in_app).getLayoutParams()).height = screenWidth / 10;


    rootView.findViewById(R.id.empty_view_text).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
    View retryView = rootView.findViewById(R.id.empty_view_retry_container);
    retryView.getLayoutParams().height = screenWidth / 7;
    retryView.getLayoutParams().width = screenWidth / 7;
    // The retry button is a square of one seventh of the screen width and restarts the loader.
    retryView.setOnClickListener(this::onRetryClicked);

    // The full-screen loading and empty views get the screen height minus the height48 dimension
    // minus a status bar height stored in preferences (0 if never stored). For example, 1920 - 144
    // - 72 = 1704 px.
    int statusBarHeight = (int) (screenHeight - activity.getResources().getDimension(R.dimen.height48) - activity.getSharedPreferences("application_settings", Context.MODE_PRIVATE).getInt("statusBarHeight", 0));
    rootView.findViewById(R.id.progress_bar_container).getLayoutParams().height = statusBarHeight;
    rootView.findViewById(R.id.empty_view_container).getLayoutParams().height = statusBarHeight;
    // The details container is always hidden here, which is why refresh must call bindPromoDetails
    // afterwards to show it again.
    rootView.findViewById(R.id.promotion_details_container).setVisibility(View.GONE);
    rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
    // details may still be loading here
    rootView.findViewById(R.id.active_promotion_toggle).setVisibility(promoDetails != null && promoDetails.isEditable() ? View.VISIBLE : View.GONE);

  }


  /**
   * Resets to the loading state and starts a new fetch; a failed fetch ends in the empty view
   * again, so retry can be pressed repeatedly.
   */
  private void onRetryClicked(View view) {
    rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
    rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
    rootView.findViewById(R.id.promotion_details_container).setVisibility(View.GONE);
    PromoDetailsLoader promoDetailsLoader = new PromoDetailsLoader();
    promoDetailsLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Maps the promo to a status label: status 2 is upcoming, 1 is active and 0 is expired, while
   * any inactive promo is cancelled. For an active promo with another status the label is an empty
   * string.
   */
  private SpannableString buildStatusSpan(final PromoDetails promoDetails) {
    String str = "";
    ClickableSpan clickableSpan;
    if (promoDetails.isActive()) {
      switch (promoDetails.getStatus()) {
        case 2:
          str = activity.getResources().getString(R.string.tab_upcoming);
          break;
        case 1:
          str = activity.getResources().getString(R.string.tab_active);
          break;
        case 0:
          str = activity.getResources().getString(R.string.expired);
          break;
      }
    } else str = activity.getResources().getString(R.string.cancelled);
    SpannableString spanStr = new SpannableString(str);
    // The span has an empty click handler and exists only to set the text color and remove the
    // underline.
    clickableSpan = new ClickableSpan() {
      @Override
      public void onClick(View textView) {
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (promoDetails.isActive()) {
          switch (promoDetails.getStatus()) {
            case 2:
              ds.setColor(activity.getResources().getColor(R.color.upcoming_color));
              break;
            case 1:
              ds.setColor(activity.getResources().getColor(R.color.active_color));
              break;
            case 0:
              ds.setColor(activity.getResources().getColor(R.color.expired_color));
              break;
            // A status outside 0 to 2 falls back to the normal font color. An empty label covers
            // no characters, though, so this branch colors nothing visible.
            default:
              ds.setColor(activity.getResources().getColor(R.color.font_color));
              break;
          }
        } else {
          ds.setColor(activity.getResources().getColor(R.color.deleted_color));
        }

        ds.setUnderlineText(false);
      }
    };
    // The span covers the whole label, from 0 to its length.
    spanStr.setSpan(clickableSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return spanStr;
  }

  /**
   * Returns true when the promo's creator id equals the stored "uid" (default 0), or when every
   * listed restaurant is user-primary. An empty restaurant list therefore also returns true.
   */
  private boolean canEditPromo() {
    if (promoDetails == null) {
      return false;
    }

    if (promoDetails.getAddedByUser() != null && promoDetails.getAddedByUser().getId() == preferences.getInt("uid", 0)) {
      return true;
    }

    for (Restaurant restaurant : promoDetails.getRestaurants()) {
      if (!restaurant.isUserPrimary()) {
        // A single non-primary outlet is enough to deny editing.
        return false;
      }
    }
    return true;
  }

  /**
   * Fills every detail view from promoDetails. It returns early with a log line while data is
   * missing or incomplete, or once the fragment is destroyed or detached, so it can be called from
   * any path.
   */
  private void bindPromoDetails() {
    if (promoDetails == null || promoDetails.getPromoId() <= 0 || promoDetails.getPromoType() == null || destroyed || !isAdded()) {
      AppUtils.logMessage("promo still loading", "check status");
      return;
    }

    int reqWidthDecor = screenWidth / 80;
    int listItemTextColor = activity.getResources().getColor(R.color.offer_type_color);
    int activeColourColor = activity.getResources().getColor(R.color.active_color);
    int upcomingColourColor = activity.getResources().getColor(R.color.upcoming_color);
    int deletedColourColor = activity.getResources().getColor(R.color.deleted_color);
    int expiredColourColor = activity.getResources().getColor(R.color.expired_color);

    // Both toggles are hidden first so that each bind starts from a known state before one of them
    // is shown.
    rootView.findViewById(R.id.active_promotion_toggle).setVisibility(View.GONE);
    rootView.findViewById(R.id.inactive_promotion_toggle).setVisibility(View.GONE);
    // Status greater than 0 means upcoming (2) or active (1). Only these get the view-in-app
    // button, and only status 1 allows sharing.
    if (promoDetails.isActive() && promoDetails.getStatus() > 0) {
      if (canEditPromo()) {
        rootView.findViewById(R.id.active_promotion_toggle).setVisibility(View.VISIBLE);
      }
      rootView.findViewById(R.id.view_in_app).setVisibility(View.VISIBLE);
      // Upcoming promos relabel the button as a preview; the fallback in onViewInAppClicked opens
      // the web view for them.
      if (promoDetails.getStatus() == 2) {
        ((TextView) rootView.findViewById(R.id.view_in_app)).setText(activity.getResources().getString(R.string.preview));
      }
      setShareVisible(promoDetails.getStatus() == 1);
    } else {
      // Expired or cancelled promos show the other toggle only with promo write access and an
      // editable promo.
      if (RestaurantCache.hasPromosWriteAccess() && promoDetails.isEditable()) {
        rootView.findViewById(R.id.inactive_promotion_toggle).setVisibility(View.VISIBLE);
      }
      setShareVisible(false);
      rootView.findViewById(R.id.view_in_app).setVisibility(View.GONE);
    }

    ((TextView) rootView.findViewById(R.id.promo_details_header_text)).setPadding(reqWidthDecor, reqWidthDecor / 2, reqWidthDecor, reqWidthDecor / 2);
    ((TextView) rootView.findViewById(R.id.status_text)).setPadding(reqWidthDecor, reqWidthDecor / 2, reqWidthDecor, reqWidthDecor / 2);
    ((GradientDrawable) rootView
        .findViewById(R.id.promo_details_header_text)
        .getBackground())
        .setColor(listItemTextColor);
    // The header and status backgrounds are cast to GradientDrawable, so the layout must give them
    // shape drawables or a ClassCastException follows.
    rootView.findViewById(R.id.promo_details_header_text).setVisibility(View.VISIBLE);
    ((TextView) rootView.findViewById(R.id.promo_details_header_text)).setText(promoDetails.getPromoType());
    // Unlike the text span there is no default case, so an active promo with another status keeps
    // the status background's previous color.
    if (promoDetails.isActive()) {
      switch (promoDetails.getStatus()) {
        case 2:
          ((GradientDrawable) rootView
              .findViewById(R.id.status_text)
              .getBackground())
              .setColor(upcomingColourColor);
          break;
        case 1:
          ((GradientDrawable) rootView
              .findViewById(R.id.status_text)
              .getBackground())
              .setColor(activeColourColor);
          break;
        case 0:
          ((GradientDrawable) rootView
              .findViewById(R.id.status_text)
              .getBackground())
              .setColor(expiredColourColor);
          break;
      }
    } else {
      ((GradientDrawable) rootView
          .findViewById(R.id.status_text)
          .getBackground())
          .setColor(deletedColourColor);
    }
    rootView.findViewById(R.id.promotion_details_container).setVisibility(View.VISIBLE);
    rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
    ((TextView) rootView.findViewById(R.id.promotion_details_text)).setText(promoDetails.getPromoText());

    rootView.findViewById(R.id.status_text).setVisibility(View.VISIBLE);
    ((TextView) rootView.findViewById(R.id.status_text)).setText(buildStatusSpan(promoDetails));
    ((TextView) rootView.findViewById(R.id.status_date_text)).setText(formatDateRange());
    String st = "";
    // A negative count means unavailable. A count of exactly 1 uses the singular string. Other
    // counts are grouped for the default locale, so 12345 becomes "12,345" in an English locale.
    if (promoDetails.getImpressionsCount() < 0) {
      st = activity.getResources().getString(R.string.not_available);
    } else {
      try {
        NumberFormat nf = NumberFormat.getIntegerInstance();
        st = nf.format((double) promoDetails.getImpressionsCount());
      } catch (Exception e) {
        AppUtils.recordException(e);
        // If formatting throws, the raw number is used instead.
        st = "" + promoDetails.getImpressionsCount();
      }
      st = promoDetails.getImpressionsCount() == 1 ?
          "1 " + activity.getResources().getString(R.string.promotion_impressions_count_single) :
          st + " " + activity.getResources().getString(R.string.promotion_impressions_count);
    }

    ((TextView) rootView.findViewById(R.id.promotion_impressions_count)).setText(st);
    // Impressions are hidden only for upcoming (status 2) promos; active, expired and cancelled
    // ones show the count.
    if (promoDetails.isActive()) {
      switch (promoDetails.getStatus()) {
        case 0:
        case 1:
          (rootView.findViewById(R.id.promotion_impressions_container)).setVisibility(View.VISIBLE);
          break;

        case 2:
          (rootView.findViewById(R.id.promotion_impressions_container)).setVisibility(View.GONE);
          break;
      }
    } else {
      (rootView.findViewById(R.id.promotion_impressions_container)).setVisibility(View.VISIBLE);
    }

    // The added date is parsed in 24-hour form. On a parse failure creationDate stays at the
    // current time, so the creator line still shows a date.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    Date creationDate = new Date();
    try {
      creationDate = sdf.parse(promoDetails.getDateAdded());
    } catch (ParseException e) {
      AppUtils.logException(e);
    }
    SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
    // The creator line is set only when a creator is present; otherwise the view keeps its
    // previous text.
    if (promoDetails.getAddedByUser() != null) {
      String addedByAt = getActivity().getResources().getString(R.string.added_by_name_on_date, promoDetails.getAddedByUser().get_name(), sdf2.format(creationDate));
      ((TextView) rootView.findViewById(R.id.added_by_name_on_date)).setText(addedByAt);
    }

    // More than one outlet shows a count string; zero or one uses the single-outlet text, and zero
    // is hidden further down.
    if (promoDetails.getRestaurants().size() > 1) {
      ((TextView) rootView.findViewById(R.id.outlets_header_text)).setText(activity.getResources().getString(R.string.no_of_outlets, promoDetails.getRestaurants().size()));
    } else {
      ((TextView) rootView.findViewById(R.id.outlets_header_text)).setText(activity.getResources().getString(R.string.single_outlet));
    }
    String restaurants = "";
    int resSize = 0;
    if (promoDetails.getRestaurants() != null) {
      resSize = promoDetails.getRestaurants().size();
    }
    // Builds one bulleted line per outlet, joined by newlines with no trailing newline; two
    // outlets give " • A\n • B".
    for (int i = 0; i < resSize; i++) {
      restaurants += " \u2022 " + promoDetails.getRestaurants().get(i).getNameWithAddress();
      if (i != resSize - 1) {
        restaurants += "\n";
      }
    }
    if (resSize == 0) {
      rootView.findViewById(R.id.outlets_header_text).setVisibility(View.GONE);
      rootView.findViewById(R.id.promotion_outlet_text).setVisibility(View.GONE);
    } else {
      rootView.findViewById(R.id.outlets_header_text).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.promotion_outlet_text).setVisibility(View.VISIBLE);
    }
    ((TextView) rootView.findViewById(R.id.promotion_outlet_text)).setText(restaurants);

    // Listeners are reattached on every successful bind.
    bindButtonListeners();

  }


  private void bindButtonListeners() {
    rootView.findViewById(R.id.edit_button_text).setOnClickListener(this::onEditClicked);
    rootView.findViewById(R.id.reactivate_promotion_text).setOnClickListener(this::onReactivateClicked);
    rootView.findViewById(R.id.view_in_app).setOnClickListener(this::onViewInAppClicked);
    rootView.findViewById(R.id.deactivate_button_text).setOnClickListener(this::onShareIconClicked);
  }

  private void onEditClicked(View view) {
    Intent intent = new Intent(activity.getApplicationContext(), CreatePromoActivity.class);
    intent.putExtra("promo_details", promoDetails.getPromoId());
    // Started through the activity with request code 1201, so the result goes to the host activity
    // rather than to this fragment.
    activity.startActivityForResult(intent, 1201);
    activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
    EventTracker.track(PromosEvent.editPromotionClick());
  }

  private void onReactivateClicked(View view) {
    Intent intent = new Intent(activity.getApplicationContext(), CreatePromoActivity.class);
    intent.putExtra("promo_details", promoDetails.getPromoId());
    // Same editor and request code as edit, plus a flag for the editor to read.
    intent.putExtra("make_create_call", true);
    activity.startActivityForResult(intent, 1201);
    activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
  }


  /**
   * For a live promo (status 1) with at least one outlet, it builds a VIEW intent for the first
   * outlet's id. It launches that intent only when a resolving activity belongs to one specific
   * package.
   */
  private void onViewInAppClicked(View view) {
    if (promoDetails.getStatus() == 1 && promoDetails.getRestaurants() != null && promoDetails.getRestaurants().size() > 0) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse("http://links.example/r/" + promoDetails.getRestaurants().get(0).getResId()));
      List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(intent, 0);
      ResolveInfo resolveInfo = null;
      for (ResolveInfo item : activities) {
        if (item.activityInfo.packageName.equalsIgnoreCase("com.application.zomato")) {
          resolveInfo = item;
        }
      }
      if (resolveInfo != null) {
        startActivity(intent);
        return;
      }
    }
    // In every other case, including previews, the promo is passed to the in-app web view, and the
    // isactive extra is added only for status 1.
    Intent intent = new Intent(activity.getApplicationContext(), ZWebView.class);
    intent.putExtra("viewinapp_promos", true);
    intent.putExtra("promo", promoDetails);
    if (promoDetails.getStatus() == 1) {
      intent.putExtra("isactive", true);
    }
    startActivity(intent);
    activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
  }

  /**
   * Attached to the deactivate button. It acts only for active promos, passing the promo to the
   * host's dialog 901; the host must be a PromoDetailsActivity for the cast.
   */
  private void onShareIconClicked(View view) {
    if (promoDetails.isActive()) {
      Bundle args = new Bundle();
      args.putSerializable("promo_details", promoDetails);
      AppUtils.logMessage("object type", promoDetails.toString());
      ((PromoDetailsActivity) activity).showPromoDialog(901, args);
      EventTracker.track(PromosEvent.deletePromotionClick());
    }
  }

  @Override
  protected boolean hasShareAction() {
    // Sharing is offered only once details exist and the promo is live (status 1).
    return promoDetails != null && promoDetails.getStatus() == 1;
  }

  @Override
  public void performShare() {
    // A link built from the promo id is used unless the promo carries a share URL longer than 2
    // characters.
    String shareUrl = "http://links.example/promo/" + promoDetails.getPromoId();
    if (promoDetails.getShareUrl() != null && promoDetails.getShareUrl().length() > 2) {
      shareUrl = promoDetails.getShareUrl();
    }
    // The shared text has the form "type : text url".
    String desc = promoDetails.getPromoType() + " : " + promoDetails.getPromoText() + " " + shareUrl;

    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.putExtra(Intent.EXTRA_TEXT, desc);
    shareIntent.setType("text/plain");
    startActivity(shareIntent);
  }

  /**
   * Fetches the promo on the thread pool and then binds or shows the error view on the main
   * thread.
   */
  private class PromoDetailsLoader extends AsyncTask<Object, Void, Void> {

    @Override
    protected Void doInBackground(Object... params) {
      try {
        // Builds the request from the base URL, the offer id and the fetcher's user-agent suffix;
        // push-sourced requests also add the group id and a notification request type.
        String url = AppUtils.baseUrl + "getofferdetail.json?offer_id=" + offerId + dataFetcher.getUserAgent();
        if (source != null && source.equals("zpush")) {
          url += ("&group_id=" + groupId + "&request_type=notification_details");
        }
        // The third argument is 24 * 60 * 60 = 86400. The result replaces promoDetails even if it
        // is null.
        promoDetails = (PromoDetails) dataFetcher.requestHttp(url, "promo_details", 24 * 60 * 60);

      } catch (Exception e) {
        // On failure promoDetails keeps its earlier value, so displayFetchResult decides by the
        // same completeness test.
        AppUtils.logException(e);
      }

      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      displayFetchResult(result);
    }

    protected void displayFetchResult(Void result) {
      // The task can finish after the fragment is detached, cancelled or destroyed; touching
      // rootView then would fail.
      if (!isAdded() || isCancelled() || destroyed) {
        return;
      }

      // Incomplete data shows the empty view, with a retry message when the network is connected
      // and a no-internet message otherwise.
      if (promoDetails == null || promoDetails.getPromoId() <= 0 || promoDetails.getPromoType() == null) {
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
        if (AppUtils.isNetworkConnected(activity)) {
          ((TextView) rootView.findViewById(R.id.empty_view_text)).setText(activity.getResources().getString(R.string.error_try_again));
        } else {
          ((TextView) rootView.findViewById(R.id.empty_view_text)).setText(activity.getResources().getString(R.string.no_internet_message));
        }
        return;
      }

      bindPromoDetails();
    }
  }

  /**
   * Does nothing before the view exists or after onDestroy clears it. Otherwise it restores
   * visibilities, reapplies the layout and rebinds.
   */
  public void refresh() {
    if (rootView == null) {
      return;
    }
    showPromoControls();
    layoutViews();
    bindPromoDetails();
  }

  /**
   * The refresh that follows needs a non-null value, because showPromoControls reads isEditable.
   */
  public void setPromoDetails(PromoDetails promoDetails) {
    this.promoDetails = promoDetails;
    refresh();
  }

  /**
   * Makes the controls, share action, outlet views and separator visible, undoing what an earlier
   * bind may have hidden. bindPromoDetails then hides whatever the current status does not allow.
   */
  private void showPromoControls() {
    rootView.findViewById(R.id.active_promotion_toggle).setVisibility(View.VISIBLE);
    if (RestaurantCache.hasPromosWriteAccess() && promoDetails.isEditable()) {
      rootView.findViewById(R.id.inactive_promotion_toggle).setVisibility(View.VISIBLE);
    }
    setShareVisible(true);
    rootView.findViewById(R.id.outlets_header_text).setVisibility(View.VISIBLE);
    rootView.findViewById(R.id.promotion_outlet_text).setVisibility(View.VISIBLE);
    rootView.findViewById(R.id.promotion_impression_separator).setVisibility(View.VISIBLE);
  }

  /**
   * Formats start and end dates as "start - end" with pattern "EEE, dd MMM yy". Any exception,
   * such as a missing date, is recorded and null is returned.
   */
  private String formatDateRange() {
    try {
      Date date;
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
      date = promoDetails.getStartDate();
      SimpleDateFormat sdf2 = new SimpleDateFormat("EEE, dd MMM yy", Locale.getDefault());
      String startDate = sdf2.format(date) + " - ";
      sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
      date = promoDetails.getEndDate();
      sdf2 = new SimpleDateFormat("EEE, dd MMM yy", Locale.getDefault());
      String endDate = sdf2.format(date);
      return startDate + endDate;
    } catch (Exception e) {
      AppUtils.recordException(e);
      return null;
    }
  }
}
