/*
 * Fetches view models scoped to an activity through ViewModelProviders with the given factory. The
 * same activity gets the same instance back each time, and the factory builds one only when none
 * exists yet.
 */
package com.cyvotor.pablo;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.cyvotor.pablo.viewmodel.MainViewModel;
import com.cyvotor.pablo.viewmodel.SubscribeViewModel;
import com.cyvotor.pablo.viewmodel.ViewModelFactory;

public abstract class ViewModelHelper {

    static MainViewModel getMainViewModel(FragmentActivity activity, ViewModelFactory factory) {
        return ViewModelProviders.of(activity, factory).get(MainViewModel.class);
    }

    static SubscribeViewModel getSubscribeViewModel(FragmentActivity activity, ViewModelFactory factory) {
        return ViewModelProviders.of(activity, factory).get(SubscribeViewModel.class);
    }

}
