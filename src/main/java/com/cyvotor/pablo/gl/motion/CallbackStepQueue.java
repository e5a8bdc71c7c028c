/*
 * Extends the step queue so the type of each removed step goes to a listener, which the tweens use
 * to append their next step.
 */
package com.cyvotor.pablo.gl.motion;

import com.cyvotor.pablo.SuccessCallback;

public class CallbackStepQueue extends StepQueue {

    SuccessCallback<Integer> listener;

    public CallbackStepQueue(SuccessCallback<Integer> listener) {
        this.listener = listener;
    }

    @Override
    public void removeStep() {
        Step next = queue.poll();
        listener.onSuccess(next.getType());
    }

}
