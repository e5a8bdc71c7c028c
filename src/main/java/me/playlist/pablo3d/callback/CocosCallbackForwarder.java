/*
 * Relays events to a single CocosCallback listener given at construction. initCallback and
 * releaseCallback are native, so their work happens outside Java. Each public method ending in
 * Internal checks that the listener is non-null and then calls the matching interface method with
 * the same values, in the same order. The one exception is the color-info entry point, which first
 * turns parallel int arrays into a map of PaletteColor objects keyed by color id. A null listener
 * turns every forwarding method into a no-op.
 */
package me.playlist.pablo3d.callback;

import java.util.HashMap;
import java.util.Map;

import me.playlist.pablo3d.data.PaletteColor;

public class CocosCallbackForwarder {
    private CocosCallback callback;

    /**
     * Listener that receives every forwarded event; one implementation is held per forwarder and
     * cannot be swapped after construction.
     */
    public interface CocosCallback {
        void onBoxSelected(int sequence, boolean isSelected);
        void onKeyBackPressed();
        void onColorInfoInitialized(Map<Integer, PaletteColor> colors);
        void onColorRenderingFinished();
        void onColorSceneAdded();
        void onRecordVideoTexture(int paletteColorId, float lastTouchDistance, float lastPopDistance, int lastPopSequence, float lastPopHeight);
        void onCaptureSceneTexture(int textureWidth, float textureHeight, float popX, float popY);
        void onReplayFinished();
        void onZoomed(float scale);
        void didTryColoringInvalidStatus();
        void needWriteColoringStateData();
        void onDismissHint();
    }

    /**
     * Null is accepted here; every forwarding method then silently drops its event instead of
     * failing.
     */
    public CocosCallbackForwarder(CocosCallback callback) {
        this.callback = callback;
    }


    public native void initCallback();
    public native void releaseCallback();

    public void onBoxSelectedInternal(int sequence, boolean isSelected) {
        if (callback != null) {
            callback.onBoxSelected(sequence, isSelected);
        }
    }

    public void onBackKeyPressedInternal() {
        if (callback != null) {
            callback.onKeyBackPressed();
        }
    }

    /**
     * The five arrays are read in parallel, so index i of each describes one color; e.g. ids
     * {3,7}, rs {255,0}, gs {0,128}, bs {0,255}, remainCounts {10,4} yields 3 -> (255,0,0, 10
     * left) and 7 -> (0,128,255, 4 left). A null ids array drops the event entirely, a repeated id
     * keeps the later entry, and any array shorter than ids throws ArrayIndexOutOfBoundsException.
     */
    public void onColorInfoInitializedInternal(int[] ids, int[] rs, int[] gs, int[] bs, int[] remainCounts) {
        if (callback != null) {
            if (ids == null) {
                return;
            }
            Map<Integer, PaletteColor> colorInfoMap = new HashMap<Integer, PaletteColor>();
            // ids.length alone bounds the loop, so the other arrays are never checked for length.
            for (int colorIdx = 0; colorIdx < ids.length; colorIdx++) {
                PaletteColor color = new PaletteColor();
                color.setColorInfo(ids[colorIdx], rs[colorIdx], gs[colorIdx], bs[colorIdx], remainCounts[colorIdx]);
                colorInfoMap.put(ids[colorIdx], color);
            }
            // The listener receives a freshly built map on each call, so keeping or changing it
            // does not affect later events.
            callback.onColorInfoInitialized(colorInfoMap);
        }
    }

    public void onColorRenderingFinishedInternal() {
        if (callback != null) {
            callback.onColorRenderingFinished();
        }
    }

    public void onColorSceneAddedInternal() {
        if (callback != null) {
            callback.onColorSceneAdded();
        }
    }

    public void onRecordVideoTextureInternal(int paletteColorId, float lastTouchDistance, float lastPopDistance, int lastPopSequence, float lastPopHeight) {
        if (callback != null) {
            callback.onRecordVideoTexture(paletteColorId, lastTouchDistance, lastPopDistance, lastPopSequence, lastPopHeight);
        }
    }

    public void onCaptureSceneTextureInternal(int paletteColorId, float lastTouchDistance, float lastPopDistance, float lastPopHeight) {
        if (callback != null) {
            callback.onCaptureSceneTexture(paletteColorId, lastTouchDistance, lastPopDistance, lastPopHeight);
        }
    }

    public void onReplayFinishedInternal() {
        if (callback != null) {
            callback.onReplayFinished();
        }
    }

    public void onZoomedInternal(float scale) {
        if (callback != null) {
            callback.onZoomed(scale);
        }
    }

    public void didTryColoringInvalidStatusInternal() {
        if (callback != null) {
            callback.didTryColoringInvalidStatus();
        }
    }

    public void needWriteColoringStateDataInternal() {
        if (callback != null) {
            callback.needWriteColoringStateData();
        }
    }

    public void onDismissHintInternal() {
        if (callback != null) {
            callback.onDismissHint();
        }
    }
}
