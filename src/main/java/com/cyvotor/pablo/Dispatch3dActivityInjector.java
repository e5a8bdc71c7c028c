/*
 * Places an ad reward timer and a toggle settings store into a Dispatch3dActivity's fields from
 * outside the activity, using one static setter for each dependency.
 */
package com.cyvotor.pablo;

import com.cyvotor.pablo.api.admob.AdsTimestamps;
import com.cyvotor.pablo.api.profile.ToggleSettingsStore;

public final class Dispatch3dActivityInjector {
  public static void setAdRewardTimer(Dispatch3dActivity instance, AdsTimestamps adRewardTimer) {
    instance.adRewardTimer = adRewardTimer;
  }

  public static void setSettings(Dispatch3dActivity instance, ToggleSettingsStore settings) {
    instance.settings = settings;
  }
}
