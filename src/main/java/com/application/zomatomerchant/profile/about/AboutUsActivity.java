/*
 * Hosts the about-us screen: onCreate builds an ActivityComponent, injects this activity, sets a
 * toolbar layout titled about_us, and places one AboutUsFragment in fragment_container under a
 * fixed tag. The component is kept in a field and handed out through getSystemService, so code
 * holding this context can look it up by name. Backing out plays a slide animation.
 */
package com.application.zomatomerchant.profile.about;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

public class AboutUsActivity extends PhiAppCompatActivityWithSimpleToolbar {
    private Fragment fragment;
    private ActivityComponent component;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        component = ActivityComponent.Factory.create(this);
        component.injectAboutUs(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);

        super.setToolbarTitle(R.string.about_us);

        // After recreation the fragment manager restores the existing AboutUsFragment, so a fresh
        // one is only added when none is found by its tag.
        fragment = getSupportFragmentManager().findFragmentByTag("about_us_frag_tag");
        if(fragment == null) {
            fragment = new AboutUsFragment();
            // The activity's intent extras become the fragment's arguments, and getExtras returns
            // null when the intent carries none.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment,"about_us_frag_tag").commit();
        }

    }

    @Override
    public Object getSystemService(String name) {
        // Answers with the stored component when ServiceLocator.matchesName accepts the name for
        // ActivityComponent, and every other name falls through to the platform lookup.
        return ServiceLocator.matchesName(name, ActivityComponent.class) ? component : super.getSystemService(name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the default back handling so the slide-in-left and slide-out-right pair
        // replaces the default transition of the screen being closed.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
