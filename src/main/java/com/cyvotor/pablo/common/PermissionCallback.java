package com.cyvotor.pablo.common;

public abstract class PermissionCallback {

    // does nothing by default; subclasses override to react to granted permissions
    public void onPermissionResult(Object context, int requestCode) {
    }
}
