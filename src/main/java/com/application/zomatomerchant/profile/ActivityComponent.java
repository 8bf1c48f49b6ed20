/*
 * Builds the per-activity injection component. It joins the app-wide AppComponent, found through
 * ServiceLocator, with modules bound to one Activity.
 */
package com.application.zomatomerchant.profile;

import android.app.Activity;

import com.application.zomatomerchant.di.ActivityModule;
import com.application.zomatomerchant.di.AppComponent;
import com.application.zomatomerchant.di.ServiceLocator;

public interface ActivityComponent extends ProfileInjector2 {

  final class ComponentFactory {
    /**
     * Each call builds a new component with a fresh ActivityModule and ActivityHolder around the
     * given activity.
     */
    public static ActivityComponent create(Activity activity) {
      return ProfileInjector.builder()
          .appComponent(ServiceLocator.getSystemService(activity.getApplicationContext(), AppComponent.class))
          .activityModule(new ActivityModule(activity))
          .activityHolder(new ActivityHolder(activity))
          .build();
    }
  }
}
