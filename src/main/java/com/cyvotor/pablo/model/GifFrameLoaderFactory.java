package com.cyvotor.pablo.model;

import com.cyvotor.pablo.network.FileDownloader;

/**
 * Each get() passes downloaderProvider.b() to provideFrameLoader, which swaps the downloader on
 * the one shared GifFrameLoader. Every holder sees the latest downloader.
 */
public final class GifFrameLoaderFactory implements dagger.a.c {
  private final javax.a.a_2<FileDownloader> downloaderProvider;

  @Override
  public Object b() {
    return get();
  }

  public GifFrameLoaderFactory(javax.a.a_2<FileDownloader> downloaderProvider) {
    this.downloaderProvider = downloaderProvider;
  }

  public GifFrameLoader get() {
    return proxyProvideFrameLoader(downloaderProvider.b());
  }

  public static GifFrameLoaderFactory create(javax.a.a_2<FileDownloader> downloaderProvider) {
    return new GifFrameLoaderFactory(downloaderProvider);
  }

  /**
   * provideFrameLoader always returns the static, eagerly built INSTANCE, which is non-null.
   */
  public static GifFrameLoader proxyProvideFrameLoader(FileDownloader downloader) {
    return dagger.a.h.a(
        GifLoaderModule.provideFrameLoader(downloader),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
