/*
 * Static setters that write an ImportViewModel and a SubscribeViewModel into a CropFragment's
 * package-visible fields; each call overwrites its field, and nothing here checks for null.
 */
package com.cyvotor.pablo.fragment;

import com.cyvotor.pablo.viewmodel.ImportViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;

public final class CropFragmentInjector {

    public static void setImportViewModel(
            CropFragment instance, ImportViewModel importViewModel) {
        instance.importViewModel = importViewModel;
    }

    public static void setSubscribeViewModel(
            CropFragment instance, SubscribeViewModel subscribeViewModel) {
        instance.subscribeViewModel = subscribeViewModel;
    }
}
