/*
 * A texture renderer whose grid geometry comes from AltGridBuffers, which it returns from the base
 * class's factory hook.
 */
package com.cyvotor.pablo.gl.render.pixel.grid;

import com.cyvotor.pablo.gl.grid.AltGridBuffers;
import com.cyvotor.pablo.gl.grid.PixelGridBuffers;

public class DefaultPixelRenderer extends TextureRendererBase {

    public DefaultPixelRenderer(boolean enabled) {
        super(enabled);
    }

    @Override
    protected PixelGridBuffers createFrameFactory() {
        return new AltGridBuffers();
    }
}
