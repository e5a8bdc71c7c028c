/*
 * Pairs an injector interface for the Pixel3dBridgeReceiver broadcast receiver with an abstract
 * builder that extends AndroidInjector.Builder for that type.
 */
package com.cyvotor.pablo.injection;

import com.cyvotor.pablo.pixel3d.receiver.Pixel3dBridgeReceiver;

import dagger.android.AndroidInjector;

public abstract class Pixel3dBridgeReceiverModule {
    public interface Subcomponent extends AndroidInjector<Pixel3dBridgeReceiver> {
        abstract class SubcomponentBuilder extends AndroidInjector.Builder<Pixel3dBridgeReceiver> {
        }
    }
}
