/*
 * Draws a touch hint: while shown, it copies the previous frame, darkens it with a fading black
 * layer and, while a touch is held, draws a round lens over it that shows the frame under the
 * touch point moved upward, topped by a helper image quad. prepare() starts a touch with a fade-in
 * and the lens, applySize() ends it by hiding the lens and fading out, and setPosition() moves it
 * between frames. onDraw advances the fade each frame through allocateFrameBuffer before anything
 * is drawn. setTexture must supply the sampled texture before any frame that draws the lens. The
 * fan geometry, helper texture and quad are built in onInit and freed in onRelease.
 */
package com.cyvotor.pablo.gl.hint;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.gl.GlBuffers;
import com.cyvotor.pablo.gl.GlUtils;
import com.cyvotor.pablo.gl.drawer.AlphaTextureDrawer;
import com.cyvotor.pablo.gl.drawer.BaseDrawer;
import com.cyvotor.pablo.gl.drawer.RenderState;
import com.cyvotor.pablo.gl.drawer.TextureDrawer;
import com.cyvotor.pablo.gl.render.pixel.grid.ColorProgram;
import com.cyvotor.pablo.util.DisplayUtils;

public class TouchEffect extends BaseDrawer {
    /**
     * Pass-through shaders: the vertex stage applies uMvpMatrix to the fan positions and
     * uTextureMatrix to their texture coordinates, and the fragment stage outputs the texel
     * unchanged, alpha included.
     */
    String vertexShader =
            "precision highp float;\n\n"+
                    "attribute vec4 aPosition;\n" +
                    "attribute vec4 aTextureCoordinate;\n\n"+

                    "uniform mat4 uMvpMatrix;\n"+
                    "uniform mat4 uTextureMatrix;\n\n"+

                    "varying vec2 vTextureCoordinate;\n" +
                    "\n" +
                    "void main() {\n" +
                    "    gl_Position = uMvpMatrix * aPosition;\n"+
                    "    vTextureCoordinate = (uTextureMatrix * aTextureCoordinate).xy;\n"+
                    "}\n";
    String fragmentShader =
            "precision highp float;\n\n"+
                    "uniform sampler2D uTexture;\n" +
                    "varying vec2 vTextureCoordinate;\n" +
                    "\n" +
                    "void main() {\n" +
                    "    gl_FragColor = vec4(texture2D(uTexture, vTextureCoordinate).rgba);\n" +
                    "}\n";
    protected int program;
    protected int vertexBuffer;
    protected int texCoordBuffer;

    private int positionLocation;
    private int mvpLocation, textureMatrixLocation, texCoordLocation;
    private int textureLocation;

    /**
     * Texture target bound around the lens draw; it is protected, so subclasses can change it.
     */
    protected int textureTarget = GLES20.GL_TEXTURE_2D;

    /**
     * Translation to the lens position in normalized device coordinates. It is uploaded as the
     * whole MVP, so the caller's modelViewProjection does not apply to the lens.
     */
    private float[] modelMatrix = new float[16];
    private float aspectRatio;
    /**
     * Places the helper quad: the lens translation lowered by shadowOffset, which onInit sets to
     * 0.
     */
    private float[] shadowMatrix = new float[16];
    /**
     * Shifts the lens texture coordinates by anchor. It is distinct from onDraw's texMatrix
     * parameter, which is why onDraw writes this.texMatrix.
     */
    private float[] texMatrix = new float[16];
    private float shadowOffset = 0f;

    /**
     * overlayLayer redraws the previous frame, effectLayer tints it black by the fading alpha, and
     * quadLayer draws the helper image over the lens.
     */
    private TextureDrawer overlayLayer = new TextureDrawer(false);
    private AlphaTextureDrawer quadLayer = new AlphaTextureDrawer(false);
    private ColorProgram effectLayer = new ColorProgram(false, true);

    /**
     * Texture the lens samples. It has no default and must be set through setTexture before a
     * frame where drawing is true.
     */
    private RenderState texture;
    private RenderState helperTexture = new RenderState();

    private PointF anchor = new PointF(0f, 0f);
    private PointF position = new PointF(0f, 0f);

    /**
     * visible2 gates the whole drawer through shouldDraw and stays true until a fade-out finishes.
     * drawing gates only the lens and helper quad and drops as soon as applySize runs.
     */
    private boolean visible2 = false;
    private boolean drawing = false;

    private boolean fadingIn = false;
    private boolean fadingOut = false;
    private float currentAlpha = 0.001f;
    /**
     * A fade runs over fadeDurationMs from animStartTime, toward or away from maxAlpha, the peak
     * dimming alpha.
     */
    private float fadeDurationMs = 300f;
    private long animStartTime;
    float maxAlpha = 0.5f;
    private final int vertexShaderRes;
    private final int fragmentShaderRes;
    /**
     * The shorter constructors fill in default raw resource ids, and asOverlay is passed to
     * setVisible as the initial visibility.
     */
    public TouchEffect(boolean asOverlay) {
        this(R.raw.basic_fragment, asOverlay);
    }

