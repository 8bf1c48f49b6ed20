/*
 * Shows a paged list of merchant notifications for the selected restaurant (or for none), loads it
 * as JSON in background AsyncTasks, renders each item's summary with styled spans, and opens a
 * detail screen when an item is tapped. onActivityCreated injects dependencies, sizes the layout
 * and calls refresh, which calls loadNotifications, which starts LoadNotificationsTask; that task
 * replaces the shared notificationsCollection and calls showNotifications. showNotifications
 * builds the adapter and a scroll listener that starts LoadMoreNotificationsTask when the last row
 * comes into view, and that task appends to the same list and advances page. Tapping an unread
 * item starts MarkNotificationsReadTask and lowers the unread count locally. Every task's
 * onPostExecute first checks isAdded, destroyed, rootView and isCancelled, so late results never
 * touch a detached view.
 */
package com.application.zomatomerchant.home.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import javax.inject.Inject;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.CheckinDetailsActivity;
import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.ZGallery;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.JsonParser;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.ActivityObject;
import com.application.zomatomerchant.data.CallDetails;
import com.application.zomatomerchant.data.Notifications;
import com.application.zomatomerchant.data.NotificationsCollection;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.drag.Refreshable;
import com.application.zomatomerchant.home.HomeComponent;
import com.application.zomatomerchant.home.review.ZReviewPage;
import com.application.zomatomerchant.profile.calls.CallsActivity;
import com.application.zomatomerchant.promotions.events.EventDetailsActivity;
import com.application.zomatomerchant.promotions.promos.PromoDetailsActivity;
import com.application.zomatomerchant.promotions.specialmenus.SpecialMenuDetailsActivity;
import com.application.zomatomerchant.utils.ImageLoader;
import com.zomato.app.resources.HtmlTextUtils;

import java.util.ArrayList;

/**
 * onCreateView must run before onActivityCreated, because setupLayout and every view update read
 * rootView, and injection happens only in onActivityCreated.
 */
public class NotificationsFragment extends androidx.fragment.app.Fragment {
  /**
   * These injected fields are null until HomeComponent injects them in onActivityCreated, so
   * nothing may use them earlier.
   */
  @Inject ApiRequester httpClient;
  @Inject ResponseCache cache;
  @Inject MerchantApp app;
  @Inject SharedPreferences prefs;

  @Inject Activity activity;

  private View rootView;

  /**
   * Shared by all tasks and the click handler: LoadNotificationsTask sets it to null and then
   * replaces it, LoadMoreNotificationsTask appends to its list, and the adapter wraps that same
   * list, so appended items appear after notifyDataSetChanged.
   */
  private NotificationsCollection notificationsCollection;
  /**
   * A spinner row built once in setupLayout; it is attached to the list only while the server
   * reports more pages.
   */
  private View footerView;

  /**
   * The restaurant whose notifications are shown; null sends res_id=0 in every request.
   */
  private Restaurant restaurant;
  /**
   * Kept so a new full load can cancel the previous one.
   */
  private AsyncTask currentTask = null;
  private AsyncTask loadMoreTask = null;
  private int screenWidth;
  private int screenHeight;
  private int listHeight;

  /**
   * Set first in onDestroy; every onPostExecute checks it before touching views.
   */
  private boolean destroyed = false;

  /**
   * Sent as the page parameter by the next load-more request; reset to 1 on each full load and
   * incremented only after a load-more succeeds.
   */
  private int page = 1;
  /**
   * Stops the scroll listener, which fires on every scroll event, from starting a second load-more
   * while one runs.
   */
  private boolean loadingMore = false;

  private LayoutInflater inflater;
  private NotificationsAdapter adapter;

  /**
   * True when the last full load or successful mark-read left the unread count above zero.
   */
  private boolean hasUnread = false;

  /**
   * Called on every refresh, before the load starts.
   */
  private Refreshable listener;

