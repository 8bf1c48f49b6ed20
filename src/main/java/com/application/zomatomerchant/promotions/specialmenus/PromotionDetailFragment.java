/*
 * Shows the details of one special menu set and the actions on it. The set's id comes from the
 * fragment arguments; a ref-counted cache is tried first, and otherwise SpecialMenuLoadTask
 * fetches the set on a background thread. Once loaded, the screen shows the title, impression
 * count, status badge, date range, outlet list, creator line and a grid of photos three to a row.
 * applyDimensions sizes spacing from the screen width and runs before bindDetails, and both work
 * from the shared menuSetDetails field, which the cache lookup, the load task and
 * setMenuSetDetails each overwrite. Buttons open the editor, a browser or web view, a photo viewer
 * or the host's delete dialog, and sharing is offered only for status 1.
 */
package com.application.zomatomerchant.promotions.specialmenus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.application.zomatomerchant.events.SpecialMenuEvent;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RefCountedCache;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.SpecialMenuSetDetails;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.promotions.PromotionsComponent;
import com.application.zomatomerchant.promotions.ShareMenuFragment;
import com.application.zomatomerchant.utils.ImageLoader;
import com.application.zomatomerchant.utils.LruWeakCache;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

/**
 * Plugs into ShareMenuFragment by overriding hasShareAction and performShare, and by calling
 * setShareVisible whenever the status decides whether sharing applies.
 */
