/*
 * Per-activity injector. Factory.create looks up AppComponent via ServiceLocator on the
 * application context, then builds the component from it and a new ActivityModule.
 */
package com.application.zomatomerchant.di;

import android.app.Activity;

public interface ActivityComponent extends ComponentInjector {

    final class Factory {
        public static ActivityComponent create(Activity activity) {
            return ActivityComponentImpl.newBuilder()
                    .setModule(ServiceLocator.getSystemService(activity.getApplicationContext(), AppComponent.class))
                    .setComponentDependency(new ActivityModule(activity))
                    .build();
        }
    }
}
