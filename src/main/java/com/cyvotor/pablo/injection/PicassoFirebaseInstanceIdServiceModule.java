/*
 * Pairs an injector interface for the PicassoFirebaseInstanceIDService service with an abstract
 * builder that extends AndroidInjector.Builder for that same service type.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.network.push.PicassoFirebaseInstanceIDService;

import dagger.android.AndroidInjector;

public abstract class PicassoFirebaseInstanceIdServiceModule {
    public interface Subcomponent extends AndroidInjector<PicassoFirebaseInstanceIDService> {
        abstract class SubcomponentBuilder extends AndroidInjector.Builder<PicassoFirebaseInstanceIDService> {
        }
    }
}
