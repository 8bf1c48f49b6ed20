/*
 * Supplies the shared ContentViewProvider.PROVIDER constant to ViewsFactory.
 */
package com.application.zomatomerchant.di;

import com.application.zomatomerchant.views.ContentViewProvider;

public class ViewsModule {
  ContentViewProvider provideViews() {
    return ContentViewProvider.PROVIDER;
  }
}
