package com.application.zomatomerchant.di;

import android.content.Context;

public final class ServiceLocator {
  /**
   * The context goes through com.google.a.a.g.a with a not-null message first. The unchecked cast
   * relies on the service stored under that key being of type T.
   */
  public static <T> T getSystemService(Context context, Class<T> serviceClass) {
    com.google.a.a.g.a(context, "Context passed to the injector should not be null.");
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
