/*
 * Hosts the table-reservation screens in one fragment container, starting with the analytics
 * summary fragment and letting detail fragments stack above it on the back stack. It builds an
 * ActivityComponent before super.onCreate and returns it from getSystemService, which is how
 * fragment injectors reach their dependencies. Back stack changes restore the toolbar title and
 * the summary's clickability. Summary fragments report new titles through onTitleChanged, and
 * showTourFragment builds a transaction that puts a tour fragment in the container.
 */
package com.application.zomatomerchant.profile.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.book.managed.BookingsManagedFragment;
import com.application.zomatomerchant.profile.order.BaseOrderListFragment;
import com.application.zomatomerchant.utils.FragmentUtils;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;
import com.application.zomatomerchant.views.carousel.TourFragment;

 public class BookActivity extends PhiAppCompatActivityWithSimpleToolbar
         implements FragmentManager.OnBackStackChangedListener, BookAnalyticsSummaryFragment.TitleListener,
         BaseOrderListFragment.OrderListCallbacks {

     /**
      * Read from the intent extras in showAnalyticsSummary; stays null when the intent carries no
      * restaurant extra.
      */
     private Restaurant restaurant;
     /**
      * Returned from getSystemService for the ActivityComponent lookup; created first in onCreate.
      */
     private ActivityComponent profileComponent;


     /**
      * Always marks the analytics action, so showAnalyticsSummary builds the summary fragment with
      * the restaurant.
      */
     public static Intent createIntent(Context context, Restaurant restaurant) {
         return createIntentForAction(context, restaurant, "book_show_analytics");
     }

     /**
      * The action name becomes a boolean extra set to true, which showAnalyticsSummary checks by
      * name; FLAG_ACTIVITY_NEW_TASK lets start work from a context that is not an activity.
      */
     private static Intent createIntentForAction(Context context, Restaurant restaurant,
                                                 String action) {
         Intent intent = new Intent(context, BookActivity.class);
         intent.putExtra(action, true);
         intent.putExtra("restaurant", restaurant);
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         return intent;
     }

     public static void start(Context context, Restaurant restaurant) {
         context.startActivity(createIntent(context, restaurant));
     }


     @Override protected void onCreate(Bundle savedInstanceState) {
         // The component must exist before fragments attach, because their injectors reach it
         // through getSystemService; super.onCreate attaches the restored ones.
         profileComponent = ActivityComponent.ComponentFactory.create(this);
         super.onCreate(savedInstanceState);
         setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
         setToolbarTitleRes(R.string.table_reservations_title);

         // Registered so that popping a detail fragment updates the title and re-enables the
         // summary.
         getSupportFragmentManager().addOnBackStackChangedListener(this);

         // Runs only on a fresh start; on recreation the fragment manager restores the existing
         // fragments.
         if (savedInstanceState == null) {
             showAnalyticsSummary();
         }
     }

     /**
      * Without extras, or without the analytics flag, the fragment added has no arguments, so it
      * reads no restaurant. The summary is added without a back stack entry, so it stays as the
      * base of the container.
      */
     private void showAnalyticsSummary() {
         BookAnalyticsSummaryFragment fragment = new BookAnalyticsSummaryFragment();
         Bundle args = getIntent().getExtras();
         if (args != null) {
             if (args.containsKey("restaurant")) {
                 restaurant = (Restaurant) args.getSerializable("restaurant");
             }
             // Only with the flag set does the fragment go through newInstance, which stores the
             // restaurant in its arguments and sets this activity as its title listener.
             if (args.getBoolean("book_show_analytics", false)) {
                 fragment = BookAnalyticsSummaryFragment.newInstance(restaurant, this);
             }
         }

         getSupportFragmentManager().beginTransaction().setCustomAnimations(
                 R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
                 R.anim.slide_out_right)
                 .add(R.id.fragment_container, fragment, "book_analytics_summary_fragment").commit();

         setToolbarTitle(getString(R.string.table_reservations_title));
     }

     /**
      * Looks at whichever fragment now occupies the container. A summary on top gets its container
      * clickable again, undoing replaceWithDetail, and gets the default title; a managed-bookings
      * fragment gets its own title; other fragments keep the current title.
      */
     @Override public void onBackStackChanged() {
         final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
         if (fragment != null) {
             if (fragment instanceof BookAnalyticsSummaryFragment) {
                 ((BookAnalyticsSummaryFragment) fragment).summaryContainer.setClickable(true);
                 setToolbarTitle(getString(R.string.table_reservations_title));
             } else if (fragment instanceof BookingsManagedFragment) {
                 setToolbarTitle(getString(R.string.bookings_managed));
             }
             overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
         }
     }

     /**
      * With no back stack entries the default back handling runs with the reverse slide; otherwise
      * one entry is popped and the activity stays.
      */
     @Override public void onBackPressed() {
         if (getFragmentManager().getBackStackEntryCount() == 0) {
             super.onBackPressed();
             overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
         } else {
             getFragmentManager().popBackStack();
         }
     }

     /**
      * Called by the summary fragment when its restaurant has no table reservation; the
      * transaction replaces the container's content with the tour fragment and is handed to
      * FragmentUtils.
      */
     @Override public void showTourFragment() {
         final FragmentManager manager = getSupportFragmentManager();
         FragmentUtils.isFlagSafely(manager);
         final FragmentTransaction transaction = manager.beginTransaction();
         final Fragment fragment = TourFragment.newInstance("book_fragment");
         transaction.replace(R.id.fragment_container, fragment, "tour_fragment");
         FragmentUtils.getCountSafely(transaction);
     }

     /**
      * Answers the ActivityComponent lookup that BookAnalyticsSummaryFragment.Injector makes
      * through ServiceLocator; other names fall through to the platform.
      */
     @Override public Object getSystemService(String name) {
         if (ServiceLocator.matchesName(name, ActivityComponent.class)) {
             return profileComponent;
         }
         return super.getSystemService(name);
     }

     @Override public void onTitleChanged(String title) {
         setToolbarTitle(title);
     }
 }
