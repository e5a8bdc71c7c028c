/*
 * Static provider methods that return each loader's shared singleton after giving it the supplied
 * downloader.
 */
package com.cyvotor.pablo.model;

import com.cyvotor.pablo.network.FileDownloader;

public class GifLoaderModule {
    static GifBitmapLoader provideBitmapLoader(FileDownloader downloader) {
        return GifBitmapLoader.getInstance(downloader);
    }

    static GifFrameLoader provideFrameLoader(FileDownloader downloader) {
        return GifFrameLoader.getInstance(downloader);
    }
}
