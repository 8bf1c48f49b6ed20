/*
 * Declares the injection entry points for home and FAQ screens, one inject overload per target
 * type, plus a factory that assembles the implementation for a given Activity. Factory.create
 * looks up the app-wide AppComponent through ServiceLocator on the application context. It then
 * builds HomeComponentImpl with two modules that wrap the same activity. Building fails if the
 * AppComponent or this package's ActivityModule is missing.
 */
package com.application.zomatomerchant.home;

import android.app.Activity;

import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.home.activity.FaqGetStartedActivity;
import com.application.zomatomerchant.home.activity.FaqListActivity;
import com.application.zomatomerchant.home.activity.FaqQuestionActivity;
import com.application.zomatomerchant.home.activity.FaqThankYouActivity;
import com.application.zomatomerchant.home.activity.FeedItem;
import com.application.zomatomerchant.home.activity.HomeFragment;
import com.application.zomatomerchant.home.activity.PhotoSnippetItem;
import com.application.zomatomerchant.home.activity.ReviewsFragment;
import com.application.zomatomerchant.home.notification.NotificationsFragment;
import com.application.zomatomerchant.home.notification.NotificationsPreferences;

public interface HomeComponent {
    void inject(NavigationFragment navigationFragment);




    void inject(HomeSalt homeSalt);

    void inject(HomeFragment homeFragment);

    void inject(DrawerAdapter drawerAdapter);

    void inject(FeedItem feedItem);

    void inject(PhotoSnippetItem photoSnippetItem);

    void inject(NotificationsFragment notificationsFragment);

    void inject(NotificationsPreferences notificationsPreferences);

    void inject(
            ReviewsFragment.ReviewsInjector reviewsInjector);

    void inject(FaqGetStartedActivity faqGetStartedActivity);

    void inject(
            FaqListActivity faqListActivity);

    void inject(
            FaqQuestionActivity faqQuestionActivity);

    void inject(
            FaqThankYouActivity faqThankYouActivity);

    public static final class Factory {
        /**
         * Every call builds a new component; nothing is cached here.
         */
        public static HomeComponent create(Activity activityParam) {
            return com.application.zomatomerchant.home.HomeComponentImpl.builder()
                    .setAppComponent(ServiceLocator.getSystemService(activityParam.getApplicationContext(), com.application.zomatomerchant.di.AppComponent.class))
                    .setCompatModule(new com.application.zomatomerchant.di.ActivityModule(activityParam))
                    .setActivityModule(new ActivityModule(activityParam))
                    .build();
        }
    }
}
