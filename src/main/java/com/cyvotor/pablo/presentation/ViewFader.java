/*
 * Fades one view between fully transparent and fully opaque. Starting one direction cancels the
 * other's animator, and a call that repeats the running direction does nothing.
 */
package com.cyvotor.pablo.presentation;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;

public class ViewFader {

   private View view;

   private ViewPropertyAnimatorCompat fadeInAnimator;
   private ViewPropertyAnimatorCompat fadeOutAnimator;

   public ViewFader(View view) {
      this.view = view;
   }

   private void cancelAnimation(ViewPropertyAnimatorCompat animator) {
      if (animator != null) {
         animator.cancel();
      }
   }

   public void fadeIn() {
      cancelAnimation(fadeOutAnimator);
      fadeOutAnimator = null;

      // Nothing starts while a fade-in runs or the view is already opaque; the end action clears
      // the field so a later call can start again.
      if (fadeInAnimator == null && view.getAlpha() < 1) {
         fadeInAnimator = ViewCompat.animate(view)
               .alpha(1f)
               .withEndAction(() -> fadeInAnimator = null);
         fadeInAnimator.start();
      }
   }

   public void fadeOut() {
      cancelAnimation(fadeInAnimator);
      fadeInAnimator = null;

      // Mirrors fadeIn: skipped while a fade-out runs or the view is already fully transparent.
      if (fadeOutAnimator == null && view.getAlpha() > 0) {
         fadeOutAnimator = ViewCompat.animate(view)
               .alpha(0f)
               .withEndAction(() -> fadeOutAnimator = null);

         fadeOutAnimator.start();
      }
   }
}
