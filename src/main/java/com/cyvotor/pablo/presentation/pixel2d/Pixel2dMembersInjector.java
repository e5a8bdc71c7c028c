/*
 * Writes the given PixelBridgeController into an AutoPlayDialogFragment's player field, with no
 * other effect.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import com.cyvotor.pablo.pixel3d.PixelBridgeController;

public final class Pixel2dMembersInjector {
    public static void injectPixel3dDependency(AutoPlayDialogFragment fragment, PixelBridgeController controller) {
        fragment.player = controller;
    }
}
