/*
 * Repeats a cycle: a fade-in, then alternating wobble and shake moves whose direction multipliers
 * come from tables, then a fade-out. The callback appends each next step; wobbleCount indexes the
 * direction and duration tables and is cleared by each fade-in. With maxWobbles at 2, each cycle
 * runs four wobbles and three shakes.
 */
package com.cyvotor.pablo.gl.motion;

import com.cyvotor.pablo.SuccessCallback;

public class WobbleTween extends Tween {

    private int wobbleCount = 0;
    /**
     * Wobbles read table indexes up to maxWobbles + 1 and shakes up to maxWobbles, so with tables
     * of 6 and 5 entries this value must stay at most 4.
     */
    private int maxWobbles = 2;
    private int[] wobbleXs = {1, 2, 3, 3, 2, 1};
    private int[] wobbleYs = {1, 2, 3, 3, 2, 1};
    private int[] shakeXs = {-1, -2, -3, -2, -1};
    private int[] shakeYs = {-2, -3, -4, -3, -2};
    private int[] wobbleDurations = {200, 300, 300, 300, 200, 200, 200, 200, 200};

    @Override
    public void enqueue() {
        Step step = createFadeInStep();
        steps.addStep(step);
    }

    public Step createFadeInStep() {
        reset();

        wobbleCount = 0;

        Step step = new Step();
        step.setType(Step.FADE_IN);
        step.setDuration(300f);
        return step;
    }

    public Step createFadeOutStep() {
        Step wobble = new Step();
        wobble.setType(Step.FADE_OUT);
        wobble.setDuration(300f);
        return wobble;
    }

    public Step createWobbleStep() {
        Step wobble = new Step();
        wobble.setType(Step.MOVE);

        wobble.setDirX(wobbleXs[wobbleCount]);
        wobble.setDirY(wobbleYs[wobbleCount]);


        wobble.setAmplitudeX(0.05f);
        wobble.setAmplitudeY(0.05f);

        wobble.setDuration(wobbleDurations[wobbleCount]);

        return wobble;
    }

    public Step createShakeStep() {
        Step shake = new Step();
        shake.setType(Step.ATTRACT);
        shake.setDirX(shakeXs[wobbleCount]);
        shake.setDirY(shakeYs[wobbleCount]);
        shake.setAmplitudeX(0.05f);
        shake.setAmplitudeY(0.05f);
        shake.setDuration(wobbleDurations[wobbleCount]);

        return shake;
    }

    @Override
    StepQueue createQueue() {
        // Runs from the Tween constructor before this class's fields are set, which works because
        // the callback reads those fields only once steps finish.
        return new CallbackStepQueue(new SuccessCallback() {
            @Override
            public void onSuccess(Object obj) {
                int type = (Integer)obj;
                handleStep(type);
            }

            public void handleStep(Integer type) {
                if (type == Step.MOVE) {
                    // The fourth wobble, at index 3, is the first to end with wobbleCount above 2,
                    // so its end starts the fade-out.
                    if (wobbleCount > maxWobbles) {
                        steps.addStep(createFadeOutStep());
                    } else {
                        steps.addStep(createShakeStep());
                    }
                } else if (type == Step.ATTRACT) {
                    wobbleCount++;
                    steps.addStep(createWobbleStep());
                } else if (type == Step.FADE_OUT) {
                    steps.addStep(createFadeInStep());
                } else if (type == Step.FADE_IN) {
                    steps.addStep(createWobbleStep());
                }
            }
        });
    }
}
