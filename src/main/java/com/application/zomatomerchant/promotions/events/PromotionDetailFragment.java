/*
 * Shows the detail screen for one promotional event and the actions a merchant can take on it.
 * onActivityCreated reads the event id from the arguments and looks for details already cached
 * under that id. If that gives a valid event, it renders at once; if not, FetchEventTask loads the
 * event over HTTP, and onPostExecute renders the result or shows an error panel with a retry
 * button. All rendering reads the shared eventDetails field, which setEventDetails can replace
 * from outside before refreshViews redraws the screen. Sizes and margins are fractions of the
 * screen width, and sharing goes through the parent class's hasShareAction and performShare hooks.
 */
package com.application.zomatomerchant.promotions.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.ZWebView;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.events.EventsEvent;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.EventDetails;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.SpecialMenuPhotoDetails;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.promotions.PromotionsComponent;
import com.application.zomatomerchant.promotions.ShareMenuFragment;
import com.application.zomatomerchant.promotions.specialmenus.MenuPhotoViewActivity;
import com.application.zomatomerchant.utils.ImageLoader;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Fragment for one event. Its lifecycle order matters: onCreateView must inflate rootView before
 * onActivityCreated, because every later method looks up views through rootView.
 */
public class PromotionDetailFragment  extends ShareMenuFragment {

    /**
     * Inflated layout root. It is null until onCreateView runs, which is why refreshViews checks
     * it before doing anything.
     */
    private View rootView;
    /**
     * Cache that performs the HTTP request in FetchEventTask. The dependency injector fills it
     * during onActivityCreated, so it must not be used before then.
     */
    @Inject
    ResponseCache eventCache;
    /**
     * Injected preferences. canManageEvent reads the stored "uid" from them, with 0 as the
     * default.
     */
    @Inject
    SharedPreferences prefs;
    /**
     * Event being shown. The cache lookup, the background fetch and setEventDetails all write it,
     * and every render step reads it. It stays null until one of those succeeds.
     */
    private EventDetails eventDetails;
    /**
     * Event id as a string. It is read from the "event_details" argument, and when that argument
     * is not a string it comes from the int of the same key.
     */
    private String eventId;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Raw display size in pixels. Width is the base for nearly every margin and padding, and
     * height sizes the full-screen progress and empty panels.
     */
    private int screenWidth, screenHeight;
    /**
     * Set in onDestroy. The render and the background callback check it so they do not touch views
     * after the fragment is destroyed.
     */
    private boolean destroyed = false;
    /**
     * Launch source from the arguments. The value "zpush" marks the notification read and adds
     * notification parameters to the fetch URL.
     */
    private String source = "";
    /**
     * Notification group id. It is used only on the "zpush" path, to mark the notification read
     * and to add to the fetch URL.
     */
    private String groupId = "";
    /**
     * Injected repository. It is used only to update the last-read state of a notification group.
     */
    @Inject
    MerchantRepository notificationHelper;

