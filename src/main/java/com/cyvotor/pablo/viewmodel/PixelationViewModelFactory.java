/*
 * Creates a new PixelationViewModel on each get(). It passes the Application to the constructor,
 * stores the PixelationLastUse in pixelationManager, and then calls injectMembers, which runs
 * reset. create only wraps the constructor.
 */
package com.cyvotor.pablo.viewmodel;

import android.app.Application;

import com.cyvotor.pablo.pixelation.PixelationLastUse;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class PixelationViewModelFactory implements Factory<PixelationViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<PixelationLastUse> pixelationRepositoryProvider;

  public PixelationViewModelFactory(Provider<Application> applicationProvider,
      Provider<PixelationLastUse> pixelationRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.pixelationRepositoryProvider = pixelationRepositoryProvider;
  }

  @Override
  public PixelationViewModel get() {
    return createPixelationViewModel();
  }

  public PixelationViewModel createPixelationViewModel() {
    PixelationViewModel instance = new PixelationViewModel( applicationProvider.get());
    // Set before injectMembers, so reset runs with pixelationManager assigned.
    PixelationViewModelInjector.injectRepository(instance, pixelationRepositoryProvider.get());
    PixelationViewModelInjector.injectMembers(instance);
    return instance;
  }

  public static PixelationViewModelFactory create(Provider<Application> applicationProvider,
      Provider<PixelationLastUse> pixelationRepositoryProvider) {
    return new PixelationViewModelFactory(applicationProvider, pixelationRepositoryProvider);
  }
}
