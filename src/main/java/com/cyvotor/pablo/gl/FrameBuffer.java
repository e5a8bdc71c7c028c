/*
 * setup creates an RGBA texture, a frame buffer with that texture as its colour attachment and, if
 * asked, a 16-bit depth render buffer. bind sends drawing into the texture, unbind returns to the
 * default frame buffer, and getTexture gives the texture for sampling. Id 0 means a resource is
 * not created, which is why release and the reuse check in setup test for it. Call setup before
 * bind or getTexture, with the GL context current, and release on the same context.
 */
package com.cyvotor.pablo.gl;

import android.opengl.GLES20;

/**
 * An offscreen frame buffer whose colour attachment is an RGBA texture, optionally with a depth
 * render buffer. Must be used on a thread with a current GL context.
 */
public class FrameBuffer {

    public enum AttachmentType {
        NONE,
        RENDER_BUFFER
    }

    private int frameBufferId = 0;
    private int textureId = 0;
    private int renderBufferId = 0;
    private int width = 0;
    private int height = 0;

    /**
     * (Re)creates the attachments for the size; a setup with the same size and attachment keeps
     * them.
     */
    public void setup(int width, int height, AttachmentType attachmentType) {
        boolean wantsRenderBuffer = attachmentType == AttachmentType.RENDER_BUFFER;
        // Reuses the buffers only when they exist, the size matches and the presence of a depth
        // buffer matches the request.
        if (frameBufferId != 0 && this.width == width && this.height == height
                && (renderBufferId != 0) == wantsRenderBuffer) {
            return;
        }
        // Old attachments are deleted before new ones are made, so a size change does not leak
        // them.
        release();
        this.width = width;
        this.height = height;

        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Null data allocates the storage without filling it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // Both filters are non-mipmap, which GLES 2.0 needs for a texture without mipmaps to be
        // complete. Clamp to edge also allows non-power-of-two sizes.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glGenFramebuffers(1, ids, 0);
        frameBufferId = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);

        if (wantsRenderBuffer) {
            GLES20.glGenRenderbuffers(1, ids, 0);
            renderBufferId = ids[0];
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderBufferId);
            // Depth only, no stencil, sized to match the texture.
            GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
            GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT,
                    GLES20.GL_RENDERBUFFER, renderBufferId);
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
        }
        // Leaves the default frame buffer bound, so after setup, drawing does not go to this
        // buffer until bind.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getTexture() {
        return textureId;
    }

    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void release() {
        // Each id is deleted and zeroed, so a second release does nothing. The size is kept, but a
        // zero frameBufferId makes the next setup recreate everything.
        if (frameBufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBufferId}, 0);
            frameBufferId = 0;
        }
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
        if (renderBufferId != 0) {
            GLES20.glDeleteRenderbuffers(1, new int[]{renderBufferId}, 0);
            renderBufferId = 0;
        }
    }
}
