package com.application.zomatomerchant.cache;

import com.application.zomatomerchant.di.preferences.EndpointSetting;

import java.net.URI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory of the server's base URI, read from the stored endpoint setting.
 */
public final class BaseUriFactory implements Factory<URI> {
    private final ApiModule2 module;
    private final Provider<EndpointSetting> settingProvider;

    public BaseUriFactory(ApiModule2 module, Provider<EndpointSetting> settingProvider) {
        this.module = module;
        this.settingProvider = settingProvider;
    }

    @Override
    public URI get() {
        return Preconditions.checkNotNull(module.provideBaseUri(settingProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BaseUriFactory create(ApiModule2 module, Provider<EndpointSetting> settingProvider) {
        return new BaseUriFactory(module, settingProvider);
    }
}
