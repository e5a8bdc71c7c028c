/*
 * Assembles a ProductRepository through Dagger from four dependencies: a Context, the AppDatabase,
 * an ItemProductRepository and a PixelItemSorter. The constructor only stores the providers, and
 * nothing is resolved until get(), which pulls one value from each and passes them to the static
 * provideProduct. That method forwards to ProvidersModule.provideProductRepository and throws a
 * NullPointerException if it returns null.
 */
package com.cyvotor.pablo.di.database;

import android.content.Context;

import com.cyvotor.pablo.api.AppDatabase;
import com.cyvotor.pablo.api.itemproduct.ItemProductRepository;
import com.cyvotor.pablo.api.pixel.PixelItemSorter;
import com.cyvotor.pablo.api.product.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProductFactory implements Factory<ProductRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<ItemProductRepository> itemProductProvider;

  private final Provider<PixelItemSorter> cacheProvider;

  public ProductFactory(
      Provider<Context> contextProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<ItemProductRepository> itemProductProvider,
      Provider<PixelItemSorter> cacheProvider) {
    this.contextProvider = contextProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.itemProductProvider = itemProductProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public ProductRepository get() {
    // All four providers are asked again on every call, so a later repository may get different
    // instances from any provider that returns new objects.
    return provideProduct(
        contextProvider.get(),
        appDatabaseProvider.get(),
        itemProductProvider.get(),
        cacheProvider.get());
  }

  public static ProductFactory create(
      Provider<Context> contextProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<ItemProductRepository> itemProductProvider,
      Provider<PixelItemSorter> cacheProvider) {
    return new ProductFactory(
        contextProvider, appDatabaseProvider, itemProductProvider, cacheProvider);
  }

  /**
   * Static so code that already holds the four values can build the repository without a Factory
   * instance; the arguments must keep the order the module method takes.
   */
  public static ProductRepository provideProduct(
      Context context,
      AppDatabase db,
      ItemProductRepository itemProductRepository,
      PixelItemSorter pixelItemSorter) {
    return Preconditions.checkNotNull(
        ProvidersModule.provideProductRepository(context,db,itemProductRepository,pixelItemSorter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
