package com.cyvotor.pablo.fling;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.animation.Interpolator;

/**
 * A drawable that moves along a trajectory given by a start position, a velocity, an acceleration
 * and optional velocity limits on each axis and for the rotation. It is clipped to the bounds given
 * in {@link #setBounds(Rect)} and can also be dragged and flung by touch.
 *
 * <p>Velocities are measured in pixels per millisecond. When a limit is set, the velocity is
 * held at the limit once the acceleration would reach it; a {@code null} limit is not used.</p>
 *
 * <p>The animation is driven by calls to {@link #update(long)} and drawn with {@link #draw(Canvas)}.
 * Subclasses provide {@link #getWidth()}, {@link #getHeight()} and
 * {@link #drawTransformed(Canvas, Matrix, Paint, float, float, float, float, float, float)}.</p>
 */
public abstract class FlingDrawable {

    /**
     * A value of -1 means the next update() takes its time as the start.
     */
    private long startTime;
    private float startX, startY;
    private float velocityX, velocityY;
    private float accelerationX, accelerationY;
    /**
     * A null limit means no limit. A null timeToLimit means the limit is never reached.
     */
    private Float limitX, limitY;
    private float scaleX, scaleY;
    private Long timeToLimitX, timeToLimitY;
    private float startRotation, rotationVelocity, rotationAcceleration;
    private Float rotationLimit;
    private Long timeToRotationLimit;
    private long duration;
    private Interpolator interpolator;
    /**
     * Long.MAX_VALUE stands for no end. It is derived in setBounds() and is 0 after reset().
     */
    private float totalDuration;

    private float posX, posY, rotation;
    private float progress;
    private int alpha;
    private Rect bounds;
    private boolean started, finished;

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Returns the time at which the velocity reaches the limit, or {@code null} if it never does.
     */
    protected static Long timeToLimit(Float limit, float velocity, float acceleration) {
        if (limit == null) {
            return null;
        }
        // Example: limit 2, velocity 0.5, acceleration 0.001 gives (2 - 0.5) / 0.001 = 1500 ms.
        // The result is truncated to whole milliseconds.
        if (acceleration != 0) {
            long time = (long) ((limit - velocity) / acceleration);
            // a limit already passed applies from the start
            return time > 0 ? time : 0L;
        } else if (limit < velocity) {
            return 0L;
        } else {
            return null;
        }
    }

    /**
     * Returns the time at which the drawable passes the edge in its direction of movement,
     * or {@link Long#MAX_VALUE} if it never does.
     */
    protected static long timeToEdge(
            float start, float velocity, float acceleration,
            Long timeToLimit, Float limit,
            int backwardEdge, int forwardEdge) {
        final long INFINITY = Long.MAX_VALUE;

        // The edge is picked by the sign of the acceleration, not of the velocity.
        if (acceleration != 0) {
            final boolean forward =  acceleration > 0;
            int edge = forward ? forwardEdge : backwardEdge;

            // The result counts from the start: t1 plus the remaining distance over the limit
            // velocity. Example: start 0, velocity 0, acceleration 0.002, limit 1 and edge 1250
            // give t1 500 and 250 px covered, so 500 + 1000 / 1 = 1500.
            if (timeToLimit != null && timeToLimit >= 0) {
                // distance left after the limit is reached, travelled at the limit velocity
                double distTotal = edge - start - (velocity * timeToLimit);
                double timeAfterLimit = (distTotal
                        - acceleration/2d * timeToLimit * timeToLimit
                        + limit * timeToLimit) / limit;
                return timeAfterLimit > 0 ? (long) timeAfterLimit : INFINITY;
            } else {
                // solve start + velocity*t + acceleration/2*t^2 = edge for a positive t
                final double b = Math.sqrt(2 * acceleration * edge - 2 * acceleration * start + velocity * velocity);
                double minus = (-b - velocity) / acceleration;
                if (minus > 0) {
                    return (long) minus;
                }
                double plus = (b - velocity) / acceleration;
                if (plus > 0) {
                    return (long) plus;
                }
                return INFINITY;
            }
        } else { // uniform movement
            // Here a non-null timeToLimit means the velocity was clamped from time 0, so the limit
            // velocity is used throughout.
            float realVelocity = timeToLimit != null ? limit : velocity;
            int edge = realVelocity > 0 ? forwardEdge : backwardEdge;

            if (realVelocity != 0) {
                double time = (edge - start) / realVelocity;
                return time > 0 ? (long) time : INFINITY;
            } else {
                // zero velocity never reaches an edge
                return INFINITY;
            }
        }
    }

