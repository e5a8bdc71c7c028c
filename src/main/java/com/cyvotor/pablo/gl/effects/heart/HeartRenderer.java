/*
 * Draws short-lived heart sprites that burst out of a touched grid cell. onCellTouched builds a
 * burst of 4 to 6 particles in a pending list and raises a flag, and the next onDraw merges them
 * into the live list. Each frame then moves each particle by its velocity, fades it linearly over
 * its duration and draws it as one quad tinted from the color table. Particles past their duration
 * are dropped after the loop. setPixelData must run before any touch, since it supplies the grid
 * width, cell size and color table that both paths read.
 */
package com.cyvotor.pablo.gl.effects.heart;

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
import com.cyvotor.pablo.pixel2d.business.PixelEvent;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class HeartRenderer extends BaseDrawer {

	/**
	 * Transforms each quad corner by uMvpMatrix and its texture coordinate by uTextureMatrix.
	 */
	String vertexShader = "precision highp float;\n" + "\n" + "attribute vec4 aPosition;\n"
			+ "attribute vec4 aTextureCoordinate;\n" + "\n" + "uniform mat4 uMvpMatrix;\n"
			+ "uniform mat4 uTextureMatrix;\n" + "varying vec2 vTextureCoordinate;\n" + "\n" + "void main() {\n"
			+ "    gl_Position = uMvpMatrix * aPosition;\n"
			+ "    vTextureCoordinate = (uTextureMatrix * aTextureCoordinate).xy;\n" + "}\n";

	/**
	 * Only the texel's alpha is used, as a mask, so the sprite takes uColor scaled by uAlpha. The
	 * result is already premultiplied, which matches the GL_ONE, ONE_MINUS_SRC_ALPHA blend set in
	 * onDraw.
	 */
	String fragmentShader = "precision highp float;"
			+ "uniform float uAlpha;\n"
			+ "uniform vec4 uColor;"
			+ "uniform sampler2D uTexture;\n"
			+ "varying vec2 vTextureCoordinate;\n" + "\n" + "void main() {\n"
			+ "    vec4 textureColor = vec4(texture2D(uTexture, vTextureCoordinate).rgba);"
			+ "    gl_FragColor = uColor * uAlpha * textureColor.a;\n" + "}\n";

	protected int program;
	protected int vertexBuffer;
	protected int texCoordBuffer;
	/**
	 * Used to bind and unbind in onDraw. The local of the same name in onInit holds the texture id
	 * and does not change this field.
	 */
	protected int textureTarget = GLES20.GL_TEXTURE_2D;

	private int positionHandle;
	private int texCoordHandle;
	private int mvpHandle;
	private int textureMatrixHandle;
	private int textureHandle;
	private int alphaHandle;
	private int colorHandle;

	private float[] mvpMatrix = new float[16];
	private float[] textureMatrix = new float[16];

	private float alpha = 1;

	/**
	 * Only onDraw adds to or removes from this live list.
	 */
	private ArrayList<HeartParticle> particles = new ArrayList<HeartParticle>();
	/**
	 * Filled by onCellTouched and merged into particles at the start of the next onDraw.
	 */
	private ArrayList<HeartParticle> pendingParticles = new ArrayList<HeartParticle>();
	/**
	 * Collected during the draw loop and removed afterwards, because removing inside the for-each
	 * would throw ConcurrentModificationException.
	 */
	private Set<HeartParticle> expiredParticles = new HashSet<HeartParticle>();

	private PixelImage pixelData;

	private Random random = new Random();

	private boolean hasPending = false;

	/**
	 * Sprite size in clip units, set by setPixelData. It also sets the step size in onDraw.
	 */
	private PointF cellSize = new PointF(1, 1);
	private boolean paused = false;

	private float[][] colorTable;
	/**
	 * Cells across the grid, used to map a cell index into -1..1. The default of 1 avoids dividing
	 * by zero before setPixelData.
	 */
	private float gridWidth = 1;
	/**
	 * Per-particle scratch values, overwritten on each pass of the draw loop.
	 */
	private float dx;
	private float dy;
	private long lastTime;
	private float progress;

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Multiplies both the per-frame step and the drawn size.
	 */
	private float scale = 1f;

	private RenderState textureHolder = new RenderState();
	
	private final int firstResId;
	private final int secondResId;

	public void setScale(float scale) {
		this.scale = scale;
	}

	public HeartRenderer(boolean visible) {
		this(R.raw.basic_fragment, visible);
	}

	public HeartRenderer(int fragmentShaderResId, boolean visible) {
		this(R.raw.basic_vertex, fragmentShaderResId, visible);
	}

	public HeartRenderer(int vertexShaderResId, int fragmentShaderResId, boolean visible) {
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

	/**
	 * Builds a quad spanning -1..1 in x, with y scaled by width over height. For example, on
	 * 1080x1920 the ratio is 0.5625, so y spans ±0.5625. Texture V is flipped, so the corner
	 * (-1,-1) samples (0,1).
	 */
	@Override
	protected void onInit() {
		Point screenSize = DisplayUtils.getRealScreenSize();
		float aspectRatio = (float) screenSize.x / (float) screenSize.y;
		float vertices[] = { -1, -1 * aspectRatio, 1, -1 * aspectRatio, -1, 1 * aspectRatio, 1, 1 * aspectRatio };

		updateVertexBuffer(vertices);
		texCoordBuffer = GlBuffers.updateBuffer(texCoordBuffer, new float[] { 0, 1, 1, 1, 0, 0, 1, 0 });

		this.program = GlUtils.loadProgram(vertexShader, fragmentShader);

		positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		mvpHandle = GLES20.glGetUniformLocation(program, "uMvpMatrix");
		alphaHandle = GLES20.glGetUniformLocation(program, "uAlpha");
		colorHandle = GLES20.glGetUniformLocation(program, "uColor");

		texCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoordinate");
		textureMatrixHandle = GLES20.glGetUniformLocation(program, "uTextureMatrix");
		textureHandle = GLES20.glGetUniformLocation(program, "uTexture");

		BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
		// Keeps the bitmap at its pixel size instead of scaling it by screen density.
		bmpOptions.inScaled = false;
		Bitmap texBmp = BitmapFactory.decodeResource(PicassoApplication.getAppContext().getResources(), R.drawable.heart,
				bmpOptions);

		// The returned texture id is stored as both the source and the target of the holder.
		// onDraw binds the target.
		int textureTarget = GlUtils.loadTextureNearest(texBmp, -1, true);
		textureHolder.setSourceId(textureTarget);
		textureHolder.setTargetId(textureTarget);
	}

	/**
	 * Empty hook, called before each particle's draw call.
	 */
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

		// The same texture matrix serves every particle drawn this frame.
		GLES20.glUniformMatrix4fv(textureMatrixHandle, 1, false, stm, 0);

		// Attribute pointers keep the buffers they were set from, so unbinding here does not
		// detach them.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(textureTarget, textureHolder.getTargetId());
		GLES20.glUniform1i(textureHandle, 0);

		expiredParticles.clear();
		if (hasPending) {
			particles.addAll(pendingParticles);
			hasPending = false;
		}

		for (HeartParticle particle : particles) {
			if (particle == null) {
				return;
			}

			// Age over duration gives progress. For example, age 275 ms over 550 ms gives progress
			// 0.5 and alpha 0.5. Alpha keeps falling once the age passes the duration.
			lastTime = timestamp - particle.getStartTime();
			progress = lastTime / particle.getDuration();
			alpha = Math.min(1 - progress, 1);

			// The step is fixed per drawn frame, not per elapsed time. For example, velocity 0.5,
			// cell width 0.01 and scale 1 give dx = 0.000275 per frame.
			dx = particle.getVelocityX() * (cellSize.x * 0.055f) * scale;
			dy = particle.getVelocityY() * (cellSize.y * 0.055f) * scale;

			particle.setX(particle.getX() + dx);
			particle.setY(particle.getY() + dy);

			// The model matrix moves the quad to start plus the accumulated offset, then sizes it
			// to the cell. It is then multiplied into tex, and that product is uploaded as
			// uMvpMatrix.
			Matrix.setIdentityM(mvpMatrix, 0);
			Matrix.translateM(mvpMatrix, 0, particle.startX + particle.getX(), particle.startY + particle.getY(), 0);
			Matrix.scaleM(mvpMatrix, 0, cellSize.x, cellSize.y, 1);
			// Shrinks the sprite only in its last fifth. For example, alpha 0.1 gives s = 0.9, and
			// alpha 0.5 gives s = 1.
			float s = Math.min(1, alpha + 0.8f);
			Matrix.scaleM(mvpMatrix, 0, s, s, 1);
			Matrix.scaleM(mvpMatrix, 0, scale, scale, 1);
			Matrix.setIdentityM(textureMatrix, 0);
			Matrix.multiplyMM(textureMatrix, 0, tex, 0, mvpMatrix, 0);

			GLES20.glUniformMatrix4fv(mvpHandle, 1, false, textureMatrix, 0);
			GLES20.glUniform1f(alphaHandle, alpha);

			// The row is picked by the particle's color index and must hold at least four floats
			// for a vec4.
			GLES20.glUniform4fv(colorHandle, 1, colorTable[particle.getColorIndex()], 0);

			onBeforeDraw(state);
			prepare();

			// Checked after drawing, so a particle is drawn once more on the frame it expires.
			if (lastTime > particle.duration) {
				expiredParticles.add(particle);
			}

		}

		if (expiredParticles.size() > 0) {
			for (HeartParticle expiredParticle : expiredParticles) {
				particles.remove(expiredParticle);
			}
		}

		applySize();
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(textureTarget, 0);

		GLES20.glDisableVertexAttribArray(positionHandle);
		GLES20.glDisableVertexAttribArray(texCoordHandle);

		GLES20.glDisable(GLES20.GL_BLEND);
	}

	/**
	 * Empty hook, called once after all particles are drawn.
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
	 * ratio is screen width over image scale over 12. For example, width 1080 and scale 10 give
	 * ratio 9, so cellSize.x ≈ 0.00787. On a 1920-high screen, cellSize.y = 0.8235294 × 0.00787 ×
	 * 1.778 ≈ 0.0115.
	 */
	public void setPixelData(PixelImage pixelData, float[][] colorTable) {
		this.colorTable = colorTable;
		this.pixelData = pixelData;

		Point screenSize = DisplayUtils.getRealScreenSize();
		float aspectRatio = (float) screenSize.y / (float) screenSize.x;

		float ratio = screenSize.x / pixelData.getScale() / 12f;
		cellSize.x = 0.07083333f / ratio;
		cellSize.y = 0.8235294f * cellSize.x * aspectRatio;

		// Only the x extent is kept, and onCellTouched divides both axes by it.
		gridWidth = pixelData.getOriginalSize().x;
	}

	/**
	 * Empties all three particle lists, which stops every running burst at once.
	 */
	public void allocateFrameBuffer() {
		pendingParticles.clear();
		particles.clear();
		expiredParticles.clear();
	}

	public void onCellTouched(PixelEvent point) {
		// Ignores a touch whose event color index differs from the image's index at that cell.
		if (pixelData.getColorIndexAt(point.x, point.y) != point.colorIndex) {
			return;
		}

		// If an earlier burst has not been merged yet, it is replaced by this one.
		pendingParticles.clear();
		random.setSeed(System.currentTimeMillis());
		// Gives 4 to 6 particles, all sharing one duration of 500 to 599 ms.
		int numberOfParticles = random.nextInt(3) + 4;
		int duration = random.nextInt(100) + 500;
		for (int pos = 0; pos < numberOfParticles; pos++) {
			HeartParticle particle = new HeartParticle();
			particle.setStartTime(System.currentTimeMillis());
			particle.setDuration(duration);

			// Maps the cell center into clip space and flips y. For example, gridWidth 20 and cell
			// (4,9) give x = 4.5/20×2−1 = −0.55 and y = −(9.5/20×2−1) = 0.05.
			float x = (point.x + 0.5f) / gridWidth * 2 - 1;
			float y = ((point.y + 0.5f) / gridWidth * 2 - 1) * -1;
			particle.setStartX(x);
			particle.setStartY(y);

			// Each multiplier is 1 or 2, and halving gives 0.5 or 1. With a random sign, each axis
			// moves at ±0.5 or ±1, so every particle heads diagonally.
			float velocityX_multiplier = random.nextInt(2) + 1;
			float velocityY_multiplier = random.nextInt(2) + 1;

			velocityX_multiplier = velocityX_multiplier / 2;
			velocityY_multiplier = velocityY_multiplier / 2;

			float velocityX = 0f;
			float velocityY = 0f;

			if (random.nextInt(2) == 0) {
				velocityX = 1f;
			} else {
				velocityX = -1f;
			}

			if (random.nextInt(2) == 0) {
				velocityY = 1f;
			} else {
				velocityY = -1f;
			}

			particle.setVelocityX(velocityX * velocityX_multiplier);
			particle.setVelocityY(velocityY * velocityY_multiplier);
			particle.setColorIndex(point.colorIndex);
			this.pendingParticles.add(particle);
		}
		hasPending = true;
	}

	/**
	 * x and y hold the offset accumulated from startX and startY, not an absolute position.
	 * Duration is a float, so the progress division in onDraw is done in floating point.
	 */
	private class HeartParticle {
		long startTime;
		float duration;
		float startX;
		float startY;
		float velocityX;
		float velocityY;
		float x;
		float y;
		int colorIndex;

		public void setDuration(float duration) {
			this.duration = duration;
		}

		public void setColorIndex(int colorIndex) {
			this.colorIndex = colorIndex;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public void setStartX(float startX) {
			this.startX = startX;
		}

		public void setStartY(float startY) {
			this.startY = startY;
		}

		public void setVelocityX(float velocityX) {
			this.velocityX = velocityX;
		}

		public void setVelocityY(float velocityY) {
			this.velocityY = velocityY;
		}

		public void setX(float x) {
			this.x = x;
		}

		public void setY(float y) {
			this.y = y;
		}

		public long getStartTime() {
			return this.startTime;
		}

		public float getDuration() {
			return this.duration;
		}

		public float getVelocityX() {
			return this.velocityX;
		}

		public float getVelocityY() {
			return this.velocityY;
		}

		public float getX() {
			return this.x;
		}

		public float getY() {
			return this.y;
		}

		public int getColorIndex() {
			return this.colorIndex;
		}
	}
}
