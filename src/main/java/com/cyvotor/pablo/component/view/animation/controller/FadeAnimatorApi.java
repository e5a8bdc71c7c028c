/*
 * Contract for the primary and toast fade animator; setViews and loadAnimations come before the
 * show and hide calls.
 */
package com.cyvotor.pablo.component.view.animation.controller;

import android.content.Context;
import android.view.View;

public interface FadeAnimatorApi {

    void loadAnimations(Context context);

    void setViews(View primary, View secondary);

    void showToast();

    void hidePrimary();

    void showPrimary();

    void cancelPendingFade();
}
