/*
 * Holds a current and a target scale and offset and runs a timed, smoothly interpolated animation
 * whose progress is handled entirely in the caller's listeners. The animator moves none of these
 * fields itself.
 */
package com.cyvotor.pablo.pixel2d.transform;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.cyvotor.pablo.component.view.AnimationConfig;

public class TransformAnimator {
	public float scale = 1f;
	public float offsetX = 0f;
	public float offsetY = 0f;
	public float targetScale = 1f;
	public float targetOffsetX = 0f;
	public float targetOffsetY = 0f;
	private ValueAnimator animator;

	public void setScaleAndOffset(float offsetX, float offsetY, float scale) {
		this.scale = scale;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public void setTargetScaleAndOffset(float offsetX, float offsetY, float scale) {
		this.targetScale = scale;
		this.targetOffsetX = offsetX;
		this.targetOffsetY = offsetY;
	}

	public void animate(AnimatorListenerAdapter listenerAdapter, ValueAnimator.AnimatorUpdateListener updateListener) {

		// A call while an animation runs only cancels it and returns, acting as a stop; a new
		// animation starts on the next call.
		if (animator != null) {
			if (animator.isRunning()) {
				animator.cancel();
				return;
			}
			animator = null;
		}

		// The single int value carries nothing; the animator only supplies timing and
		// interpolation to the listeners.
		animator = ValueAnimator.ofInt(1);
		animator.setDuration(AnimationConfig.DURATION);
		animator.setInterpolator(new AnimationConfig.AnimationInterpolators.SmoothInterpolator());
		animator.addListener(listenerAdapter);
		animator.addUpdateListener(updateListener);
		animator.start();
	}

	public void cancelAnimation() {
		if (animator != null) {
			if(animator.isRunning()) animator.cancel();
			animator = null;
		}
	}
}
