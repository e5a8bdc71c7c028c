/*
 * Shows a pixel picture as a grayscale base with a colored layer on top, and turns taps and
 * one-finger drags into painting calls on a PaintController, while the superclass handles zoom,
 * scroll and fling. setTools must supply the controller and renderer, and initialize must supply
 * the image, before drawing or touch handling, since both use them without checks. initialize sets
 * the navigator width first because the scroll bounds computed next depend on it. Zoom changes
 * feed mDetailLevelScale, which the drawing, touch and zoom-to-center paths all read. onDraw
 * records the viewport that getViewportRatio and zoomToCenterAnimated later turn into image
 * coordinates.
 */
package com.cyvotor.pablo.component.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cyvotor.pablo.model.IntValueHolder;
import com.cyvotor.pablo.pixel2d.PixelRenderer;
import com.cyvotor.pablo.pixel2d.business.PaintController;
import com.cyvotor.pablo.pixel2d.listener.TapListener;
import com.cyvotor.pablo.pixel2d.pixeldata.PixelImage;
import com.cyvotor.pablo.util.DisplayUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PixelZoomPanLayout extends TooltipDialog implements NavigationView.ViewportSource, TooltipDialog.ZoomPanListener {

    /**
     * Last zoom factor taken from onZoomChanged; the image is drawn only while it equals exactly
     * 1, and values under 1.1 make a press count as a long press.
     */
    protected float mDetailLevelScale = 1.0f;

    /**
     * Pan offset from the latest onPanOffsetChanged call, passed to the PaintController with every
     * painting touch.
     */
    protected PointF mMovePoint = new PointF(0f, 0f);

    protected Bitmap bitmap;
    protected PixelImage pixelBitmapData;

    /**
     * Set on a press at low zoom; while true, the release paints nothing.
     */
    boolean longPressed = false;
    protected boolean dragging = false;

    protected Paint imagePaint = new Paint();
    protected Rect viewPort = new Rect();
    protected RectF guideViewPortRatio = new RectF();
    protected Rect imageRect = new Rect();

    /**
     * Zoom that a tap zooms to and that zoomToCenterAnimated steers toward; set by
     * computeTapToZoomScale.
     */
    protected float tapToZoomScale = 1f;
    /**
     * Stays 0 unless initialize is asked to show the navigator, then 24% of screen width; it
     * widens both the scroll paddings and the viewport padding.
     */
    protected float navigatorWidth = 0f;

    protected boolean drawLoadingImg = false;
    protected float displayScale = 1.0f;
    protected int renderState = 0;
    protected PaintController colorAdder;
    /**
     * Built on the first ready draw and then reused.
     */
    protected Matrix bitmapMatrix;
    protected int drawingColorIndex;
    protected PixelRenderer thumbnailMaker;
    protected boolean disableColoring = false;
    protected Point viewPortCenterPoint = new Point();
    /**
     * Screen size of one image pixel, set by zoomToCenterAnimated before its search and read again
     * in scrollToPoint when the result arrives.
     */
    protected float currentPixelSize = 1f;
    protected float halfScreenWidth = DisplayUtils.getRealScreenSize().x / 2f;
    protected float halfScreenHeight = DisplayUtils.getRealScreenSize().y / 2f;

    public PixelZoomPanLayout(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
    }

    public PixelZoomPanLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PixelZoomPanLayout(Context context) {
        super(context);
    }

    public float getMDetailLevelScale() {
        return mDetailLevelScale;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getDrawingColorIndex() {
        return drawingColorIndex;
    }

    public PointF getMMovePoint() {
        return mMovePoint;
    }

    public PaintController getColorAdder() {
        return colorAdder;
    }

    public PixelImage getMPixelBitmapData() {
        return pixelBitmapData;
    }

    public Paint getImagePaint() {
        return imagePaint;
    }

    public Rect getViewPort() {
        return viewPort;
    }

    public RectF getGuideViewPortRatio() {
        return guideViewPortRatio;
    }

    public Rect getImageRect() {
        return imageRect;
    }

    public float getTapToZoomScale() {
        return tapToZoomScale;
    }

    public float getNavigatorWidth() {
        return navigatorWidth;
    }

    public void setDrawLoadingImg(boolean drawLoadingImg) {
        this.drawLoadingImg = drawLoadingImg;
    }

    public float getDisplayScale() {
        return displayScale;
    }

    public void setRenderState(int renderState) {
        this.renderState = renderState;
    }

    public int getRenderState() {
        return renderState;
    }

    public void setDisableColoring(boolean disableColoring) {
        this.disableColoring = disableColoring;
    }

    public PixelRenderer getThumbnailMaker() {
        return thumbnailMaker;
    }

    public Point getViewPortCenterPoint() {
        return viewPortCenterPoint;
    }

    public float getCurrentPixelSize() {
        return currentPixelSize;
    }

    public float getHalfScreenWidth() {
        return halfScreenWidth;
    }

    public float getHalfScreenHeight() {
        return halfScreenHeight;
    }

    public Matrix getBitmapMatrix() {
        return bitmapMatrix;
    }

    /**
     * Both tools are required: drawing, touch handling and double-tap all call them without null
     * checks.
     */
    public void setTools(PaintController colorAdder, PixelRenderer thumbnailMaker) {
        if (colorAdder == null) throw new NullPointerException("colorAdder");
        if (thumbnailMaker == null) throw new NullPointerException("thumbnailMaker");
        this.colorAdder = colorAdder;
        this.thumbnailMaker = thumbnailMaker;
    }

    /**
     * The order matters: navigator width feeds the scroll paddings, and the zoom limits need the
     * image scale.
     */
    public void initialize(float displayScale, PixelImage pixelBitmapData, boolean showNavigator) {
        this.pixelBitmapData = pixelBitmapData;
        this.displayScale = displayScale;

        setZoomPanListener(this);
        drawingColorIndex = 1;

        applyNavigatorWidth(showNavigator);
        updateScrollBounds();
        computeTapToZoomScale();

        bitmap = pixelBitmapData.getOriginBitmap();
    }

    /**
     * Content and source area follow the screen, not the image: the source rect is a square of
     * screen width centered vertically, so 1080x1920 gives padding 420 and rect (0, 420, 1080,
     * 1500).
     */
    private void updateScrollBounds() {
        int scaledColoredBmpWidth = (int) (DisplayUtils.getRealScreenSize().x * 1.0f);
        int scaledColoredBmpHeight = (int) (DisplayUtils.getRealScreenSize().y * 1.0f);
        setContentSize(scaledColoredBmpWidth, scaledColoredBmpHeight);
        int padding = (scaledColoredBmpHeight - scaledColoredBmpWidth) / 2;
        setSrcRect(new Rect(0, padding, scaledColoredBmpWidth, scaledColoredBmpHeight - padding));

        int navigatorRealHeight = 76;

        // Images with 14 or more colors get the taller 123 dp navigator band.
        if (pixelBitmapData.getColorCount() >= 14) navigatorRealHeight = 123;

        int paddingForSpacedNavigator = 0;

        // At a display scale of 0.5 or less, the paddings shrink by screen width times the scale
        // (1080 at 0.5 gives -540), and the superclass zoom multiplier becomes 2.
        if (displayScale <= 0.5f) {
            paddingForSpacedNavigator = (int) (-scaledColoredBmpWidth * displayScale);
            zoomMultiplier = 2.0f;
        }

        // The scroll limits sit inside the content: left and right by the min padding, top by the
        // max padding, bottom by the navigator band plus the max padding.
        int scrollAdditionalPaddingMin = (int) (DisplayUtils.dipToPx(30) + navigatorWidth) + paddingForSpacedNavigator;
        int scrollAdditionalPaddingMax = (int) (DisplayUtils.dipToPx(83) + navigatorWidth) + paddingForSpacedNavigator;
        setScrollRestrictRect(new Rect(scrollAdditionalPaddingMin, scrollAdditionalPaddingMax,
                scaledColoredBmpWidth - scrollAdditionalPaddingMin,
                scaledColoredBmpHeight - (int) DisplayUtils.dipToPx(navigatorRealHeight) - scrollAdditionalPaddingMax));
        // The starting offset centers the square image between a 52 dp top band and the navigator
        // band, then shifts back by both paddings.
        setScrollOffset(-scrollAdditionalPaddingMin, (int) ((scaledColoredBmpHeight - DisplayUtils.dipToPx(52) - DisplayUtils.dipToPx(navigatorRealHeight)) / 2f - scaledColoredBmpWidth / 2f + DisplayUtils.dipToPx(52)) - scrollAdditionalPaddingMax);
    }

    /**
     * Repeats updateScrollBounds, except that the argument takes the place of the color count in
     * the 14-or-more test for the navigator height.
     */
    public void setTranslate(int NAV_PADDING_LEFT){
        int scaledColoredBmpWidth = (int) (DisplayUtils.getRealScreenSize().x * 1.0f);
        int scaledColoredBmpHeight = (int) (DisplayUtils.getRealScreenSize().y * 1.0f);
        setContentSize(scaledColoredBmpWidth, scaledColoredBmpHeight);
        int padding = (scaledColoredBmpHeight - scaledColoredBmpWidth) / 2;
        setSrcRect(new Rect(0, padding, scaledColoredBmpWidth, scaledColoredBmpHeight - padding));

        int navigatorRealHeight = 76;

        if (NAV_PADDING_LEFT >= 14) navigatorRealHeight = 123;

        int paddingForSpacedNavigator = 0;

        if (displayScale <= 0.5f) {
            paddingForSpacedNavigator = (int) (-scaledColoredBmpWidth * displayScale);
            zoomMultiplier = 2.0f;
        }

        int scrollAdditionalPaddingMin = (int) (DisplayUtils.dipToPx(30) + navigatorWidth) + paddingForSpacedNavigator;
        int scrollAdditionalPaddingMax = (int) (DisplayUtils.dipToPx(83) + navigatorWidth) + paddingForSpacedNavigator;
        setScrollRestrictRect(new Rect(scrollAdditionalPaddingMin, scrollAdditionalPaddingMax,
                scaledColoredBmpWidth - scrollAdditionalPaddingMin,
                scaledColoredBmpHeight - (int) DisplayUtils.dipToPx(navigatorRealHeight) - scrollAdditionalPaddingMax));
        setScrollOffset(-scrollAdditionalPaddingMin, (int) ((scaledColoredBmpHeight - DisplayUtils.dipToPx(52) - DisplayUtils.dipToPx(navigatorRealHeight)) / 2f - scaledColoredBmpWidth / 2f + DisplayUtils.dipToPx(52)) - scrollAdditionalPaddingMax);
    }

    /**
     * Both limits scale with how many image pixels fit across the screen: width 1080 and image
     * scale 10 give a zoom range up to about 15.4 and a tap zoom of 9.
     */
    protected void computeTapToZoomScale() {
        float scaledColoredBmpWidth = (int) (DisplayUtils.getRealScreenSize().x * 1.0f);
        setZoomRange(0, scaledColoredBmpWidth / pixelBitmapData.getScale() / 7.0f);
        tapToZoomScale = scaledColoredBmpWidth / pixelBitmapData.getScale() / 12.0f;
        setTapToZoomDestination(tapToZoomScale);
    }

    private void applyNavigatorWidth(boolean showNavigator) {
        int scaledColoredBmpWidth = (int) (DisplayUtils.getRealScreenSize().x * 1.0f);
        if (showNavigator) {
            navigatorWidth = scaledColoredBmpWidth * 0.24f;
        }
    }

    @Override
    public void onZoomChanged(float newScale, float oldScale) {

        // Changes of 0.01 or less keep the previous detail level; the rects are still refreshed
        // with it.
        if (Math.abs(newScale - oldScale) > 0.01) {
            mDetailLevelScale = newScale;
        }

        pixelBitmapData.updateRects(mDetailLevelScale);

        super.onZoomChanged(newScale, oldScale);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recorded before the readiness check, so the viewport stays current even while the
        // bitmaps are missing.
        viewPort = canvas.getClipBounds();

        if (isNotReady()) return;

        // Only the exact scale 1 is drawn; at any other detail level this method adds nothing to
        // the superclass drawing.
        if (mDetailLevelScale == 1) {
            // The matrix is cached, so later changes to the image scale or offsets are not picked
            // up here.
            if (bitmapMatrix == null){
                bitmapMatrix = new Matrix();
                bitmapMatrix.postScale(pixelBitmapData.getScale(), pixelBitmapData.getScale());
                bitmapMatrix.postTranslate(pixelBitmapData.getOffsetX(), pixelBitmapData.getOffsetY());
            }

            canvas.drawColor(Color.WHITE);
            // Grayscale base at 80% opacity (alpha 204), then the colored layer at full opacity on
            // top unless a loading image is flagged.
            imagePaint.setAlpha((int) (255 * 0.8f));
            canvas.drawBitmap(pixelBitmapData.getGrayscaleBitmap(), bitmapMatrix, imagePaint);
            if (!drawLoadingImg) {
                imagePaint.setAlpha(255);
                canvas.drawBitmap(thumbnailMaker.primaryLayer.getBitmap(), bitmapMatrix, imagePaint);
            }
        }
    }

    private boolean isNotReady() {
        return pixelBitmapData.getGrayscaleBitmap() == null || thumbnailMaker.primaryLayer.getBitmap() == null;
    }

    @Override
    public void onDragStart(MotionEvent e) {
        // Scrolling is locked during a drag unless zoom is 1.1 or less, so at higher zoom a drag
        // paints instead of panning.
        dragging = true;
        setAllowedScroll(false);

        if (currentScale <= 1.1f) {
            setAllowedScroll(true);
        }
    }

    @Override
    public void cancelLongPress() {
        setAllowedScroll(true);
        longPressed = false;
        gestureConsumed = false;
        dragging = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (disableColoring) {
            return onSimpleTouchEvent(ev);
        }

        // ANDing the action with its masked form yields the masked action.
        switch (ev.getAction() & ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // At low zoom a press is treated as a long press, so its release paints nothing.
                if (mDetailLevelScale < 1.1f) {
                    setLongPressed();
                }

                colorAdder.clearSelection();

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Only one-finger drags paint, which leaves multi-finger gestures to the zoom
                // handling.
                if (dragging && ev.getPointerCount() == 1) {
                    colorAdder.onTouch(ev.getX(), ev.getY(), mDetailLevelScale, mMovePoint, drawingColorIndex, dragging);
                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                setAllowedScroll(true);

                // A release paints as a tap only when the gesture had no scaling, scrolling,
                // flinging, long press or consumption.
                if (!isScaling() && !isScrolling() && !isFlinging() && !longPressed && !gestureConsumed) {
                    colorAdder.onTouch(ev.getX(), ev.getY(), mDetailLevelScale, mMovePoint, drawingColorIndex, dragging);
                }

                // The flags are reset on every release so the next gesture starts fresh.
                longPressed = false;
                gestureConsumed = false;
                dragging = false;

                colorAdder.reset();

                break;
            }
        }

        // The superclass always receives the event, so zoom and scroll keep working in both touch
        // paths.
        return super.onTouchEvent(ev);
    }

    protected void setLongPressed() {
        longPressed = true;
    }

    /**
     * Stops any zoom or scroll animation and drops the host callback and the bitmap, so nothing
     * reaches a destroyed screen.
     */
    public void release() {
        cancelAnimation();
        setCallback(null);
        bitmap = null;
    }

    public boolean hasPixelsOfColor() {
       return colorAdder.hasColor(drawingColorIndex);
    }

    public boolean applyColorFill(int newColor) {
        // Without a controller, any color counts as paintable.
        if (colorAdder == null)
            return true;
        else return colorAdder.canPaintColor(newColor);
    }

    /**
     * Steps the zoom until it lies between half and 1.2 times the tap zoom (tap zoom 9: below 4.5
     * zoom in, above 10.8 zoom out), then asks the controller for a pixel to fill near the
     * viewport center and scrolls there.
     */
    public void zoomToCenterAnimated() {
        if (mDetailLevelScale < tapToZoomScale / 2.0f) {   // Needs zoom in!
            setAnimationDuration(300);
            zoomIn();
            addAnimationEndCallback(new AnimationEndCallback() {
                @Override
                public void onAnimationEnd() {
                    // The callback removes itself first so it runs once; the recursive call checks
                    // again and may chain another step with the longer duration.
                    removeAnimationEndCallback(this);
                    setAnimationDuration(500);
                    zoomToCenterAnimated();
                }
            });
            return;
        }

        if (mDetailLevelScale > tapToZoomScale * 1.2f) {    // Needs zoom out!
            setAnimationDuration(300);
            zoomOut();
            addAnimationEndCallback(new AnimationEndCallback() {
                @Override
                public void onAnimationEnd() {
                    removeAnimationEndCallback(this);
                    setAnimationDuration(500);
                    zoomToCenterAnimated();
                }
            });
            return;
        }

        currentPixelSize = pixelBitmapData.getScale() * mDetailLevelScale;

        // Reverses the drawing transform: center minus scaled offset, divided by pixel size, gives
        // image pixel coordinates.
        float left = (viewPort.exactCenterX() - pixelBitmapData.getOffsetX() * mDetailLevelScale) / currentPixelSize;
        float top = (viewPort.exactCenterY() - pixelBitmapData.getOffsetY() * mDetailLevelScale) / currentPixelSize;

        int x = (int) left;
        int y = (int) top;

        x = Math.min(Math.max(x, 0), pixelBitmapData.getOriginalSize().x - 1);
        y = Math.min(Math.max(y, 0), pixelBitmapData.getOriginalSize().y - 1);    // keeps x, y within (width - 1) and (height - 1) so the pixel lookup stays in bounds.

        viewPortCenterPoint.set(x, y);

        // The search runs asynchronously; its result is handled on the main thread, and the
        // subscription is kept in the controller's disposables.
        colorAdder.events.disposables.add(colorAdder.findPixelsToFill(viewPortCenterPoint.x, viewPortCenterPoint.y, drawingColorIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::scrollToPoint));
    }

    private void scrollToPoint(Point point){

        // A point of (-1, -1) means no pixel was found, so the view stays put.
        if (point.equals(-1, -1)) {
            return;
        }

        // Maps the pixel back to screen coordinates and subtracts half the screen, so the pixel
        // ends up in the middle.
        animateScrollTo((int) (point.x * currentPixelSize + pixelBitmapData.getOffsetX() * mDetailLevelScale - halfScreenWidth),
                (int) (point.y * currentPixelSize + pixelBitmapData.getOffsetY() * mDetailLevelScale - halfScreenHeight));
    }

    /**
     * Touch path used while coloring is disabled: the same long-press and reset bookkeeping, but
     * no painting calls.
     */
    protected boolean onSimpleTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (mDetailLevelScale < 1.1f) {
                    longPressed = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                setAllowedScroll(true);
                longPressed = false;
                gestureConsumed = false;
                dragging = false;
                break;
            }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void onPanOffsetChanged(int diffX, int diffY) {
        mMovePoint.set(diffX, diffY);
    }

    @Override
    public void onScaleBegin(float focusX, float focusY) {
    }

    @Override
    public void onViewSizeChanged(int width, int height) {

    }

    @Override
    public void onSingleTapTouch(MotionEvent e) {

    }

    public void setColorFromPalette(IntValueHolder newColorIndex) {
        // The palette supplies a color value; it is stored as that color's rank in the image, and
        // getCurrentColor maps the rank back.
        drawingColorIndex = pixelBitmapData.getRankOf(newColorIndex.getValue());
        invalidate();
    }

    public int getCurrentColor() {
        return pixelBitmapData.getColorAt(drawingColorIndex);
    }

    private int viewPortPadding = 0;

    public int getViewPortPadding() {
        return viewPortPadding;
    }

    @Override
    public RectF getViewportRatio() {

        Rect viewPort = this.viewPort;

        // Padding is computed once and cached, with 0 meaning not computed yet; unlike
        // updateScrollBounds, it uses getScreenSize.
        if (viewPortPadding == 0) {
            int paddingForSpacedNavigator = (displayScale <= 0.5f) ? (int) (-DisplayUtils.getScreenSize().x * displayScale) : 0;
            viewPortPadding = (int) (DisplayUtils.dipToPx(83) * 2 + navigatorWidth + paddingForSpacedNavigator);
        }

        int imageWidth = getScaledWidth();
        // The image is treated as a square of its scaled width.
        imageRect.set(0, 0, imageWidth, imageWidth);

        // Each edge becomes a fraction of the image size: the vertical edges shift by the scroll
        // minimum and the padding, and the top clamps at 0 and the bottom at the image size; width
        // 1000 with viewport left -50 and right 500 gives 0 and 0.5.
        float ratioTop = (float) Math.max(viewPort.top - getScrollMinY() - viewPortPadding, 0) / imageRect.bottom;
        float ratioBottom = (float) Math.min(viewPort.bottom - getScrollMinY() - viewPortPadding, imageRect.bottom) / imageRect.bottom;
        float ratioLeft = (float) (Math.max(viewPort.left, 0)) / imageRect.right;
        float ratioRight = (float) (Math.min(viewPort.right, imageRect.right)) / imageRect.right;

        guideViewPortRatio.set(ratioLeft, ratioTop, ratioRight, ratioBottom);

        return guideViewPortRatio;
    }

    @Override
    public Bitmap getColoredBitmap() {
        return thumbnailMaker.primaryLayer.getBitmap();
    }

    /**
     * Double-tap painting: a release paints under the same conditions as onTouchEvent, but always
     * with dragging false, and a press clears the selection.
     */
    TapListener doubleTapEnableListener = new TapListener() {
        @Override
        public void onTap(MotionEvent e) {

            switch (e.getAction() & e.getActionMasked()) {
                case MotionEvent.ACTION_UP: {
                    setAllowedScroll(true);
                    if (!isScaling() && !isScrolling() && !isFlinging() && !longPressed && !gestureConsumed) {
                        colorAdder.onTouch(e.getX(), e.getY(), mDetailLevelScale, mMovePoint, drawingColorIndex, false);
                    }
                    break;
                }
                case MotionEvent.ACTION_DOWN:
                    colorAdder.clearSelection();
                    break;
            }
        }
    };
    TapListener emptyDoubleTapListener = new TapListener() {
        @Override
        public void onTap(MotionEvent e) {

        }
    };
    /**
     * Double-tap does nothing until enableDoubleTap swaps in the painting listener.
     */
    TapListener targetDoubleTapListener = emptyDoubleTapListener;

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // The superclass still handles the event whichever listener is active.
        targetDoubleTapListener.onTap(e);
        return super.onDoubleTapEvent(e);
    }

    public void enableDoubleTap() {
        targetDoubleTapListener = doubleTapEnableListener;
    }

    public void disableDoubleTap() {
        targetDoubleTapListener = emptyDoubleTapListener;
    }

    public TapListener getDoubleTapEnableListener() {
        return doubleTapEnableListener;
    }

    public TapListener getEmptyDoubleTapListener() {
        return emptyDoubleTapListener;
    }

    public TapListener getTargetDoubleTapListener() {
        return targetDoubleTapListener;
    }
}
