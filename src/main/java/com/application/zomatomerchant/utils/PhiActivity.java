package com.application.zomatomerchant.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.views.ContentViewProvider;

/**
 * Base of the app's plain (non-AppCompat) screens: builds the screen's ActivityComponent, hands
 * it out through getSystemService and puts layouts into the content view the injected
 * {@link ContentViewProvider} finds.
 */
public class PhiActivity extends Activity {

    ContentViewProvider contentViewProvider;
    private ActivityComponent activityComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills contentViewProvider. Subclasses must call super.onCreate before setContentLayout.
        getActivityComponent().injectPhiActivity(this);
    }

    private ActivityComponent getActivityComponent() {
        // Built on the first request, from onCreate or getSystemService, then reused for the
        // screen's life.
        if (activityComponent == null) {
            activityComponent = ActivityComponent.Factory.create(this);
        }
        return activityComponent;
    }

    @Override
    public Object getSystemService(String name) {
        // Lets code holding only this Context reach the component by name.
        if (ServiceLocator.matchesName(name, ActivityComponent.class)) {
            return getActivityComponent();
        }
        return super.getSystemService(name);
    }

    /**
     * Replaces whatever the content view holds with the given layout.
     */
    public void setContentLayout(int layoutResId) {
        ViewGroup content = contentViewProvider.bind(this);
        // Clearing first makes a repeated call replace the layout instead of stacking on it.
        content.removeAllViews();
        getLayoutInflater().inflate(layoutResId, content, true);
    }
}
