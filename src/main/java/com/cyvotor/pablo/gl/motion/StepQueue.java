package com.cyvotor.pablo.gl.motion;

import java.util.LinkedList;
import java.util.Queue;

public class StepQueue {

    protected Queue<Step> queue = new LinkedList<Step>();

    public void addStep(Step step) {
        queue.add(step);
    }

    /**
     * Go through the queue. If queue is empty, it's finished.
     * If queue is not empty, peek at the first one.
     * If it is finished, remove it.
     * @return true if no steps remain
     */
    public boolean isFinished() {
        // At most one step is dropped per call; a step appended by a callback is applied in the
        // same update.
        if (!queue.isEmpty() && queue.peek().isDone()) {
            removeStep();
        }

        return queue.isEmpty();
    }

    public Step peekStep() {
        return queue.peek();
    }

    public void removeStep() {
        // On an empty queue this returns null and changes nothing.
        queue.poll();
    }

}
