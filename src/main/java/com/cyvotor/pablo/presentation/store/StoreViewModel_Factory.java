package com.cyvotor.pablo.presentation.store;

import android.app.Application;

import com.cyvotor.pablo.api.product.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a store view model from an application provider and a repository provider. Each get
 * constructs a new instance, sets the repository, and then starts the first product load.
 */
public final class StoreViewModel_Factory implements Factory<StoreViewModel> {
  private final Provider<ProductRepository> repositoryProvider;

  private final Provider<Application> applicationProvider;

  public StoreViewModel_Factory(Provider<Application> applicationProvider, Provider<ProductRepository> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public StoreViewModel get() {
    StoreViewModel instance = new StoreViewModel(this.applicationProvider.get());
    // Must come before initialLoad, because loadProducts reads the repository field and would fail
    // on a null value.
    StoreViewModel_MembersInjector.injectProductRepository(instance, repositoryProvider.get());
    // Every instance this factory returns has already started fetching products.
    StoreViewModel_MembersInjector.initialLoad(instance);
    return instance;
  }

  public static StoreViewModel_Factory create(Provider<Application> applicationProvider, Provider<ProductRepository> repositoryProvider) {
    return new StoreViewModel_Factory(applicationProvider, repositoryProvider);
  }
}
