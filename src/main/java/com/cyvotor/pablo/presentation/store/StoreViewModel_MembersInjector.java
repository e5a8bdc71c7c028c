package com.cyvotor.pablo.presentation.store;

import com.cyvotor.pablo.api.product.ProductRepository;

/**
 * Sets the view model's repository field and starts its first load. initialLoad requires
 * injectProductRepository to have run first.
 */
public final class StoreViewModel_MembersInjector {
  public static void injectProductRepository(StoreViewModel instance,
      ProductRepository productRepository) {
    instance.productRepository = productRepository;
  }

  public static void initialLoad(StoreViewModel instance) {
    instance.loadProducts();
  }
}
