/*
 * Shows a NotificationsFragment under a simple toolbar and adds a settings icon that opens
 * NotificationsPreferences with a right-to-left slide. The activity builds a HomeComponent and
 * hands it out through getSystemService, so code running in this context can look the component up
 * by name. It registers itself as the fragment's Refreshable listener, so when the fragment calls
 * refresh() the options menu is rebuilt and the icon is shown again.
 */
package com.application.zomatomerchant.home.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.MenuItemCompat;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.drag.Refreshable;
import com.application.zomatomerchant.home.HomeComponent;
import com.application.zomatomerchant.utils.IconView;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

public class NotificationActivity extends PhiAppCompatActivityWithSimpleToolbar implements Refreshable {

    private NotificationsFragment notificationFragment;
    private HomeComponent component;

    @Override
    protected void onCreate(Bundle data) {
        super.onCreate(data);
        // The component is created before the layout and the fragment are set up, so any
        // getSystemService lookup made during that work gets the component and not the platform
        // fallback.
        component = HomeComponent.Factory.create(this);
        setContentLayout(R.layout.single_fragment_page_with_simple_toolbar);
        setToolbarTitle(R.string.notification);

        notificationFragment = (NotificationsFragment) getSupportFragmentManager().findFragmentByTag("notifs_frag");
        // The fragment is added under the tag "notifs_frag" only when no restored one exists, as
        // after a configuration change.
        if (notificationFragment == null) {
            notificationFragment = new NotificationsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, notificationFragment, "notifs_frag").commit();
        }
        // This runs for both a newly added fragment and one restored by the fragment manager, so
        // either one calls back into this activity.
        notificationFragment.setListener(this);
    }

    @Override
    public Object getSystemService(String name) {
        // Only a name that ServiceLocator matches to HomeComponent returns the component; every
        // other name goes to the platform lookup.
        return ServiceLocator.matchesName(name, HomeComponent.class) ? component : super.getSystemService(name);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_icon_clear_appcompat, menu);
        // The menu resource also has a clear action, so it is hidden here and only the icon item
        // is shown.
        menu.findItem(R.id.action_icon_view_plus).setVisible(true);
        menu.findItem(R.id.action_clear).setVisible(false);
        View actionView = MenuItemCompat.getActionView(menu.findItem(R.id.action_icon_view_plus));
        // The settings glyph and click handler are attached only when the action view is an
        // IconView; onOptionsItemSelected also sends the same item id to openPreferences.
        if (actionView != null && actionView instanceof IconView) {
            ((IconView) actionView).setText(R.string.zicon_settings);
            actionView.setOnClickListener(view -> onSettingsIconClicked(view));
        }

        return super.onCreateOptionsMenu(menu);
    }

    private void onSettingsIconClicked(View view) {
        openPreferences();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Visibility is set again on each prepare, including the one that follows refresh()
        // invalidating the menu.
        menu.findItem(R.id.action_icon_view_plus).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This slide pair is the reverse of the one used in openPreferences, so leaving looks like
        // going back.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_icon_view_plus:
                openPreferences();
                break;
        }

        // Super is called even after the item is handled, so the return value is always super's
        // result.
        return super.onOptionsItemSelected(item);
    }

    private void openPreferences() {
        startActivity(new Intent(this, NotificationsPreferences.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    @Override
    public void refresh() {
        invalidateOptionsMenu();
    }
}
