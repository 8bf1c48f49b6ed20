/*
 * Sets a ManagersListActivity's eventBus field, which receives the MerchantRepository passed in as
 * appComponent.
 */
package com.application.zomatomerchant.profile;

import com.application.zomatomerchant.cache.MerchantRepository;

public final class ManagersListInjector {
  public static void setAppComponent(ManagersListActivity instance, MerchantRepository appComponent) {
    instance.eventBus = appComponent;
  }
}
