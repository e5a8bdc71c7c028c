/*
 * Static setters that place a TutorialCompleteViewModel and a Pixel2dViewModel into a
 * TutorialCompleteFragment's package-visible fields; calls may come in any order and each simply
 * overwrites its field.
 */
package com.cyvotor.pablo.fragment;

import com.cyvotor.pablo.presentation.pixel2d.Pixel2dViewModel;
import com.cyvotor.pablo.presentation.tutorial.TutorialCompleteViewModel;

public final class TutorialCompleteFragmentInjector {

    public static void setTutorialCompleteViewModel(
            TutorialCompleteFragment instance, TutorialCompleteViewModel tutorialViewModel) {
        instance.tutorialViewModel = tutorialViewModel;
    }

    public static void setPixel2dViewModel(
            TutorialCompleteFragment instance, Pixel2dViewModel pixel2dViewModel) {
        instance.pixel2dViewModel = pixel2dViewModel;
    }
}
