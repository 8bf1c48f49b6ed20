package com.application.zomatomerchant.subscription;

import static com.application.zomatomerchant.profile.bake.BakeSteps.MANAGER;
import static com.application.zomatomerchant.profile.bake.BakeSteps.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.ZWebView;
import com.application.zomatomerchant.deeplink.SaltDeepLinkRouterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Subscriptions (zombiz://subscription): the pitch for an account without one. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SubscriptionsListActivityTest {

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = AppHarness.start();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** Signs in and follows the subscriptions link the way the app routes zombiz:// links. */
    private SubscriptionsListActivity open(String email) {
        app.signInToHome(email);
        app.open(new Intent(Intent.ACTION_VIEW, Uri.parse("zombiz://subscription"))
                .setClass(app.app(), SaltDeepLinkRouterActivity.class));
        return app.openNext(SubscriptionsListActivity.class).get();
    }

    private void tapLink(TextView text, int index) {
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[index].onClick(text);
        app.idle();
    }

    @Test
    public void accountWithoutSubscriptionGetsThePitchWithBenefitsLearnMoreAndContactUs() {
        SubscriptionsListActivity list = open(MANAGER);
        assertEquals(View.VISIBLE, list.findViewById(R.id.zero_subscriptions_screen).getVisibility());
        assertShown(list, "Promotions");
        assertShown(list, "Show offers to guests looking for a place to eat.");
        assertShown(list, "First month of promotions at half price");

        TextView upgrade = list.findViewById(R.id.upgrade_now_text);
        tapLink(upgrade, 0);
        Intent learnMore = app.nextStartedActivity();
        assertEquals(ZWebView.class.getName(), learnMore.getComponent().getClassName());
        assertTrue(learnMore.getBooleanExtra("learn_more_subscription", false));
        tapLink(upgrade, 1);
        Activity contact = app.openNext(ContactUsPage.class).get();
        assertNotNull(contact.findViewById(R.id.contact_us_send_button));
    }
}
