package com.application.zomatomerchant.utils;

import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.application.zomatomerchant.R;

/**
 * Screen whose layout holds the simple toolbar ({@code R.id.toolbar_simple_root}, with its title
 * in {@code R.id.toolbar_simple_title}): the toolbar becomes the action bar once the layout is
 * set, by {@link #setContentLayout} or {@link #setContentView(int)}.
 */
public class PhiAppCompatActivityWithSimpleToolbar extends PhiAppCompatActivity {

    @Override
    public void setContentLayout(int layoutResId) {
        super.setContentLayout(layoutResId);
        // The toolbar can only be found once the layout is inflated.
        initToolbar();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        initToolbar();
    }

    public void setContentLayoutResource(int layoutResId) {
        setContentLayout(layoutResId);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_simple_root);
        // Layouts without the simple toolbar are left as they are.
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is the toolbar's own text view.
            actionBar.setDisplayShowTitleEnabled(false);
            // onOptionsItemSelected in PhiAppCompatActivity turns the up arrow into back.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setupToolbar(int titleResId) {
        // For layouts set some other way; safe to repeat because initToolbar just sets the same
        // toolbar again.
        initToolbar();
        setToolbarTitle(titleResId);
    }

    public void setToolbarTitle(int titleResId) {
        setToolbarTitle(getString(titleResId));
    }

    public void setToolbarTitleRes(int titleResId) {
        setToolbarTitle(titleResId);
    }

    public void setToolbarTitle(CharSequence title) {
        TextView titleView = findViewById(R.id.toolbar_simple_title);
        // Without the title view, the title is silently dropped.
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
