/*
 * Renders one frame of a video texture into an Android Bitmap. It builds a one-shot ScreenCapture
 * with the given size and tint, draws it against a RenderState that targets the texture id, takes
 * its bitmap, then pauses and releases the capture.
 */
package com.cyvotor.pablo.pixel3d;

import android.graphics.Bitmap;

import com.cyvotor.pablo.gl.drawer.RenderState;
import com.cyvotor.pablo.pixel3d.effect.ScreenCapture;

public class Pixel3dRenderer {

    public Bitmap renderBitmap(int videoTextureId, float width, float height, float clipDepth, int tintR,
                               int tintG, int tintB) {

        ScreenCapture capture = new ScreenCapture(true);

        long timestamp = System.currentTimeMillis();
        capture.setSize((int)width, (int)height);
        capture.setTint(tintR, tintG, tintB);

        RenderState state = new RenderState(Pixel3dRenderer.class.getSimpleName());
        state.setTargetId(videoTextureId);

        // When canDraw rejects the timestamp nothing is drawn, but the capture's bitmap is still
        // read and returned.
        if (capture.canDraw(timestamp)) {

            capture.draw(state, timestamp);
        }

        // The bitmap is taken before release() so the result is obtained while the capture is
        // still live.
        Bitmap bitmap = Bitmap.createBitmap(capture.getBitmap());

        capture.setPaused(true);
        capture.release();

        return bitmap;
    }
}
