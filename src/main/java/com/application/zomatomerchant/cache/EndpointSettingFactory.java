package com.application.zomatomerchant.cache;

import android.content.SharedPreferences;

import com.application.zomatomerchant.di.preferences.EndpointSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory of the stored endpoint setting.
 */
public final class EndpointSettingFactory implements Factory<EndpointSetting> {
    private final ApiModule2 module;
    private final Provider<SharedPreferences> preferencesProvider;

    public EndpointSettingFactory(ApiModule2 module, Provider<SharedPreferences> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public EndpointSetting get() {
        return Preconditions.checkNotNull(module.provideEndpointSetting(preferencesProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static EndpointSettingFactory createInstance(ApiModule2 module, Provider<SharedPreferences> preferencesProvider) {
        return new EndpointSettingFactory(module, preferencesProvider);
    }
}
