package com.cyvotor.pablo.presentation.pixel2d;

import com.cyvotor.pablo.error.ErrorToaster;

/**
 * Both setters write package-visible fields directly, so the fragment must keep these fields
 * reachable from this package.
 */
public final class MusicPlayDialogFragmentMembersInjector {
    public static void injectRequestManager(MusicPlayDialogFragment fragment, com.bumptech.glide.l manager) {
        fragment.glideManager = manager;
    }

    public static void injectErrorToaster(MusicPlayDialogFragment fragment, ErrorToaster toaster) {
        fragment.playerSettings = toaster;
    }
}
