/*
 * Touch events enter onTouchEvent, which keeps a long-press timer and a velocity tracker and then
 * feeds the scale and gesture detectors. Those detectors change the state through applyScale and
 * scrollToClamped, which keep the scroll position within the bounds from
 * getScrollMinX/MaxX/MinY/MaxY. Those bounds depend on currentScale, the content size and the two
 * rects. Animated moves go through animateTransform, which changes scale and scroll together and
 * notifies the AnimationEndCallbacks only when it finishes without being cancelled. Both
 * applyScale and the animation report each scale change through notifyZoomChanged to the listener
 * and the PixelZoomCallback. The scaling, scrolling, dragStarted and gestureConsumed flags are
 * reset on every ACTION_DOWN.
 */
package com.cyvotor.pablo.component.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Zoom and pan layout. The content (setContentSize) is scaled about its top-left corner by the
 * current scale and scrolled with the view's scroll position; pinch zooms about the fingers, a
 * drag pans, a fling keeps panning and a double tap zooms to the tap-to-zoom scale and back. A
 * finger held still for the long-press time starts a drag (onDragStart) instead of a pan.
 * Scrolling keeps the picture band (setSrcRect) within the restrict rect.
 */
public class TooltipDialog extends FrameLayout {

    /**
     * Events for the host. onPanOffsetChanged receives the absolute scroll position, not a
     * difference.
     */
    public interface ZoomPanListener {
        void onZoomChanged(float newScale, float oldScale);

        void onDragStart(MotionEvent e);

        void onPanOffsetChanged(int diffX, int diffY);

        void onScaleBegin(float focusX, float focusY);

        void onViewSizeChanged(int width, int height);

        void onSingleTapTouch(MotionEvent e);
    }

    /**
     * Scale of the content. It is changed only by applyScale and by the animation in
     * animateTransform.
     */
    protected float currentScale = 1f;
    /**
     * Multiplies maxZoom in clampScale and the double-tap target. Nothing in this class changes
     * it.
     */
    protected float zoomMultiplier = 1f;
    /**
     * Set when a second finger lands, which stops the pending drag start. It is cleared on the
     * next ACTION_DOWN.
     */
    protected boolean gestureConsumed = false;
    /**
     * Gates pans, flings and double taps. For pans and flings, tutorialScroll opens them as well.
     */
    protected boolean scrollAllowed = true;

    private ZoomPanListener zoomPanListener;
    private ZoomPanEvents.PixelZoomCallback callback;
    private ZoomPanEvents.ZoomListener zoomListener;
    private final List<AnimationEndCallback> animationEndCallbacks = new ArrayList<>();

    private int contentWidth = 0;
    private int contentHeight = 0;
    /**
     * Only top and bottom are read, in content pixels, and scaled to give the vertical scroll
     * bounds.
     */
    private Rect srcRect = new Rect();
    /**
     * Insets subtracted from the scroll bounds. The setter copies the rect, so later edits by the
     * caller have no effect.
     */
    private Rect scrollRestrictRect = new Rect();
    /**
     * The position zoomOut animates back to.
     */
    private int restScrollX = 0;
    private int restScrollY = 0;
    private float minZoom = 1f;
    private float maxZoom = 1f;
    private float tapToZoomDestination = 1f;
    private long animationDuration = AnimationConfig.DURATION;

    private boolean touchable = true;
    private boolean tutorialScroll = false;
    private boolean scaling = false;
    private boolean scrolling = false;
    private boolean dragStarted = false;
    private int touchSlop;
    /**
     * Delay in milliseconds between ACTION_DOWN and startDrag.
     */
    private long longPressStartTime = ViewConfiguration.getLongPressTimeout();
    /**
     * Finger speed in pixels per second. A move past the slop that is faster than this cancels the
     * pending drag start.
     */
    private float colorAddableVelocity = 175f;
    private float downX;
    private float downY;
    /**
     * A copy of the latest ACTION_DOWN. It is handed to onDragStart and onLongPressed, and
     * recycled when replaced.
     */
    private MotionEvent downEvent;

    private final OverScroller scroller;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so that removeCallbacks cancels exactly the posted drag start.
     */
    private final Runnable dragStarter = this::startDrag;

