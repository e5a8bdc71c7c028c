/*
 * Writes a Glide RequestManager and an ErrorToaster straight into MusicPlayDialogFragment's
 * package-visible fields; each method sets exactly one field.
 */
package com.cyvotor.pablo.presentation.pixel2d;

import com.cyvotor.pablo.error.ErrorToaster;
import com.bumptech.glide.RequestManager;

public final class MusicPlayDialogFragmentMembersInjector {
    public static void injectRequestManager(MusicPlayDialogFragment fragment, RequestManager manager) {
        fragment.glideManager = manager;
    }

    public static void injectErrorToaster(MusicPlayDialogFragment fragment, ErrorToaster toaster) {
        fragment.errorToaster = toaster;
    }
}
