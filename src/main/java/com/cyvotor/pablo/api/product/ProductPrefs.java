package com.cyvotor.pablo.api.product;

import android.content.Context;

import com.c.a.a.f;
import com.c.a.a.h;

public class ProductPrefs {
  private h prefs;

  public ProductPrefs(Context context) {
    // Both preferences below live in the app-private SharedPreferences file named "product".
    prefs = h.a(context.getSharedPreferences("product", Context.MODE_PRIVATE));
  }

  public f<String> getLastProductVersion() {
    return prefs.a("lastProductVersion", "");
  }

  public f<Long> getProductSince() {
    return prefs.a("productSince", Long.valueOf(0L));
  }
}
