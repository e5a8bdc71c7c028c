/*
 * Builds an ApiClient from a JsonConverter and an AuthRequestFactory. get() and create() fetch
 * both from their providers and pass them to NetworkModule.provideCombinedSource, which constructs
 * a new ApiClient on each call. Because both inputs come from providers, which converter and
 * request factory the client holds depends on how those providers are bound.
 */
package com.cyvotor.pablo.injection.network;

import com.cyvotor.pablo.network.http.ApiClient;
import com.cyvotor.pablo.network.http.AuthRequestFactory;
import com.cyvotor.pablo.network.http.JsonConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CombinedSourceFactory implements Factory<ApiClient> {
    private final Provider<JsonConverter> jsonConverterProvider;

    private final Provider<AuthRequestFactory> authRequestFactoryProvider;

    @Override
    public ApiClient get() {
        return create();
    }

    public CombinedSourceFactory(Provider<JsonConverter> jsonConverterProvider,
            Provider<AuthRequestFactory> authRequestFactoryProvider) {
        this.jsonConverterProvider = jsonConverterProvider;
        this.authRequestFactoryProvider = authRequestFactoryProvider;
    }

    public ApiClient create() {
        // Argument order follows NetworkModule: the converter first, then the request factory.
        return provideCombinedSource(jsonConverterProvider.get(), authRequestFactoryProvider.get());
    }

    public static CombinedSourceFactory create(Provider<JsonConverter> jsonConverterProvider,
            Provider<AuthRequestFactory> authRequestFactoryProvider) {
        return new CombinedSourceFactory(jsonConverterProvider, authRequestFactoryProvider);
    }

    /**
     * Throws a NullPointerException with the given message if NetworkModule returns null.
     */
    public static ApiClient provideCombinedSource(JsonConverter localSource,
            AuthRequestFactory userSource) {
        return Preconditions.checkNotNull(NetworkModule.provideCombinedSource(localSource, userSource), "Cannot return null from a non-@Nullable @Provides method");
    }
}