public class PromotionDetailFragment extends ShareMenuFragment {
    private View rootView;
    private Activity activity;
    private LayoutInflater inflater;
    private SpecialMenuSetDetails menuSetDetails;
    private String menuSetId;
    /**
     * Captured once in onActivityCreated from the default display; nearly every margin, padding
     * and photo size is an integer fraction of screenWidth, e.g. on a 1080-pixel-wide screen
     * screenWidth / 40 is 27 and screenWidth / 80 is 13.
     */
    private int screenWidth, screenHeight;
    /**
     * Holds the bitmap cache lookup for the thumbnail currently being built in bindPhotos and is
     * set back to null once it has been put on the view.
     */
    private Bitmap pendingBitmap = null;
    @Inject ResponseCache dataCache;
    @Inject MerchantRepository pushHelper;
    @Inject LruWeakCache<String, Bitmap> bitmapCache;
    @Inject SharedPreferences prefs;
    /**
     * Set in onDestroy and checked by bindDetails and updateView, so a fetch that finishes after
     * destruction touches no views.
     */
    private boolean destroyed = false;
    /**
     * Both come from the arguments; when source is "zpush" the group id either marks the
     * notification as read (cached path) or is appended to the request URL (fetch path).
     */
    private String groupId="";
    private  String source="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedState) {
        this.inflater = inflater;
        // Kept in rootView because every later method finds its children through it; refresh
        // returns early while it is still null.
        rootView = inflater.inflate(R.layout.promotion_detail_layout, null);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        Object parent = getActivity();
        // Fills the @Inject fields (caches, repository, preferences) before any of them is read
        // below; reading them earlier would find null.
        ServiceLocator.getSystemService(getActivity(), PromotionsComponent.class).injectMenuReorderFragment(this);
        activity = (Activity) parent;
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        // getString returns null both when the key is absent and when an int was stored under it,
        // so the int is then read and turned into text; a missing key ends up as the id "0".
        menuSetId = getArguments().getString("menuset_details");
        if (menuSetId == null) {
            menuSetId = String.valueOf(getArguments().getInt("menuset_details", 0));
        }
        source = getArguments().getString("source","");
        groupId = getArguments().getString("group_id","");
        // A cached set with a positive id is shown at once; anything else switches to the progress
        // panel and starts a fetch.
        menuSetDetails = (SpecialMenuSetDetails) RefCountedCache.acquire(null,
                      "menuset_details", menuSetId, true);
        if (menuSetDetails != null && menuSetDetails.getMenuSetId() > 0) {
            // Only the cached path reports the notification group as read here; the fetch path
            // sends the group id with the request instead.
            if (source != null && source.equalsIgnoreCase("zpush")) {
                pushHelper.updateNotificationLastRead(groupId);
            }
        } else {
            rootView.findViewById(R.id.progress_bar_container)
                    .setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.empty_view_container).setVisibility(
                    View.GONE);
            rootView.findViewById(R.id.promotion_details_container)
                    .setVisibility(View.GONE);
            // executeOnExecutor with the thread pool runs this load in parallel instead of queuing
            // it behind other AsyncTasks on the default serial executor.
            SpecialMenuLoadTask task = new SpecialMenuLoadTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // Both run even while a fetch is pending; bindDetails returns at once until menuSetDetails
        // has a positive id, and updateView calls it again after the fetch.
        applyDimensions();
        bindDetails();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Resets the same margins, paddings and heights on every call, so it is safe to repeat from
     * refresh, and it registers the retry listener again each time.
     */
    private void applyDimensions() {
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.status_text)
                .getLayoutParams()).topMargin = screenWidth / 40;
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.promotion_date_container)
                .getLayoutParams()).setMargins(0, screenWidth / 80, 0, 0);
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.added_by_name_on_date)
                .getLayoutParams()).setMargins(0, screenWidth / 80, 0, screenWidth / 80);
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.reactivate_promotion_text)
                .getLayoutParams()).setMargins(0, screenWidth / 40, 0,screenWidth / 40 );
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.promotion_outlets_container)
                .getLayoutParams()).setMargins(0, screenWidth / 40, 0, screenWidth / 80);
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.promotion_outlet_text).getLayoutParams()).bottomMargin =
                screenWidth/40;
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.active_promotion_toggle)
                .getLayoutParams()).setMargins(0, screenWidth / 40, 0,
                        screenWidth / 40);
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.edit_button_text).getLayoutParams()).leftMargin = screenWidth/80;
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.deactivate_button_text).getLayoutParams()).rightMargin = screenWidth/80;

        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.view_in_app)
                .getLayoutParams()).setMargins(0, screenWidth / 40, 0,
                        screenWidth / 40);
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.promotion_impressions_count)
                .getLayoutParams())
        .leftMargin = screenWidth / 80;
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.status_date_text).getLayoutParams()).leftMargin =
                screenWidth / 80;
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.outlets_header_text).getLayoutParams()).leftMargin =
                screenWidth / 80;
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.promotion_date_separator).getLayoutParams()).topMargin =
                        screenWidth / 40;
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.edit_button_text).getLayoutParams()).height = screenWidth / 10;
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.deactivate_button_text).getLayoutParams()).height = screenWidth / 10;
        // Padding is set on the view itself rather than on its LinearLayout params; with
        // screenWidth 1080 this gives 54 px on the sides and 27 px top and bottom.
        rootView.findViewById(R.id.reactivate_promotion_text).setPadding(screenWidth / 20, screenWidth / 40, screenWidth / 20, screenWidth / 40);
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.view_in_app).getLayoutParams()).height = screenWidth / 10;
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.promotion_details_text).getLayoutParams()).topMargin =
                screenWidth / 20;
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.photos_container).getLayoutParams()).setMargins(
                0, screenWidth / 80, 0, screenWidth / 40);
        rootView.findViewById(R.id.empty_view_text).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
        final View retryContainer = rootView.findViewById(R.id.empty_view_retry_container);
        // The retry target is a square of screenWidth / 7 per side, 154 px on a 1080-pixel screen.
        retryContainer.getLayoutParams().height = screenWidth / 7;
        retryContainer.getLayoutParams().width = screenWidth / 7;
        retryContainer.setOnClickListener(v -> onRetryClick(v));
        SharedPreferences app_preferences = activity.getSharedPreferences(
                "application_settings", 0);
        // Read from a separate "application_settings" preferences file; it is 0 if never stored,
        // and then only the height48 dimension is subtracted.
        int statusBarHeight = app_preferences.getInt("statusBarHeight", 0);
        float temp = activity.getResources().getDimension(R.dimen.height48);
        // The float dimension is truncated by the cast; e.g. screenHeight 1920, a 144 px dimension
        // and a 72 px status bar give panels 1704 px tall.
        int height = (int) (screenHeight - temp - statusBarHeight);
        rootView.findViewById(R.id.progress_bar_container)
        .getLayoutParams().height = height;
        rootView.findViewById(R.id.empty_view_container)
        .getLayoutParams().height = height;

    }

    /**
     * Returns to the loading state and starts a new task on every tap, because an AsyncTask
     * instance can be executed only once.
     */
    private void onRetryClick(final View v) {
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.promotion_details_container).setVisibility(View.GONE);
        SpecialMenuLoadTask task = new SpecialMenuLoadTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Editing is allowed when the creator's id equals the stored "uid" preference, or else when
     * every outlet is primary for the user. Null details give false, and an empty outlet list
     * gives true because the loop finds no non-primary outlet.
     */
    private boolean canEditMenuSet() {
        if (menuSetDetails == null) {
            return false;
        }
        if (menuSetDetails.getAddedByUser() != null
                && menuSetDetails.getAddedByUser().getId() == prefs.getInt("uid", 0)) {
            return true;
        }
        for (Restaurant restaurant : menuSetDetails.getRestaurants()) {
            if (!restaurant.isUserPrimary()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Fills every section from menuSetDetails and finally hides the progress panel. It returns
     * silently when the details are missing, the id is not positive, or the fragment is destroyed
     * or detached, which lets onActivityCreated, refresh and updateView call it freely.
     */
    private void bindDetails() {
        final int activeColor = ContextCompat.getColor(activity, R.color.active_color);
        final int upcomingColor = ContextCompat.getColor(activity, R.color.upcoming_color);
        final int deletedColor = ContextCompat.getColor(activity, R.color.deleted_color);
        final int expiredColor = ContextCompat.getColor(activity, R.color.expired_color);
        String statusString = null;
        if ((menuSetDetails == null) || (menuSetDetails.getMenuSetId() <= 0) || destroyed) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        if (menuSetDetails != null) {
            ((TextView) rootView.findViewById(R.id.promotion_details_text))
            .setText(menuSetDetails.getMenuTitle());
            rootView.findViewById(R.id.status_text).setPadding(
                    screenWidth / 80, screenWidth / 160, screenWidth / 80,
                    screenWidth / 160);
            NumberFormat numberFormat = null;

            // A count below zero means no figure and shows the not-available string. Otherwise the
            // count is grouped by the locale's integer format, e.g. 12345 becomes "12,345" in an
            // English locale, and the plain number is used if formatting throws.
            if (menuSetDetails.getImpressionsCount() > -1) {
                try {
                    numberFormat = NumberFormat.getIntegerInstance();
                    statusString = numberFormat.format((double) menuSetDetails
                            .getImpressionsCount());
                } catch (Exception e) {
                    AppUtils.recordException(e);
                    statusString = menuSetDetails.getImpressionsCount() + "";
                }
                // Only a count of exactly 1 takes the singular string; every other count, 0
                // included, takes the plural one.
                if (menuSetDetails.getImpressionsCount() == 1) {
                    statusString = 1 + " "
                            + activity.getResources().getString(
                                    R.string.promotion_impressions_count_single);
                } else {
                    statusString = statusString
                            + " "
                            + activity.getResources().getString(
                                    R.string.promotion_impressions_count);
                }
            } else {
                statusString = activity.getResources().getString(
                        R.string.not_available);
            }
            ((TextView) rootView.findViewById(R.id.promotion_impressions_count))
            .setText(statusString);
            // For an active set, statuses 0 and 1 show the impressions panel, status 2 hides it,
            // and any other status leaves it unchanged; inactive sets always show it. The
            // isImpressionsExist check below overrides all of these cases.
            if (menuSetDetails.isActive()) {
                switch (menuSetDetails.getStatus()) {
                case 0:
                    rootView.findViewById(R.id.promotion_impressions_container).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    rootView.findViewById(R.id.promotion_impressions_container).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    rootView.findViewById(R.id.promotion_impressions_container).setVisibility(View.GONE);
                    break;
                default:
                    break;
                }

            } else {
                rootView.findViewById(R.id.promotion_impressions_container).setVisibility(View.VISIBLE);

            }
            if(!menuSetDetails.isImpressionsExist()){
                rootView.findViewById(R.id.promotion_impressions_container).setVisibility(View.GONE);
            }
            
            // An active set maps status 0 to the expired label, 1 to active and 2 to upcoming,
            // each recolouring the badge; any other status gives an empty label and keeps the
            // previous colour. The cast requires the badge background to be a GradientDrawable.
            if (menuSetDetails.isActive()) {
                switch (menuSetDetails.getStatus()) {
                case 0:
                    statusString = activity.getResources().getString(R.string.expired);
                    ((GradientDrawable) rootView.findViewById(R.id.status_text).getBackground())
                    .setColor(expiredColor);
                    break;
                case 1:
                    statusString = activity.getResources().getString(R.string.tab_active);
                    ((GradientDrawable) rootView.findViewById(R.id.status_text).getBackground())
                    .setColor(activeColor);
                    break;
                case 2:
                    statusString = activity.getResources().getString(R.string.tab_upcoming);
                    ((GradientDrawable) rootView.findViewById(R.id.status_text).getBackground())
                    .setColor(upcomingColor);
                    break;
                default:
                    statusString = "";
                    break;
                }
            } else {
                statusString = activity.getResources().getString(R.string.cancelled);
                ((GradientDrawable) rootView.findViewById(R.id.status_text).getBackground())
                .setColor(deletedColor);
            }
            // getDateRangeText returns null after a formatting failure, and TextView treats null
            // as empty text, so the date line is then blank.
            rootView.findViewById(R.id.status_text).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.status_text)).setText(statusString);
            ((TextView) rootView.findViewById(R.id.status_date_text)).setText(getDateRangeText());

            // Both toggles are hidden first and at most one is shown again below, so a rebind
            // after a status change leaves no stale toggle.
            rootView.findViewById(R.id.active_promotion_toggle).setVisibility(View.GONE);
            rootView.findViewById(R.id.inactive_promotion_toggle).setVisibility(View.GONE);

            // Active sets with status 1 or 2 get the active toggle when canEditMenuSet allows it,
            // and sharing only for status 1. Status 2 retitles the view button to the preview
            // string but then hides it. Inactive sets and status 0 get the reactivate toggle when
            // the restaurant cache grants menu write access, and neither share nor the view
            // button.
            if (menuSetDetails.isActive() && menuSetDetails.getStatus() > 0) {
                if (canEditMenuSet()) {
                    rootView.findViewById(R.id.active_promotion_toggle).setVisibility(View.VISIBLE);
                }
                rootView.findViewById(R.id.view_in_app).setVisibility(View.VISIBLE);
                if(menuSetDetails.getStatus() == 2){
                    ((TextView) rootView.findViewById(R.id.view_in_app)).setText(activity.getResources().getString(R.string.preview));
                    rootView.findViewById(R.id.view_in_app).setVisibility(View.GONE);
                }
                setShareVisible(menuSetDetails.getStatus() == 1);
            } else {
                if(RestaurantCache.hasMenusWriteAccess()) {
                    rootView.findViewById(R.id.inactive_promotion_toggle).setVisibility(View.VISIBLE);
                }
                setShareVisible(false);
                rootView.findViewById(R.id.view_in_app).setVisibility(View.GONE);
            }
            // More than one outlet fills no_of_outlets with the count, e.g. 3; one or zero outlets
            // use the single-outlet string, and zero outlets hide the header a few lines below.
            if (menuSetDetails.getRestaurants().size() > 1) {
                String noOfOutlets = activity.getResources().getString(R.string.no_of_outlets, menuSetDetails.getRestaurants().size());
                ((TextView) rootView.findViewById(R.id.outlets_header_text))
                .setText(noOfOutlets);
            } else {
                ((TextView) rootView.findViewById(R.id.outlets_header_text))
                .setText(activity.getResources().getString(R.string.single_outlet));
            }

            // Joins each outlet's name and address with newlines and leaves no trailing newline,
            // e.g. outlets A and B give "A", a newline, then "B".
            String outletNames = "";
            int numOutlets = menuSetDetails.getRestaurants() != null ? menuSetDetails.getRestaurants().size(): 0;
            for (int i = 0; i < numOutlets; ++i) {
                outletNames += menuSetDetails.getRestaurants().get(i).getNameWithAddress();
                if (i != numOutlets - 1) {
                    outletNames += "\n";
                }
            }
            if (numOutlets == 0) {
                rootView.findViewById(R.id.outlets_header_text).setVisibility(View.GONE);
                rootView.findViewById(R.id.promotion_outlet_text).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.outlets_header_text).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.promotion_outlet_text).setVisibility(View.VISIBLE);
            }
            ((TextView) rootView.findViewById(R.id.promotion_outlet_text))
            .setText(outletNames);
            // dateAdded must parse as "yyyy-MM-dd HH:mm:ss" and is shown as "MMM dd, yyyy". A
            // parse failure is only recorded and leaves the previous creator text in place. With
            // no creator, the impression separator is hidden instead.
            if (menuSetDetails.getAddedByUser() != null) {
                try {
                    SimpleDateFormat  originalDateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    java.util.Date date = new java.util.Date();
                    date = originalDateFormat.parse(menuSetDetails.getDateAdded());

                    originalDateFormat = new SimpleDateFormat("MMM dd, yyyy",
                            Locale.getDefault());
                    String addedby = getActivity()
                            .getResources()
                            .getString(R.string.added_by_name_on_date, menuSetDetails.getAddedByUser().get_name(),
                                    originalDateFormat.format(date));
                    ((TextView) rootView.findViewById(R.id.added_by_name_on_date)).setText(addedby);
                } catch (Exception e) {
                    AppUtils.recordException(e);
                }
            } else {
                rootView.findViewById(R.id.promotion_impression_separator).setVisibility(View.GONE);
            }
            // Photos and click listeners are bound only after a successful bind; the listeners
            // read menuSetDetails when clicked, so they act on whichever set is current at that
            // moment.
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
            bindPhotos();
            setClickListeners();
        }
    }

    // Lays out the photo thumbnails in rows of three.
    private void bindPhotos() {
        // The row count is the ceiling of size / 3: 7 photos give 3 rows, 6 give 2, and 0 give
        // none, which leaves the container visible but empty.
        int size = menuSetDetails.getPhotos().size();
        int container_size;
        if (size % 3 == 0) {
            container_size = size / 3;
        } else {
            container_size = (size / 3) + 1;
        }
        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.photos_container);
        container.setVisibility(View.VISIBLE);
        // Clearing first lets a refresh rebuild the grid without duplicating thumbnails.
        container.removeAllViewsInLayout();
        // j is never reset between rows, so each inner loop resumes where the previous row stopped
        // and ends before index i * 3 + 3 or at the last photo; with 7 photos, row 1 covers
        // indices 3 to 5.
        int j = 0;
        for (int i = 0; i < container_size; ++i) {
            LinearLayout row = new LinearLayout(activity);
            for (; j < ((i * 3) + 3) && j < size; ++j) {
                row.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                LinearLayout layoutss = new LinearLayout(activity);
                layoutss.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                ImageView imageIcon = new ImageView(activity);
                imageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each thumbnail is a square 3/10 of the screen width, 324 px on a 1080 screen, so
                // three cells plus two 27 px gaps (1026 px) fit in one row.
                imageIcon.setLayoutParams(new ViewGroup.LayoutParams(
                        screenWidth * 3 / 10, screenWidth * 3 / 10));
                imageIcon.setPadding(0, 0, 0, 0);
                imageIcon.setBackgroundResource(R.drawable.all_round_cornered_photo_feedback);
                // A bitmap already cached under the thumb URL is shown directly; otherwise
                // ImageLoader loads the URL into the view with the corner_radius dimension for
                // rounding.
                pendingBitmap = bitmapCache.get(menuSetDetails.getPhotos().get(j).getThumbUrl());
                if (pendingBitmap != null) {
                    imageIcon.setImageBitmap(pendingBitmap);
                    pendingBitmap = null;
                } else {
                    ImageLoader.loadUrlRounded(menuSetDetails.getPhotos().get(j).getThumbUrl(),
                            imageIcon, (int) activity.getResources().getDimension(R.dimen.corner_radius));
                }
                layoutss.addView(imageIcon);
                // For row i the condition holds for j = i * 3 and i * 3 + 1, so the first two
                // cells get right padding and the third sits flush.
                if (j < (i * 3) + 2) {
                    layoutss.setPadding(0, 0, screenWidth / 40, 0);
                }
                // Copied into a final local because the lambda cannot capture j, which keeps
                // changing.
                final int jj = j;
                layoutss.setOnClickListener(v -> onPhotoClick(jj, v));
                row.addView(layoutss);
            }
            row.setPadding(0, screenWidth / 40, 0, 0);
            container.addView(row);
        }
    }

    /**
     * Opens the photo viewer with the whole set and the tapped index, so the viewer can start at
     * that photo.
     */
    private void onPhotoClick(final int position, View view){

        Intent intent = new Intent(activity.getApplicationContext(),
                MenuPhotoViewActivity.class);
        intent.putExtra("menudetails", menuSetDetails);
        intent.putExtra("position", position);
        intent.putExtra("source", "from_home");
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom,
                R.anim.no_anim);

    }

    /**
     * Registered on every successful bind; the deactivate button opens the delete dialog through
     * onShareIconClicked.
     */
    private void setClickListeners() {
        rootView.findViewById(R.id.edit_button_text).setOnClickListener(v -> onEditClick(v));
        rootView.findViewById(R.id.reactivate_promotion_text).setOnClickListener(v -> onReactivateClick(v));
        rootView.findViewById(R.id.view_in_app).setOnClickListener(v -> onViewInAppClick(v));
        rootView.findViewById(R.id.deactivate_button_text).setOnClickListener(v -> onShareIconClicked(v));
    }

    /**
     * Launched through the activity rather than the fragment, so the result for request code 121
     * reaches the host activity's onActivityResult; only the set id is passed.
     */
    private void onEditClick(final View view) {
        Intent intent = new Intent(activity.getApplicationContext(),
                CreateNewSpecialMenuActivity.class);
        intent.putExtra("menu_set_details", menuSetDetails.getMenuSetId());
        activity.startActivityForResult(intent,
                121);
        activity.overridePendingTransition(R.anim.slide_in_bottom,
                R.anim.no_anim);
        EventTracker.track(SpecialMenuEvent.editPromotionClick());

    }

    /**
     * Same launch as onEditClick, with re_create set to true and the same request code 121; no
     * event is tracked here.
     */
    private void onReactivateClick(final View view) {
        Intent intent = new Intent(activity.getApplicationContext(),
                CreateNewSpecialMenuActivity.class);
        intent.putExtra("menu_set_details", menuSetDetails.getMenuSetId());
        intent.putExtra("re_create", true);
        activity.startActivityForResult(intent,
                121);
        activity.overridePendingTransition(R.anim.slide_in_bottom,
                R.anim.no_anim);

    }

    /**
     * For a status 1 set with outlets, builds a link from the first outlet's id and asks the
     * package manager which apps can open it. If any remain after filtering, a chooser opens;
     * otherwise, or for any other status, the set opens in the in-app web view, flagged isactive
     * only for status 1.
     */
    private void onViewInAppClick(final View view) {
        if (menuSetDetails.getStatus() == 1 && !menuSetDetails.getRestaurants().isEmpty()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri u = Uri.parse("http://menu-links.example/r/" +
                    menuSetDetails.getRestaurants().get(0).getResId() + "/sm?source=salt");
            i.setData(u);
            List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(i, 0);
            List<Intent> targetedShareIntents = new ArrayList<>();

            for (ResolveInfo resoInfo : resInfo) {
                String packageName = resoInfo.activityInfo.packageName;
                // Leaves out one package, matched by name ignoring case, so that app is never
                // offered as a target.
                if (!packageName.equalsIgnoreCase("com.application.zomato")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(u);
                    intent.setPackage(packageName);
                    targetedShareIntents.add(intent);
                }
            }
            if (targetedShareIntents.size() > 0) {
                // remove(0) makes the first app the chooser's main intent, so it is not listed
                // twice in EXTRA_INITIAL_INTENTS; three matching apps give one main intent and two
                // extras.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Special Menu");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] { }));
                activity.startActivity(chooserIntent);
                // Returning here keeps the web-view fallback below from also opening.
                return;
            }

        }
        final Intent intent = new Intent(activity.getApplicationContext(),
                ZWebView.class);
        intent.putExtra("viewinapp_menu", true);
        intent.putExtra("menuset", menuSetDetails.getMenuSetId());
        if (menuSetDetails.getStatus() == 1) {
            intent.putExtra("isactive", true);
        }
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom,
                R.anim.no_anim);

    }

    /**
     * Only active sets open the delete dialog. The host must be a SpecialMenuDetailsActivity or
     * the cast throws, and the set travels in a Bundle under "menuset_details" together with
     * dialog id 901.
     */
    private void onShareIconClicked(final View v) {
        if (menuSetDetails.isActive()) {
            final Bundle bundle = new Bundle();
            bundle.putSerializable("menuset_details", menuSetDetails);
            AppUtils.logMessage("object type", menuSetDetails.toString());
            ((SpecialMenuDetailsActivity) activity).showDeleteDialog(
                    901,
                    bundle);
            EventTracker.track(SpecialMenuEvent.deletePromotionClick());
        }
        return;
    }

    @Override
    protected boolean hasShareAction() {
        // Sharing is offered only for a loaded set whose status is 1, which matches the
        // setShareVisible call in bindDetails.
        return menuSetDetails != null && menuSetDetails.getStatus() == 1;
    }

    @Override
    protected void performShare() {
        // Uses the server's share URL when it is longer than two characters, otherwise a link
        // built from the set id. " menu" follows the title unless the title already contains
        // "menu", e.g. "Brunch" becomes "Check out our Brunch menu" followed by the link.
        String message = "http://menu-links.example/ms/" + menuSetDetails.getMenuSetId();
        if (menuSetDetails.getShareUrl() != null
                && menuSetDetails.getShareUrl().length() > 2) {
            message = menuSetDetails.getShareUrl();
        }

        String shareText = "Check out our " + menuSetDetails.getMenuTitle()
                + (menuSetDetails.getMenuTitle().contains("menu") || menuSetDetails.getMenuTitle().contains("menus")? "" : " menu") +
                " " + message;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Before onCreateView there is no rootView, so it returns. showControls first restores views
     * that an earlier bind may have hidden, so bindDetails can hide them again for the new status.
     */
    public void refresh() {
        if (rootView == null) {
            return;
        }
        showControls();
        applyDimensions();
        bindDetails();

    }
    /**
     * Replaces the shown set and rebinds at once; unlike the fetch path, the outlets are not
     * passed through dedupeOutlets here.
     */
    public void setMenuSetDetails(final SpecialMenuSetDetails specialMenuSetDetails) {
        menuSetDetails = specialMenuSetDetails;
        refresh();

    }

    /**
     * Undoes every hide that bindDetails can apply, so a rebind starts from all-visible controls.
     */
    private void showControls() {
        rootView.findViewById(R.id.active_promotion_toggle).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.inactive_promotion_toggle).setVisibility(View.VISIBLE);
        setShareVisible(true);
        rootView.findViewById(R.id.outlets_header_text).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.promotion_outlet_text).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.promotion_impression_separator).setVisibility(View.VISIBLE);

    }

    /**
     * Formats the start and end dates as "EEE, dd MMM yy" joined by " - ". Any exception, such as
     * one from a missing date, is recorded and makes the method return null.
     */
    private String getDateRangeText() {
        try {
            String startDate = "";
            String endDate= "";
            SimpleDateFormat originalFormat;
            originalFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
            java.util.Date date1 = menuSetDetails.getStartDate();
            SimpleDateFormat f2 = new SimpleDateFormat("EEE, dd MMM yy", Locale.getDefault());
            startDate = f2.format(date1);
            startDate+= " - ";
            originalFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
            java.util.Date date2 = menuSetDetails.getEndDate();
            SimpleDateFormat f3 = new SimpleDateFormat("EEE, dd MMM yy", Locale.getDefault());
            endDate = f3.format(date2);

            return startDate + endDate;
        } catch (Exception e) {
            AppUtils.recordException(e);
            return null;
        }
    }

    /**
     * Performs a Set based de-dupe. Modifies the passed in object, throws away
     * the dupes!
     */
    private void dedupeOutlets(final SpecialMenuSetDetails specialMenuSetDetails) {
        // A null list throws; inside the load task this lands in its catch, and the fetched set,
        // already assigned, is kept without deduplication.
        if (specialMenuSetDetails.getRestaurants() == null) {
            throw new IllegalStateException(
                    "Restaurants should not be null in special menu set");
        }
        // LinkedHashSet keeps first-seen order and relies on Restaurant's equals and hashCode, so
        // outlets A, B, A become A, B. The list is cleared and refilled in place, so it must be
        // mutable.
        Set<Restaurant> deduped = new LinkedHashSet<>(specialMenuSetDetails.getRestaurants().size());
        deduped.addAll(specialMenuSetDetails.getRestaurants());
        specialMenuSetDetails.getRestaurants().clear();
        specialMenuSetDetails.getRestaurants().addAll(deduped);
    }


    /**
     * The fetch runs in doInBackground through loadInBackground, and updateView runs in
     * onPostExecute on the main thread. The result is handed over through the shared
     * menuSetDetails field, not the Void result.
     */
    private class SpecialMenuLoadTask extends AsyncTask<Object, Void, Void> {

        protected Void loadInBackground(Object... params) {
            try {
                // The URL carries the set id plus the common query string from AppUtils; sets
                // opened from a push also send the group id and a notification request type.
                String url = AppUtils.baseUrl
                        + "getspecialmenudetail.json?menu_set_id="
                        + menuSetId;
                url += AppUtils.getQueryString(activity);
                if (source!=null && source.equals("zpush")) {
                    url += "&group_id="+groupId;
                    url += "&request_type=notification_details";
                }
                // Any exception, including a null result reaching dedupeOutlets, is logged and
                // swallowed, leaving updateView to decide between the details and the empty panel.
                menuSetDetails = (SpecialMenuSetDetails) dataCache.requestHttp(url, "menu_set_details", 86400);

                dedupeOutlets(menuSetDetails);

            } catch (Exception e) {
                AppUtils.logException(e);
            }
            return null;
        }

        protected void updateView(Void result) {
            // A detached, cancelled or destroyed fragment skips all UI work, since the activity or
            // views may no longer be usable.
            if (!isAdded()) {
                return;
            }
            if (isCancelled() || destroyed) {
                return;
            }
            // A missing result or a non-positive id shows the empty panel with retry: a try-again
            // message when the network is connected, a no-internet message otherwise.
            if (menuSetDetails == null || menuSetDetails.getMenuSetId() <= 0) {
                rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
                if (AppUtils.isNetworkConnected(activity)) {
                    ((TextView) rootView.findViewById(R.id.empty_view_text)).setText(
                            activity.getResources().getString(R.string.error_try_again));
                } else {
                    ((TextView) rootView.findViewById(R.id.empty_view_text)).setText(
                            activity.getResources().getString(R.string.no_internet_message));
                }
                return;
            }
            // The details container is shown before bindDetails, which then hides the progress
            // panel.
            rootView.findViewById(R.id.promotion_details_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
            bindDetails();
        }

        @Override
        protected Void doInBackground(Object... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the fetch, where views may be touched.
            updateView(result);
        }

    }
}
