// Stand-in for the Cocos2d-x engine glue of the 3D colouring screen (not served): colouring, hint, capture and replay commands; the stand-in renders nothing.
package me.playlist.pablo3d;

import me.playlist.pablo3d.data.AnimationInfo;
import me.playlist.pablo3d.data.ColorInfo;

public class CocosColoring {
    private static int[] replaySequences;
    private static final ColorInfo backgroundColor = new ColorInfo(255, 255, 255);
    private static final AnimationInfo animationInfo = new AnimationInfo();

    public static void changeColorId(int id) {
    }

    /**
     * Ends a colouring animation in progress; returns whether one was running. The stand-in runs
     * no animations.
     */
    public static boolean finishColoring() {
        return false;
    }

    public static void resetColoring() {
    }

    public static ColorInfo getBackgroundColor() {
        return backgroundColor;
    }

    public static void setSceneOffset(int x, int y) {
    }

    public static void setColoringEnable(boolean enable) {
    }

    public static void setUserActionEnable(boolean enable) {
    }

    /**
     * The engine renders the scene into a texture and reports it through onCaptureSceneTexture; the
     * stand-in has no renderer, so no capture is reported.
     */
    public static void capture(int height) {
    }

    public static void showHint(Integer color) {
    }

    public static void hideHint() {
    }

    public static void setupReplay(int[] sequences) {
        replaySequences = sequences;
    }

    public static AnimationInfo getAnimationInfo() {
        return animationInfo;
    }

    /**
     * With nothing to draw, the replay ends at once and onReplayFinished is reported.
     */
    public static void playReplay() {
        if (replaySequences != null) {
            AppActivity.forwarder().onReplayFinishedInternal();
        }
    }

    public static void pauseReplay() {
    }

    /**
     * The engine renders the video frames and reports each through onRecordVideoTexture; the
     * stand-in has no renderer, so no frames are reported.
     */
    public static void generateSnapshotOfVideo(int[] colors) {
    }

    public static void releaseReplay() {
        replaySequences = null;
    }
}