    @Override
    public View onCreateView(LayoutInflater lInflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflater in a field for later use, then inflates the layout without attaching
        // it; the framework attaches the returned view.
        inflater = lInflater;
        rootView = inflater.inflate(R.layout.promotion_detail_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection must come before anything that reads eventCache, prefs or notificationHelper,
        // including the background fetch started below.
        ServiceLocator.getSystemService(getActivity(), PromotionsComponent.class).injectEventDetailsFragment(this);
        activity = getActivity();
        // Width and height in pixels. For example, a width of 1080 gives margins of 27 px for /40
        // and 13 px for /80 in applyLayoutMargins.
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        eventId = getArguments().getString("event_details");
        // If there is no string argument, the int form is used; when neither exists, the id
        // becomes "0".
        if(eventId==null) {
            eventId = Integer.toString(getArguments().getInt("event_details",0));
        }
        // Both default to the empty string, so later equality checks on them never see null from
        // this source.
        source = getArguments().getString("source","");
        groupId = getArguments().getString("group_id","");
        // Looks up details cached under the "event_details" key for this id. The result may be
        // null, and a menu set id of 0 or below also counts as not loaded.
        eventDetails = (EventDetails) RefCountedCache.acquire(null, "event_details", eventId, true);
        // With valid cached details, no fetch is needed. Only then is the notification marked read
        // here, compared case-insensitively to "zpush".
        if (eventDetails != null && eventDetails.getMenuSetId() > 0) {
            if (source != null && source.equalsIgnoreCase("zpush")) {
                notificationHelper.updateNotificationLastRead(groupId);
            }
        } else {
            // No usable details: shows only the progress panel and fetches on the shared thread
            // pool. Rendering waits for onPostExecute.
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.promotion_details_container).setVisibility(View.GONE);
            new FetchEventTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // Runs in both branches. When no details are loaded yet, updatePromotionViews returns
        // early and leaves the progress panel showing.
        applyLayoutMargins();
        updatePromotionViews();
    }

    @Override
    public void onDestroy() {
        // Set before the superclass call, so a fetch that finishes during teardown is already
        // ignored.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Sizes spacing from screen width so the layout scales across devices. It also wires the retry
     * button, sizes the progress and empty panels, and shows the details and book-link sections.
     * refreshViews calls it again, and setting the same values a second time has no further
     * effect.
     */
    private void applyLayoutMargins() {
        rootView.findViewById(R.id.menu_label_container).setVisibility(View.VISIBLE);
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.menu_label_container).getLayoutParams()).topMargin = screenWidth/40;
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.promotion_date_container).getLayoutParams())
                .setMargins(0, screenWidth/80, 0, 0);
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.added_by_name_on_date).getLayoutParams())
                .setMargins(0, screenWidth/80, 0, screenWidth/80);
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.reactivate_promotion_text).getLayoutParams())
                .setMargins(0, screenWidth/40, 0, screenWidth/40);
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.promotion_outlets_container).getLayoutParams())
                .setMargins(0, screenWidth/40, 0, screenWidth/80);
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.promotion_outlet_text).getLayoutParams()).bottomMargin = screenWidth/40;
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.active_promotion_toggle).getLayoutParams())
                .setMargins(0, screenWidth/40, 0, screenWidth/40);
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.edit_button_text).getLayoutParams()).leftMargin = screenWidth/80;
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.deactivate_button_text).getLayoutParams()).rightMargin = screenWidth/80;
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.view_in_app).getLayoutParams())
                .setMargins(0, screenWidth/40, 0, screenWidth/40);
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.event_details_header).getLayoutParams())
                .setMargins(0, screenWidth/40, 0, screenWidth/80);
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.details).getLayoutParams())
                .setMargins(0, 0, 0, screenWidth/40);
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.promotion_impression_separator).getLayoutParams())
                .setMargins(0, screenWidth/40, 0, screenWidth/40);
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.event_book_link_header).getLayoutParams())
                .setMargins(0, screenWidth/40, 0, screenWidth/80);
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.event_book_link).getLayoutParams())
                .setMargins(0,0,0, screenWidth/40);
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.promotion_impressions_count).getLayoutParams()).leftMargin = screenWidth/80;
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.status_date_text).getLayoutParams()).leftMargin = screenWidth/80;
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.outlets_header_text).getLayoutParams()).leftMargin = screenWidth/80;
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.promotion_date_separator).getLayoutParams()).topMargin = screenWidth/20;
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.edit_button_text).getLayoutParams()).height = screenWidth/10;
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.deactivate_button_text).getLayoutParams()).height = screenWidth/10;
        // Padding is horizontal /20 and vertical /40. For a width of 1080 that is 54 and 27 px.
        rootView.findViewById(R.id.reactivate_promotion_text).setPadding(screenWidth/20, screenWidth/40, screenWidth/20, screenWidth/40);
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.view_in_app).getLayoutParams()).height = screenWidth/10;
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.promotion_details_text).getLayoutParams()).topMargin = screenWidth/20;
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.review_photos_container).getLayoutParams()).setMargins(0,screenWidth/80, 0, screenWidth/40);
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.menu_type).getLayoutParams()).rightMargin = screenWidth/80;
        ((LinearLayout.LayoutParams)rootView.findViewById(R.id.menu_label_container).getLayoutParams()).bottomMargin = screenWidth/40;
        // Also sizes the retry button as a square of width/7, which is 154 px on a 1080 px screen.
        rootView.findViewById(R.id.empty_view_text).setPadding(screenWidth/20, screenWidth/20, screenWidth/20, screenWidth/20);
        rootView.findViewById(R.id.empty_view_retry_container).getLayoutParams().height = screenWidth / 7;
        rootView.findViewById(R.id.empty_view_retry_container).getLayoutParams().width = screenWidth / 7;
        // Retry is wired here, so it works whether or not the first load failed.
        rootView.findViewById(R.id.empty_view_retry_container).setOnClickListener(this::onRetryClick);
        // Height left below the bar and the status bar. The status bar height comes from the
        // "statusBarHeight" setting, which defaults to 0. For example, a 1920 px screen with a 144
        // px bar dimension and a stored 72 gives 1704.
        int heightToUse = (int)(screenHeight-activity.getResources().getDimension(R.dimen.height48) -
                activity.getSharedPreferences("application_settings", Context.MODE_PRIVATE)
                        .getInt("statusBarHeight", 0));
        rootView.findViewById(R.id.progress_bar_container).getLayoutParams().height = heightToUse;
        rootView.findViewById(R.id.empty_view_container).getLayoutParams().height = heightToUse;
        // The description section is always shown. The book-link section is shown only when
        // details are already loaded with a non-empty link, so on the fetch path it stays hidden
        // until refreshViews runs.
        rootView.findViewById(R.id.details).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.details_separater).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.event_details_header).setVisibility(View.VISIBLE);
        if(eventDetails != null && !TextUtils.isEmpty(eventDetails.getBookLink())){
            rootView.findViewById(R.id.event_book_link).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.event_book_link_header).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.book_link_separater).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Retry from the error panel: hides the error and details, shows progress, and starts a new
     * FetchEventTask.
     */
    private void onRetryClick(View v) {
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.promotion_details_container).setVisibility(View.GONE);
        new FetchEventTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Decides whether to show the active toggle. The user who added the event can always manage
     * it. Otherwise every outlet must have the user as primary; an empty outlet list therefore
     * returns true.
     */
    private boolean canManageEvent() {
        if(eventDetails == null) return false;
        // The adder's id is compared with the stored "uid". If the pref is missing, 0 is used, so
        // an adder id of 0 would match.
        if(eventDetails.getAddedByUser() != null && eventDetails.getAddedByUser().getId() == prefs.getInt("uid", 0))
            return true;
        for(Restaurant restaurant : eventDetails.getRestaurants()) {
            if(!restaurant.isUserPrimary())
                return false;
        }
        return true;
    }

    /**
     * Renders the whole detail view from eventDetails. It sets the title, status badges,
     * impressions, the action toggles, outlets, the adder line, the description, the book link and
     * the photos, then hides the progress panel. It does nothing unless the details are valid and
     * the fragment is attached and not destroyed.
     */
    private void updatePromotionViews() {
        // Colours are resolved once per render and used on the badge backgrounds below. The
        // variable names are used as they stand.
        int active_color = ContextCompat.getColor(activity,R.color.offer_type_color);
        int upcoming_color = ContextCompat.getColor(activity,R.color.upcoming_color);
        int deleted_color = ContextCompat.getColor(activity,R.color.deleted_color);
        int expired_color = ContextCompat.getColor(activity,R.color.expired_color);
        int offer_type_color = ContextCompat.getColor(activity,R.color.active_color);
        // Guard for every render path. The cache hit, onPostExecute and refreshViews can all reach
        // here, and a fetch may finish after the fragment has left the screen.
        if (eventDetails != null && eventDetails.getMenuSetId() > 0 && !destroyed && isAdded()) {
            if(eventDetails != null) {
                ((TextView)rootView.findViewById(R.id.promotion_details_text)).setText(eventDetails.getMenuTitle());
                // Badge padding of width/80 horizontally and width/160 vertically, for example 13
                // and 6 px on a 1080 px screen.
                rootView.findViewById(R.id.menu_status).setPadding(screenWidth/80, screenWidth/160, screenWidth/80, screenWidth/160);
                rootView.findViewById(R.id.menu_status).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.menu_type).setPadding(screenWidth/80, screenWidth/160, screenWidth/80, screenWidth/160);
                String impressionsText;
                // A negative count means unknown and shows the "not available" text. A count of 1
                // uses the singular string. Any other count is shown with locale grouping, for
                // example 12345 as "12,345" in English.
                if (eventDetails.getImpressionsCount() > -1) {
                    String formattedImpressionCount;
                    try {
                        formattedImpressionCount = NumberFormat.getIntegerInstance().format(eventDetails.getImpressionsCount());
                    } catch(Exception e) {
                        AppUtils.recordException(e);
                        formattedImpressionCount = eventDetails.getImpressionsCount()+"";
                    }
                    if (eventDetails.getImpressionsCount() == 1) {
                        impressionsText = "1 " + activity.getResources().getString(R.string.promotion_impressions_count_single);
                    } else {
                        impressionsText = formattedImpressionCount+ " " + activity.getResources().getString(R.string.promotion_impressions_count);
                    }
                } else {
                    impressionsText = activity.getResources().getString(R.string.not_available);
                }

                ((TextView)rootView.findViewById(R.id.promotion_impressions_count)).setText(impressionsText);
                // For an active event, statuses 0 and 1 show impressions and status 2 hides them.
                // Other status values leave the visibility unchanged. Inactive events always show
                // impressions here.
                if (eventDetails.isActive()) {
                    switch(eventDetails.getStatus()) {
                        case 0: {
                            rootView.findViewById(R.id.promotion_impressions_container).setVisibility(View.VISIBLE);
                        }
                        break;
                        case 1: {
                            rootView.findViewById(R.id.promotion_impressions_container).setVisibility(View.VISIBLE);
                        }
                        break;
                        case 2: {
                            rootView.findViewById(R.id.promotion_impressions_container).setVisibility(View.GONE);
                        }
                    }
                } else {
                    rootView.findViewById(R.id.promotion_impressions_container).setVisibility(View.VISIBLE);
                }
                // Applied after the switch, so when there is no impression data it overrides any
                // visibility set above.
                if (!eventDetails.isImpressionsExist()) {
                    rootView.findViewById(R.id.promotion_impressions_container).setVisibility(View.GONE);
                }
                // Status badge: for active events, 0 shows expired, 1 shows live and 2 shows
                // upcoming. The type badge is visible only for 1 and 2. Inactive events always
                // show a cancelled badge with the type badge hidden.
                if (eventDetails.isActive()) {
                    ((GradientDrawable)rootView.findViewById(R.id.menu_type).getBackground()).setColor(offer_type_color);
                    switch(eventDetails.getStatus()) {
                        case 0: {
                            rootView.findViewById(R.id.menu_type).setVisibility(View.GONE);
                            ((GradientDrawable)rootView.findViewById(R.id.menu_status).getBackground()).setColor(expired_color);
                            ((TextView)rootView.findViewById(R.id.menu_status)).setText(activity.getResources().getString(R.string.expired));
                        }
                        break;
                        case 1: {
                            rootView.findViewById(R.id.menu_type).setVisibility(View.VISIBLE);
                            ((GradientDrawable)rootView.findViewById(R.id.menu_status).getBackground()).setColor(active_color);
                            ((TextView)rootView.findViewById(R.id.menu_status)).setText(activity.getResources().getString(R.string.Live_Now));
                        }
                        break;
                        case 2:{
                            rootView.findViewById(R.id.menu_type).setVisibility(View.VISIBLE);
                            ((GradientDrawable)rootView.findViewById(R.id.menu_status).getBackground()).setColor(upcoming_color);
                            ((TextView)rootView.findViewById(R.id.menu_status)).setText(activity.getResources().getString(R.string.tab_upcoming));
                        }
                        break;
                        default:
                            rootView.findViewById(R.id.menu_type).setVisibility(View.GONE);
                    }
                } else {
                    rootView.findViewById(R.id.menu_type).setVisibility(View.GONE);
                    ((GradientDrawable)rootView.findViewById(R.id.menu_type).getBackground()).setColor(offer_type_color);
                    ((GradientDrawable)rootView.findViewById(R.id.menu_status).getBackground()).setColor(deleted_color);
                    ((TextView)rootView.findViewById(R.id.menu_status)).setText(activity.getResources().getString(R.string.cancelled));
                }
                ((TextView)rootView.findViewById(R.id.status_date_text)).setText(eventDetails.getDisplayDate() + ". " + eventDetails.getDisplayTime());
                // Both toggles are hidden first, so the branch below shows at most one of them.
                rootView.findViewById(R.id.active_promotion_toggle).setVisibility(View.GONE);
                rootView.findViewById(R.id.inactive_promotion_toggle).setVisibility(View.GONE);
                // Active events with status above 0 (live or upcoming) get the active toggle, but
                // only for users who can manage them. They also get sharing and the view-in-app
                // button. Any other event shows the inactive toggle only when the user has menu
                // write access.
                if(eventDetails.isActive() && eventDetails.getStatus() > 0) {
                    if(canManageEvent()) {
                        rootView.findViewById(R.id.active_promotion_toggle).setVisibility(View.VISIBLE);
                    }
                    setShareVisible(true);
                    rootView.findViewById(R.id.view_in_app).setVisibility(View.VISIBLE);
                } else {
                    if(RestaurantCache.hasMenusWriteAccess()) {
                        rootView.findViewById(R.id.inactive_promotion_toggle).setVisibility(View.VISIBLE);
                    }
                    setShareVisible(false);
                    rootView.findViewById(R.id.view_in_app).setVisibility(View.GONE);
                }
                // The header shows the outlet count when there is more than one outlet, and the
                // single-outlet text otherwise.
                if (eventDetails.getRestaurants().size() > 1) {
                    ((TextView) rootView.findViewById(R.id.outlets_header_text)).setText(
                            activity.getResources().getString(R.string.no_of_outlets,eventDetails.getRestaurants().size()));
                } else {
                    ((TextView) rootView.findViewById(R.id.outlets_header_text)).setText(activity.getResources().getString(R.string.single_outlet));
                }
                // Outlet names with addresses are joined by newlines, with no trailing newline.
                // With zero outlets, both the outlet header and the outlet text are hidden below.
                int outlet_cnt = eventDetails.getRestaurants()!=null ? eventDetails.getRestaurants().size() : 0;
                String outlets = "";
                for(int i = 0; i < outlet_cnt; i++) {
                    outlets+=eventDetails.getRestaurants().get(i).getNameWithAddress();
                    if (i != outlet_cnt - 1) {
                        outlets += "\n";
                    }
                }
                if (outlet_cnt == 0){
                    rootView.findViewById(R.id.outlets_header_text).setVisibility(View.GONE);
                    rootView.findViewById(R.id.promotion_outlet_text).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.outlets_header_text).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.promotion_outlet_text).setVisibility(View.VISIBLE);
                }
                ((TextView)rootView.findViewById(R.id.promotion_outlet_text)).setText(outlets);
                // Parses the added date as "yyyy-MM-dd HH:mm:ss" and shows it as "MMM dd, yyyy"
                // with the adder's name. If parsing fails, the error is recorded and the label
                // keeps its earlier text. With no adder, the separator is hidden.
                if (eventDetails.getAddedByUser() != null) {
                    try {
                        Date dateObj = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(eventDetails.getDateAdded());
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
                        String x = getActivity().getResources().getString(R.string.added_by_name_on_date,
                                eventDetails.getAddedByUser().get_name(),
                                dateFormat.format(dateObj));
                        ((TextView)rootView.findViewById(R.id.added_by_name_on_date)).setText(x);
                    } catch (Exception e) {
                        AppUtils.recordException(e);
                    }
                } else {
                    rootView.findViewById(R.id.promotion_impression_separator).setVisibility(View.GONE);
                }
                String eventDescription = eventDetails.getEventDescription();
                // A description over 300 characters is cut to its first 201 characters, followed
                // by "... " and the lowercased read-more text. For a 400-character description the
                // visible text is 201 characters plus that suffix.
                if (eventDescription.length() > 300) {
                    String formattedDDescription = eventDescription.substring(0,201) + "... " +
                            activity.getResources().getString(R.string.read_more).toLowerCase(Locale.getDefault());
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(formattedDDescription);
                    // Bolds the last characters of the text, taking the length of the read-more
                    // string, which covers the appended suffix.
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                            spannableStringBuilder.length()- activity.getResources().getString(R.string.read_more).length(),
                            spannableStringBuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView)rootView.findViewById(R.id.details)).setText(spannableStringBuilder);
                    // Tapping the text once replaces it with the full description. The flag stops
                    // later taps from setting the text again, and there is no way to collapse it
                    // back.
                    rootView.findViewById(R.id.details).setOnClickListener(new View.OnClickListener() {
                        boolean showingFull = false;
                        @Override
                        public void onClick(View v) {
                            if(!showingFull) {
                                showingFull = true;
                                ((TextView)rootView.findViewById(R.id.details)).setText(eventDetails.getEventDescription());
                            }
                        }
                    });
                } else {
                    ((TextView)rootView.findViewById(R.id.details)).setText(eventDetails.getEventDescription());
                }
                String bookLink = eventDetails.getBookLink();
                // The link text is set only when the link is non-empty. Whether its section is
                // visible was decided in applyLayoutMargins.
                if(!bookLink.equals("")) {
                    ((TextView)rootView.findViewById(R.id.event_book_link)).setText(bookLink);
                }
                // The progress panel is hidden only after the views are filled in, so the spinner
                // stays up until the content is ready.
                rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                loadReviewPhotos();
                bindActionButtons();
            }
            ((LinearLayout.LayoutParams)activity.findViewById(R.id.status_date_icon).getLayoutParams())
                    .topMargin = activity.getResources().getDimensionPixelSize(R.dimen.size18) -
                    activity.getResources().getDimensionPixelSize(R.dimen.size15);
        }
    }

    /**
     * Opens the full-screen photo viewer at the tapped index. It passes the whole event as an
     * extra and a fixed "from_home" source.
     */
    private void openMenuPhotoViewer(int selectedImagePosition) {
        Intent detailIntent = new Intent(activity.getApplicationContext(), MenuPhotoViewActivity.class);
        detailIntent.putExtra("event_details", eventDetails);
        detailIntent.putExtra("position", selectedImagePosition);
        detailIntent.putExtra("source","from_home");
        startActivity(detailIntent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
    }

    /**
     * Fills the photo strip. Thumbnail slots 1 to 3 show the first three photos. Slot 4 is used
     * only when there are exactly four. With more than four, an overflow tile shows the count of
     * the rest instead.
     */
    private void loadReviewPhotos() {
        LinearLayout reviewPhotosContainer = (LinearLayout) rootView.findViewById(R.id.review_photos_container);
        reviewPhotosContainer.setPadding(0, screenWidth/40, 0, 0);
        List<String> reviewPhotos = new ArrayList<>();
        for(SpecialMenuPhotoDetails photoDetails : eventDetails.getPhotos()) {
            reviewPhotos.add(photoDetails.getUUID());
        }
        if (eventDetails.getPhotos() != null && eventDetails.getPhotos().size() > 0) {
            int photoCount = eventDetails.getPhotos().size();
            reviewPhotosContainer.setVisibility(View.VISIBLE);
            // All slots are reset to hidden first, so re-rendering with fewer photos leaves no
            // stale thumbnails visible.
            rootView.findViewById(R.id.review_image1).setVisibility(View.GONE);
            rootView.findViewById(R.id.review_image2).setVisibility(View.GONE);
            rootView.findViewById(R.id.review_image3).setVisibility(View.GONE);
            rootView.findViewById(R.id.review_image4).setVisibility(View.GONE);
            rootView.findViewById(R.id.overflow_images).setVisibility(View.GONE);

            rootView.findViewById(R.id.review_image1).setOnClickListener(this::onReviewImage1Click);
            rootView.findViewById(R.id.review_image2).setOnClickListener(this::onReviewImage2Click);
            rootView.findViewById(R.id.review_image3).setOnClickListener(this::onReviewImage3Click);
            rootView.findViewById(R.id.review_image4).setOnClickListener(this::onReviewImage4Click);
            rootView.findViewById(R.id.overflow_images).setOnClickListener(this::onOverflowImagesClick);

            // Square thumbnail side of 7/32 of the width. For example, 1080 * 7 / 32 = 236 px
            // after integer division.
            int imageWidth = screenWidth*7/32;
            for (int i = 0; i < photoCount; i++) {
                ImageView imageView;
                if (i == 0) {
                    imageView = (ImageView) rootView.findViewById(R.id.review_image1);
                    imageView.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    imageView = (ImageView) rootView.findViewById(R.id.review_image2);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView = (ImageView) rootView.findViewById(R.id.review_image3);
                    imageView.setVisibility(View.VISIBLE);
                }
                // Clears the old bitmap before loading the rounded thumbnail, so a reused view
                // does not show a previous image while loading.
                imageView.setImageBitmap(null);
                // Replaces the view's layout params with a square of the thumbnail size. The
                // spacing is set on the parent container below.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
                LinearLayout linearLayout = (LinearLayout) imageView.getParent();
                ImageLoader.loadUrlRounded(eventDetails.getPhotos().get(i).getThumbUrl(), imageView, (int)activity.getResources().getDimension(R.dimen.corner_radius));
                if(i<3) {
                    ((LinearLayout.LayoutParams)linearLayout.getLayoutParams()).setMargins(0, 0, screenWidth / 40, 0);
                }
                // Stops after the third photo. Photos beyond the third are handled only by the
                // fourth slot or the overflow tile.
                if(i==2) {
                    break;
                }
            }
            // Exactly four photos show the fourth in its own slot. More than four show a tile
            // reading "+" and the number not in the first three, so 7 photos give "+4".
            if (photoCount == 4) {
                ImageView imageView = (ImageView) rootView.findViewById(R.id.review_image4);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(null);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
                ImageLoader.loadUrlRounded(eventDetails.getPhotos().get(3).getThumbUrl(), imageView,(int)activity.getResources().getDimension(R.dimen.corner_radius));
            } else if (photoCount > 4) {
                TextView overflowImagesTextView = (TextView) rootView.findViewById(R.id.overflow_images);
                overflowImagesTextView.getLayoutParams().height = imageWidth;
                overflowImagesTextView.getLayoutParams().width = imageWidth;
                overflowImagesTextView.setVisibility(View.VISIBLE);
                overflowImagesTextView.setText("+"+Integer.toString(photoCount-3));
            }
        } else {
            reviewPhotosContainer.setVisibility(View.GONE);
        }
    }

    private void onReviewImage1Click(View v) {
        openMenuPhotoViewer(0);
    }

    private void onReviewImage2Click(View v) {
        openMenuPhotoViewer(1);
    }

    private void onReviewImage3Click(View v) {
        openMenuPhotoViewer(2);
    }

    private void onReviewImage4Click(View v) {
        openMenuPhotoViewer(3);
    }

    /**
     * The overflow tile opens the viewer at index 3, the first photo that has no thumbnail of its
     * own.
     */
    private void onOverflowImagesClick(View v) {
        openMenuPhotoViewer(3);
    }

    /**
     * Binds the action buttons. It runs on every render, and each call replaces the previous
     * listeners.
     */
    private void bindActionButtons() {
        rootView.findViewById(R.id.edit_button_text).setOnClickListener(this::onEditClick);
        rootView.findViewById(R.id.reactivate_promotion_text).setOnClickListener(this::onReactivateClick);
        rootView.findViewById(R.id.view_in_app).setOnClickListener(this::onViewInAppClick);
        // The deactivate button is wired to onShareIconClicked, which opens the deactivation
        // confirmation rather than sharing.
        rootView.findViewById(R.id.deactivate_button_text).setOnClickListener(this::onShareIconClicked);
    }

    /**
     * Opens the event editor for this menu set. startActivityForResult is called on the host
     * activity, so the result goes to the activity and not to this fragment.
     */
    private void onEditClick(View v) {
        Intent detailIntent = new Intent(activity.getApplicationContext(), NewEventSummary.class);
        detailIntent.putExtra("event_details", eventDetails.getMenuSetId());
        activity.startActivityForResult(detailIntent, 122);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
        EventTracker.track(EventsEvent.editPromotionClick());
    }

    /**
     * Reactivation opens the same editor with the same extra as editing, but records no tracking
     * event.
     */
    private void onReactivateClick(View v) {
        Intent detailIntent = new Intent(activity.getApplicationContext(), NewEventSummary.class);
        detailIntent.putExtra("event_details", eventDetails.getMenuSetId());
        activity.startActivityForResult(detailIntent, 122);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
    }

    /**
     * For live or upcoming events with at least one outlet, it opens the first outlet's page in a
     * chooser of external handlers. In every other case, or when no handler remains, it falls back
     * to the in-app web view.
     */
    private void onViewInAppClick(View v) {
        if((eventDetails.getStatus() == 1 || eventDetails.getStatus() == 2) && eventDetails.getRestaurants().size()>0) {
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.parse("http://zoma.to/r/" + eventDetails.getRestaurants().get(0).getResId() + "?source=salt");
            launchBrowser.setData(data);
            PackageManager packageManager = activity.getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(launchBrowser, 0);
            ArrayList<Intent> extraIntents = new ArrayList<>();
            for (ResolveInfo info : activities) {
                // Handlers from one excluded package are left out of the chooser list.
                if (!info.activityInfo.packageName.equalsIgnoreCase("com.application.zomato")) {
                    Intent browser = new Intent(Intent.ACTION_VIEW);
                    browser.setData(data);
                    browser.setPackage(info.activityInfo.packageName);
                    extraIntents.add(browser);
                }
            }
            if (extraIntents.size() > 0 ) {
                // The first handler becomes the chooser's main intent and the others are offered
                // as initial intents.
                Intent mainIntent = extraIntents.remove(0);
                Intent chooser = Intent.createChooser(mainIntent, activity.getResources().getString(R.string.Events));
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toArray(new Parcelable[0]));
                activity.startActivity(chooser);
                return;
            }
        }
        Intent detailIntent = new Intent(activity.getApplicationContext(), ZWebView.class);
        detailIntent.putExtra("viewinapp_event", true);
        detailIntent.putExtra("event_details", eventDetails.getMenuSetId());
        // The web view gets the menu set id and an active flag that is true only for status 1.
        detailIntent.putExtra("isactive", (eventDetails.getStatus() == 1));
        startActivity(detailIntent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
    }

    /**
     * Asks the host to confirm deactivation of an active event, passing the details in a bundle;
     * it does nothing for inactive events. The cast needs the host to be EventDetailsActivity.
     */
    private void onShareIconClicked(View v) {
        if (eventDetails.isActive()) {
            Bundle args = new Bundle();
            args.putSerializable("menuset_details", eventDetails);
            AppUtils.logMessage("object type",eventDetails.toString());
            ((EventDetailsActivity)activity)
                    .showDeactivateConfirmDialog(901, args);
            EventTracker.track(EventsEvent.deletePromotionClick());
        }
    }

    @Override
    protected boolean hasShareAction() {
        // Sharing is offered only for live events (status 1), and never before the details have
        // loaded.
        return (eventDetails != null && eventDetails.getStatus() == 1);
    }

    @Override
    protected void performShare() {
        String parentURL;
        String eventTitle;
        String placeName;
        // Uses the first outlet's short link, but a share URL longer than 2 characters takes
        // precedence. The title built below also names the first outlet, or no outlet when the
        // list is empty.
        if(eventDetails.getRestaurants() != null && !eventDetails.getRestaurants().isEmpty() && eventDetails.getRestaurants().get(0) != null) {
            parentURL = "http://zoma.to/r/" + eventDetails.getRestaurants().get(0).getResId();
            placeName = eventDetails.getRestaurants().get(0).getNameWithAddress();
        } else {
            parentURL = "";
            placeName = "";
        }
        if(eventDetails.getShareUrl()!=null && (eventDetails.getShareUrl().length() > 2)){
            parentURL = eventDetails.getShareUrl();
        }
        // Same-day check on day of month, month and year. A single-day event uses the one-date
        // template with the display date. Otherwise the start and end dates are used. In both
        // cases the URL is appended directly to the last argument.
        if(eventDetails.getStartDate().getDate()==eventDetails.getEndDate().getDate() &&
                eventDetails.getStartDate().getMonth()==eventDetails.getEndDate().getMonth() &&
                eventDetails.getStartDate().getYear()==eventDetails.getEndDate().getYear()){
            eventTitle = activity.getString(R.string.title_at_place_on_date_link,
                    eventDetails.getMenuTitle(),
                    placeName,
                    eventDetails.getDisplayDate()+parentURL);
        }else{
            eventTitle = activity.getString(R.string.title_at_place_from_date_to_date_link,
                    eventDetails.getMenuTitle(),
                    placeName,
                    eventDetails.getStartDateAsString(),
                    eventDetails.getEndDateAsString()+parentURL);
        }
        // Sends a plain-text share intent, started without a chooser.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, eventTitle);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * Re-renders from the current eventDetails. Before onCreateView has run, rootView is null and
     * nothing happens.
     */
    public void refreshViews() {
        if(rootView == null) return;
        // Resets views that an earlier render may have hidden, so the new render starts from a
        // known visible state.
        showInitialViews();
        applyLayoutMargins();
        updatePromotionViews();
    }

    /**
     * Lets the host replace the shown event, for example after an edit, and redraws at once.
     */
    public void setEventDetails(EventDetails eventDetails) {
        this.eventDetails = eventDetails;
        refreshViews();
    }

    /**
     * Shows the toggles, share action, outlet section and adder separator. updatePromotionViews
     * then hides whichever ones the new details do not need.
     */
    private void showInitialViews() {
        rootView.findViewById(R.id.active_promotion_toggle).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.inactive_promotion_toggle).setVisibility(View.VISIBLE);
        setShareVisible(true);
        rootView.findViewById(R.id.outlets_header_text).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.promotion_outlet_text).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.promotion_impression_separator).setVisibility(View.VISIBLE);
    }

    /**
     * Loads the event on a background thread and renders on the main thread. The result is stored
     * in the shared eventDetails field, not returned.
     */
    private class FetchEventTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            return fetchEventDetails(params);
        }

        protected Void fetchEventDetails(Object...params) {
            try {
                // Request URL: the event id plus the common query string. For the notification
                // source, which must equal "zpush" exactly here, it also adds the group id and a
                // notification request type.
                String evenURL = AppUtils.baseUrl + "geteventdetail.json?event_id=" + eventId + AppUtils.getQueryString(activity);
                if(source!=null && source.equals("zpush")) {
                    evenURL=evenURL+"&group_id="+groupId+"&request_type=notification_details";
                }
                // Requests through the cache under the "event_details" key with a lifetime
                // argument of 24 * 3600 = 86400.
                eventDetails = (EventDetails) eventCache.requestHttp(evenURL, "event_details", 24 * 3600);
            } catch (Exception e) {
                // On failure, the error is logged and eventDetails keeps its previous value, which
                // onPostExecute then judges.
                AppUtils.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Skips all view work if the fragment was detached, the task was cancelled, or
            // onDestroy already ran.
            if(!isAdded() || isCancelled() || destroyed)
                return;
            // Valid details show the content container and render it. updatePromotionViews hides
            // the progress panel.
            if (eventDetails != null && eventDetails.getMenuSetId() > 0) {
                rootView.findViewById(R.id.promotion_details_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
                updatePromotionViews();
            } else {
                // Failure hides progress and shows the error panel. The message depends on whether
                // a network connection is present; the retry button on this panel starts a new
                // fetch.
                rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
                if (AppUtils.isNetworkConnected(activity)) {
                    ((TextView)rootView.findViewById(R.id.empty_view_text)).setText(activity.getResources().getString(R.string.error_try_again));
                } else {
                    ((TextView)rootView.findViewById(R.id.empty_view_text)).setText(activity.getResources().getString(R.string.no_internet_message));
                }
            }
        }
    }
}
