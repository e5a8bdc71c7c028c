package com.cyvotor.pablo.common;

import android.app.Activity;

import java.util.ArrayList;

/**
 * One permission request waiting for its result: the permissions still denied when it was made,
 * and whom to tell.
 */
class PermissionRequest {
    final Activity activity;
    final ArrayList<String> permissions;
    final int requestCode;
    final Object context;
    final PermissionCallback callback;

    PermissionRequest(Activity activity, ArrayList<String> permissions, int requestCode, Object context, PermissionCallback callback) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.context = context;
        this.callback = callback;
    }
}
