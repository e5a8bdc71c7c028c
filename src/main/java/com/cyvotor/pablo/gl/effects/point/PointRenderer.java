/*
 * Draws one animated point sprite at a touched grid cell, with the animation chosen by the cell's
 * color value. onCellTouched clears all particles, then for colors 2, 3, 5 or 6 queues a single
 * particle whose tween is created and enqueued at once, and the next onDraw moves it into the
 * active list. Each frame updates the tween, which supplies alpha, an extra offset and a scale on
 * top of the cell position and size. The draw loop removes nothing, so a sprite stays until the
 * next touch or allocateFrameBuffer. setPixelData must run first to set the grid width and cell
 * size.
 */
package com.cyvotor.pablo.gl.effects.point;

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
import com.cyvotor.pablo.gl.drawer.BaseDrawer;
import com.cyvotor.pablo.gl.drawer.RenderState;
import com.cyvotor.pablo.gl.motion.PulseTween;
import com.cyvotor.pablo.gl.motion.SpringTween;
import com.cyvotor.pablo.gl.motion.Tween;
import com.cyvotor.pablo.gl.motion.WobbleTween;
import com.cyvotor.pablo.pixel2d.PendingBuffer.PointColor;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.util.DisplayUtils;

import java.util.ArrayList;

public class PointRenderer extends BaseDrawer {

	String vertexShader = "precision highp float;\n" + "\n" + "attribute vec4 aPosition;\n"
			+ "attribute vec4 aTextureCoordinate;\n" + "\n" + "uniform mat4 uMvpMatrix;\n"
			+ "uniform mat4 uTextureMatrix;\n" + "varying vec2 vTextureCoordinate;\n" + "\n" + "void main() {\n"
			+ "    gl_Position = uMvpMatrix * aPosition;\n"
			+ "    vTextureCoordinate = (uTextureMatrix * aTextureCoordinate).xy;\n" + "}\n";

	/**
	 * Keeps the texture's own colors, scaled by uAlpha and by texel alpha a second time, and ends
	 * up premultiplied for the GL_ONE blend.
	 */
	String fragmentShader = "precision highp float;"
			+ "uniform float uAlpha;\n"
			+ "uniform sampler2D uTexture;\n"
			+ "varying vec2 vTextureCoordinate;\n"
			+ "\n"
			+ "void main() {\n"
			+ "    vec4 textureColor = vec4(texture2D(uTexture, vTextureCoordinate).rgba);"
			+ "    gl_FragColor = uAlpha * textureColor.a * textureColor;\n"
			+ "}\n";

	protected int program;
	protected int vertexBuffer;
	protected int texCoordBuffer;
	protected int textureTarget = GLES20.GL_TEXTURE_2D;

	private int positionHandle;
	private int texCoordHandle;
	private int mvpHandle;
	private int textureMatrixHandle;
	private int textureHandle;
	private int alphaHandle;

	private float[] mvpMatrix = new float[16];
	private float[] textureMatrix = new float[16];

	private float alpha = 1;

	/**
	 * Holds at most one particle, because each touch clears both lists first.
	 */
	private ArrayList<PointParticle> activeParticles = new ArrayList<PointParticle>();
	private ArrayList<PointParticle> pendingParticles = new ArrayList<PointParticle>();
	private boolean hasPending = false;

	/**
	 * Sprite size in clip units, set by setPixelData and applied before the tween's scale.
	 */
	private PointF cellSize = new PointF(1, 1);

	private boolean enabled = false;
	
	private float scale = 1f;

	/**
	 * Default of 1 keeps the cell-to-clip mapping from dividing by zero before setPixelData.
	 */
	private float gridWidth = 1;

	private RenderState texture = new RenderState();

	private int[][] pixelGrid;
	private float[][] colorGrid;
	
	private final int firstResId;
	private final int secondResId;

	

	public void setScale(float scale) {
		this.scale = scale;
	}

	public PointRenderer(boolean visible) {
		this(R.raw.basic_fragment, visible);
	}

	public PointRenderer(int fragmentShaderResId, boolean visible) {
		this(R.raw.basic_vertex, fragmentShaderResId, visible);
	}

