package com.cyvotor.pablo.common;

import android.support.v4.app.Fragment;

public class MessageDialogs {

    /**
     * Returns without showing when there is no manager, when fragmentManager.h() is true, or when
     * a fragment with this tag is already visible. Repeat calls therefore do not stack visible
     * dialogs.
     */
    public static void showCouponEndDialog(android.support.v4.app.m fragmentManager, String typeId) {
        if(fragmentManager == null || fragmentManager.h()) {
            return;
        }
        Fragment fragment = fragmentManager.a(CouponEndDialogFragment.TAG);
        if(fragment != null && fragment.isVisible()) {
            return;
        }
        // An IllegalStateException while showing is only logged and never reaches the caller.
        try {
            dagger.android.a.d dialogFragment = createDialog(typeId);
            dialogFragment.a(fragmentManager, CouponEndDialogFragment.TAG);
            fragmentManager.b();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    public static dagger.android.a.d createDialog(String typeId) {
        return CouponEndDialogFragment.newInstance(typeId);
    }
}
