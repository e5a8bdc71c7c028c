/*
 * Opens the private "pixelation" shared-preferences file through RxSharedPreferences and exposes
 * its last-use timestamp, which reads 0 until a value is set.
 */
package com.cyvotor.pablo.pixelation;

import android.content.Context;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public class PixelationPreferences {

   private RxSharedPreferences rxPreferences;

   public PixelationPreferences(Context context) {
      rxPreferences = RxSharedPreferences.create(context.getSharedPreferences("pixelation", Context.MODE_PRIVATE));
   }

   public Preference<Long> lastUseDate() {
      return rxPreferences.getLong("key_pixelation_last_use_date", 0L);
   }
}
