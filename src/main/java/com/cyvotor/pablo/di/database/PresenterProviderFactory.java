/*
 * Builds an EasyStateCache for Dagger from an ApiProvider and a Context, which are handed to
 * ProvidersModule.providePresentationHelper. Here the ApiProvider comes first and the Context
 * second in every parameter list.
 */
package com.cyvotor.pablo.di.database;

import android.content.Context;

import com.cyvotor.pablo.api.ApiProvider;
import com.cyvotor.pablo.presentation.easy.EasyStateCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PresenterProviderFactory implements Factory<EasyStateCache> {
    private final Provider<ApiProvider> apiClient;
    private final Provider<Context> context;

    public PresenterProviderFactory(Provider<ApiProvider> apiClientProvider, Provider<Context> contextProvider) {
        this.apiClient = apiClientProvider;
        this.context = contextProvider;
    }

    @Override
    public EasyStateCache get() {
        return providePresenter(this.apiClient.get(), this.context.get());
    }

    public static PresenterProviderFactory create(Provider<ApiProvider> apiClientProvider, Provider<Context> contextProvider) {
        return new PresenterProviderFactory(apiClientProvider, contextProvider);
    }

    /**
     * The parameter named backupApi carries the ApiProvider. A null module result raises a
     * NullPointerException with this message, and nothing is cached between get() calls.
     */
    public static EasyStateCache providePresenter(ApiProvider backupApi, Context context) {
        return Preconditions.checkNotNull(ProvidersModule.providePresentationHelper(backupApi, context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
