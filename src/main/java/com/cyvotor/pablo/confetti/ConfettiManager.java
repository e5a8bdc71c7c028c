/*
 * Runs a confetti burst. start() clears the previous run's particles, puts the ConfettiView into
 * the container, emits particleCount particles at time zero, and then drives a ValueAnimator. On
 * each frame, the animator callback spawns more particles while play time is below duration,
 * advances every particle and redraws. Particles that report they are finished move from
 * activeParticles, the list the view draws, into a pool that is reused before the factory is asked
 * for new ones. The run ends through stop(), either when no particle remains after duration or
 * when the view detaches. Setters only affect particles initialised after they are called, because
 * initParticle reads the fields at spawn time.
 */
package com.cyvotor.pablo.confetti;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;

import com.cyvotor.pablo.fling.FlingDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

public class ConfettiManager {
    private final Random random = new Random();
    /**
     * Recycled particles. emitParticles polls from here before asking the factory and recycle()
     * appends here, so particle objects are reused across frames and runs.
     */
    private final Queue<FlingDrawable> pool = new LinkedList();
    /**
     * Particles currently in flight. This same list instance is handed to ConfettiView, which
     * iterates it for drawing and touch, so adding or removing here changes what is shown.
     */
    private final List<FlingDrawable> activeParticles = new ArrayList(300);
    private final ParticleFactory particleFactory;
    private final Bounds source;
    private final ViewGroup container;
    private final ConfettiView confettiView;
    private AnimationListener listener;
    private ValueAnimator animator;
    private int particleCount;
    /**
     * Emission window in animator play time. Spawning continues while play time is below it, and
     * the run can only end once play time reaches it.
     */
    private long duration;
    private float spawnRate;
    private float spawnInterval;
    private float angleMin;
    private float angleMax;
    private float angleSpeedMin;
    private float angleSpeedMax;
    private float speedMin;
    private float speedMax;
    private float accelerationMin;
    private float accelerationMax;
    private int sizeMin;
    private int sizeMax;
    private float rotationMin;
    private float rotationMax;
    private float rotationAccelerationMin;
    private float rotationAccelerationMax;
    private Float scaleMin;
    private Float scaleMax;
    private Float startAlphaMin;
    private Float startAlphaMax;
    private Float endAlphaMin;
    private Float endAlphaMax;
    private Interpolator interpolator;
    private long startTime;
    /**
     * Play time of the last accounted spawn; zero means no frame has been recorded yet in this
     * run.
     */
    private long lastSpawnTime;
    /**
     * Captured once from the container's size at construction and handed to every particle; a
     * later resize of the container does not change it.
     */
    private Rect clipBounds;


    public ConfettiManager(ParticleFactory particleFactory, Bounds source, ViewGroup container, ConfettiView confettiView) {
        this.particleFactory = particleFactory;
        this.source = source;
        this.container = container;
        this.confettiView = confettiView;
        // The view keeps a reference to the live list, not a copy, so it always sees the current
        // particles.
        this.confettiView.setParticles(this.activeParticles);
        // Detaching the view ends the run through stop(), so the animator is cancelled and
        // onAnimationEnd fires even without an explicit stop call.
        this.confettiView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
            }

