/*
 * Static helpers for checking and requesting runtime permissions with callback bookkeeping.
 * requestPermissions works out which permissions are still denied. When none are denied, it calls
 * the callback at once. Otherwise it records a pending request and asks the system. The activity
 * must pass its permission result to onRequestPermissionsResult with the same request code. That
 * removes every pending request under the code and calls back only those whose permissions are now
 * all granted; the others are dropped without a call. Pending state is static and shared by all
 * callers.
 */
package com.cyvotor.pablo.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.util.DeviceInfo;
import com.cyvotor.pablo.util.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionHelper {

    public static boolean hasPermission(Context context, String permission) {
        // Before Marshmallow permissions are granted at install time, so this always reports true
        // there.
        if (!DeviceInfo.isMarshmallowOrLater()) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static List<String> storagePermissions = new ArrayList<>();
    static {
        storagePermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        storagePermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Static, so it outlives any one activity; entries leave it only through
     * onRequestPermissionsResult with a matching code.
     */
    private static List<PermissionRequest> pendingRequests = new ArrayList<>();

    private static Map<String, Boolean> permissionCache = new HashMap<>();

    public static void requestPermission(Activity activity, String permission, int requestCode, Object context, PermissionCallback callback) {
        requestPermissions(activity, new String[] { permission }, requestCode, context, callback);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, Object context, PermissionCallback callback) {
        // Without a callback nothing is checked or requested.
        if (callback == null) {
            return;
        }
        List<String> requested = getDeniedPermissions(activity, permissions);
        if (ListUtils.isEmpty(requested)) {
            callback.onPermissionResult(context, requestCode);
            return;
        }

        String[] preparedRequired = new String[requested.size()];
        preparedRequired = requested.toArray(preparedRequired);
        // The stored request keeps only the permissions that were denied when the request was
        // made.
        PermissionRequest request = new PermissionRequest(activity, new ArrayList<>(Arrays.asList(preparedRequired)), requestCode, context, callback);
        pendingRequests.add(request);

        // The system is asked for the full array passed in, not just the denied subset.
        requestNativePermissions(activity, permissions, requestCode);
    }

    /**
     * Called from the activity's onRequestPermissionsResult: drops the requests made under this
     * code and tells each callback whose permissions are all granted now.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode) {
        // Iterates over a copy so that removing matched requests inside the loop cannot throw
        // ConcurrentModificationException.
        for (PermissionRequest request : new ArrayList<>(pendingRequests)) {
            if (request.requestCode == requestCode) {
                pendingRequests.remove(request);
                // Granted status is checked again instead of read from the system's result arrays;
                // if anything is still denied, the request is dropped without a callback.
                if (ListUtils.isEmpty(getDeniedPermissions(activity, request.permissions.toArray(new String[0])))) {
                    request.callback.onPermissionResult(request.context, requestCode);
                }
            }
        }
    }

    public static void requestFragmentPermission(Fragment fragment, String permission, int requestCode) {
        fragment.requestPermissions(new String[] { permission }, requestCode);
    }

    public static void requestNativePermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static List<String> getDeniedPermissions(Context context, String[] permissions) {
        // A null context falls back to the application context.
        if (context == null) {
            context = PicassoApplication.getAppContext();
        }
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                result.add(permission);
            }
        }
        return result;
    }

    public static String getDeniedPermission(Context context, String permission) {
        if (context == null) {
            context = PicassoApplication.getAppContext();
        }
        int permissionResult = ContextCompat.checkSelfPermission(context, permission);
        return permissionResult != PackageManager.PERMISSION_GRANTED ? permission : null;
    }
}
