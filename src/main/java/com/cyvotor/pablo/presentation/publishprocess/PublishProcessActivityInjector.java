/*
 * Assigns the publish-flow view model into PublishProcessActivity's field, which must be
 * non-private and in this package.
 */
package com.cyvotor.pablo.presentation.publishprocess;

public final class PublishProcessActivityInjector {
  public static void injectViewModel(PublishProcessActivity instance, PublishProcessViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
