/*
 * Builds a Retrofit instance on each get() from three providers: the OkHttpClient, the
 * EndpointSetting whose base URL Retrofit uses, and the Gson used for JSON conversion.
 * ApiModule.createRetrofit combines them with main-thread callbacks and the RxJava call adapter.
 * Every provider is queried again on each get(), so a later instance reads whatever base URL the
 * setting gives at that moment.
 */
package com.application.zomatomerchant.cache;

import com.application.zomatomerchant.di.preferences.EndpointSetting;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {


    @Override
    public Retrofit get() {
        return this.getRetrofit();
    }

    public RetrofitFactory(ApiModule module, Provider<OkHttpClient> clientProvider, Provider<EndpointSetting> environmentProvider, Provider<Gson> gsonProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.environmentProvider = environmentProvider;
        this.gsonProvider = gsonProvider;
    }

    private final ApiModule module;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<EndpointSetting> environmentProvider;
    private final Provider<Gson> gsonProvider;

    public Retrofit getRetrofit() {
        // Providers are read in order: client, then endpoint setting, then Gson.
        return provideRetrofit(this.module, this.clientProvider.get(), this.environmentProvider.get(),this.gsonProvider.get());
    }

    public static RetrofitFactory create(ApiModule module, Provider<OkHttpClient> clientProvider, Provider<EndpointSetting> environmentProvider, Provider<Gson> gsonProvider) {
        return new RetrofitFactory(module, clientProvider, environmentProvider, gsonProvider);
    }

    public static Retrofit provideRetrofit(ApiModule instance, OkHttpClient client, EndpointSetting setting, Gson gson) {
        // A null from the module raises a NullPointerException with this message. Retrofit's own
        // builder also throws if the base URL is malformed or its path does not end in a slash.
        return Preconditions.checkNotNull(instance.createRetrofit(client, setting,gson), "Cannot return null from a non-@Nullable @Provides method");
    }
}
