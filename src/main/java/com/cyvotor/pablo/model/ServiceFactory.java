/*
 * Dagger Factory that hands out GifBitmapLoader instances: get() and getService() each fetch a
 * FileDownloader from the provider and pass it to GifLoaderModule.provideBitmapLoader. The static
 * provideService rejects a null loader through Preconditions.checkNotNull, which throws with the
 * given message, and create() is a static alias for the constructor.
 */
package com.cyvotor.pablo.model;

import com.cyvotor.pablo.network.FileDownloader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceFactory implements Factory {
  private final Provider<FileDownloader> serviceProvider;

  @Override
  public Object get() {
    return getService();
  }

  public ServiceFactory(Provider<FileDownloader> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public GifBitmapLoader getService() {
    return provideService(serviceProvider.get());
  }

  public static ServiceFactory create(Provider<FileDownloader> serviceProvider) {
    return new ServiceFactory(serviceProvider);
  }

  public static GifBitmapLoader provideService(FileDownloader downloader) {
    return Preconditions.checkNotNull(GifLoaderModule.provideBitmapLoader(downloader), "Cannot return null from a non-@Nullable @Provides method");
  }
}
