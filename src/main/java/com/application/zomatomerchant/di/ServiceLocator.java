package com.application.zomatomerchant.di;

import android.content.Context;

import com.google.common.base.Preconditions;

public final class ServiceLocator {
  /**
   * The context goes through Preconditions.checkNotNull with a not-null message first. The unchecked cast
   * relies on the service stored under that key being of type T.
   */
  public static <T> T getSystemService(Context context, Class<T> serviceClass) {
    Preconditions.checkNotNull(context, "Context passed to the injector should not be null.");
    // Services are looked up under the fully qualified name of their class.
    return (T) context.getSystemService(serviceClass.getName());
  }

  /**
   * Compares by fully qualified class name. A simple name like "Foo" never matches.
   */
  public static <T> boolean matchesName(String name, Class<T> clazz) {
    return clazz.getName().equals(name);
  }
}
