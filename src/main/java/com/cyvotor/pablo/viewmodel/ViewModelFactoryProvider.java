/*
 * Supplies ViewModelFactory instances built from the provider map. Every get() creates a new
 * factory and asks creatorsProvider for the map again, so nothing is cached here; create only
 * wraps the constructor.
 */
package com.cyvotor.pablo.viewmodel;

import android.arch.lifecycle.ViewModel;

import java.util.Map;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class ViewModelFactoryProvider implements Factory<ViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public ViewModelFactoryProvider(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public ViewModelFactory get() {
    return createViewModelFactory();
  }

  public ViewModelFactory createViewModelFactory() {
    return new ViewModelFactory( creatorsProvider.get());
  }

  public static ViewModelFactoryProvider create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new ViewModelFactoryProvider(creatorsProvider);
  }
}
