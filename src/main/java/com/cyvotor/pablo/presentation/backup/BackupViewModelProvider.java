/*
 * Looks up, or creates through the given factory, the BackupViewModel scoped to the fragment, so
 * later lookups from that fragment share one instance.
 */
package com.cyvotor.pablo.presentation.backup;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;

import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class BackupViewModelProvider {

    static BackupViewModel obtainBackupViewModel(Fragment fragment, ViewModelFactory viewModelFactory) {
        return ViewModelProviders.of(fragment, viewModelFactory)
                .get(BackupViewModel.class);
    }

}
