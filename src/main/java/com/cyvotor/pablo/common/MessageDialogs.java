package com.cyvotor.pablo.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import dagger.android.support.DaggerAppCompatDialogFragment;

public class MessageDialogs {

    /**
     * Returns without showing when there is no manager, when fragmentManager.isStateSaved() is true, or when
     * a fragment with this tag is already visible. Repeat calls therefore do not stack visible
     * dialogs.
     */
    public static void showCouponEndDialog(FragmentManager fragmentManager, String typeId) {
        if(fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(CouponEndDialogFragment.TAG);
        if(fragment != null && fragment.isVisible()) {
            return;
        }
        // An IllegalStateException while showing is only logged and never reaches the caller.
        try {
            DaggerAppCompatDialogFragment dialogFragment = createDialog(typeId);
            dialogFragment.show(fragmentManager, CouponEndDialogFragment.TAG);
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    public static DaggerAppCompatDialogFragment createDialog(String typeId) {
        return CouponEndDialogFragment.newInstance(typeId);
    }
}
