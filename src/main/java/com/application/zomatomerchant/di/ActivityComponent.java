package com.application.zomatomerchant.di;

import android.app.Activity;

public interface ActivityComponent extends ComponentInjector {

    final class Factory {
        public static ActivityComponent create(Activity activity) {
            // Requires the application context to expose an AppComponent; the activity is handed
            // to the module.
            return DaggerActivityComponent.builder()
                    .appComponent(ServiceLocator.getSystemService(activity.getApplicationContext(), AppComponent.class))
                    .activityModule(new ActivityModule(activity))
                    .build();
        }
    }
}
