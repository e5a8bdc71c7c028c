/*
 * Forwards errors to Crashlytics only when the app's manifest metadata turns collection on, and
 * otherwise does nothing. The flag is read once, at construction, and never changes afterwards.
 */
package com.cyvotor.pablo.error;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

class CrashlyticsErrorReporter implements ErrorReporter {

  private boolean crashlyticsEnabled = false;

  public CrashlyticsErrorReporter(Context context) {
    try {
      ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
          context.getPackageName(), PackageManager.GET_META_DATA);
      Bundle bundle = ai.metaData;
      // If metaData is null, this line throws NullPointerException; the catch absorbs it and the
      // flag stays false.
      crashlyticsEnabled = bundle.getBoolean("firebase_crashlytics_collection_enabled", false);
    } catch (PackageManager.NameNotFoundException | NullPointerException e) {
      e.printStackTrace();
    }
  }

  @Override public void report(Throwable error) {
    if (crashlyticsEnabled) {
      com.crashlytics.android.Crashlytics.logException(error);
    }
  }
}
