/*
 * Supplies an ErrorHandlerHub for injection by taking a Context from its provider and delegating
 * to ErrorHandlerModule.provideHub. That module method constructs a new hub on every call, so each
 * get() here yields a separate hub with its own reporters unless an outer scope caches it.
 */
package com.cyvotor.pablo.error;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ErrorHandlerHubFactory implements Factory<ErrorHandlerHub> {
    private final Provider<Context> contextProvider;

    public ErrorHandlerHubFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public ErrorHandlerHub get() {
        return
                provideHub(
                        contextProvider.get());
    }

    public static ErrorHandlerHubFactory create(Provider<Context> contextProvider) {
        return new ErrorHandlerHubFactory(contextProvider);
    }

    /** Proxies {@link ErrorHandlerModule#provideHub(Context)}. */
    public static ErrorHandlerHub provideHub(Context context) {
        // A null hub would fail here with a NullPointerException carrying the message below.
        return Preconditions.checkNotNull(
                ErrorHandlerModule.provideHub(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
