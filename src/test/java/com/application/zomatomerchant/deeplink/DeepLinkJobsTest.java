/*
 * Signs in once as the owner, then opens each link as a VIEW intent. assertLink checks that
 * SaltDeepLinkRouterActivity received the link, finished, and started the expected screen with the
 * expected extra. All links share one test and one harness, so the queue of started activities is
 * drained before each link to keep an earlier link's leftovers from counting as this link's
 * result. An unknown link must finish the router without starting anything.
 */
package com.application.zomatomerchant.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.CheckinDetailsActivity;
import com.application.zomatomerchant.ZGallery;
import com.application.zomatomerchant.ZWebView;
import com.application.zomatomerchant.home.activity.FeedHolderActivity;
import com.application.zomatomerchant.home.notification.NotificationActivity;
import com.application.zomatomerchant.home.notification.NotificationsPreferences;
import com.application.zomatomerchant.home.review.ZReviewPage;
import com.application.zomatomerchant.profile.analytics.AnalyticsActivity;
import com.application.zomatomerchant.profile.businessentity.BusinessEntityListActivity;
import com.application.zomatomerchant.profile.calls.CallsActivity;
import com.application.zomatomerchant.promotions.PromotionsActivity;
import com.application.zomatomerchant.promotions.events.EventDetailsActivity;
import com.application.zomatomerchant.promotions.promos.PromoDetailsActivity;
import com.application.zomatomerchant.promotions.specialmenus.SpecialMenuDetailsActivity;
import com.application.zomatomerchant.subscription.SubscriptionsListActivity;
import com.application.zomatomerchant.views.restaurantpicker.OutletsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Deep links (zombiz://...) from the program's start: signed in by e-mail code against the API
 * stand-in, each link opened as Android delivers it (a VIEW intent the manifest routes to
 * SaltDeepLinkRouterActivity) opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DeepLinkJobsTest {

    @Test
    public void eachLinkOpensItsScreen() throws Exception {
        try (AppHarness harness = AppHarness.start()) {
            // Sign-in comes first, so every link is opened with the owner signed in and the
            // owner's outlets loaded.
            harness.signInToHome(AppHarness.OWNER);

            // A link without an id opens the list screen. A link with an id opens the detail
            // screen and passes the id as an extra.
            assertLink(harness, "zombiz://sp", PromotionsActivity.class, null, null);
            assertLink(harness, "zombiz://sp/55", SpecialMenuDetailsActivity.class, "menuset_details", "55");
            assertLink(harness, "zombiz://event", PromotionsActivity.class, null, null);
            assertLink(harness, "zombiz://event/9", EventDetailsActivity.class, "event_details", "9");
            assertLink(harness, "zombiz://promo/3", PromoDetailsActivity.class, "promo_details", "3");
            assertLink(harness, "zombiz://promo-add", PromotionsActivity.class, null, null);
            assertLink(harness, "zombiz://photo/77", ZGallery.class, "photo_id", "77");
            assertLink(harness, "zombiz://review/12", ZReviewPage.class, "review_id", "12");
            assertLink(harness, "zombiz://checkin/5", CheckinDetailsActivity.class, "checkin_id", "5");
            assertLink(harness, "zombiz://call", CallsActivity.class, null, null);
            // The number after call/ arrives as a call_back extra, and only its presence is
            // checked.
            assertTrue(assertLink(harness, "zombiz://call/5550123", CallsActivity.class, null, null).hasExtra("call_back"));
            assertLink(harness, "zombiz://call-missed", CallsActivity.class, null, null);
            assertLink(harness, "zombiz://notif", NotificationActivity.class, null, null);
            assertLink(harness, "zombiz://notif-pref", NotificationsPreferences.class, null, null);
            assertLink(harness, "zombiz://biz-detail", BusinessEntityListActivity.class, null, null);
            assertLink(harness, "zombiz://subscription", SubscriptionsListActivity.class, null, null);
            assertLink(harness, "zombiz://analytics", AnalyticsActivity.class, null, null);
            assertLink(harness, "zombiz://review-unanswered", FeedHolderActivity.class, null, null);
            // A web link opens the in-app web view, with the same URL as its url extra.
            assertLink(harness, "https://help.example/merchant", ZWebView.class, "url", "https://help.example/merchant");
            // The owner has two outlets, so the outlet screens go through the picker.
            assertLink(harness, "zombiz://wla", OutletsActivity.class, "flag_key", "bake_page");
            // The outlet screens all land on the picker and differ only in the flag_key extra.
            assertLink(harness, "zombiz://hours-add", OutletsActivity.class, "flag_key", "infopage");
            assertLink(harness, "zombiz://order/history", OutletsActivity.class, "flag_key", "for_order_history_page");
            assertLink(harness, "zombiz://order/soa", OutletsActivity.class, "flag_key", "for_order_soa_page");
            assertLink(harness, "zombiz://order_analytics", OutletsActivity.class, "flag_key", "for_order_analytics_page");
            assertLink(harness, "zombiz://book/analytics", OutletsActivity.class, "flag_key", "for_book_analytics_page");

            // A harmless mistake: a link to no screen opens nothing, and the router closes.
            Activity router = harness.open(new Intent(Intent.ACTION_VIEW, Uri.parse("zombiz://nowhere"))).get();
            assertTrue(router.isFinishing());
            // The queue is empty because assertLink drained it and took the previous link's
            // screen.
            assertNull(harness.nextStartedActivity());
        }
    }

    private static Intent assertLink(AppHarness harness, String link, Class<?> screen, String extra, String value) {
        // Drains every intent left in the started-activity queue, so the intent taken below
        // belongs to this link.
        while (harness.nextStartedActivity() != null) { }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // A web link reaches the router the way the app's banners and pop-ups send it there.
        if (link.startsWith("http")) view.setClass(harness.app(), SaltDeepLinkRouterActivity.class);
        Activity router = harness.open(view).get();
        // The router must be the activity that opened, whether the link was routed by its scheme
        // or sent by class as a web link.
        assertEquals(SaltDeepLinkRouterActivity.class, router.getClass());
        assertTrue(router.isFinishing());
        Intent started = harness.nextStartedActivity();
        assertNotNull(link + " opened nothing", started);
        // The link serves as the assertion message, so a failure names the link that went wrong.
        assertEquals(link, screen.getName(), started.getComponent().getClassName());
        // String.valueOf lets an id stored either as a number or as a string match the expected
        // text. A missing extra turns into "null" and fails.
        if (extra != null) assertEquals(link, value, String.valueOf(started.getExtras().get(extra)));
        // The intent is returned so that callers can check further extras, as the call/ link does.
        return started;
    }
}
