/*
 * Declares the AndroidInjector subcomponent for BackupFragment and its builder, which fill the
 * injected members of one fragment instance.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.presentation.backup.BackupFragment;

import dagger.android.AndroidInjector;

public abstract class BackupFragmentModule {

    public interface BackupFragmentSubcomponent extends AndroidInjector<BackupFragment> {
        abstract class Builder extends AndroidInjector.Builder<BackupFragment> {
        }
    }
}