    public TooltipDialog(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        // Without this, a ViewGroup skips onDraw, and the invalidate calls would not redraw this
        // view.
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new OverScroller(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Marks the gesture as a pinch and drops the pending drag start, so a pinch never
                // turns into a drag.
                scaling = true;
                cancelDragStart();
                if (zoomListener != null) {
                    zoomListener.onZoomStart();
                }
                if (zoomPanListener != null) {
                    zoomPanListener.onScaleBegin(detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the current scale by this frame's factor. For example, scale 2 with
                // factor 1.1 asks for 2.2, which applyScale then clamps, about the focus point.
                applyScale(currentScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed for the detector to keep reporting scrolls,
                // flings and taps for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress() || !isPanAllowed()) {
                    return false;
                }
                scrolling = true;
                cancelDragStart();
                // The distance is the previous position minus the current one, so adding it moves
                // the content with the finger.
                scrollToClamped(getScrollX() + (int) distanceX, getScrollY() + (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (scaleDetector.isInProgress() || !isPanAllowed()) {
                    return false;
                }
                // Velocities are negated because the scroll position moves against the finger. The
                // bounds are taken once at the start of the fling, and computeScroll advances it.
                scroller.fling(getScrollX(), getScrollY(), (int) -velocityX, (int) -velocityY,
                        getScrollMinX(), getScrollMaxX(), getScrollMinY(), getScrollMaxY());
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only sent after the double-tap timeout has passed without a second tap.
                if (zoomPanListener != null) {
                    zoomPanListener.onSingleTapTouch(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return TooltipDialog.this.onDoubleTapEvent(e);
            }
        });
    }

    public TooltipDialog(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TooltipDialog(Context context) {
        this(context, null);
    }

    public void setZoomPanListener(ZoomPanListener zoomPanListener) {
        this.zoomPanListener = zoomPanListener;
    }

    public void setCallback(ZoomPanEvents.PixelZoomCallback callback) {
        this.callback = callback;
    }

    public void setZoomListener(ZoomPanEvents.ZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * Replaces the system touch slop used by the ACTION_MOVE distance check.
     */
    public void setMTouchSlop(int touchSlop) {
        this.touchSlop = touchSlop;
    }

    public void setLongPressStartTime(long longPressStartTime) {
        this.longPressStartTime = longPressStartTime;
    }

    public void setColorAddableVelocity(float colorAddableVelocity) {
        this.colorAddableVelocity = colorAddableVelocity;
    }

    /**
     * Unscaled content size. It does not rescroll; the new bounds apply on the next scroll.
     */
    public void setContentSize(int width, int height) {
        this.contentWidth = width;
        this.contentHeight = height;
    }

    public void setSrcRect(Rect srcRect) {
        this.srcRect = new Rect(srcRect);
    }

    public void setScrollRestrictRect(Rect scrollRestrictRect) {
        this.scrollRestrictRect = new Rect(scrollRestrictRect);
    }

    /**
     * The scroll position the content rests at at scale 1; the view moves there now.
     */
    public void setScrollOffset(int x, int y) {
        this.restScrollX = x;
        this.restScrollY = y;
        scrollToClamped(x, y);
    }

    /**
     * A minimum below 1 acts as 1 (getMinScale), and a maximum below the minimum acts as the
     * minimum (clampScale).
     */
    public void setZoomRange(float minZoom, float maxZoom) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    public void setTapToZoomDestination(float tapToZoomDestination) {
        this.tapToZoomDestination = tapToZoomDestination;
    }

    /**
     * In milliseconds. It is read when animateTransform starts, so it does not affect a running
     * animation.
     */
    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setAllowedScroll(boolean allowed) {
        this.scrollAllowed = allowed;
    }

    /**
     * While set, scrolling is allowed and not limited by the restrict rect, so a tutorial can move
     * to any cell.
     */
    public void setScrollForTutorial(boolean tutorialScroll) {
        this.tutorialScroll = tutorialScroll;
    }

    public boolean isScaling() {
        // The scaling flag stays true after a pinch ends until the next ACTION_DOWN.
        return scaling || scaleDetector.isInProgress();
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public boolean isFlinging() {
        // False again after stopScrolling, because forceFinished marks the scroller finished.
        return !scroller.isFinished();
    }

    public boolean isZoomed() {
        return currentScale > getMinScale();
    }

    public int getScaledWidth() {
        // The result is truncated to int.
        return (int) (contentWidth * currentScale);
    }

    public int getScaledHeight() {
        return (int) (contentHeight * currentScale);
    }

    public int getScrollMinX() {
        // In tutorial mode, a full scaled width of travel is allowed. The current position is
        // included so that the clamp never makes the view jump.
        if (tutorialScroll) {
            return Math.min(-getScaledWidth(), getScrollX());
        }
        // Lets the content's left edge sit scrollRestrictRect.left pixels inside the view.
        return -scrollRestrictRect.left;
    }

    public int getScrollMaxX() {
        if (tutorialScroll) {
            return Math.max(getScaledWidth(), getScrollX());
        }
        // Never below the minimum, so the clamp range cannot be inverted. For example, width 1000,
        // scale 2 and restrict left 50, right 300 give the range -50 to 1700.
        return Math.max(getScrollMinX(), getScaledWidth() - scrollRestrictRect.right);
    }

    public int getScrollMinY() {
        if (tutorialScroll) {
            return Math.min(-getScaledHeight(), getScrollY());
        }
        // For example, srcRect top 100, bottom 900, scale 2 and restrict top 20, bottom 500 give a
        // Y range of 180 to 1300.
        return (int) (srcRect.top * currentScale) - scrollRestrictRect.top;
    }

    public int getScrollMaxY() {
        if (tutorialScroll) {
            return Math.max(getScaledHeight(), getScrollY());
        }
        return Math.max(getScrollMinY(), (int) (srcRect.bottom * currentScale) - scrollRestrictRect.bottom);
    }

    public void addAnimationEndCallback(AnimationEndCallback callback) {
        // Callbacks run only when an animation completes, not when it is cancelled.
        animationEndCallbacks.add(callback);
    }

    public void removeAnimationEndCallback(AnimationEndCallback callback) {
        animationEndCallbacks.remove(callback);
    }

    /**
     * Sets the scale at once, about the view's centre, within the zoom range.
     */
    public void setScale(float scale) {
        // Not animated. The focus is the view centre, passed to applyScale.
        applyScale(scale, getWidth() / 2f, getHeight() / 2f);
    }

    public void zoomIn() {
        // Uses the destination without zoomMultiplier, while the double tap applies it. clampScale
        // still applies the multiplier to the upper bound.
        zoomTo(tapToZoomDestination);
    }

    public void zoomOut() {
        animateTransform(getMinScale(), restScrollX, restScrollY);
    }

    /**
     * Animates to the scale, keeping the view's centre on the same content point.
     */
    public void zoomTo(float scale) {
        // For example, scroll 0, width 1000 (cx 500) and scale 1 to 2 give ratio 2 and target x =
        // (0 + 500) × 2 − 500 = 500. The centre pixel stays on the same content point.
        float target = clampScale(scale);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ratio = target / currentScale;
        animateTransform(target, (int) ((getScrollX() + cx) * ratio - cx), (int) ((getScrollY() + cy) * ratio - cy));
    }

    public void animateScrollTo(int x, int y) {
        animateTransform(currentScale, x, y);
    }

    public void stopScrolling() {
        // Stops only a fling, not an animated transform.
        scroller.forceFinished(true);
    }

    public void cancelAnimation() {
        if (animator != null) {
            // Cancelling sets the listener's canceled flag, so no end callbacks run.
            animator.cancel();
            animator = null;
        }
        stopScrolling();
    }

    /**
     * Hook for the new scale; tells the host.
     */
    public void onZoomChanged(float newScale, float oldScale) {
        if (callback != null) {
            callback.onScaleChanged(newScale, oldScale);
        }
        invalidate();
    }

    /**
     * A double tap zooms to the tap-to-zoom scale at the tapped point, or back out when zoomed.
     */
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Acts once per double tap, on the second tap's ACTION_UP. Only scrollAllowed counts here,
        // so tutorial mode alone does not enable it.
        if (e.getActionMasked() != MotionEvent.ACTION_UP || !scrollAllowed) {
            return false;
        }
        if (isZoomed()) {
            zoomOut();
        } else {
            // The target scroll puts the tapped content point at the view centre. For example,
            // scroll 0, tap x 200, width 1000 and scale 1 to 3 give (0 + 200) × 3 − 500 = 100.
            float target = clampScale(tapToZoomDestination * zoomMultiplier);
            float ratio = target / currentScale;
            animateTransform(target, (int) ((getScrollX() + e.getX()) * ratio - getWidth() / 2f),
                    (int) ((getScrollY() + e.getY()) * ratio - getHeight() / 2f));
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Neither the children nor this view see the event.
        if (!touchable) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callback != null) {
            // The host sees every event first, before any gesture handling.
            callback.onTouchEventDispatched(ev);
        }
        // Obtained lazily for each gesture and recycled on up or cancel below.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a fling but leaves a running animation alone.
                if (animator == null) {
                    stopScrolling();
                }
                scaling = false;
                scrolling = false;
                dragStarted = false;
                gestureConsumed = false;
                downX = ev.getX();
                downY = ev.getY();
                // The framework reuses event objects, so a copy is kept, and the old copy is
                // recycled first.
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(ev);
                // Cancelled by a fast move, a second finger, a pinch, a scroll, or up/cancel.
                // Otherwise startDrag runs after longPressStartTime.
                handler.postDelayed(dragStarter, longPressStartTime);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                gestureConsumed = true;
                cancelDragStart();
                break;
            case MotionEvent.ACTION_MOVE:
                // This check alone keeps the timer alive for slow moves past the slop.
                // computeCurrentVelocity(1000) gives pixels per second.
                if (!dragStarted && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float speed = (float) Math.hypot(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                    if (speed > colorAddableVelocity) {
                        cancelDragStart();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelDragStart();
                break;
        }

        // The detectors run after the bookkeeping above, so the flags reset on down come before
        // their callbacks.
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);

        int action = ev.getActionMasked();
        // The tracker is recycled only after both detectors have used the event.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Called while drawing. Each fling step is clamped, and another frame is requested until
        // the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollToClamped(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (zoomPanListener != null) {
            // Passes the new absolute scroll position l, t.
            zoomPanListener.onPanOffsetChanged(l, t);
        }
        if (callback != null) {
            callback.onScrolled(l, t);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (zoomPanListener != null) {
            zoomPanListener.onViewSizeChanged(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the pending drag start, any animation and any fling, so nothing calls back after
        // detach. A cancelled animation runs no end callbacks.
        cancelDragStart();
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    private boolean isPanAllowed() {
        return scrollAllowed || tutorialScroll;
    }

    private void startDrag() {
        // Bails out if the gesture has become a pinch, a scroll or a multi-touch, or if no touch
        // has happened yet.
        if (scaling || scrolling || gestureConsumed || downEvent == null) {
            return;
        }
        dragStarted = true;
        if (zoomPanListener != null) {
            zoomPanListener.onDragStart(downEvent);
        }
        if (callback != null) {
            callback.onLongPressed(downEvent);
        }
    }

    private void cancelDragStart() {
        handler.removeCallbacks(dragStarter);
    }

    private float getMinScale() {
        // The scale never goes below 1, whatever minZoom says.
        return Math.max(1f, minZoom);
    }

    private float clampScale(float scale) {
        // For example, min 1, max 4 and multiplier 1 clamp 5 to 4 and 0.5 to 1. A max of 0.5 makes
        // the upper bound 1.
        return Math.max(getMinScale(), Math.min(scale, Math.max(getMinScale(), maxZoom * zoomMultiplier)));
    }

    private void applyScale(float scale, float focusX, float focusY) {
        float oldScale = currentScale;
        float newScale = clampScale(scale);
        // No change means no scroll and no notification.
        if (newScale == oldScale) {
            return;
        }
        float ratio = newScale / oldScale;
        // currentScale must be set before scrollToClamped, because the bounds depend on it. The
        // new scroll keeps the focus point fixed. For example, scroll 100, focus 300 and scale 2
        // to 3 give (100 + 300) × 1.5 − 300 = 300.
        currentScale = newScale;
        scrollToClamped((int) ((getScrollX() + focusX) * ratio - focusX), (int) ((getScrollY() + focusY) * ratio - focusY));
        notifyZoomChanged(newScale, oldScale);
    }

    private void notifyZoomChanged(float newScale, float oldScale) {
        // If a subclass is its own listener, its onZoomChanged runs once instead of twice.
        if (zoomPanListener != null && zoomPanListener != this) {
            zoomPanListener.onZoomChanged(newScale, oldScale);
        }
        onZoomChanged(newScale, oldScale);
    }

    private void scrollToClamped(int x, int y) {
        // Max is applied before min. The bound getters keep max at or above min.
        int cx = Math.max(getScrollMinX(), Math.min(x, getScrollMaxX()));
        int cy = Math.max(getScrollMinY(), Math.min(y, getScrollMaxY()));
        scrollTo(cx, cy);
    }

    private void animateTransform(final float targetScale, final int targetX, final int targetY) {
        // Cancelling the old animator sets its canceled flag, so its end callbacks are skipped.
        if (animator != null) {
            animator.cancel();
        }
        stopScrolling();
        // Start values are snapshotted, and each frame interpolates from them by f. Scroll is
        // clamped against the bounds at the interpolated scale of that frame.
        final float startScale = currentScale;
        final int startX = getScrollX();
        final int startY = getScrollY();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationDuration);
        animator.setInterpolator(new AnimationConfig.AnimationInterpolators.SmoothInterpolator());
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            float oldScale = currentScale;
            currentScale = startScale + (targetScale - startScale) * f;
            scrollToClamped(startX + (int) ((targetX - startX) * f), startY + (int) ((targetY - startY) * f));
            if (currentScale != oldScale) {
                notifyZoomChanged(currentScale, oldScale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // One flag per animator, so cancelling an old animator never touches the new one.
            private boolean canceled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    // Leaves the animator field alone, since it may already hold the animation
                    // that replaced this one.
                    return;
                }
                // Cleared before the callbacks, so a callback can start another animation. The
                // list is copied so callbacks may add or remove themselves.
                animator = null;
                for (AnimationEndCallback endCallback : new ArrayList<>(animationEndCallbacks)) {
                    endCallback.onAnimationEnd();
                }
            }
        });
        animator.start();
    }
}
