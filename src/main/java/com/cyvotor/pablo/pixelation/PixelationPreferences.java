package com.cyvotor.pablo.pixelation;

import android.content.Context;

import com.c.a.a.f;
import com.c.a.a.h;

public class PixelationPreferences {

   private h rxPreferences;

   public PixelationPreferences(Context context) {
      // Values live in a private SharedPreferences file named "pixelation".
      rxPreferences = h.a(context.getSharedPreferences("pixelation", Context.MODE_PRIVATE));
   }

   public f<Long> lastUseDate() {
      // Reads 0 until a time has been stored.
      return rxPreferences.a("key_pixelation_last_use_date", 0L);
   }
}
