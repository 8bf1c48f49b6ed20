/*
 * Hosts the template fragment under tag "frag", passing the intent's extras, including the promo
 * put in by newIntent, as its arguments, and hands its own PromotionsComponent to lookups through
 * getSystemService. Unlike the detail screen, it injects nothing into itself and registers no
 * repository listener.
 */
package com.application.zomatomerchant.promotions.promos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.PromoDetails;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.promotions.PromotionsComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

/**
 * Lets the user pick a promo template for the promo being written; the chosen template comes back
 * as result 1005 with extra "PromoDetails".
 */
public class PromoTemplateActivity extends PhiAppCompatActivityWithSimpleToolbar {

    private PromotionsComponent component;

    /**
     * The promo is stored under the key the fragment then finds in its arguments.
     */
    public static Intent newIntent(Context context, PromoDetails promoDetails) {
        Intent intent = new Intent(context, PromoTemplateActivity.class);
        intent.putExtra("PromoDetails", promoDetails);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        component = PromotionsComponent.PromotionsComponentFactory.create(this);
        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
        setToolbarTitle(R.string.template_selection);

        // Only the first creation adds the fragment; after recreation the restored one is kept.
        if (getSupportFragmentManager().findFragmentByTag("frag") == null) {
            PromoTemplateFragment fragment = new PromoTemplateFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, "frag").commit();
        }
    }

    @Override
    public Object getSystemService(String name) {
        if (ServiceLocator.matchesName(name, PromotionsComponent.class)) {
            return component;
        }
        return super.getSystemService(name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The page slides down while the screen below stays still.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
    }
}