  public void setListener(Refreshable listener) {
    this.listener = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.inflater = inflater;
    // Inflated with no parent; the fragment returns this view and also keeps it for all later
    // lookups.
    rootView = inflater.inflate(R.layout.notifications, null);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Injection must precede the uses of activity below; the component comes from the host
    // activity.
    ServiceLocator.getSystemService(getActivity(), HomeComponent.class).inject(this);

    // Sizes are in pixels, and every size in setupLayout and the adapter is a fraction of
    // screenWidth.
    screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
    screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

    setupLayout();
    // With one restaurant it is loaded with a forced refresh; otherwise the field is cleared so
    // the null check in loadNotifications starts a load for res_id=0 even though forceReload is
    // false.
    if (RestaurantCache.hasSingleRestaurant()) {
      refresh(RestaurantCache.getRestaurantAt(0), true, false, false);
    } else {
      this.restaurant = null;
      refresh(restaurant, false, true, false);
    }
  }

  /**
   * Leaves only the progress container visible, hiding content, empty and error containers.
   */
  private void showLoading() {
    rootView.findViewById(R.id.fragment_container).setVisibility(View.GONE);
    rootView.findViewById(R.id.notification_empty_container).setVisibility(View.GONE);
    rootView.findViewById(R.id.notifications_no_data_container).setVisibility(View.GONE);
    rootView.findViewById(R.id.notifications_progress_container).setVisibility(View.VISIBLE);

  }

  /**
   * Starts a full reload only when no restaurant is held yet, the restaurant differs, or
   * forceReload is true; otherwise it does nothing, keeping the current list.
   */
  public void loadNotifications(final Restaurant restaurant, final boolean forceReload) {
    if(this.restaurant == null ||
        !this.restaurant.equals(restaurant) || forceReload) {
      // A new full load restarts paging, and cancelling in-flight tasks makes AsyncTask call
      // onCancelled instead of onPostExecute, so a stale response never reaches the views.
      page = 1;
      this.restaurant = restaurant;
      rootView.findViewById(R.id.notifications_progress_container).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.notifications_no_data_container).setVisibility(View.GONE);
      clearList();
      if (currentTask != null) {
        currentTask.cancel(true);
      }
      if (loadMoreTask != null) {
        loadMoreTask.cancel(true);
        loadMoreTask = null;
      }
      // Cleared so the scroll listener can page the new list, since a cancelled load-more never
      // reaches the code that clears it.
      loadingMore = false;
      // The task constructor nulls notificationsCollection on this thread before the work starts;
      // the thread pool lets it run alongside other tasks.
      currentTask = new LoadNotificationsTask();
      ((LoadNotificationsTask) currentTask).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }

