/*
 * Wraps the private SharedPreferences file named product in RxSharedPreferences and hands out
 * Preference handles for two keys; each handle gives its stated default while the key is unset.
 */
package com.cyvotor.pablo.api.product;

import android.content.Context;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

public class ProductPrefs {
  private RxSharedPreferences prefs;

  public ProductPrefs(Context context) {
    prefs = RxSharedPreferences.create(context.getSharedPreferences("product", Context.MODE_PRIVATE));
  }

  public Preference<String> getLastProductVersion() {
    return prefs.getString("lastProductVersion", "");
  }

  public Preference<Long> getProductSince() {
    return prefs.getLong("productSince", Long.valueOf(0L));
  }
}