    public TouchEffect(int fragmentShader, boolean asOverlay) {
        this(R.raw.basic_vertex, fragmentShader, asOverlay);
    }

    public TouchEffect(int vertexShader, int fragmentShader, boolean asOverlay) {
        vertexShaderRes = vertexShader;
        fragmentShaderRes = fragmentShader;
        setVisible(asOverlay);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        aspectRatio = (float) width / (float) height;

        Matrix.setIdentityM(modelMatrix, 0);

        overlayLayer.setSize(width, height);
        quadLayer.setSize(width, height);
        effectLayer.setSize(width, height);
    }


    @Override
    protected void onInit() {
        // The dimming layer starts as black at alpha 0.2; allocateFrameBuffer overwrites the alpha
        // once a fade runs.
        effectLayer.setAlpha(0.2f);
        effectLayer.setColor(new float[] {0, 0, 0, 1f});
        program = GlUtils.loadProgram(vertexShader, fragmentShader);

        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoordinate");
        mvpLocation = GLES20.glGetUniformLocation(program, "uMvpMatrix");
        textureMatrixLocation  = GLES20.glGetUniformLocation(program, "uTextureMatrix");
        textureLocation  = GLES20.glGetUniformLocation(program, "uTexture");

        // triangle fan: centre point followed by the rim points
        float[] vertices = new float[364 * 2];
        float[] texCoords = new float[364 * 2];

        // Vertex 0 is the fan centre and maps to the middle of texture space, so the lens is
        // centred on the sampled point before anchor shifts it.
        vertices[0] = 0f;
        vertices[1] = 0f;
        texCoords[0] = 0.5f;
        texCoords[1] = 0.5f;

        Point realSz = DisplayUtils.getRealScreenSize();
        // Screen width over height. Multiplying the y radius by it keeps the fan round on a screen
        // of that shape, since NDC spans both axes equally.
        float realAspectRatio = (float) realSz.x / (float) realSz.y;
        shadowOffset = 0;
        // 0.017444... is one degree in radians, approximated as 2 * 3.14 / 360
        for (int i = 1; i < 364; i++) {
            // Rim vertex i sits at i degrees; 363 of them reach about 6.33 rad, slightly past a
            // full turn, so the fan closes. Positions use radius 0.5 out of NDC's span of 2, and
            // texture coordinates use 0.25 around 0.5 out of 1. Both are a quarter of the surface
            // width, so the lens shows content at 1:1 scale.
            vertices[0 + i * 2] = (float)(0.5 * Math.cos(i * 0.017444444444444446));
            vertices[1 + i * 2] = (float)(realAspectRatio * 0.5 * Math.sin(i * 0.017444444444444446));
            texCoords[0 + i * 2] = (float)(0.25 * Math.cos(i * 0.017444444444444446)) + 0.5f;
            texCoords[1 + i * 2] = (float)((realAspectRatio * 0.5 / 2.0) * Math.sin(i * 0.017444444444444446)) + 0.5f;
        }

        // updateBuffer receives the current ids, which start at 0 and which onRelease resets to 0.
        vertexBuffer = GlBuffers.updateBuffer(vertexBuffer, vertices);
        texCoordBuffer = GlBuffers.updateBuffer(texCoordBuffer, texCoords);


        BitmapFactory.Options ops = new BitmapFactory.Options();
        // inScaled false keeps the helper bitmap at its stored pixel size whatever the screen
        // density.
        ops.inScaled = false;
        Bitmap helper = BitmapFactory.decodeResource(PicassoApplication.getAppContext().getResources(), R.drawable.img_helper, ops);

        int helperId = GlUtils.loadTextureLinear(helper, -1, true);

        // The helper texture id is both source and target of its RenderState; onRelease deletes it
        // through getTargetId.
        helperTexture.setSourceId(helperId);
        helperTexture.setTargetId(helperId);

        // The helper quad spans the same extents as the lens disc, ±0.5 in x and ±0.5 times the
        // screen aspect in y, so it lies exactly over the lens.
        float[] quadCoords = {
                -0.5f, -realAspectRatio * 0.5f,
                0.5f, -realAspectRatio * 0.5f,
                -0.5f, realAspectRatio * 1f * 0.5f,
                0.5f, realAspectRatio * 1f * 0.5f
        };

        quadLayer.setPositionCoords(quadCoords);

        // Texture v is flipped against position y: the bottom vertices take v = 1 and the top
        // vertices v = 0.
        float[] texCoordsQuad = {
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f };
        quadLayer.setTexCoords(texCoordsQuad);
    }

    public void setTexture(RenderState tex) {
        texture = tex;
    }

    /**
     * Starts a touch: shows the drawer and the lens at once and restarts the fade-in from alpha 0
     * at the current time, even if a fade-out was running.
     */
    public void prepare() {


        visible2 = true;
        drawing = true;

        fadingIn = true;
        fadingOut = false;
        currentAlpha = 0f;

        animStartTime = System.currentTimeMillis();
    }

