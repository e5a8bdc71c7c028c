// Stand-in for the Cocos2d-x engine glue of the 3D colouring screen (not served): scene life cycle; the stand-in has no voxel model loader and no renderer.
package me.playlist.pablo3d;

import me.playlist.pablo3d.data.ColorMap;
import me.playlist.pablo3d.data.Pixel3dBoxContainer;

public class CocosLifeCycle {
    static volatile boolean sceneAdded;
    private static Pixel3dBoxContainer boxContainer = new Pixel3dBoxContainer();

    /**
     * Builds the colouring scene and reports it through onColorSceneAdded.
     */
    public static void initCocosNative(boolean reinit) {
        sceneAdded = true;
        AppActivity.forwarder().onColorSceneAddedInternal();
        AppActivity.requestRender();
    }

    public static void terminateCocos() {
        sceneAdded = false;
        boxContainer = new Pixel3dBoxContainer();
    }

    /**
     * The engine reads the voxel model at path; without a model loader no colour map is made.
     */
    public static ColorMap prepare3dData(String path, int[] colorIds, int[] counts) {
        return null;
    }

    public static Pixel3dBoxContainer getPixel3dBox() {
        return boxContainer;
    }
}