	/**
	 * The resource ids are stored, but onInit builds the program from the string fields above.
	 */
	public PointRenderer(int vertexShaderResId, int fragmentShaderResId, boolean visible) {
		super();
		
		this.firstResId = vertexShaderResId;
		this.secondResId = fragmentShaderResId;
		
		setVisible(visible);
	}

	public void updateVertexBuffer(float[] values) {
		this.vertexBuffer = GlBuffers.updateBuffer(vertexBuffer, values);
	}

	@Override
	public void setSize(int w, int h) {
		super.setSize(w, h);
	}

	@Override
	protected boolean needsRenderBuffer() {
		return false;
	}

	@Override
	protected boolean shouldDraw(long timestamp) {
		return true;
	}

	@Override
	protected void onInit() {
		Point screenSize = DisplayUtils.getRealScreenSize();
		// Same quad and flipped texture coordinates as the width-over-height layout: x spans -1..1
		// and y spans ±width/height.
		float aspectRatio = (float) screenSize.x / (float) screenSize.y;
		float vertices[] = { -1, -1 * aspectRatio, 1, -1 * aspectRatio, -1, 1 * aspectRatio, 1, 1 * aspectRatio };

		updateVertexBuffer(vertices);
		texCoordBuffer = GlBuffers.updateBuffer(texCoordBuffer, new float[] { 0, 1, 1, 1, 0, 0, 1, 0 });

		this.program = GlUtils.loadProgram(vertexShader, fragmentShader);

		positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		mvpHandle = GLES20.glGetUniformLocation(program, "uMvpMatrix");
		alphaHandle = GLES20.glGetUniformLocation(program, "uAlpha");

		texCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoordinate");
		textureMatrixHandle = GLES20.glGetUniformLocation(program, "uTextureMatrix");
		textureHandle = GLES20.glGetUniformLocation(program, "uTexture");

		BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
		bmpOptions.inScaled = false;
		Bitmap texBmp = BitmapFactory.decodeResource(PicassoApplication.getAppContext().getResources(), R.drawable.point, bmpOptions);

		// The local shadows the field, which stays GL_TEXTURE_2D for binding. The holder keeps the
		// texture id.
		int textureTarget = GlUtils.loadTextureNearest(texBmp, -1, true);
		texture.setSourceId(textureTarget);
		texture.setTargetId(textureTarget);

	}

	protected void onBeforeDraw(RenderState state) {

	}