    /**
     * Ends a touch: the lens disappears on the next frame while the dimming fades out. The
     * fade-out always starts from maxAlpha, so a touch released mid-fade-in jumps to full dimming
     * first. Repeat calls during or after a fade-out change only drawing.
     */
    public void applySize() {
        drawing = false;
        if (!fadingOut && visible2) {
            fadingOut = true;
            fadingIn = false;
            currentAlpha = maxAlpha;

            animStartTime = System.currentTimeMillis();
        }
    }


    // advances the fade-in / fade-out of the dimming layer
    public void allocateFrameBuffer() {
        if (fadingIn) {
            // With 300 ms and maxAlpha 0.5, at 150 ms progress is 0.5 and currentAlpha becomes
            // 0.25. The layer receives the value computed on the previous call before it is
            // updated, so the applied alpha trails by one frame.
            long millis = (System.currentTimeMillis() - animStartTime);
            float progress = (float)millis / fadeDurationMs;
            if (progress < 1) {
                effectLayer.setAlpha(currentAlpha);
                currentAlpha = progress * maxAlpha;
            }
            else {
                currentAlpha = maxAlpha;
                effectLayer.setAlpha(maxAlpha);
                fadingIn = false;
                animStartTime = 0;
            }
        }
        if (fadingOut) {
            long millis = (System.currentTimeMillis() - animStartTime);
            float progress = (float)millis / fadeDurationMs;
            // Mirrors the fade-in: at 150 ms currentAlpha becomes 0.5 × (1 − 0.5) = 0.25.
            if (progress < 1) {
                effectLayer.setAlpha(currentAlpha);
                currentAlpha = maxAlpha * (1 -progress);
            }
            else {
                // When the fade-out completes visible2 drops, so shouldDraw stops the whole drawer
                // until the next prepare.
                fadingOut = false;
                visible2 = false;
                currentAlpha = 0f;
                animStartTime = 0;
            }
        }
    }

    @Override
    protected boolean shouldDraw(long time) {
        return visible2;
    }

    @Override
    protected boolean needsRenderBuffer() {
        return false;
    }

    @Override
    protected void onDraw(RenderState prevState, float[] modelViewProjection, float[] texMatrix, long time) {
        // The fade is advanced first, so this frame's dimming alpha is set before effectLayer
        // draws.
        allocateFrameBuffer();

        // Matrices are rebuilt every frame from position and anchor, so a setPosition between
        // frames takes effect on the next draw.
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, position.x, position.y, 0);


        Matrix.setIdentityM(this.texMatrix, 0);
        Matrix.translateM(this.texMatrix, 0, anchor.x, anchor.y, 0);

        Matrix.setIdentityM(shadowMatrix, 0);
        Matrix.translateM(shadowMatrix, 0, position.x, position.y - shadowOffset, 0);

        // Order matters: the previous frame is copied, then dimmed, and then the undimmed lens and
        // helper quad are drawn over it.
        overlayLayer.draw(prevState, time);

        effectLayer.draw(prevState, time);

        if (drawing) {
            GLES20.glUseProgram(program);

            // An attribute pointer captures the buffer bound when it is set, so unbinding
            // afterwards leaves it pointing at the fan buffers.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(positionLocation);

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBuffer);
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glEnableVertexAttribArray(texCoordLocation);

            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

            GLES20.glUniformMatrix4fv(mvpLocation, 1, false, modelMatrix, 0);
            GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, this.texMatrix, 0);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(textureTarget, texture.getTargetId());
            GLES20.glUniform1i(textureLocation, 0);

            // These hooks run with the lens program, buffers and texture still bound, so a
            // subclass can draw with that state.
            drawContent(prevState);
            drawCircle();
            drawExtras();

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(textureTarget, 0);

            GLES20.glDisableVertexAttribArray(positionLocation);
            GLES20.glDisableVertexAttribArray(texCoordLocation);


            // Drawn after the lens state is unbound, through its own drawer, so the helper image
            // ends up on top of the lens.
            quadLayer.drawWithMatrices(helperTexture, shadowMatrix, GlBuffers.identityMatrix, time);
        }
    }

    @Override
    protected void onRelease() {
        GLES20.glDeleteProgram(program);
        // Ids are zeroed so a later onInit passes 0 to updateBuffer rather than deleted buffer
        // names.
        GLES20.glDeleteBuffers(2, new int[] {vertexBuffer, texCoordBuffer}, 0);
        vertexBuffer = 0;
        texCoordBuffer = 0;
        GLES20.glDeleteTextures(1, new int[] {helperTexture.getTargetId()}, 0);
        overlayLayer.release();
        quadLayer.release();
        effectLayer.release();
    }

    protected void drawCircle() {
        // Draws all 364 fan vertices: the centre plus 363 rim points.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 364);
    }

    protected void drawExtras() {}

    protected void drawContent(RenderState prevState) {

    }

    /**
     * x and y are in NDC. The texture offset is halved because texture space spans 1 where NDC
     * spans 2, and the disc is raised by 0.156 so it sits above the touch point. A touch at (0.4,
     * −0.2) gives anchor (0.2, −0.1) and a disc centre at (0.4, −0.044).
     */
    public void setPosition(float x, float y) {
        anchor.set(x / 2, y / 2);
        position.set(x, y + 0.156f);
    }
}
