/*
 * Runs a fade-in followed by an endless pulse: a move step outward, then an attract step in the
 * opposite direction, then another move. enqueue seeds the fade-in and the first pulse together,
 * and the queue callback appends each later step as the previous one finishes, so the queue never
 * drains after the first pulse.
 */
package com.cyvotor.pablo.gl.motion;

import com.cyvotor.pablo.SuccessCallback;

public class PulseTween extends Tween {

    @Override
    public void enqueue() {

        // first item: fade in
        Step step = createFadeInStep();
        steps.addStep(step);

        // second item: pulse
        steps.addStep(createPulseStep());
    }

    public Step createFadeInStep() {
        Step step = new Step();
        step.setType(Step.FADE_IN);
        step.setDuration(300f);
        return step;
    }

    public Step createPulseStep() {
        // Clears the offsets built up by the previous move and attract pair, so each pulse starts
        // from zero; this also runs inside enqueue, before the fade-in plays.
        reset();

        Step step = new Step();
        step.setType(Step.MOVE);

        step.setDirX(1);
        step.setDirY(-1);
        step.setAmplitudeX(0.02f);
        step.setAmplitudeY(0.02f);

        step.setDuration(200f);

        return step;
    }

    public Step createReturnStep() {
        Step attract = new Step();
        attract.setType(Step.ATTRACT);
        attract.setDirX(-1);
        attract.setDirY(1);
        attract.setAmplitudeX(0.02f);
        attract.setAmplitudeY(0.02f);
        attract.setDuration(400f);

        return attract;
    }

    @Override
    StepQueue createQueue() {

        return new CallbackStepQueue(new SuccessCallback() {
            @Override
            public void onSuccess(Object obj) {
                int type = (Integer)obj;
                handleStep(type);
            }

            public void handleStep(Integer type) {
                if (type == Step.MOVE) {
                    steps.addStep(createReturnStep());
                } else if (type == Step.ATTRACT) {
                    steps.addStep(createPulseStep());
                }
            }
        });
    }

}