            public void onViewDetachedFromWindow(View v) {
                ConfettiManager.this.stop();
            }
        });
        this.startTime = -1L;
        // If the container has not been laid out yet, getWidth and getHeight return 0, giving an
        // empty rectangle.
        this.clipBounds = new Rect(0, 0, container.getWidth(), container.getHeight());
    }

    public ConfettiManager(Context context, ParticleFactory particleFactory, Bounds source, ViewGroup container) {
        // Convenience form that builds a full-size ConfettiView through ConfettiView.create.
        this(particleFactory, source, container, ConfettiView.create(context));
    }

    public ConfettiManager setParticleCount(int particleCount) {
        this.particleCount = particleCount;
        return this;
    }

    public ConfettiManager setEmissionDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ConfettiManager setSpawnInterval(float spawnInterval) {
        // Divides by 1000 and stores the reciprocal, so 50 gives spawnInterval 0.05 and spawnRate
        // 20. An argument of 0 gives spawnRate positive infinity, because float division by zero
        // does not throw.
        this.spawnInterval = spawnInterval / 1000.0F;
        this.spawnRate = 1.0F / this.spawnInterval;
        return this;
    }

    public ConfettiManager setSpeedRange(float speed, float rotation) {
        // Both values are divided by 1000, so 300 becomes 0.3; the rotation argument becomes
        // speedMax.
        this.speedMin = speed / 1000.0F;
        this.speedMax = rotation / 1000.0F;
        return this;
    }

    public ConfettiManager setAccelerationRange(float accelerationMin, float accelerationMax) {
        // Divided by 1000 like the speed values, so 2 becomes 0.002.
        this.accelerationMin = accelerationMin / 1000.0F;
        this.accelerationMax = accelerationMax / 1000.0F;
        return this;
    }

    public ConfettiManager setSizeRange(int size1, int size2) {
        this.sizeMin = size1;
        this.sizeMax = size2;
        return this;
    }

    public ConfettiManager setRotationAcceleration(float acceleration1, float acceleration2) {
        // Scaled down by one million rather than a thousand, so 500 becomes 0.0005.
        this.rotationAccelerationMin = acceleration1 / 1000000.0F;
        this.rotationAccelerationMax = acceleration2 / 1000000.0F;
        return this;
    }

    public ConfettiManager setScaleEnd(float end) {
        // Delegates with zero as the second argument, so scaleMax becomes 0 and scaleMin becomes
        // end divided by 1000.
        return this.setScaleRange(end, 0.0F);
    }

    public ConfettiManager setScaleRange(float max, float min) {
        this.scaleMin = max / 1000.0F;
        this.scaleMax = min / 1000.0F;
        return this;
    }

    public ConfettiManager setTouchEnabled(boolean touchEnabled) {
        this.confettiView.setTouchEnabled(touchEnabled);
        return this;
    }

    public ConfettiManager setAnimationListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Order matters here. onAnimationStart fires first, then reset recycles leftovers and cancels
     * any earlier animator. The view is attached and unmarked so it draws, the initial burst is
     * emitted at time 0, and only then does the animator start producing frames.
     */
    public ConfettiManager start() {
        if (this.listener != null) {
            this.listener.onAnimationStart(this);
        }

        this.reset();
        this.attachToContainer();
        this.emitParticles(this.particleCount, 0L);
        this.startAnimator();
        return this;
    }

    /**
     * Can run several times, from an explicit call, the end condition or a detach. Each call
     * cancels the animator if there is one and calls onAnimationEnd again, while markForRemoval
     * only acts on its first call until the view is unmarked.
     */
    public void stop() {
        if (this.animator != null) {
            this.animator.cancel();
        }

        this.confettiView.markForRemoval();
        if (this.listener != null) {
            this.listener.onAnimationEnd(this);
        }

    }

    private void reset() {
        if (this.animator != null) {
            this.animator.cancel();
        }

        // Zero makes spawnParticles treat the next frame as the first and only record its time.
        this.lastSpawnTime = 0L;

        FlingDrawable particle;
        // The iterator's remove runs in the loop body before recycle in the update clause. Each
        // particle therefore leaves the active list and then enters the pool with an
        // onParticleRemoved callback, and the list ends up empty.
        for (Iterator iterator = this.activeParticles.iterator(); iterator.hasNext(); this.recycle(particle)) {
            particle = (FlingDrawable) iterator.next();
            iterator.remove();
        }

    }

    /**
     * Makes the view a child of container. A view parented elsewhere is moved, an unparented one
     * is added, and one already in container is left in place. Unmarking afterwards cancels a
     * removal pending from an earlier stop, so onLayoutChange keeps the view and onDraw paints
     * again.
     */
    private void attachToContainer() {
        ViewParent parent = confettiView.getParent();
        if (parent != null) {
            if (parent != container) {
                ((ViewGroup) parent).removeView(confettiView);
                container.addView(confettiView);
            }
        } else {
            container.addView(confettiView);
        }
        confettiView.unmarkForRemoval();
    }

    /**
     * Takes count particles, preferring pooled ones and asking the factory only when poll returns
     * null on an empty pool. Each is initialised with the given start time and added to the active
     * list; a count of zero or less emits nothing.
     */
    private void emitParticles(int count, long time) {
        for (int i = 0; i < count; i++) {
            FlingDrawable particle = pool.poll();
            if (particle == null) {
                particle = particleFactory.createParticle(random);
            }
            initParticle(particle, source, random, time);
            addActive(particle);
        }
    }

    private void startAnimator() {
        // The int value is never read. The animator serves as a frame clock whose
        // getCurrentPlayTime gives elapsed milliseconds, and the Long.MAX_VALUE duration leaves
        // stop() as the way the run ends.
        animator = ValueAnimator.ofInt(0).setDuration(Long.MAX_VALUE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long time = animation.getCurrentPlayTime();
                // Spawning runs before updating, so particles emitted in this frame are also
                // updated in it.
                spawnParticles(time);
                updateParticles(time);

                // this is the end
                if (activeParticles.size() == 0 && time >= duration) {
                    stop();
                } else {
                    // Otherwise a redraw is requested on every frame so ConfettiView.onDraw paints
                    // the updated particles.
                    confettiView.invalidate();
                }
            }
        });

        animator.start();
    }

    private void spawnParticles(long time) {
        // No new particles once play time reaches duration; existing ones keep updating until they
        // finish.
        if (time < duration) {
            // The first frame only records its play time. If that time is 0, the marker stays 0
            // and the next frame is treated as the first as well.
            if (lastSpawnTime == 0) {
                lastSpawnTime = time;
            } else {
                // Worked example: spawnInterval 0.05, delay 100 and nextFloat 0.5 give 0.05 * 100
                // * 0.5 = 2.5, which the int cast turns into 2 particles.
                long delay = time - lastSpawnTime;
                // randomized number of particles due since the last spawn
                int count = (int) (random.nextFloat() * spawnInterval * delay);
                if (count > 0) {
                    // Advances by spawnRate times count instead of jumping to the current time.
                    // With spawnRate 20 and count 2 it moves by 40, and the compound assignment
                    // narrows the float back to long. When count is 0 the marker stays put, so
                    // delay keeps growing.
                    lastSpawnTime += spawnRate * count;
                    emitParticles(count, time);
                }
            }
        }
    }

    private void updateParticles(long time) {
        Iterator iter = activeParticles.iterator();
        while (iter.hasNext()) {
            FlingDrawable fres = (FlingDrawable) iter.next();
            // A particle whose update returns false is removed through the iterator, which avoids
            // a ConcurrentModificationException, and is returned to the pool.
            if (!fres.update(time)) {
                iter.remove();
                recycle(fres);
            }
        }
    }

    private void addActive(FlingDrawable p) {
        activeParticles.add(p);
        if (listener != null) {
            listener.onParticleAdded(p);
        }
    }

    /**
     * onParticleRemoved fires before the particle enters the pool, so the listener sees it before
     * it can be handed out again.
     */
    private void recycle(FlingDrawable p) {
        if (listener != null) {
            listener.onParticleRemoved(p);
        }
        pool.add(p);
    }

    private void initParticle(FlingDrawable p, Bounds source, Random random, long time) {
        // New and pooled particles both come through here, so reset runs before the setters every
        // time.
        p.reset();
        p.setStartTime(time);
        // Two independent fractions pick a point in the source rectangle; fractions 0.5 and 0.0
        // with bounds (0,0) to (200,100) give (100, 0).
        float x = source.interpolateX(random.nextFloat());
        float y = source.interpolateY(random.nextFloat());
        // One fraction feeds both axes, so with the Bounds formulas the particle scales uniformly;
        // 0.5 gives 1.15 on both.
        float scale = random.nextFloat();
        p.setStartX(x);
        p.setStartY(y);
        p.setScaleX(source.scaleX(scale));
        p.setScaleY(source.scaleY(scale));
        p.setVelocityX(randomInRange(this.speedMin, this.speedMax, random));
        p.setVelocityY(randomInRange(this.accelerationMin, this.accelerationMax, random));
        p.setAccelerationX(randomInRange(this.angleMin, this.angleMax, random));
        p.setAccelerationY(randomInRange(this.angleSpeedMin, this.angleSpeedMax, random));
        p.setLimitX(this.startAlphaMin == null ? null : randomInRange(this.startAlphaMin.floatValue(), this.startAlphaMax.floatValue(), random));
        p.setLimitY(this.endAlphaMin == null ? null : randomInRange(this.endAlphaMin.floatValue(), this.endAlphaMax.floatValue(), random));
        p.setStartRotation(randomInRange(this.sizeMin, this.sizeMax, random));
        p.setRotationVelocity(randomInRange(this.rotationMin, this.rotationMax, random));
        p.setRotationAcceleration(randomInRange(this.rotationAccelerationMin, this.rotationAccelerationMax, random));
        p.setRotationLimit(this.scaleMin != null ? randomInRange(this.scaleMin.floatValue(), this.scaleMax.floatValue(), random) : null);
        p.setDuration(startTime);
        p.setInterpolator(interpolator);
        // Every particle receives the same Rect instance.
        p.setBounds(clipBounds);
    }

    // base value plus a random deviation of up to +/- spread
    private float randomInRange(float base, float spread, Random random) {
        // nextFloat is in [0, 1), so the factor lies in [-1, 1). With base 2, spread 0.5 and
        // nextFloat 0.75, the result is 2 + 0.5 * 0.5 = 2.25.
        return base + spread * (random.nextFloat() * 2.0F - 1.0F);
    }

    /**
     * Callbacks run synchronously inside start, stop and the animator frame, so slow work here
     * delays frames; onAnimationEnd can arrive more than once per run.
     */
    public interface AnimationListener {
        void onAnimationStart(ConfettiManager manager);

        void onAnimationEnd(ConfettiManager manager);

        void onParticleAdded(FlingDrawable particle);

        void onParticleRemoved(FlingDrawable particle);
    }
}
