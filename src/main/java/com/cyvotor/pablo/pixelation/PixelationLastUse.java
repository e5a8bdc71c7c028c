/*
 * Wraps the pixelation last-use timestamp: observeLastUseDate streams the stored value and its
 * later changes, and setLastUseDate writes a new epoch-millisecond value.
 */
package com.cyvotor.pablo.pixelation;

import io.reactivex.Observable;

public class PixelationLastUse {

   private PixelationPreferences preferences;

   public PixelationLastUse(PixelationPreferences preferences) {
      this.preferences = preferences;
   }

   public Observable<Long> observeLastUseDate() {
      return preferences.lastUseDate().asObservable();
   }

   public void setLastUseDate(long timeInMillis) {
      preferences.lastUseDate().set(timeInMillis);
   }
}
