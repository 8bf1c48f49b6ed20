package com.application.zomatomerchant.utils;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.views.ContentViewProvider;

/**
 * Base of the app's AppCompat screens. It builds the screen's ActivityComponent, hands it out
 * through getSystemService (see {@link ServiceLocator}) and puts layouts into the content view
 * that the injected {@link ContentViewProvider} finds.
 */
public class PhiAppCompatActivity extends AppCompatActivity {

    ContentViewProvider contentViewProvider;
    private ActivityComponent activityComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from this class, not through getSystemService, which subclasses may override.
        getActivityComponent().injectPhiAppCompatActivity(this);
    }

    /**
     * Built on the first request, from onCreate or getSystemService, then reused for the screen's
     * life.
     */
    private ActivityComponent getActivityComponent() {
        if (activityComponent == null) {
            activityComponent = ActivityComponent.Factory.create(this);
        }
        return activityComponent;
    }

    @Override
    public Object getSystemService(String name) {
        // Lets code holding only this Context, such as ServiceLocator.getSystemService, reach the
        // component.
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

    /**
     * Alias that goes through setContentLayout, so subclass overrides such as toolbar setup apply
     * to it too.
     */
    public void setLayout(int layoutResId) {
        setContentLayout(layoutResId);
    }

    /**
     * Alias that goes through setContentLayout, so subclass overrides apply to it too.
     */
    public void setLayoutResource(int layoutResId) {
        setContentLayout(layoutResId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Consumes the event so it goes no further.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
