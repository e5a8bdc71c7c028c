/*
 * Assigns a CouponViewModel to a CouponDialogFragment's package-visible viewModel field from
 * outside the fragment.
 */
package com.cyvotor.pablo.presentation.coupon;

public final class CouponDialogFragmentInjector {
    public static void injectViewModel(CouponDialogFragment instance, CouponViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
