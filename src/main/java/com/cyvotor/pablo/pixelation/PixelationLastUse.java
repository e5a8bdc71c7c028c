package com.cyvotor.pablo.pixelation;

import io.reactivex.r;

/**
 * Thin wrapper over the stored last-use time, in epoch milliseconds.
 */
public class PixelationLastUse {

   private PixelationPreferences preferences;

   public PixelationLastUse(PixelationPreferences preferences) {
      this.preferences = preferences;
   }

   public r<Long> observeLastUseDate() {
      return preferences.lastUseDate().c();
   }

   public void setLastUseDate(long timeInMillis) {
      preferences.lastUseDate().a(timeInMillis);
   }
}
