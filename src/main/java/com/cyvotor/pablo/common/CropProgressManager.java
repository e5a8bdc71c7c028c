/*
 * Holds one process-wide instance that keeps a progress dialog reference and a weak reference to
 * an activity, and dismisses that dialog on request. The weak reference lets the activity be
 * garbage-collected while the singleton lives on.
 */
package com.cyvotor.pablo.common;

import android.app.Activity;
import android.util.Log;

import com.cyvotor.pablo.PixelProgressDialog;

import java.lang.ref.WeakReference;

public class CropProgressManager {
    private static final String TAG = "CropProgressManager";

    private static CropProgressManager instance = null;
    private WeakReference<Activity> activityRef;
    private PixelProgressDialog progressDialog;

    private CropProgressManager() {
        // cannot extends.
    }

    public static CropProgressManager getInstance() {
        synchronized (CropProgressManager.class) {
            if (instance == null) {
                synchronized (CropProgressManager.class) {
                    instance = new CropProgressManager();
                }
            }
        }
        return instance;
    }

    public void dismissProgress() {
        // When the tracked activity is finishing, the dialog is left alone and only its reference
        // is dropped. Otherwise a showing dialog is dismissed, and an IllegalArgumentException
        // from dismiss is printed instead of propagated.
        if (activityRef != null && activityRef.get() != null && activityRef.get().isFinishing()) {
            Log.d(TAG, "dismissCropProgress: activity already finished. just return.");
            progressDialog = null;
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
