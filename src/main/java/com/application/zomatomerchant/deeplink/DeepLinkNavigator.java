/*
 * Opens the app's screens for the deep-link router and other callers: each method builds an
 * explicit Intent and starts it through the stored Context. When the navigator is built from an
 * Activity, each navigation also sets a slide animation; built from a bare Context, that step is
 * skipped. Per-outlet screens read RestaurantCache first. With exactly one cached restaurant they
 * open that restaurant's screen directly, with other counts they send the user to OutletsActivity
 * with a tag naming the target page, and with a null list they do nothing. Sign-out chains a
 * confirmation dialog, a repository logout call and a session reset.
 */
package com.application.zomatomerchant.deeplink;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.FeedbackPage;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.ZomatoActivity;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.RestaurantCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.home.FaqQuestion;
import com.application.zomatomerchant.home.activity.FaqGetStartedActivity;
import com.application.zomatomerchant.home.activity.FaqListActivity;
import com.application.zomatomerchant.home.activity.FaqQuestionActivity;
import com.application.zomatomerchant.home.activity.FaqThankYouActivity;
import com.application.zomatomerchant.home.notification.NotificationActivity;
import com.application.zomatomerchant.home.notification.NotificationsPreferences;
import com.application.zomatomerchant.profile.SecondaryManagerActivity;
import com.application.zomatomerchant.profile.about.AboutUsActivity;
import com.application.zomatomerchant.profile.analytics.AnalyticsActivity;
import com.application.zomatomerchant.profile.bake.BakeActivity;
import com.application.zomatomerchant.profile.book.BookActivity;
import com.application.zomatomerchant.profile.businessentity.BusinessEntityListActivity;
import com.application.zomatomerchant.profile.calls.CallsActivity;
import com.application.zomatomerchant.profile.order.OrderActivity;
import com.application.zomatomerchant.promotions.PromotionsActivity;
import com.application.zomatomerchant.views.restaurantpicker.OutletsActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class DeepLinkNavigator {
		/**
		 * Package-private and set from outside this class; signOut dereferences it, so it must be
		 * non-null before the user confirms sign-out.
		 */
		MerchantRepository service;

		private final Context context;
		/**
		 * Null when the navigator is built from a plain Context; transitions, the sign-out
		 * confirmation and the feedback chooser all go through it.
		 */
		private Activity activity;

		/**
		 * Context-only constructor: screens still open, but overrideTransition becomes a no-op and
		 * confirmSignOut shows nothing.
		 */
		public DeepLinkNavigator(Context context) {
				this.context = context;
		}

		/**
		 * Keeps the same object in both roles: as the Context that builds and starts intents, and
		 * as the Activity used for transitions and finishing.
		 */
		DeepLinkNavigator(Activity activity) {
				this.context = activity;
				this.activity = activity;
		}

		public static DeepLinkNavigator newInstance(Activity activity) {
				return new DeepLinkNavigator(activity);
		}

		/**
		 * Must run right after startActivity, because overridePendingTransition applies to the
		 * transition just requested.
		 */
		private void overrideTransition(int enter, int exit) {
				if (activity != null) {
						activity.overridePendingTransition(enter, exit);
				}
		}

		/**
		 * Starts the given class with no extras, for screens that need no restaurant or flags.
		 */
		public void openActivity(Class cls) {
				Intent i;
				i = new Intent(context, cls);
				context.startActivity(i);
				overrideTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}

		/**
		 * The caller's open string becomes an extra key set to true, so PromotionsActivity
		 * receives whichever flag the caller names; the restaurant extra is added only when
		 * non-null.
		 */
		public void openPromotions(String open, Restaurant restaurant) {
				Intent promosIntent = new Intent(context, PromotionsActivity.class);
				promosIntent.putExtra(open, true);
				if (restaurant != null) {
						promosIntent.putExtra("key_promotions_activity_restaurant", restaurant);
				}
				context.startActivity(promosIntent);
				overrideTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}

		public void openCalls() {
				Intent callsIntent = new Intent(context, CallsActivity.class);
				context.startActivity(callsIntent);
				overrideTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}

		/**
		 * Branches on the cached outlet count: more than one opens the picker tagged infopage,
		 * exactly one opens SecondaryManagerActivity for that outlet, and an empty or null list
		 * starts nothing.
		 */
		public void openInfoPage() {
				if (RestaurantCache.getRestaurants() != null && RestaurantCache.getRestaurants().size() > 1) {
						OutletsActivity.start(context, "infopage");
				} else if (RestaurantCache.getRestaurants() != null && RestaurantCache.getRestaurants().size() == 1) {
						Intent secondaryManagersIntent = new Intent(context, SecondaryManagerActivity.class);
						// The cast selects the Serializable overload of putExtra for the
						// restaurant.
						secondaryManagersIntent.putExtra("restaurant", (Serializable) RestaurantCache.getRestaurants().get(0));
						context.startActivity(secondaryManagersIntent);
				}
				overrideTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}

		/**
		 * Reuses the business entity list screen, with the help extra set to true.
		 */
		public void openHelp() {
				Intent i = new Intent(context, BusinessEntityListActivity.class);
				i.putExtra("help", true);
				context.startActivity(i);
				overrideTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}

		/**
		 * FAQ screens slide up from the bottom with no exit animation, unlike the sideways slide
		 * used by the other screens.
		 */
		public void openGetStarted() {
				Intent i = new Intent(context, FaqGetStartedActivity.class);
				context.startActivity(i);
				overrideTransition(R.anim.slide_in_bottom, R.anim.no_anim);
		}

		public void openFaqList() {
				Intent i = new Intent(context, FaqListActivity.class);
				context.startActivity(i);
				overrideTransition(R.anim.slide_in_bottom, R.anim.no_anim);
		}

		/**
		 * Both the question object and the review id travel as extras, so FaqQuestionActivity
		 * needs no lookup to show them.
		 */
		public void openFaqQuestion(FaqQuestion question, int reviewId) {
				Intent i = new Intent(context, FaqQuestionActivity.class);
				i.putExtra("faq_question", question);
				i.putExtra("review_id", reviewId);
				context.startActivity(i);
				overrideTransition(R.anim.slide_in_bottom, R.anim.no_anim);
		}

		public void openFaqThankYou() {
				Intent i = new Intent(context, FaqThankYouActivity.class);
				context.startActivity(i);
				overrideTransition(R.anim.slide_in_bottom, R.anim.no_anim);
		}

		public void openNotifications() {
				Intent notificationIntent = new Intent(context, NotificationActivity.class);
				context.startActivity(notificationIntent);
				overrideTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}

		public void openNotificationPrefs() {
				Intent notificationIntent = new Intent(context, NotificationsPreferences.class);
				context.startActivity(notificationIntent);
				overrideTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}

		/**
		 * Home maps to the restaurant analytics flow, so it follows the same
		 * single-outlet-or-picker rule as openAnalytics.
		 */
		public void openHome() {
				openAnalytics();
		}

		/**
		 * inApp true opens the in-app FeedbackPage; false composes an email instead.
		 */
		public void openFeedback(boolean inApp) {
				if (inApp) {
						Intent feedbackIntent = new Intent(context, FeedbackPage.class);
						context.startActivity(feedbackIntent);
						overrideTransition(R.anim.slide_in_bottom, R.anim.no_anim);
				} else {
						sendFeedbackEmail();
				}
		}

		/**
		 * Builds a send intent whose body lists the app version, network type and user details
		 * stored in the application_settings preferences; a missing preference falls back to an
		 * empty string or 0.
		 */
		private void sendFeedbackEmail() {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("application/octet-stream");
				i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
				i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.send_feedback_subject) + " v4.4.4");
				try {
						SharedPreferences prefs = context.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
						String payload = "App Version  : 4.4.4\n" +
										"Connection   : " + AppUtils.getNetworkType(context) + "\n" +
										"Identifier   : " + prefs.getString("app_id", "") + "\n" +
										"App Name     : " + context.getString(R.string.app_name) + "\n" +
										"User Id      : " + prefs.getInt("uid", 0) + "\n" +
										"User Name    : " + prefs.getString("username", "") + "\n" +
										"User Agent   : " + AppUtils.getQueryString(context) + "&device=" + android.os.Build.DEVICE;
						// The details go in the mail body; a private file: uri would be unreadable by
						// the mail app and makes startActivity throw on API 24+.
						i.putExtra(Intent.EXTRA_TEXT, payload);
				} catch (Exception ignored) {
						// A failure while building the body is recorded, and the intent is still
						// sent without the details.
						AppUtils.recordException(ignored);
				}
				try {
						// The chooser lets the user pick a mail app, and request code 901
						// identifies the result in the activity's onActivityResult; if the start
						// fails, the error is recorded and a toast reports that no mail client was
						// found.
						activity.startActivityForResult(Intent.createChooser(i, context.getString(R.string.send_mail)), 901);
				} catch (Exception e) {
						AppUtils.recordException(e);
						Toast.makeText(context, context.getString(R.string.no_email_clients), Toast.LENGTH_SHORT).show();
				}
		}

		public void openAboutUs() {
				Intent i = new Intent(context, AboutUsActivity.class);
				context.startActivity(i);
				overrideTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}

		/**
		 * A size of one opens BakeActivity directly with the saved copy of that restaurant; any
		 * other size, zero included, opens the picker tagged bake_page.
		 */
		public void openBake() {
				ArrayList<Restaurant> restaurants = RestaurantCache.getRestaurants();
				if (restaurants != null) {
						if (restaurants.size() == 1) {
								Intent bakeIntent = new Intent(context, BakeActivity.class);
								bakeIntent.putExtra("restaurant", prepareRestaurant(restaurants.get(0), context));
								context.startActivity(bakeIntent);
						} else {
								OutletsActivity.start(context, "bake_page");
						}
						overrideTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
		}

		/**
		 * Replaces the cached list entry with the copy returned by
		 * RestaurantCache.findSavedRestaurant, and that copy is what BakeActivity receives.
		 */
		private Restaurant prepareRestaurant(Restaurant restaurant, Context context) {
				Restaurant res = RestaurantCache.findSavedRestaurant(restaurant, context);
				return res;
		}

		/**
		 * Only runs with an Activity, because an AlertDialog needs a window; "No" passes a null
		 * listener, which just dismisses the dialog.
		 */
		public void confirmSignOut() {
				if (activity != null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context, 5);
						builder.setTitle(R.string.sign_out)
										.setMessage(R.string.are_you_sure_message)
										.setPositiveButton(R.string.Yes, (dialog, which) -> signOut(dialog, which))
										.setNegativeButton(R.string.No, null);
						builder.create().show();
				}
		}

		/**
		 * Passes logout a listener whose three callbacks drive the UI: onItemRemoved shows a
		 * non-cancellable progress dialog, onItemChanged only dismisses it, and onItemInserted
		 * dismisses it, clears the session and restarts at the main activity with the
		 * forget_google_default_account flag.
		 */
		private void signOut(DialogInterface dialog, int which) {
				service.logout(new ListChangeListener() {
						// Kept so later callbacks can dismiss the dialog that onItemRemoved
						// created; it stays null if that callback never fires.
						ProgressDialog progressDialog;

						@Override
						public void onItemInserted(int position, Object from, Object to) {
								dismissProgress();
								AppUtils.clearUserSession(context);
								Intent mainActivityIntent = new Intent(context, ZomatoActivity.class);
								mainActivityIntent.putExtra("forget_google_default_account", true);
								mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(mainActivityIntent);
								overrideTransition(R.anim.slide_in_left, R.anim.slide_out_right);
								// Finishing after the start takes the signed-in screen off the
								// back stack, and dismissing the progress dialog first keeps its
								// window from outliving the activity.
								activity.finish();
						}

						private void dismissProgress() {
								// The isShowing check keeps a repeated callback, or one arriving
								// before the dialog was created, from dismissing twice.
								if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
								}
						}

						@Override
						public void onItemRemoved(int position) {
								progressDialog = new ProgressDialog(context);
								progressDialog.setMessage(context.getString(R.string.logging_out));
								progressDialog.setCancelable(false);
								progressDialog.show();
						}

						@Override
						public void onItemChanged(int position, Object from, Object to) {
								dismissProgress();
						}
				});

		}

		/**
		 * Same outlet rule as openBake: exactly one restaurant goes straight to OrderActivity's
		 * history, any other count opens the picker tagged for_order_history_page, and a null list
		 * does nothing.
		 */
		public void openOrderHistory() {
				ArrayList<Restaurant> restaurants = RestaurantCache.getRestaurants();
				if (restaurants != null) {
						if (restaurants.size() == 1) {
								OrderActivity.openHistory(context, restaurants.get(0));
						} else {
								OutletsActivity.start(context, "for_order_history_page");
						}
						overrideTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
		}

		/**
		 * Same rule as openOrderHistory, targeting the SOA screen and the for_order_soa_page
		 * picker tag.
		 */
		public void openOrderSoa() {
				ArrayList<Restaurant> restaurants = RestaurantCache.getRestaurants();
				if (restaurants != null) {
						if (restaurants.size() == 1) {
								OrderActivity.openSoa(context, restaurants.get(0));
						} else {
								OutletsActivity.start(context, "for_order_soa_page");
						}
						overrideTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
		}

		/**
		 * Same rule as openOrderHistory, targeting order analytics and the
		 * for_order_analytics_page picker tag.
		 */
		public void openOrderAnalytics() {
				ArrayList<Restaurant> restaurants = RestaurantCache.getRestaurants();
				if (restaurants != null) {
						if (restaurants.size() == 1) {
								OrderActivity.openAnalytics(context, restaurants.get(0));
						} else {
								OutletsActivity.start(context, "for_order_analytics_page");
						}
						overrideTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
		}

		/**
		 * Same rule again: a single restaurant opens BookActivity directly, otherwise the picker
		 * tagged for_book_analytics_page opens.
		 */
		public void openBookAnalytics() {
				ArrayList<Restaurant> restaurants = RestaurantCache.getRestaurants();

				if (restaurants != null) {
						if (restaurants.size() == 1) {
								BookActivity.start(context, restaurants.get(0));
						} else {
								OutletsActivity.start(context, "for_book_analytics_page");
						}
						overrideTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
		}

		/**
		 * Unlike the other outlet methods, the direct path here is chosen by
		 * RestaurantCache.hasSingleRestaurant rather than by the list's size, and
		 * AnalyticsActivity builds its own intent.
		 */
		public void openAnalytics() {
				ArrayList<Restaurant> restaurants = RestaurantCache.getRestaurants();

				if (restaurants != null) {
						if (RestaurantCache.hasSingleRestaurant()) {
								Intent i = AnalyticsActivity.createIntent(context, restaurants.get(0));
								context.startActivity(i);
						} else {
								OutletsActivity.start(context, "for_restaurant_analytics_page");
						}
						overrideTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
		}
}
