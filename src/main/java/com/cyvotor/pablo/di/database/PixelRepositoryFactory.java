/*
 * Builds a Pixel3dRepository for Dagger from a Context, an AppDatabase and a FileDownloader, read
 * from three providers on each get() and handed to ProvidersModule.providePixel3dRepository. The
 * static providePixelRepository does the build and the null check, so it also serves callers that
 * already hold the three objects.
 */
package com.cyvotor.pablo.di.database;

import android.content.Context;

import com.cyvotor.pablo.api.AppDatabase;
import com.cyvotor.pablo.network.FileDownloader;
import com.cyvotor.pablo.pixel3d.data.Pixel3dRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PixelRepositoryFactory implements Factory<Pixel3dRepository> {
    private final Provider<Context> context;
    private final Provider<AppDatabase> database;
    private final Provider<FileDownloader> networkClient;

    public PixelRepositoryFactory(Provider<Context> contextProvider, Provider<AppDatabase> databaseProvider, Provider<FileDownloader> networkClient) {
        this.context = contextProvider;
        this.database = databaseProvider;
        this.networkClient = networkClient;
    }

    @Override
    public Pixel3dRepository get() {
        // Providers are read in the order Context, AppDatabase, FileDownloader, the same order
        // providePixelRepository declares.
        return providePixelRepository(this.context.get(), this.database.get(), this.networkClient.get());
    }

    public static PixelRepositoryFactory create(Provider<Context> contextProvider, Provider<AppDatabase> databaseProvider, Provider<FileDownloader> networkClient) {
        return new PixelRepositoryFactory(contextProvider, databaseProvider, networkClient);
    }

    public static Pixel3dRepository providePixelRepository(Context context, AppDatabase db, FileDownloader networkClient) {
        // A null module result raises a NullPointerException with this message.
        return Preconditions.checkNotNull(ProvidersModule.providePixel3dRepository(context, db, networkClient), "Cannot return null from a non-@Nullable @Provides method");
    }
}