  /**
   * Called only after a successful full load; a new adapter is built each time over the
   * collection's current list.
   */
  private void showNotifications() {
    if (notificationsCollection.getNotificationsList().size() == 0) {
      rootView.findViewById(R.id.notification_empty_container).setVisibility(View.VISIBLE);
      rootView.findViewById(R.id.separator).setVisibility(View.GONE);
      rootView.findViewById(R.id.notification_list).setVisibility(View.GONE);
    } else {
      rootView.findViewById(R.id.notification_empty_container).setVisibility(View.GONE);
      adapter = new NotificationsAdapter(activity, R.layout.notification_item, notificationsCollection.getNotificationsList());
      ListView list = (ListView) rootView.findViewById(R.id.notification_list);
      // The footer-count checks keep the footer from being added twice; the footer counts as a row
      // in the list's item total, which the scroll check below relies on.
      if (notificationsCollection.getIsMore() > 0 && list.getFooterViewsCount() == 0) {
        list.addFooterView(footerView);
      } else if (notificationsCollection.getIsMore() == 0 && list.getFooterViewsCount() > 0) {
        list.removeFooterView(footerView);
      }
      list.setAdapter(adapter);
      list.setVisibility(View.VISIBLE);
      list.setOnItemClickListener((parent, view, position, id) -> onNotificationClick(parent, view, position, id));
      // Paging is triggered from scroll position rather than from the adapter.
      list.setOnScrollListener(new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
          if (notificationsCollection != null && !notificationsCollection.getNotificationsList().isEmpty()) {
            if (!loadingMore) {
              // True when the last row is visible; for example 20 items plus the footer give a
              // total of 21, so with 7 rows visible it fires at firstVisibleItem 14. It also needs
              // getIsMore to equal exactly 1.
              if (firstVisibleItem == totalItemCount - visibleItemCount) {
                if (notificationsCollection.getIsMore() == 1) {
                  loadingMore = true;
                  loadMoreTask = new LoadMoreNotificationsTask();
                  ((LoadMoreNotificationsTask) loadMoreTask).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
              }
            }
          }
        }
      });
    }
  }

  /**
   * The position is used directly as an index into the list; the footer's position equals the list
   * size, so tapping the footer fails the size check and does nothing.
   */
  private void onNotificationClick(AdapterView<?> parent, View view, int position, long id) {
    if (notificationsCollection != null) {
      ArrayList<Notifications> list = notificationsCollection.getNotificationsList();
      if (list != null && list.size() > position) {
        // A tap acts only when the group id is longer than two characters and an action is
        // present; the action string selects the screen to open.
        Notifications notification = list.get(position);
        if (notification != null && notification.getGroupId() != null
            && notification.getGroupId().length() > 2 && notification.getAction() != null) {
          if (notification.getAction().equals("PHOTO_ADDED_MERCHANT")) {
            // With several associated objects, every photo id longer than two characters is
            // collected and the gallery opens at the first; otherwise the first object's photo
            // opens alone.
            if (notification.getAssociatedObjectsCount() > 1) {
              ArrayList<String> photoIds = new ArrayList<String>();
              for (ActivityObject object : notification.getAssociatedObjects()) {
                if (object.getPhotoId() != null && object.getPhotoId().length() > 2) {
                  photoIds.add(object.getPhotoId());
                }
              }
              openPhotoGallery(photoIds, 0);
            } else {
              openPhoto(notification.getAssociatedObjects().get(0).getPhotoId());
            }
          } else if (notification.getAction().equals("USER_REVIEWED_MERCHANT")) {
            openReview(notification.getAssociatedObjects().get(0).getReviewId());
          } else if (notification.getAction().equals("REVIEW_COMMENT_MERCHANT")) {
            openReview(notification.getAssociatedObjects().get(0).getReviewId());
          } else if (notification.getAction().equals("CHECKIN_ADDED_MERCHANT")) {
            openCheckin(notification.getAssociatedObjects().get(0).getCheckinId());
          } else if (notification.getAction().equals("OFFER_EXPIRED")) {
            // Offer, menu and event actions expect the first associated object's id to be a
            // numeric string for Integer.parseInt.
            openPromo(Integer.parseInt(notification.getAssociatedObjects().get(0).getId()));
          } else if (notification.getAction().equals("OFFER_CREATED")) {
            openPromo(Integer.parseInt(notification.getAssociatedObjects().get(0).getId()));
          } else if (notification.getAction().equals("SPECIAL_MENU_CREATED")) {
            openSpecialMenu(Integer.parseInt(notification.getAssociatedObjects().get(0).getId()));
          } else if (notification.getAction().equals("ADMIN_OFFER_NOTIF")) {
            openPromo(Integer.parseInt(notification.getAssociatedObjects().get(0).getId()));
          } else if (notification.getAction().equals("ADMIN_MENU_SET_NOTIF")) {
            openSpecialMenu(Integer.parseInt(notification.getAssociatedObjects().get(0).getId()));
          } else if (notification.getAction().equals("CALL_MISSED")) {
            // For a missed call, the number given to the calls screen is the first object's
            // template text, the time is the notification's own timestamp, and the restaurant id
            // is parsed from the subject id.
            CallDetails callDetails = new CallDetails();
            AppUtils.logMessage("CALL1", notification.getAssociatedObjects().get(0).getCallerNumber());
            AppUtils.logMessage("CALL1", notification.getAssociatedObjects().get(0).getTimestamp());
            callDetails.setCallerNumber(notification.getAssociatedObjects().get(0).getTemplateText());
            callDetails.setTimestamp(notification.getTimestamp());
            callDetails.setResID(Integer.parseInt(notification.getSubjectId()));
            openCallDetails(callDetails);
          } else if (notification.getAction().equals("EVENT_ADDED") || notification.getAction().equals("EVENT_EDITED")) {
            openEventDetails(Integer.parseInt(notification.getAssociatedObjects().get(0).getId()));
          } else {
            AppUtils.logMessage("notification click", "unIdentified action: " + notification.getAction() + ", " + notification.getGroupId());
          }
          // Local state is marked read right away without waiting for the server, so the row loses
          // its unread background and the count drops by one at once.
          if (notification.isUnread()) {
            new MarkNotificationsReadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { notification.getGroupId() });
            notification.setUnread(false);
            notificationsCollection.setUnreadCount(notificationsCollection.getUnreadCount() - 1);
            updateOptionsMenu(notificationsCollection.getUnreadCount());
            adapter.notifyDataSetChanged();
          }
        }
      }
    }
  }

  /**
   * Each open method starts a detail activity with one extra and a slide transition; event and
   * promo ids go as int, while menu set, review and checkin ids go as String, so receiving screens
   * must read the matching type.
   */
  private void openEventDetails(int eventID) {
    Intent intent = new Intent(activity.getApplicationContext(), EventDetailsActivity.class);
    intent.putExtra("event_details", eventID);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  private void openSpecialMenu(int menusetID) {
    Intent intent = new Intent(activity.getApplicationContext(), SpecialMenuDetailsActivity.class);
    intent.putExtra("menuset_details", String.valueOf(menusetID));
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  private void openPromo(int promoID) {
    Intent intent = new Intent(activity.getApplicationContext(), PromoDetailsActivity.class);
    intent.putExtra("promo_details", promoID);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  private void openReview(int reviewId) {
    Intent intent = new Intent(activity.getApplicationContext(), ZReviewPage.class);
    intent.putExtra("review_id", String.valueOf(reviewId));
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  /**
   * The photo_id extra holds a single String here but an ArrayList of ids in openPhotoGallery;
   * single_photo tells which.
   */
  private void openPhoto(String photoId) {
    Intent intent = new Intent(activity.getApplicationContext(), ZGallery.class);
    intent.putExtra("photo_id", photoId);
    intent.putExtra("single_photo", true);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  private void openPhotoGallery(ArrayList<String> photoIds, int position) {
    Intent intent = new Intent(activity.getApplicationContext(), ZGallery.class);
    intent.putExtra("photo_id", photoIds);
    intent.putExtra("single_photo", false);
    intent.putExtra("position", position);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  private void openCheckin(int checkinId) {
    Intent intent = new Intent(activity.getApplicationContext(), CheckinDetailsActivity.class);
    intent.putExtra("checkin_id", String.valueOf(checkinId));
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  private void openCallDetails(CallDetails details) {
    Intent i = new Intent(activity.getApplicationContext(), CallsActivity.class);
    i.putExtra("call_back", details);
    AppUtils.logMessage("CALLBACK", details.getCallerNumber() + ", " + details.getTimestamp());
    activity.startActivity(i);
    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  /**
   * All sizes derive from screen width; at 1080 px wide the retry button is 154 px square
   * (1080/7), text padding is 54 px, the footer is 216 px tall with 27 px bottom padding.
   */
  private void setupLayout() {
    rootView.findViewById(R.id.notifications_no_data_retry_container).getLayoutParams().width = screenWidth / 7;
    rootView.findViewById(R.id.notifications_no_data_retry_container).getLayoutParams().height = screenWidth / 7;
    rootView.findViewById(R.id.notifications_no_data_text).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
    rootView.findViewById(R.id.notifications_empty).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, 0);
    rootView.findViewById(R.id.notifications_no_data_retry_container).setOnClickListener((row) -> onRetryClick(row));

    footerView = new LinearLayout(activity.getApplicationContext());
    footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenWidth / 5));
    footerView.setPadding(0, 0, 0, screenWidth / 40);
    ((LinearLayout) footerView).setGravity(Gravity.CENTER);
    ProgressBar progressBar = new ProgressBar(activity.getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
    ((LinearLayout) footerView).addView(progressBar);
    progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    // The list area is screen height minus a stored status bar height (0 when absent) and a
    // 48-unit dimension, e.g. 1920 - 63 - 144 = 1713 px, applied to the list, error and progress
    // containers alike.
    listHeight = (int) (screenHeight - activity.getSharedPreferences("application_settings", Context.MODE_PRIVATE).getInt("statusBarHeight", 0) - activity.getResources().getDimension(R.dimen.height48));
    rootView.findViewById(R.id.notification_list_container).getLayoutParams().height = listHeight;
    rootView.findViewById(R.id.notification_list_container).getLayoutParams().width = screenWidth;

    rootView.findViewById(R.id.notifications_no_data_container).getLayoutParams().height = listHeight;
    rootView.findViewById(R.id.notifications_no_data_container).getLayoutParams().width = screenWidth;

    rootView.findViewById(R.id.notifications_progress_container).getLayoutParams().height = listHeight;
    rootView.findViewById(R.id.notifications_progress_container).getLayoutParams().width = screenWidth;
  }

  /**
   * Retry always forces a reload of the same restaurant, bypassing the unchanged-restaurant check.
   */
  private void onRetryClick(View v) {
    showLoading();
    loadNotifications(restaurant, true);
  }

  private class LoadNotificationsTask extends AsyncTask<Object, Void, Void> {

    /**
     * Runs on the thread that creates the task, so notificationsCollection is null before
     * background work begins; the scroll listener and click handler check for null meanwhile.
     */
    public LoadNotificationsTask() {
      notificationsCollection = null;
    }

    @Override
    protected Void doInBackground(Object... params) {
      try {
        // The first page carries no page parameter; any exception is logged and leaves the
        // collection null, which onPostExecute shows as the no-data state with its retry button.
        String url = AppUtils.baseUrl + "notificationsmerchant.json?res_id="
            + (restaurant != null ? restaurant.getResId() : 0)
            + AppUtils.getQueryString((Context) activity);
        notificationsCollection = JsonParser.parseNotificationsCollection(httpClient.getStream(url));
      } catch (Exception e) {
        AppUtils.logException(e);
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      // Results are applied only while the fragment is attached, alive, has its view and was not
      // cancelled.
      if (isAdded() && !destroyed && rootView != null && !isCancelled()) {
        rootView.findViewById(R.id.notifications_progress_container).setVisibility(View.GONE);
        if (notificationsCollection != null && notificationsCollection.getNotificationsList() != null) {
          rootView.findViewById(R.id.notifications_no_data_container).setVisibility(View.GONE);
          rootView.findViewById(R.id.notification_list_container).setVisibility(View.VISIBLE);
          updateOptionsMenu(notificationsCollection.getUnreadCount());
          showNotifications();
          // invalidateOptionsMenu lets the host activity redraw its menu.
          hasUnread = notificationsCollection.getUnreadCount() > 0;
          activity.invalidateOptionsMenu();
        } else {
          rootView.findViewById(R.id.notifications_no_data_container).setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * Renders one notification per row; items is the same list the load-more task appends to.
   */
  public class NotificationsAdapter extends ArrayAdapter<Notifications> {
    private ArrayList<Notifications> items;
    Context context;
    boolean adminMode = false;

    /**
     * A non-empty list hides the empty-state container as soon as the adapter is built.
     */
    public NotificationsAdapter(Context context, int textViewResourceId, ArrayList<Notifications> items) {
      super(context, textViewResourceId, items);
      this.items = items;
      this.context = context;
      this.adminMode = false;
      if (items.size() > 0) {
        rootView.findViewById(R.id.notification_empty_container).setVisibility(View.GONE);
      }
    }

    @SuppressWarnings("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View v = convertView;
      Notifications o = items.get(position);
      if (o != null && o.getGroupId() != null && !o.getGroupId().equals("")) {
        // A new row is inflated when there is no recycled view, when the recycled view is the
        // spinner placeholder (it has no user_image_container), or when exactly one of
        // isAdminNotification and adminMode is true; adminMode is set false in both branches
        // below, so every admin notification gets a fresh row.
        if (v == null || v.findViewById(R.id.user_image_container) == null || ((o.isAdminNotification() || adminMode) && !(o.isAdminNotification() && adminMode))) {
          v = LayoutInflater.from(activity).inflate(R.layout.notification_item, null);
        }
        FrameLayout userImageContainer = (FrameLayout) v.findViewById(R.id.user_image_container);
        ImageView userImage = (ImageView) v.findViewById(R.id.user_image);
        TextView notificationText = (TextView) v.findViewById(R.id.notification_text);
        TextView time = (TextView) v.findViewById(R.id.notification_time);
        // At 1080 px wide: row padding 54 px sideways and 27 px vertically, avatar 108 px square,
        // verified badge 36 px.
        v.setPadding(screenWidth / 20, screenWidth / 40, screenWidth / 20, screenWidth / 40);
        notificationText.setPadding(screenWidth / 40, 0, 0, 0);
        time.setPadding(screenWidth / 40, 0, 0, 0);
        userImage.getLayoutParams().width = screenWidth / 10;
        userImage.getLayoutParams().height = screenWidth / 10;
        userImageContainer.getLayoutParams().width = screenWidth / 10;
        userImageContainer.getLayoutParams().height = screenWidth / 10;
        if (!o.isAdminNotification()) {
          adminMode = false;
          // Clearing the image first keeps a recycled row from showing the previous thumbnail
          // while the new URL loads; a blank URL leaves it empty.
          userImage.setImageResource(0);
          userImage.setTag(o.getThumb_url());
          if (!HtmlTextUtils.isBlank(o.getThumb_url())) {
            ImageLoader.loadUrlTransformed(o.getThumb_url(), userImage);
          }
        } else {
          adminMode = false;
          ImageLoader.loadResource(R.mipmap.ic_launcher, userImage);
        }
        time.setText(o.getTime());
        if (!o.isAdminNotification() && o.isVerifiedUser()) {
          ((FrameLayout.LayoutParams) v.findViewById(R.id.user_image_verified).getLayoutParams()).width = screenWidth / 30;
          ((FrameLayout.LayoutParams) v.findViewById(R.id.user_image_verified).getLayoutParams()).height = screenWidth / 30;
          v.findViewById(R.id.user_image_verified).setVisibility(View.VISIBLE);
        } else {
          v.findViewById(R.id.user_image_verified).setVisibility(View.GONE);
        }
        // The summary is split on '|'; a part "<index>#$<property>" refers to a property of an associated object
        String[] texts = o.getSummary().split("\\|");
        notificationText.setText("");
        if (o.isUnread()) {
          v.setBackgroundResource(R.color.unread_notification);
        } else {
          v.setBackgroundResource(R.color.transparent1);
        }
        ClickableSpan font1 = null;
        // Parts without the "#$" marker are appended as plain text; marked parts are replaced and
        // bolded. For example "0#$name| rated |0#$rating" shows the first object's name in bold,
        // then " rated ", then a rating glyph.
        for (int i = 0; i < texts.length; i++) {
          if (texts[i].indexOf("#$") > -1) {
            // A non-empty prefix is parsed as an index into the associated objects; a prefix that
            // is not a number makes parseInt throw.
            String strId = texts[i].substring(0, texts[i].indexOf("#$"));
            String prop = "";
            if (strId.length() > 0) {
              int id = Integer.parseInt(strId);
              prop = texts[i].substring(texts[i].indexOf("#$") + 2, texts[i].length());
              // The rating is doubled and truncated before picking a glyph, e.g. 3.7 gives 7; the
              // glyph is padded with spaces and drawn in the rating font using the object's hex
              // colour, which is stored without its leading '#'.
              if (prop.equalsIgnoreCase("rating")) {
                texts[i] = " " + AppUtils.getBoxDrawingChar((int) (o.getAssociatedObjects()
                        .get(id)
                        .getRating() * 2.0)) + " ";
                final String ratingColor = o.getAssociatedObjects().get(id).getRatingColor();
                font1 = new ClickableSpan() {
                  @Override
                  public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(Color.parseColor("#" + ratingColor));
                    ds.setTypeface(AppUtils.loadTypeface(activity, "fonts/ratingz.ttf"));
                  }

                  @Override
                  public void onClick(View widget) {
                  }
                };
              } else if (prop.equalsIgnoreCase("template_text")) {
                texts[i] = o.getTemplateText();
              } else if (prop.equalsIgnoreCase("name")) {
                texts[i] = o.getAssociatedObjects().get(id).getName();
              }
            } else {
              // An empty prefix means the marker sits at the start, so dropping two characters
              // leaves the literal text to show in bold. An unknown property leaves the part
              // unchanged, marker included, still bold.
              texts[i] = texts[i].substring(2);
            }
            SpannableString res = new SpannableString(texts[i]);
            // ClickableSpan is used only for styling: underline is turned off and onClick does
            // nothing; setLinkTextColor below keeps the span colour equal to the body text.
            ClickableSpan boldSpan = new ClickableSpan() {

              @Override
              public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
              }

              @Override
              public void onClick(View widget) {
              }
            };
            // Rating parts get the coloured glyph span; all other marked parts get the bold span
            // over their full length.
            if (prop.equalsIgnoreCase("rating")) {
              res.setSpan(font1, 0, texts[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
              notificationText.append(res);
            } else {
              res.setSpan(boldSpan, 0, texts[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
              notificationText.append(res);
            }
          } else {
            notificationText.append(texts[i]);
          }
        }
        // Colour and size are reapplied on every bind because rows are recycled.
        notificationText.setTextColor(getResources().getColor(R.color.font_color));
        notificationText.setLinkTextColor(getResources().getColor(R.color.font_color));
        notificationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size15));
      } else {
        v = new LinearLayout(activity);
        v.setBackgroundResource(R.color.white);
        v.setClickable(false);
        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenWidth / 5));
        ((LinearLayout) v).setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleSmallInverse);
        ((LinearLayout) v).addView(progressBar);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      }
      return v;
    }
  }

  /**
   * Fetches the next page and merges it into the fragment's collection.
   */
  private class LoadMoreNotificationsTask extends AsyncTask<Object, Void, Void> {
    /**
     * Shadows the fragment field, so the field keeps the accumulated list while this holds just
     * the new page.
     */
    private NotificationsCollection notificationsCollection;

    @Override
    protected Void doInBackground(Object... params) {
      // page is read on the background thread at execution time; a failure is recorded and leaves
      // this page null.
      String url = AppUtils.baseUrl + "notificationsmerchant.json?page=" + page
          + "&res_id="
          + (restaurant != null ? restaurant.getResId() : 0)
          + AppUtils.getQueryString(activity.getApplicationContext());
      try {
        notificationsCollection = JsonParser.parseNotificationsCollection(httpClient.getStream(url));
      } catch (Exception e) {
        AppUtils.recordException(e);
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      // On success it bumps page, copies the more-pages flag, adds the page's unread count,
      // appends items and removes the footer when no pages remain.
      if (isAdded() && !isCancelled() && !destroyed && rootView != null) {
        if (notificationsCollection != null && notificationsCollection.getNotificationsList() != null) {
          page++;
          NotificationsFragment.this.notificationsCollection.setIsMore(notificationsCollection.getIsMore());
          NotificationsFragment.this.notificationsCollection.setUnreadNotifications(NotificationsFragment.this.notificationsCollection.getUnreadNotifications() + notificationsCollection.getUnreadNotifications());
          NotificationsFragment.this.notificationsCollection.getNotificationsList().addAll(notificationsCollection.getNotificationsList());
          if (notificationsCollection.getIsMore() == 0 && ((ListView) rootView.findViewById(R.id.notification_list)).getFooterViewsCount() > 0) {
            ((ListView) rootView.findViewById(R.id.notification_list)).removeFooterView(footerView);
          }
          updateOptionsMenu(NotificationsFragment.this.notificationsCollection.getUnreadCount());
          adapter.notifyDataSetChanged();
        }
        // Cleared on success and on failure alike, so a failed page is retried on the next scroll
        // to the bottom.
        loadingMore = false;
      }
    }
  }

  @Override
  public void onDestroy() {
    // Set before the superclass call so any result delivered later is ignored.
    destroyed = true;
    super.onDestroy();
  }

  /**
   * Hides the keyboard, shows the spinner when a load will happen, notifies the listener, then
   * loads; forcedRefresh is passed through as forceReload.
   */
  public void refresh(Restaurant restaurant, boolean forcedRefresh, boolean initialLoad, boolean refreshCoaching) {
    resetContainer();
    // Mirrors the restaurant check in loadNotifications, so the spinner appears only when a load
    // actually starts.
    if (forcedRefresh || this.restaurant == null || !this.restaurant.equals(restaurant)) {
      showLoading();
    }
    if (listener != null) {
      listener.refresh();
    }
    loadNotifications(restaurant, forcedRefresh);
  }

  private void resetContainer() {
    View v;
    // fragment_container serves only as the anchor view for hiding the soft keyboard.
    v = ButterKnife.findById(rootView, R.id.fragment_container);
    AppUtils.hideKeyboard(v);
  }

  private void updateOptionsMenu(int unreadCount) {
    activity.invalidateOptionsMenu();
  }


  /**
   * Reports read notifications to the server; it is not stored in a field, so a reload does not
   * cancel it.
   */
  private class MarkNotificationsReadTask extends AsyncTask<String, Void, Void> {
    Object result;
    String groupKey;

    @Override
    protected Void doInBackground(String... groupKey) {
      this.groupKey = groupKey[0];
      // The parameter array shadows the field; group_key is omitted when the key is null or empty,
      // and res_id is 0 without a restaurant.
      String resource = AppUtils.baseUrl + "updatemerchantnotificationlastread.json?"
          + AppUtils.getQueryString((Context) activity)
          + ((groupKey[0] == null || groupKey[0].length() == 0) ? "" : "&group_key=" + groupKey[0])
          + "&res_id=" + (restaurant == null ? "0" : Integer.toString(restaurant.getResId()));
      AppUtils.logMessage("url", resource);
      // The request goes through ResponseCache with the values shown; its result counts as success
      // only when it equals the string "success".
      result = cache.requestHttp(resource, "successorfail", 86400);
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      if (!isAdded() || isCancelled() || destroyed || rootView == null) return;
      if (this.result != null && this.result.equals("success")) {
        // The key "all" marks every loaded item read and zeroes the count; for a single group the
        // click handler already updated local state, so only the menu and list are redrawn.
        if (groupKey != null && groupKey.equals("all")) {
          for (int i = 0; i < notificationsCollection.getNotificationsList().size(); i++) {
            notificationsCollection.getNotificationsList().get(i).setUnread(false);
          }
          notificationsCollection.setUnreadCount(0);
        }
        updateOptionsMenu(notificationsCollection.getUnreadCount());
        hasUnread = notificationsCollection.getUnreadCount() > 0;
        activity.invalidateOptionsMenu();
        adapter.notifyDataSetChanged();
      }
      // The menu is invalidated even when the request did not succeed, provided the fragment is
      // still attached.
      activity.invalidateOptionsMenu();
    }
  }

  private void clearList() {
  }

}
