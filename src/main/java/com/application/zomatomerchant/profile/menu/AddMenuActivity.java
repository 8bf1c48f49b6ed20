/*
 * Hosts the menu-management fragment under a simple toolbar and gives it an ActivityComponent
 * through getSystemService, which the fragment uses to inject its dependencies. On first creation
 * it adds the fragment and passes the intent extras as its arguments. When the activity is
 * re-created, it picks up the restored fragment by its tag instead.
 */
package com.application.zomatomerchant.profile.menu;

import android.os.Bundle;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

public class AddMenuActivity extends PhiAppCompatActivityWithSimpleToolbar {

  private AddMenuActivityFragment fragment;

  private ActivityComponent profileManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Built before the fragment is added, because the fragment looks it up in its
    // onActivityCreated.
    profileManager = ActivityComponent.ComponentFactory.create(this);

    setContentLayoutResource(R.layout.single_fragment_page_with_simple_toolbar);
    setToolbarTitle(R.string.menus);

    if (savedInstanceState != null) {
      // The fragment manager has already restored the fragment into the container.
      fragment = (AddMenuActivityFragment) getSupportFragmentManager()
          .findFragmentByTag("add_menu_fragment");
      return;
    }

    fragment = new AddMenuActivityFragment();
    fragment.setArguments(getIntent().getExtras());

    getSupportFragmentManager().beginTransaction()
        .add(R.id.fragment_container, fragment, "add_menu_fragment")
        .commit();
  }

  @Override
  public Object getSystemService(String name) {
    // A request for ActivityComponent gets the instance built in onCreate; every other name goes
    // to the platform lookup.
    if (ServiceLocator.matchesName(name, ActivityComponent.class)) {
      return profileManager;
    }
    return super.getSystemService(name);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }
}