    /**
     * Sets the clip bounds and computes the times at which the limits and the edges of the
     * bounds are reached.
     *
     * @param bounds
     */
    public void setBounds(Rect bounds) {
        // Call this after every setter and before the first update(). It derives the limit times
        // and totalDuration from the current values, and bounds must not be null.
        this.bounds = bounds;
        timeToLimitX = timeToLimit(limitX, velocityX, accelerationX);
        timeToLimitY = timeToLimit(limitY, velocityY, accelerationY);
        timeToRotationLimit = timeToLimit(rotationLimit, rotationVelocity, rotationAcceleration);

        // A negative duration means no cap. A duration of 0 finishes the animation at its first
        // update.
        totalDuration = duration >= 0 ? duration : Long.MAX_VALUE;
        // The position is the left/top corner. The backward edge is moved back by the size, so the
        // animation ends only when the drawable is fully outside the bounds.
        totalDuration = Math.min(timeToEdge(startX, velocityX, accelerationX,
                timeToLimitX, limitX, bounds.left - getWidth(), bounds.right), totalDuration);
        totalDuration = Math.min(timeToEdge(startY, velocityY, accelerationY,
                timeToLimitY, limitY, bounds.top - getHeight(), bounds.bottom), totalDuration);

        applyAlpha(paint);
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * This is inclusive on all sides. It tests the unscaled, unrotated box at the last computed
     * position.
     */
    private boolean contains(float x, float y) {
        return posX <= x && x <= posX + getWidth() && posY <= y && y <= posY + getHeight();
    }

    // -------------------- Manual fling support -------------------- //
    private float touchX, touchY;
    private float offsetX, offsetY;
    /** While dragged the drawable follows the touch and does not finish. */
    private boolean dragging;
    private VelocityTracker velocityTracker;

    /**
     * A VelocityTracker is obtained only when this returns true. onDrag() and endDrag() must
     * follow only such a call.
     */
    public boolean startDrag(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (contains(x, y)) {
            dragging = true;
            touchX = x;
            touchY = y;
            // The offset keeps the grabbed point under the finger while dragging.
            offsetX = posX - touchX;
            offsetY = posY - touchY;
            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(event);
            return true;
        }
        return false;
    }

    public void onDrag(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        velocityTracker.addMovement(event);
    }

    public void endDrag(MotionEvent event) {
        velocityTracker.addMovement(event);
        // Units of 1 give pixels per millisecond, the unit this class uses for velocities.
        velocityTracker.computeCurrentVelocity(1);

        // the fling starts at the next update
        startTime = -1;
        // The fling starts where the drawable was drawn at release. Acceleration and limits are
        // kept.
        startX = event.getX() + offsetX;
        startY = event.getY() + offsetY;
        velocityX = velocityTracker.getXVelocity();
        velocityY = velocityTracker.getYVelocity();
        // Rotation continues from its current angle with the rotation velocity unchanged.
        startRotation = rotation;
        velocityTracker.recycle();

        // The limit and edge times are recomputed for the new start and velocity.
        setBounds(bounds);

        dragging = false;
    }
    // -------------------- End of manual fling support -------------------- //

    public void reset() {
        // Scale, bounds and drag state are kept. setBounds() must run again before reuse, because
        // totalDuration is 0 here.
        startTime = 0;
        startX = startY = 0;
        velocityX = 0;
        velocityY = 0;
        accelerationX = 0;
        accelerationY = 0;
        limitX = null;
        limitY = null;
        timeToLimitX = null;
        timeToLimitY = null;
        startRotation = 0;
        rotationVelocity = 0;
        rotationAcceleration = 0;
        rotationLimit = null;
        timeToRotationLimit = null;
        duration = 0;
        totalDuration = 0;
        progress = 0;
        interpolator = null;
        posX = 0;
        posY = 0;
        rotation = 0;
        alpha = 255;
        started = false;
        finished = false;
    }

    protected void applyAlpha(Paint paint) {
        paint.setAlpha(alpha);
    }

    /**
     * Progress the drawable by calling this method in your animation loop.
     *
     * @param time time (now) in milliseconds
     * @return false once the animation has finished
     */
    public boolean update(long time) {

        if (startTime == -1) {
            startTime = time;
        }
        long elapsed = time - startTime;
        // A start time in the future gives a negative elapsed. Nothing is computed or drawn, and
        // true is returned.
        started = elapsed >= 0;

        if (started && !finished) {
            posX = positionAt(elapsed, startX, velocityX, accelerationX, timeToLimitX, limitX);
            posY = positionAt(elapsed, startY, velocityY, accelerationY, timeToLimitY, limitY);
            rotation = positionAt(elapsed, startRotation, rotationVelocity, rotationAcceleration, timeToRotationLimit, rotationLimit);
            if (interpolator != null) {
                // Example: elapsed 500 of a totalDuration of 1000 with a linear interpolator gives
                // 0.5 * 255 = 127.
                alpha = (int) (interpolator.getInterpolation(elapsed / totalDuration) * 255);
            } else {
                alpha = 255;
            }
            // This never finishes during a drag. Once finished, the block above is skipped until
            // reset(), even after a new fling.
            finished = !dragging && elapsed >= totalDuration;

            progress = Math.min(1, elapsed / totalDuration);
        }
        return !finished;
    }

    /**
     * Also used for rotation. Example: start 0, velocity 0, acceleration 0.002, limit 1, t1 500
     * and elapsed 800 give 250 + 300 * 1 = 550.
     */
    private float positionAt(long elapsed, float start, float velocity, float acceleration, Long timeToLimit, Float limit) {
        float position;
        if (timeToLimit != null && elapsed >= timeToLimit) {
            // x = x0 + v1*t1 + (a*t1^2)/2 [velocity contribution] + v2*t2 [limit contribution]
            position = start +
                    velocity * timeToLimit + acceleration/2 * timeToLimit * timeToLimit +
                    (elapsed - timeToLimit) * limit;
        } else {
            // x = x0 + v1*t1 + (a*t1^2)/2
            position = start + velocity * elapsed + acceleration * elapsed * elapsed / 2;
        }
        return position;
    }

    public void draw(Canvas canvas) {
        // While dragging, the drawable follows the finger even if it has not started or has
        // already finished.
        if (dragging) {
            draw(canvas, touchX + offsetX, touchY + offsetY, scaleX, scaleY, rotation, progress);
        } else if (started && !finished) {
            draw(canvas, posX, posY, scaleX, scaleY, rotation, progress);
        }
    }

    private void draw(Canvas canvas, float x, float y, float scaleX, float scaleY, float rotation, float progress) {

        // save/restore keeps the clip from leaking into later drawing on the same canvas.
        canvas.save();
        // what comes outside the bounds will not be seen
        canvas.clipRect(bounds);

        // The matrix and paint are shared across draws. They are reset here so each subclass call
        // starts from identity and the current alpha.
        matrix.reset();
        paint.setAlpha(alpha);

        drawTransformed(canvas, matrix, paint, x, y, scaleX, scaleY, rotation, progress);

        canvas.restore();
    }

    protected abstract void drawTransformed(Canvas canvas, Matrix matrix, Paint paint,
            float posX, float posY,
            float scaleX, float scaleY,
            float rotation, float progress);

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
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

    public void setAccelerationX(float accelerationX) {
        this.accelerationX = accelerationX;
    }

    public void setAccelerationY(float accelerationY) {
        this.accelerationY = accelerationY;
    }

    public void setLimitX(Float limitX) {
        this.limitX = limitX;
    }

    public void setLimitY(Float limitY) {
        this.limitY = limitY;
    }

    public void setStartRotation(float startRotation) {
        this.startRotation = startRotation;
    }

    public void setRotationVelocity(float rotationVelocity) {
        this.rotationVelocity = rotationVelocity;
    }

    public void setRotationAcceleration(float rotationAcceleration) {
        this.rotationAcceleration = rotationAcceleration;
    }

    public void setRotationLimit(Float rotationLimit) {
        this.rotationLimit = rotationLimit;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
