/*
 * Supplies the ErrorAlerter for injection by fetching an ErrorHandlerHub from its provider and
 * returning that hub's alerter through ErrorHandlerModule. Each get() call asks the provider
 * again, so whether alerters are shared depends on how that provider scopes the hub.
 */
package com.cyvotor.pablo.error;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class AlertErrorHandlerFactory implements Factory<ErrorAlerter> {
  private final Provider<ErrorHandlerHub> hubProvider;

  public AlertErrorHandlerFactory(Provider<ErrorHandlerHub> hubProvider) {
    this.hubProvider = hubProvider;
  }

  @Override
  public ErrorAlerter get() {
    return
        provideAlerter(
            hubProvider.get());
  }

  public static AlertErrorHandlerFactory create(Provider<ErrorHandlerHub> hubProvider) {
    return new AlertErrorHandlerFactory(hubProvider);
  }

  /** Proxies {@link ErrorHandlerModule#provideAlerter(ErrorHandlerHub)}. */
  public static ErrorAlerter provideAlerter(ErrorHandlerHub hub) {
    // A null alerter raises a NullPointerException with the message below, so get() never returns
    // null.
    return Preconditions.checkNotNull(
        ErrorHandlerModule.provideAlerter(hub), "Cannot return null from a non-@Nullable @Provides method");
  }
}
