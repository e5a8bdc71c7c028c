/*
 * Assigns the publish-flow view model, the import view model and the Glide RequestManager into
 * PublishSelectFragment's package-visible fields.
 */
package com.cyvotor.pablo.presentation.publishprocess;

import com.bumptech.glide.RequestManager;
import com.cyvotor.pablo.viewmodel.ImportViewModel;

public final class PublishSelectFragmentInjector {
  public static void injectViewModel(
      PublishSelectFragment instance, PublishProcessViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectImportViewModel(
      PublishSelectFragment instance, ImportViewModel importViewModel) {
    instance.importViewModel = importViewModel;
  }

  public static void injectGlide(PublishSelectFragment instance, RequestManager glide) {
    instance.glide = glide;
  }
}
