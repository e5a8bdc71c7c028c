/*
 * Resolves SettingViewModel, PixelationListViewModel, PublishViewModel and ImportViewModel from
 * the ViewModel store of the fragment's host activity, so fragments in one activity share one
 * instance per class and the given factory is consulted only when that class has none yet. The
 * factory classes in this package wrap these methods and null-check what they return.
 * requireActivity() throws IllegalStateException when the fragment is detached, so providers must
 * be invoked while it is attached.
 */
package com.cyvotor.pablo.presentation.pixelation;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.presentation.publish.PublishViewModel;
import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.SettingViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class PixelationViewModelModule {
  static SettingViewModel provideSettingViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    return ViewModelProviders.of(fragment.requireActivity(),viewModelFactory).get(SettingViewModel.class);
  }

  static PixelationListViewModel providePixelationListViewModel(Fragment fragment,ViewModelFactory viewModelFactory) {
    return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(PixelationListViewModel.class);
  }

  static PublishViewModel providePublishViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
    return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(PublishViewModel.class);
  }

  static ImportViewModel provideImportViewModel(Fragment fragment,ViewModelFactory viewModelFactory) {
    return ViewModelProviders.of(fragment.requireActivity(), viewModelFactory).get(ImportViewModel.class);
  }
}