	@Override
	protected void onDraw(RenderState state, float[] tex, float[] stm, long timestamp) {
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		GLES20.glUseProgram(program);

		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffer);
		GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, 0);
		GLES20.glEnableVertexAttribArray(positionHandle);

		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, texCoordBuffer);
		GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, 0);
		GLES20.glEnableVertexAttribArray(texCoordHandle);

		GLES20.glUniformMatrix4fv(textureMatrixHandle, 1, false, stm, 0);

		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(textureTarget, texture.getTargetId());
		GLES20.glUniform1i(textureHandle, 0);

		// Merging here keeps the list changes on the thread that draws.
		if (hasPending) {
			activeParticles.addAll(pendingParticles);
			hasPending = false;
		}

		for (PointParticle particle : activeParticles) {
			if (particle == null) {
				return;
			}

			// Advances the tween once per drawn frame, then uses its progress directly as alpha.
			particle.getEffect().update();
			alpha = particle.getEffect().getProgress();

			Matrix.setIdentityM(mvpMatrix, 0);
			Matrix.translateM(mvpMatrix, 0, particle.posX + particle.getOffsetX(), particle.posY + particle.getOffsetY(), 0);
			// The tween's offset is added on top of the cell position, so motion is relative to
			// the cell.
			Matrix.translateM(mvpMatrix, 0, particle.getEffect().getOffsetX(), particle.getEffect().getOffsetY(), 0);
			Matrix.scaleM(mvpMatrix, 0, cellSize.x, cellSize.y, 1);
			// The tween's scale is applied after the cell size, so a tween scale of 1 draws
			// exactly one cell.
			Matrix.scaleM(mvpMatrix, 0, particle.getEffect().getScaleX(), particle.getEffect().getScaleY(), 1);
			Matrix.setIdentityM(textureMatrix, 0);
			Matrix.multiplyMM(textureMatrix, 0, tex, 0, mvpMatrix, 0);

			GLES20.glUniformMatrix4fv(mvpHandle, 1, false, textureMatrix, 0);
			GLES20.glUniform1f(alphaHandle, alpha);

			onBeforeDraw(state);
			prepare();
		}

		applySize();
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(textureTarget, 0);

		GLES20.glDisableVertexAttribArray(positionHandle);
		GLES20.glDisableVertexAttribArray(texCoordHandle);

		GLES20.glDisable(GLES20.GL_BLEND);
	}

	/**
	 * Empty hook, called once after the loop.
	 */
	protected void applySize() {

	}

	@Override
	protected void onRelease() {
		GLES20.glDeleteProgram(program);
	}

	protected void prepare() {
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * ratio is screen width over image scale over 13.5. For example, width 1080 and scale 8 give
	 * ratio 10, so cellSize.x = 0.11388889/10×2 ≈ 0.0228. On a 1920-high screen, cellSize.y ≈
	 * 0.0405.
	 */
	public void setPixelData(PixelImage pixelData, float[][] colorGrid) {

		this.colorGrid = colorGrid;
		pixelGrid = pixelData.getPixelColorIndices();

		Point screenSize = DisplayUtils.getRealScreenSize();
		float aspectRatio = (float) screenSize.y / (float) screenSize.x;

		float ratio = screenSize.x / pixelData.getScale() / 13.5f;
		cellSize.x = 0.11388889f / ratio * 2;
		cellSize.y = cellSize.x * aspectRatio;

		gridWidth = pixelData.getOriginalSize().x;
	}

	/**
	 * Empties both lists, which ends any sprite still shown.
	 */
	public void allocateFrameBuffer() {
		pendingParticles.clear();
		activeParticles.clear();
	}

	public void onCellTouched(PointColor point) {
		// Clears first, so a touch of a non-particle color also removes the current sprite.
		allocateFrameBuffer();

		if (isParticleType(point)) {
			PointParticle particle = new PointParticle();
			// Adds 1.6 and 1.7 to the cell index instead of the center offset of 0.5. For example,
			// gridWidth 20 and cell (4,9) give x = 5.6/20×2−1 = −0.44 and y = −(10.7/20×2−1) =
			// −0.07.
			float x = (point.getPoint().x + 1.6f) / gridWidth * 2 - 1;
			float y = ((point.getPoint().y + 1.7f) / gridWidth * 2 - 1) * -1;

			particle.setPosX(x);
			particle.setPosY(y);
			particle.setEffectType(point.getColor());

			pendingParticles.add(particle);
			hasPending = true;
		}
	}
	
	/**
	 * Each color accepted here needs a branch in setEffectType, because any other value leaves
	 * effect null when enqueue is called.
	 */
	private boolean isParticleType(PointColor point) {
		return point.getColor() == 2 || point.getColor() == 3 || point.getColor() == 5 || point.getColor() == 6;
	}

	private class PointParticle {
		float posX;
		float posY;
		float offsetX;
		float offsetY;
		Tween effect;

		public void setPosX(float posX) {
			this.posX = posX;
		}

		public void setPosY(float posY) {
			this.posY = posY;
		}

		public float getOffsetX() {
			return this.offsetX;
		}

		public float getOffsetY() {
			return this.offsetY;
		}

		public Tween getEffect() {
			return this.effect;
		}

		/**
		 * Colors 2 and 5 share PulseTween, 3 gets SpringTween and 6 gets WobbleTween. The chosen
		 * tween is enqueued straight away, so it is live before the particle is merged.
		 */
		public void setEffectType(int color) {
			if (color == 2 || color ==5) {
				this.effect = new PulseTween();
			} else if (color == 3) {
				this.effect = new SpringTween();
			} else if (color == 6) {
				this.effect = new WobbleTween();
			}

			this.getEffect().enqueue();
		}
	}
}
