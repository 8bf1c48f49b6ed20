/*
 * Declares the application component, which exposes everything in ExposedDependencies, and a
 * Factory that builds one from the app with both required modules set.
 */
package com.application.zomatomerchant.di;

import com.application.zomatomerchant.MerchantApp;
import com.application.zomatomerchant.cache.ApiModule;

public interface AppComponent
    extends ExposedDependencies {

  final class Factory {
    /**
     * Both modules are built from the same app, and a missing one would make build throw, so this
     * is the normal way to get a component.
     */
    public static AppComponent create(MerchantApp app) {
      return DaggerAppComponent.builder()
          .appModule(new AppModule(app))
          .apiModule(new ApiModule(app))
          .build();
    }
  }
}
