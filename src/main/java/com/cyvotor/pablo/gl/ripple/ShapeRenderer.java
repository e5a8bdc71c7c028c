/*
 * Renders a combo counter: a row of digit sprites centred above a combo icon, each a textured quad
 * drawn with premultiplied-alpha blending. loadGlyphBitmaps decodes the icon and digit bitmaps,
 * and setNumber turns a number into positioned Glyph sprites through getGlyph, which uploads one
 * texture per character and caches it. onDraw draws every sprite with the caller's MVP times the
 * glyph's matrix and one shared alpha. applySize deletes the cached textures so they are uploaded
 * again on next use. loadGlyphBitmaps must run before setNumber, because getGlyph reads sizes from
 * those bitmaps.
 */
package com.cyvotor.pablo.gl.ripple;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;
import com.cyvotor.pablo.gl.GlBuffers;
import com.cyvotor.pablo.gl.GlUtils;
import com.cyvotor.pablo.gl.drawer.BaseDrawer;
import com.cyvotor.pablo.gl.drawer.RenderState;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ShapeRenderer extends BaseDrawer {
    /**
     * The fragment stage multiplies every channel, alpha included, by uAlpha. This matches the
     * GL_ONE, GL_ONE_MINUS_SRC_ALPHA blending in onDraw, which expects premultiplied colour.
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
    String fragmentShader = "precision highp float;\n\n"+
                "uniform sampler2D uTexture;\n" +
                "uniform float uAlpha;\n\n"+

                "varying vec2 vTextureCoordinate;\n" +
                "\n" +
                "void main() {\n" +
                "    vec4 resultColor = vec4(texture2D(uTexture, vTextureCoordinate).rgba);" +
                "    gl_FragColor = (resultColor) * uAlpha;\n" +
                "}\n";

    public final String TAG = ShapeRenderer.class.getSimpleName();
    protected int program;
    protected int vertexBuffer;
    protected int texCoordBuffer;

    private int positionLocation;
    private int mvpLocation, textureMatrixLocation, texCoordLocation;
    private int textureLocation;
    private int alphaLocation;

    protected int textureTarget = GLES20.GL_TEXTURE_2D;

    /**
     * A single opacity applied to every sprite through uAlpha; each Glyph's own alpha is copied
     * around but never sent to the shader.
     */
    private float alpha = 1f;
    private RenderState emptyTexture = new RenderState();
    private ArrayList<Glyph> sprites = new ArrayList<>();
    /**
     * glyphCache holds one Glyph per character with its uploaded texture. glyphBitmaps holds the
     * decoded bitmaps those textures are built from, and it survives applySize.
     */
    private HashMap<Character, Glyph> glyphCache = new HashMap<Character, Glyph>();
    private HashMap<Character, Bitmap> glyphBitmaps = new HashMap<>();
    private float[] mvpMatrix = new float[16];
    /**
     * Surface width over height, used to stretch glyphs vertically and to size the digit spacing.
     */
    private float aspectRatio = 1;

    /**
     * One sprite: a texture, a model matrix and sizes. width is the bitmap's pixel width, while
     * height holds the bitmap's height over width, so it is measured against the glyph's own
     * width.
     */
    class Glyph {
        RenderState texture = new RenderState();
        float[] matrix = new float[16];
        float alpha = 1f;
        float aspectRatio = 1f;
        float height = 1f;
        float scale = 1f;
        float width = 1f;
        float spacing = 0;

        /**
         * Moves the glyph to (positionX, positionY) at depth 0.1, then stretches its y axis by the
         * surface width over height and by its own height over width, and finally scales x and y
         * by scale. The scales follow the translation in call order, so they act around the
         * glyph's centre and do not move it.
         */
        private void updateMatrix(float positionX, float positionY, float scale) {
            Matrix.setIdentityM(matrix, 0);
            Matrix.translateM(matrix, 0, positionX, positionY, 0.1f);
            // compensate for the surface aspect ratio, then for the glyph's own
            Matrix.scaleM(matrix, 0, 1, ShapeRenderer.this.aspectRatio, 1);
            Matrix.scaleM(matrix, 0, 1, getAspectRatio(), 1);
            Matrix.scaleM(matrix, 0, scale, scale, 1);
        }

        public void setAspectRatio (float aspectRatio) {
            this.aspectRatio = aspectRatio;
        }

        public void setHeight(float height) {this.height = height;}

        public void setWidth(float width) { this.width = width;    }
        public void setSpacing (float spacing) { this.spacing = spacing; }

        public RenderState getTexture () {
            return texture;
        }

        public float[] getMatrix () {
            return matrix;
        }

        public float getAlpha () {
            return alpha;
        }

        public float getAspectRatio () {
            return aspectRatio;
        }

        public float getHeight2() {return height;}

        public float getScale () {
            return scale;
        }

        public float getWidth2() { return  width; }

        public float getSpacing() {return spacing;}

          public Glyph () {

        }

        // shares the texture of the given glyph but keeps its own matrix
        public Glyph (Glyph rendered) {
            texture = rendered.getTexture();
            alpha = rendered.getAlpha();
            aspectRatio = rendered.getAspectRatio();
             height = rendered.getHeight2();
            scale = rendered.getScale();
            width = rendered.getWidth2();
            spacing = rendered.getSpacing();
        }
    }

    /**
     * Marks characters already handed out by getGlyph during the current setNumber; it is cleared
     * at the start of each call.
     */
    private HashMap<Character, Boolean> usedGlyphs = new HashMap<>();
    /**
     * Resources pair by index with glyphChars: index 0 is the combo icon 'c', then the digits 0 to
     * 9, so both arrays must keep the same length and order.
     */
    private int[] iconResIds = new int[] {
        R.drawable.icon_combo, R.drawable.icon_combo_no_00, R.drawable.icon_combo_no_01, R.drawable.icon_combo_no_02, R.drawable.icon_combo_no_03, R.drawable.icon_combo_no_04,
        R.drawable.icon_combo_no_05, R.drawable.icon_combo_no_06, R.drawable.icon_combo_no_07, R.drawable.icon_combo_no_08, R.drawable.icon_combo_no_09
    };
    private char[] glyphChars = {'c','0','1','2','3','4','5','6','7','8','9'};

    public ShapeRenderer(boolean asOverlay) {
        super();
        this.visible = asOverlay;
    }

    public void setAlpha (float alpha) {
        this.alpha = alpha;
    }

    /**
     * Decodes each icon at its stored pixel size and keys it by its character. A second call
     * replaces the bitmaps but not the textures already cached in glyphCache.
     */
    public void loadGlyphBitmaps(PixelImage origin) {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inScaled = false;
        for (int i = 0; i < glyphChars.length; i++) {
            Bitmap glyph = BitmapFactory.decodeResource(PicassoApplication.getAppContext().getResources(), iconResIds[i], ops);

            glyphBitmaps.put(glyphChars[i], glyph);


        }

    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // Read when glyph matrices and spacings are computed, so setSize must precede setNumber
        // for them to match the surface.
        aspectRatio = (float) width / (float) height;
    }

    @Override
    protected void onInit() {

        program =  GlUtils.loadProgram(vertexShader, fragmentShader);


        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoordinate");
        mvpLocation = GLES20.glGetUniformLocation(program, "uMvpMatrix");
        textureMatrixLocation  = GLES20.glGetUniformLocation(program, "uTextureMatrix");
        textureLocation  = GLES20.glGetUniformLocation(program, "uTexture");
        alphaLocation = GLES20.glGetUniformLocation(program, "uAlpha");

        // The quad and texture coordinate buffers are created only on the first init. onRelease
        // deletes just the program, so later inits reuse these buffers.
        if (vertexBuffer <= 0 || texCoordBuffer <= 0) {
            vertexBuffer = GlBuffers.createVertexBufferObject();
            float[] texCoords = GlBuffers.getRotatedTexCoords(0);
            texCoordBuffer = GlBuffers.updateBuffer(texCoordBuffer, texCoords);
        }
    }

    @Override
    protected boolean shouldDraw(long time) {
        // Always drawn; with no sprites the loop issues no draws.
        return true;
    }

    @Override
    protected boolean needsRenderBuffer() {
        return false;
    }

    @Override
    protected void onDraw(RenderState prevState, float[] modelViewProjection,
                          float[] texMatrix, long time) {


        // GL_ONE for the source expects colours already multiplied by alpha, and the shader's
        // uAlpha product keeps them that way while fading.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUseProgram(program);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBuffer);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);



        // Sprites are drawn in list order, and setNumber appends the combo icon last, so it draws
        // over any digit it overlaps.
        for (Glyph g : sprites) {
            // The caller's modelViewProjection is applied after each glyph's matrix; multiplyMM
            // overwrites the identity set just before it.
            Matrix.setIdentityM(mvpMatrix, 0);
            Matrix.multiplyMM(mvpMatrix, 0, modelViewProjection, 0, g.getMatrix(), 0);
            GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, texMatrix, 0);
            GLES20.glUniform1f(alphaLocation, alpha);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

            GLES20.glBindTexture(textureTarget, g.getTexture().getTargetId());

            GLES20.glUniform1i(textureLocation, 0);

            // prepare draws the bound quad as a 4-vertex triangle strip.
            prepare();


            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(textureTarget, 0);
        }

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);

        GLES20.glDisable(GLES20.GL_BLEND);



    }

    @Override
    protected void onRelease() {
        GLES20.glDeleteProgram(program);
    }

    protected void prepare() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Releases the drawer and deletes every cached glyph texture, then empties the cache so
     * getGlyph uploads textures again from glyphBitmaps. sprites keeps its glyphs until the next
     * setNumber rebuilds the list.
     */
    public void applySize() {
        release();
        if (emptyTexture.getTargetId() != -1) {
            GLES20.glDeleteTextures(1, new int[] { emptyTexture.getTargetId() }, 0);
        }
        Iterator<Glyph> iter = glyphCache.values().iterator();
        while (iter.hasNext()) {
            GLES20.glDeleteTextures(1, new int[] { iter.next().getTexture().getTargetId() }, 0);
        }
        glyphCache.clear();
    }

    /**
     * On the first request for a character, builds a Glyph from its bitmap, uploads a texture and
     * caches it. The aspect is height over width: a 60×90 bitmap gives 1.5, stored both as the
     * aspect ratio and as height, with width 60. A character with no bitmap in glyphBitmaps fails
     * here.
     */
    private Glyph getGlyph (char character) {
        if (glyphCache.get(Character.valueOf(character)) == null) {
            Glyph temp = new Glyph();
            float aspectRatio = (float) glyphBitmaps.get(Character.valueOf(character)).getHeight() / (float) glyphBitmaps.get(Character.valueOf(character)).getWidth();

            temp.setAspectRatio(aspectRatio);
            temp.setWidth(glyphBitmaps.get(Character.valueOf(character)).getWidth());
            temp.setHeight(aspectRatio);
            int texId = GlUtils.loadTextureNearest(glyphBitmaps.get(Character.valueOf(character)), -1, true);
            temp.getTexture().setSourceId(texId);
            temp.getTexture().setTargetId(texId);
            // vertical offset depends on the surface aspect ratio; '1' gets half of it
            if(character == '1')
                temp.setSpacing(1f / this.aspectRatio * 0.009f);
            else
                temp.setSpacing(1f / this.aspectRatio * 0.018f);
            // On a surface of aspect 0.5 the spacing is 1 / 0.5 × 0.018 = 0.036, or 0.018 for '1'.
            // It is fixed at the first upload, so a later setSize changes it only after applySize
            // clears the cache.
            glyphCache.put(character, temp);
        }
        Glyph res = glyphCache.get(Character.valueOf(character));

        // The cached instance is returned only when usedGlyphs holds false for the character,
        // which is then set to true. Otherwise the caller gets a new Glyph that shares the cached
        // texture, so repeated digits, as in 11, each keep their own matrix.
        if (usedGlyphs.get(Character.valueOf(character)) != null && usedGlyphs.get(Character.valueOf(character)).booleanValue() == false) {

            usedGlyphs.put(Character.valueOf(character), true);
            return res;
        }
        else
             return new Glyph(glyphCache.get(Character.valueOf(character)));

    }

    /**
     * Rebuilds sprites for num: one glyph per character of its decimal string, then the combo
     * icon. Only 'c' and '0' to '9' have bitmaps.
     */
    public void setNumber (int num) {
        sprites.clear();
        usedGlyphs.clear();
        String numString = String.valueOf(num);
        char[] number = numString.toCharArray();

        Glyph combo = getGlyph('c');
        float comboWidth = combo.getWidth2();
        // The combo icon is centred at x = 0 with y at minus half its height, below the digits,
        // which are placed at positive y.
        float comboHeight = -combo.getHeight2()/2f;
        float distance1 = 0f;
        float distance2 = 0f;

        combo.updateMatrix(distance1, comboHeight, 1f);
        float writerWidth = 0f;

        for (int i = 0; i < number.length; i++) {

            sprites.add(getGlyph(number[i]));
            writerWidth += sprites.get(sprites.size() - 1).getWidth2();
        }

        // digits are scaled relative to the combo icon width and centred horizontally
        float offset = (2f - ((writerWidth/comboWidth*2f))) /2f;

        // Each digit's scale is its pixel width over the combo's. With a 200 px combo and digits
        // of 50 and 70 px, the scales are 0.25 and 0.35 and offset is 1 − 0.6 = 0.4. The first
        // centre is then 0.25 − 1 + 0.4 = −0.35 and the second −0.35 + 0.6 = 0.25. If each glyph
        // reaches its scale either side of its centre, the row spans −0.6 to 0.6.
        for (int i = 0; i < sprites.size(); i++) {
            if (i > 0) {

                distance2 = distance2 + (sprites.get(i - 1).getWidth2()/comboWidth + sprites.get(i).getWidth2()/comboWidth);
                float scale = sprites.get(i).getWidth2()/comboWidth;
                // Half the scaled height plus the spacing lifts each digit above y = 0 in
                // proportion to its own size.
                sprites.get(i).updateMatrix(distance2, sprites.get(i).getHeight2()/2f * scale + sprites.get(i).getSpacing(), scale);
            } else {
                distance2 = sprites.get(i).getWidth2()/comboWidth + (-1f) + offset;
                float scale = sprites.get(i).getWidth2()/comboWidth;
                sprites.get(i).updateMatrix(distance2, sprites.get(i).getHeight2()/2f * scale + sprites.get(i).getSpacing(), scale);
            }
        }

        // Added after the digits, so the combo icon draws last.
        sprites.add(combo);


    }
}
