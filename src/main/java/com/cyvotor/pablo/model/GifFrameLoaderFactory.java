package com.cyvotor.pablo.model;

import com.cyvotor.pablo.network.FileDownloader;

/**
 * Each get() passes downloaderProvider.get() to provideFrameLoader, which swaps the downloader on
 * the one shared GifFrameLoader. Every holder sees the latest downloader.
 */
public final class GifFrameLoaderFactory implements dagger.internal.Factory<GifFrameLoader> {
  private final javax.inject.Provider<FileDownloader> downloaderProvider;

  public GifFrameLoaderFactory(javax.inject.Provider<FileDownloader> downloaderProvider) {
    this.downloaderProvider = downloaderProvider;
  }

  @Override
  public GifFrameLoader get() {
    return proxyProvideFrameLoader(downloaderProvider.get());
  }

  public static GifFrameLoaderFactory create(javax.inject.Provider<FileDownloader> downloaderProvider) {
    return new GifFrameLoaderFactory(downloaderProvider);
  }

  /**
   * provideFrameLoader always returns the static, eagerly built INSTANCE, which is non-null.
   */
  public static GifFrameLoader proxyProvideFrameLoader(FileDownloader downloader) {
    return dagger.internal.Preconditions.checkNotNull(
        GifLoaderModule.provideFrameLoader(downloader),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
