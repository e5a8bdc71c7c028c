package com.cyvotor.pablo.component.view;

import android.animation.TimeInterpolator;

/**
 * Shared timing of the zoom and pan animations.
 */
public class AnimationConfig {
    public static final long DURATION = 300L;

    public static class AnimationInterpolators {
        /**
         * Starts fast and eases out (cubic).
         */
        public static class SmoothInterpolator implements TimeInterpolator {
            @Override
            public float getInterpolation(float input) {
                float t = 1f - input;
                return 1f - t * t * t;
            }
        }
    }
}
