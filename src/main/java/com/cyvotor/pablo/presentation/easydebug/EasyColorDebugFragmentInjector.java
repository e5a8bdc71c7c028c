/*
 * Copies the cache into the fragment's package-private field; this has to happen before the
 * fragment's onActivityCreated runs.
 */
package com.cyvotor.pablo.presentation.easydebug;

import com.cyvotor.pablo.presentation.easy.EasyStateCache;

public final class EasyColorDebugFragmentInjector {
  public static void inject(EasyColorDebugFragment target, EasyStateCache presenter) {
    target.presenter = presenter;
  }
}
