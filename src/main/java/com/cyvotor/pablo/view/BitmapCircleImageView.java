/*
 * Draws a bitmap cropped to a circle with a stroke border, using two offscreen bitmaps sized to
 * the view. onDraw builds a matrix that stretches the image to the view size times srcScale and
 * centres it. drawSource paints the background and image into srcBitmap, drawMask paints a white
 * disc into maskBitmap, and a DST_IN blend keeps only the srcBitmap pixels under that disc. The
 * border is stroked on top, and the result is drawn onto the view canvas, scaled by displayScale
 * about the centre. The colour and width setters do not invalidate; they take effect on the next
 * draw.
 */
package com.cyvotor.pablo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import com.cyvotor.pablo.util.DisplayUtils;
import com.cyvotor.pablo.util.ImageUtils;

/**
 * 비트맵을 원형으로 잘라 테두리와 함께 그리는 뷰.
 * 그리기에 쓰는 비트맵과 캔버스는 한 번 만들고 재사용한다.
 */
public class BitmapCircleImageView extends View {

    private Paint imagePaint = new Paint();
    private Paint borderPaint = new Paint();
    private Paint maskPaint = new Paint();
    private Paint clipPaint = new Paint();

    private int circleBorderColor = Color.TRANSPARENT;
    private int circleSecondBorderColor = Color.TRANSPARENT;
    private int circleBgColor = Color.TRANSPARENT;
    /**
     * Border width in dp, converted to px when drawn.
     */
    private float circleBorderWidth = 1.0f;
    private float circleSecondBorderWidth = 1.0f;

    private Bitmap image;

    private Matrix imageMatrix = new Matrix();

    private Bitmap srcBitmap;
    private Canvas srcCanvas;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private Matrix canvasMatrix = new Matrix();

    /**
     * Scale of the finished circle on the view canvas; 1 fills the view.
     */
    private float displayScale = 1.0f;

    /**
     * Extra zoom of the image inside the circle; values above 1 crop the edges.
     */
    private float srcScale = 1.0f;

    public BitmapCircleImageView(Context context) {
        super(context);
    }

    public BitmapCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BitmapCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCircleBorderColor(int circleBorderColor) { this.circleBorderColor = circleBorderColor; }

    public void setCircleSecondBorderColor(int circleSecondBorderColor) { this.circleSecondBorderColor = circleSecondBorderColor; }

    public void setCircleBgColor(int circleBgColor) { this.circleBgColor = circleBgColor; }

    public void setCircleBorderWidth(float circleBorderWidth) {
        this.circleBorderWidth = circleBorderWidth;
    }

    public void setCircleSecondBorderWidth(float circleSecondBorderWidth) {
        this.circleSecondBorderWidth = circleSecondBorderWidth;
    }

    public void setDisplayScale(float displayScale) {
        this.displayScale = displayScale;
    }

    public void setSrcScale(float srcScale) {
        this.srcScale = srcScale;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until a live bitmap is set.
        if (image == null || image.isRecycled()) { return; }

        // Matrix를 이용하여 이미지 크기를 상위 렌더뷰에 꽉차게 Scaling 한다.
        float targetWidth = getWidth();
        float targetHeight = getHeight();
        // X and Y scale independently, so the aspect ratio is not kept; e.g. a 100x50 image in a
        // 200x200 view with srcScale 1 gives scaleX 2 and scaleY 4.
        float scaleX = targetWidth / image.getWidth() * this.srcScale;
        float scaleY = targetHeight / image.getHeight() * this.srcScale;

        // Centres the scaled image; with srcScale 1.2 in that example, scaleX is 2.4, the image is
        // 240 wide, and transX is 100 - 120 = -20, so 20 px is cropped per side.
        float transX = targetWidth / 2 - image.getWidth() * scaleX / 2;
        float transY = targetHeight / 2 - image.getHeight() * scaleY / 2;

        // srcBitmap에 이미지를 그리기 위한 Matrix 세팅 1차
        imageMatrix.reset(); // 재사용하므로 리셋이 필요하다.
        imageMatrix.postScale(scaleX, scaleY);
        imageMatrix.postTranslate(transX, transY);

        // 이미지 그리기
        drawSource();

        // 마스크 만들기
        drawMask();

        // srcBitmap에 원형으로 clip
        Xfermode saveXfermode = clipPaint.getXfermode();
        // DST_IN keeps srcBitmap only where the mask is opaque; the paint's earlier xfermode is
        // restored afterwards so clipPaint is left as it was.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        srcCanvas.drawBitmap(maskBitmap, 0, 0, clipPaint);
        clipPaint.setXfermode(saveXfermode);

        // srcBitmap에 보더 효과
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A stroke is centred on its path, so pulling the radius in by half the width puts the
        // stroke's outer edge on the view edge; e.g. width 200 and a 2 dp border give radius 100
        // minus 1 dp in px.
        float radius = (getWidth() / 2f) - DisplayUtils.dipToPx(circleBorderWidth / 2);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(circleBorderColor);
        borderPaint.setStrokeWidth(DisplayUtils.dipToPx(circleBorderWidth));
        srcCanvas.drawCircle(cx, cy, radius, borderPaint);

        // srcBitmap을 Canvas에 그림
        canvasMatrix.reset();
        canvasMatrix.postScale(displayScale, displayScale);
        // Centres the scaled result. For example, width 200 and displayScale 0.8 give an offset of
        // 100 - 80 = 20. Each offset uses its own axis.
        transX = targetWidth / 2 - (targetWidth * displayScale) / 2;
        transY = targetHeight / 2 - (targetHeight * displayScale) / 2;
        canvasMatrix.postTranslate(transX, transY);
        // 인스턴스 생성하지말것
        canvas.drawBitmap(srcBitmap, canvasMatrix, null);

    }

    /**
     * A null bitmap clears the image without requesting a redraw; any other bitmap invalidates the
     * view.
     */
    public void setImageBitmap(Bitmap bm) {
        if (bm == null) {
            image = null;
            return;
        }
        image = bm;
        invalidate();
    }


    public void setImagePath(String path) {
        // The file is decoded on the calling thread before the redraw is requested.
        image = ImageUtils.decodeUnscaled(path);
        invalidate();
    }

    private void drawSource() {
        // Created once at the view size of the first draw and reused after that, so later size
        // changes do not resize it.
        if (srcBitmap == null) {
            // viewport size 만큼에 비트맵을 만들고
            srcBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        if (srcCanvas == null) {
            // 비트맵을 그리기 위해서 캔버스 만듬
            srcCanvas = new Canvas(srcBitmap);
        }
        // 이전에 그린 내용을 지운다.
        srcCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        srcCanvas.drawColor(circleBgColor);
        // 뷰에 그린 매트릭스를 이용하여 비트맵 사이즈를 바꿔서 그림
        srcCanvas.drawBitmap(image, imageMatrix, imagePaint);

    }

    private void drawMask() {
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        if (maskCanvas == null) {
            maskCanvas = new Canvas(maskBitmap);
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the width, so in a non-square view the disc follows the width.
        float radius = getWidth() / 2f;
        maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);
        maskCanvas.drawCircle(cx, cy, radius, maskPaint);
    }
}
