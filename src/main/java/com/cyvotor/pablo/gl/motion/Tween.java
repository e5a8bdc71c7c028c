/*
 * Turns a queue of steps into animation outputs: progress, X/Y offset and X/Y scale. Each update
 * applies the head step of the queue against wall-clock time measured from that step's first
 * application, after the queue has dropped a finished head. Subclasses supply the queue, seed it
 * in enqueue, and call reset as their cycles restart. Move steps add to a running velocity, so
 * offsets carry over between steps until reset.
 */
package com.cyvotor.pablo.gl.motion;

public abstract class Tween {
    float progress = 1f; // current value for animation progress
    float offsetX = 0, offsetY = 0; // current offset in normal space
    float velocityY = 0, velocityX = 0;
    float scaleX = 1f, scaleY = 1f;
    StepQueue steps;

    public Tween() {
        // Subclass field initialisers have not run yet when createQueue is called here, so a
        // subclass queue may use its fields only once steps begin to finish.
        steps = createQueue();
        initialize();
    }

    public float getProgress() {
        return progress;
    }
    public float getOffsetX() {
        return offsetX;
    }
    public float getOffsetY() {
        return offsetY;
    }
    public float getScaleX() {
        return scaleX;
    }
    public float getScaleY() {
        return scaleY;
    }

    public void update() {
        applyCurrentStep();
    }

    private void applyCurrentStep() {
        // This check must come before peekStep: it may drop the finished head, and a callback
        // queue may append a successor, which is then applied on this same call.
        if (steps.isFinished()) return;

        Step currentStep = steps.peekStep();
        switch (currentStep.getType()) {
            case Step.FADE_IN:
                applyFadeIn(currentStep);
                break;
            case Step.FADE_OUT:
                applyFadeOut(currentStep);
                break;
            case Step.MOVE:
                applyMove(currentStep);
                break;
            case Step.ATTRACT:
                applyMove(currentStep);
                break;
            case Step.INTERPOLATE:
                applyScale(currentStep);
                break;
            case Step.SEEK:
                applyScale(currentStep);
                break;
        }
    }

    private void applyFadeIn(Step step) {

        if (step.startTime == 0) step.setStartTime(System.currentTimeMillis());

        float time = System.currentTimeMillis() - step.getStartTime();
        float progress = time / step.getDuration();
        this.progress = Math.min(progress, 1f);
    }

    private void applyFadeOut(Step step) {
        if (step.startTime == 0) step.setStartTime(System.currentTimeMillis());

        float time = System.currentTimeMillis() - step.getStartTime();
        float progress = time / step.getDuration();
        this.progress = Math.max(1f - progress, 0f);
    }

    private void applyMove(Step step) {
        if (step.startTime == 0) step.setStartTime(System.currentTimeMillis());

        // Moves by a fixed share on each call, which assumes roughly 16 ms between updates; with a
        // 200 ms step each call adds 0.08 of the amplitude, so a faster frame rate moves farther.
        float movePerFrame = 16f / step.getDuration();

        // calculate x offset in normal space
        velocityX += step.getDirX() * step.getAmplitudeX() * movePerFrame;
        offsetX = velocityX;

        velocityY += step.getDirY() * step.getAmplitudeY() * movePerFrame;
        offsetY = velocityY;
    }

    private void applyScale(Step step) {
        if (step.startTime == 0) step.setStartTime(System.currentTimeMillis());

        // change the scale from the target value by amplitude over time
        float time = System.currentTimeMillis() - step.getStartTime();
        float scale = time / step.getDuration();
        scale *= step.getAmplitudeX();
        // The value is not clamped, so it keeps moving until the queue drops the step.
        scaleX = step.getTargetValue() + scale;
        scaleY = step.getTargetValue() + scale;
    }

    abstract StepQueue createQueue();
    public abstract void enqueue();

    private void initialize() {

    }

    public void reset() {
        velocityX = 0f;
        velocityY = 0f;
        offsetY = 0f;
        offsetX = 0f;
        scaleX = 1f;
        scaleY = 1f;
        progress = 1f;
    }

}
