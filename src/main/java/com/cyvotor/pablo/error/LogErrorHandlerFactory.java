/*
 * Supplies the hub's ErrorLogger for injection: get() fetches an ErrorHandlerHub from its provider
 * and returns that hub's logger through ErrorHandlerModule. The static provideLogger lets callers
 * skip the provider and pass a hub directly. A null logger raises NullPointerException.
 */
package com.cyvotor.pablo.error;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class LogErrorHandlerFactory implements Factory<ErrorLogger> {
  private final Provider<ErrorHandlerHub> hubProvider;

  public LogErrorHandlerFactory(Provider<ErrorHandlerHub> hubProvider) {
    this.hubProvider = hubProvider;
  }

  @Override
  public ErrorLogger get() {
    return
        provideLogger(
            hubProvider.get());
  }

  public static LogErrorHandlerFactory create(Provider<ErrorHandlerHub> hubProvider) {
    return new LogErrorHandlerFactory(hubProvider);
  }

  /** Proxies {@link ErrorHandlerModule#provideLogger(ErrorHandlerHub)}. */
  public static ErrorLogger provideLogger(ErrorHandlerHub hub) {
    return Preconditions.checkNotNull(
        ErrorHandlerModule.provideLogger(hub), "Cannot return null from a non-@Nullable @Provides method");
  }
}
