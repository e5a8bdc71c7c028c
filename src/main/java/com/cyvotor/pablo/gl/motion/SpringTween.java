/*
 * Loops through a fade-in, a shrink, a sideways move, a scale recovery and a fade-out, then starts
 * again with a fade-in. Only the fade-in is queued up front, and the callback maps each finished
 * step type to the step that follows it.
 */
package com.cyvotor.pablo.gl.motion;

import com.cyvotor.pablo.SuccessCallback;

public class SpringTween extends Tween {

    @Override
    public void enqueue() {
        Step step = createFadeInStep();
        steps.addStep(step);
    }

    public Step createFadeInStep() {
        // Building a fade-in clears the offset and scale left over from the previous cycle.
        reset();

        Step step = new Step();
        step.setType(Step.FADE_IN);
        step.setDuration(300f);
        return step;
    }

    public Step createFadeOutStep() {
        Step fadeOut = new Step();
        fadeOut.setType(Step.FADE_OUT);
        fadeOut.setDuration(300f);

        return fadeOut;
    }

    public Step createBounceStep() {
        Step fade = new Step();
        fade.setType(Step.MOVE);

        fade.setDirX(1);
        fade.setDirY(0);
        // Each update adds 0.55 * 16 / 500 = 0.0176 to the X offset; Y keeps its value because
        // amplitudeY is zero.
        fade.setAmplitudeX(0.55f);

        fade.setDuration(500f);
        return fade;
    }

    public Step createSpringStep() {
        Step scale = new Step();
        scale.setType(Step.INTERPOLATE);

        // Scale is the target plus the elapsed fraction times the amplitude: 1.0 at the start,
        // 0.95 at 250 ms and 0.9 at 500 ms.
        scale.setAmplitudeX(-0.1f);
        scale.setTargetValue(1f);

        scale.setDuration(500f);
        return scale;
    }

    public Step createSettleStep() {
        Step settle = new Step();
        settle.setType(Step.SEEK);
        settle.setAmplitudeX(0.1f);
        // Starts at 0.9, where the spring step ends, and climbs to 1.0 over 100 ms.
        settle.setTargetValue(0.9f);
        settle.setDuration(100f);
        return settle;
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
                    steps.addStep(createSettleStep());
                } else if (type == Step.SEEK) {
                    steps.addStep(createFadeOutStep());
                } else if (type == Step.FADE_OUT) {
                    steps.addStep(createFadeInStep());
                } else if (type == Step.FADE_IN) {
                    steps.addStep(createSpringStep());
                } else if (type == Step.INTERPOLATE) {
                    steps.addStep(createBounceStep());
                }
            }
        });
    }

}
