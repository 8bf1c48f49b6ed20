/*
 * Supplies Gson through the Dagger Factory interface. Each get() delegates to
 * ApiModule.createGson, which returns a new default Gson per call.
 */
package com.application.zomatomerchant.cache;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
    private final ApiModule module;

    @Override
    public Gson get() {
        return this.getGson();
    }


    public GsonFactory(ApiModule module) {
        this.module = module;
    }

    public Gson getGson() {
        return provideGson(this.module);
    }

    public static GsonFactory create(ApiModule module) {
        return new GsonFactory(module);
    }

    public static Gson provideGson(ApiModule instance) {
        // A null from the module is rejected with a NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.createGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
