/*
 * Supplies the hub's ErrorToaster for injection: get() pulls an ErrorHandlerHub from its provider
 * and returns its toast handler through ErrorHandlerModule. Each call asks the provider again, so
 * sharing depends on that provider's scope. A null handler fails at once with a
 * NullPointerException.
 */
package com.cyvotor.pablo.error;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ToastErrorHandlerFactory implements Factory<ErrorToaster> {
  private final Provider<ErrorHandlerHub> hubProvider;

  public ToastErrorHandlerFactory(Provider<ErrorHandlerHub> hubProvider) {
    this.hubProvider = hubProvider;
  }

  @Override
  public ErrorToaster get() {
    return
        provideToastErrorHandler(
            hubProvider.get());
  }

  public static ToastErrorHandlerFactory create(Provider<ErrorHandlerHub> hubProvider) {
    return new ToastErrorHandlerFactory(hubProvider);
  }

  /**
   * Proxies {@link ErrorHandlerModule#provideToastErrorHandler(ErrorHandlerHub)}.
   */
  public static ErrorToaster provideToastErrorHandler(ErrorHandlerHub hub) {
    return Preconditions.checkNotNull(
        ErrorHandlerModule.provideToastErrorHandler(hub), "Cannot return null from a non-@Nullable @Provides method");
  }
}
