/*
 * Adapts the pixel zoom-pan canvas for the tutorial: it reports zoom changes and chosen points to
 * a TutorialController and drives scrolling to guide the user. moveToStep and scrollToPoint first
 * pull the zoom into a band around the tap-to-zoom scale, re-calling themselves when the zoom
 * animation ends, and then animate a scroll that centres the target pixel. The shared
 * currentPixelSize is computed just before each scroll that uses it. Pixel searches run as Rx
 * streams on colorAdder, observed on the main thread, and their subscriptions join colorAdder's
 * disposables. The host must be set before zoom changes or point notifications.
 */
package com.cyvotor.pablo.component.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cyvotor.pablo.presentation.tutorial.TutorialController;
import com.cyvotor.pablo.util.DisplayUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class TutorialPixelZoomPanLayout extends PixelZoomPanLayout implements NavigationView.ViewportSource,
        TooltipDialog.ZoomPanListener {

    /**
     * Receives zoom scale changes and the points the tutorial selects; it is used without a null
     * check, so it must be set early.
     */
    private TutorialController tutorialHost;

    public TutorialController getTutorialHost() {
        return tutorialHost;
    }

    public TutorialPixelZoomPanLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TutorialPixelZoomPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TutorialPixelZoomPanLayout(Context context) {
        super(context);

    }

    /**
     * Attaching a host also turns off free scrolling; the scroll methods below enable it only
     * while their own animations run.
     */
    public void setTutorialHost(TutorialController tutorialHost) {
        this.tutorialHost = tutorialHost;
        this.scrollAllowed = false;
    }

    @Override
    public void onZoomChanged(float scale, float previousScale) {
        super.onZoomChanged(scale, previousScale);
        tutorialHost.onScaleChanged(scale);
    }

    @Override
    protected void computeTapToZoomScale() {
        Point screenSize = DisplayUtils.getRealScreenSize();
        float screenWidth = (int) (screenSize.x * 1.0f);
        // The maximum zoom shows about 7 bitmap pixels across the screen; e.g. width 1080 and
        // scale 2 give 1080/2/7 ≈ 77.1.
        setZoomRange(0f, (screenWidth / pixelBitmapData.getScale() / 7f));
        // Tap-to-zoom shows about 13.5 pixels across: 1080/2/13.5 = 40, which also sets the band
        // the scroll methods keep.
        tapToZoomScale = screenWidth / pixelBitmapData.getScale() / 13.5f;
        setTapToZoomDestination(tapToZoomScale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disableColoring) {
            return onSimpleTouchEvent(event);
        }
        switch (event.getAction() & event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops any earlier colour selection.
                colorAdder.clearSelection();
                break;
            case MotionEvent.ACTION_UP:
                setAllowedScroll(true);
                // A release colours the touched pixel only when no scroll, scale, fling, long
                // press or consumed gesture happened, so panning never paints.
                if (!isScrolling() && !isScaling()
                        && !isFlinging() && !longPressed && !gestureConsumed) {
                    colorAdder.onTouch(event.getX(), event.getY(),
                            mDetailLevelScale, mMovePoint, drawingColorIndex, dragging);
                }
                // Gesture flags are reset on every release so the next touch starts clean.
                longPressed = false;
                gestureConsumed = false;
                dragging = false;
                colorAdder.reset();
                break;
            case MotionEvent.ACTION_MOVE:
                // While dragging, each single-finger move paints along the path; a second finger
                // stops painting so pinch-zoom does not colour.
                if (dragging && event.getPointerCount() == 1) {
                    colorAdder.onTouch(event.getX(), event.getY(), mDetailLevelScale, mMovePoint, drawingColorIndex, dragging);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void setLongPressed() {
        // empty method
    }

    /**
     * Finds a pixel to fill near the viewport centre and scrolls to it, using step in the argument
     * slot where findTutorialPoint passes drawingColorIndex.
     */
    public void moveToStep(final int step) {
        setScrollForTutorial(true);
        setAllowedScroll(true);
        // Zoom is kept between half and 1.2 times tap-to-zoom; with a tap-to-zoom of 40, below 20
        // zooms in, above 48 zooms out, and 20 to 48 proceeds.
        if (mDetailLevelScale < tapToZoomScale / 2.0f) {
            setAnimationDuration(300);
            zoomIn();
            addAnimationEndCallback(new AnimationEndCallback() {
                @Override
                public void onAnimationEnd() {
                    // The callback removes itself before retrying, so it runs once and the
                    // recursive call can register a fresh one.
                    TutorialPixelZoomPanLayout.this.removeAnimationEndCallback(this);
                    // Zoom steps run at 300 ms; the duration returns to 500 ms before the retry
                    // and the scroll that follows.
                    setAnimationDuration(500);
                    moveToStep(step);
                }
            });
            return;
        } else if (mDetailLevelScale > tapToZoomScale * 1.2f) {
            setAnimationDuration(300);
            zoomOut();
            addAnimationEndCallback(new AnimationEndCallback() {
                @Override
                public void onAnimationEnd() {
                    TutorialPixelZoomPanLayout.this.removeAnimationEndCallback(this);
                    setAnimationDuration(500);
                    moveToStep(step);
                }
            });
            return;
        } else {
            currentPixelSize = pixelBitmapData.getScale() * mDetailLevelScale;
            // Converts the viewport centre from screen units to bitmap pixel coordinates by
            // removing the scaled offset and dividing by the on-screen pixel size.
            float xInBitmap = (viewPort.exactCenterX() - pixelBitmapData.getOffsetX()
                    * mDetailLevelScale) / currentPixelSize;
            float yInBitmap = (viewPort.exactCenterY() - pixelBitmapData.getOffsetY()
                    * mDetailLevelScale) / currentPixelSize;
            // Clamped so a viewport beyond the bitmap edge still yields a valid pixel, from 0 to
            // the original width or height minus 1.
            int px = Math.min(Math.max((int) xInBitmap, 0), pixelBitmapData.getOriginalSize().x - 1);
            int py = Math.min(Math.max((int) yInBitmap, 0), pixelBitmapData.getOriginalSize().y - 1);
            viewPortCenterPoint.set(px, py);
            this.colorAdder.events.disposables.add(
                    this.colorAdder.findPixelsToFill(this.viewPortCenterPoint.x, this.viewPortCenterPoint.y, step)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(p -> {
                                scrollToPoint2(p);
                            })
            );
        }
    }

    /**
     * (-1, -1) is the no-result value: nothing is reported and no scroll starts.
     */
    private void scrollToPoint2(Point pt) {
        if (pt.equals(-1, -1)) return;
        tutorialHost.onTouch(pt);
        // Scrolls so the pixel sits at screen centre; e.g. pt.x 10, pixel size 80, offsetX 5 at
        // detail 40 and half width 540 give 800 + 200 - 540 = 460.
        animateScrollTo((int) (pt.x * currentPixelSize +
                        pixelBitmapData.getOffsetX() * mDetailLevelScale - halfScreenWidth),
                (int) (pt.y * currentPixelSize +
                        (pixelBitmapData.getOffsetY()) * mDetailLevelScale - halfScreenHeight));
        // Free scrolling is locked again only after the animation ends, so the user cannot
        // interrupt the guided scroll.
        addAnimationEndCallback(new AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                TutorialPixelZoomPanLayout.this.removeAnimationEndCallback(this);
                setScrollForTutorial(false);
                setAllowedScroll(false);
            }
        });
    }

    /**
     * Same zoom band and centring as moveToStep, but for a point the caller already knows, so no
     * pixel search runs.
     */
    public void scrollToPoint(final Point pt) {
        setScrollForTutorial(true);
        setAllowedScroll(true);
        if (mDetailLevelScale < tapToZoomScale / 2.0f) {
            setAnimationDuration(300);
            zoomIn();
            addAnimationEndCallback(new AnimationEndCallback() {
                @Override
                public void onAnimationEnd() {
                    TutorialPixelZoomPanLayout.this.removeAnimationEndCallback(this);
                    setAnimationDuration(500);
                    scrollToPoint(pt);
                }
            });
        } else if (mDetailLevelScale > tapToZoomScale * 1.2f) {
            setAnimationDuration(300);
            zoomOut();
            addAnimationEndCallback(new AnimationEndCallback() {
                @Override
                public void onAnimationEnd() {
                    TutorialPixelZoomPanLayout.this.removeAnimationEndCallback(this);
                    setAnimationDuration(500);
                    scrollToPoint(pt);
                }
            });
        } else {
            // currentPixelSize is recomputed here for the current zoom level.
            currentPixelSize = pixelBitmapData.getScale() * mDetailLevelScale;
            tutorialHost.onTouch(pt);
            animateScrollTo((int) (pt.x * currentPixelSize +
                            pixelBitmapData.getOffsetX() * mDetailLevelScale - halfScreenWidth),
                    (int) (pt.y * currentPixelSize +
                            (pixelBitmapData.getOffsetY()) * mDetailLevelScale - halfScreenHeight));
            addAnimationEndCallback(new AnimationEndCallback() {
                @Override
                public void onAnimationEnd() {
                    TutorialPixelZoomPanLayout.this.removeAnimationEndCallback(this);
                    setScrollForTutorial(false);
                    setAllowedScroll(false);
                }
            });
        }
    }

    /**
     * Searches from the viewport's top-left corner for a pixel of the current drawing colour and
     * only reports it to the host, without scrolling.
     */
    public void findTutorialPoint() {
        currentPixelSize = pixelBitmapData.getScale() * mDetailLevelScale;
        float xInBitmap = (viewPort.left - pixelBitmapData.getOffsetX()
                * mDetailLevelScale) / currentPixelSize;
        float yInBitmap = (viewPort.top - pixelBitmapData.getOffsetY()
                * mDetailLevelScale) / currentPixelSize;
        // The corner is clamped to the bitmap's pixel range before the search.
        int px = Math.min(Math.max((int) xInBitmap, 0), pixelBitmapData.getOriginalSize().x - 1);
        int py = Math.min(Math.max((int) yInBitmap, 0), pixelBitmapData.getOriginalSize().y - 1);
        viewPortCenterPoint.set(px, py);

        this.colorAdder.events.disposables.add(
                this.colorAdder.findPixelsToFill(this.viewPortCenterPoint.x, this.viewPortCenterPoint.y, drawingColorIndex)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(p -> {
                            notifyTutorialPoint(p);
                        })
        );
    }

    /**
     * Skips the (-1, -1) no-result value so the host only hears about real points.
     */
    private void notifyTutorialPoint(Point pt) {
        if (pt.equals(-1, -1)) return;
        tutorialHost.onTouch(pt);
    }

    /**
     * Blocks touch while zooming in at the current animation duration, then restores touch and
     * locks free scrolling again once the zoom ends.
     */
    public void isNotReady() {
        setTouchable(false);
        setScrollForTutorial(true);
        setAllowedScroll(true);
        dragging = false;
        zoomIn();
        addAnimationEndCallback(new AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                TutorialPixelZoomPanLayout.this.removeAnimationEndCallback(this);
                setTouchable(true);
                setScrollForTutorial(false);
                setAllowedScroll(false);
            }
        });
    }
}
