package com.cyvotor.pablo.recovery;

import com.cyvotor.pablo.api.user.LoginStore;

public final class RecoveryViewModelInjector {

  public static void injectLoginStore(RecoveryViewModel target, LoginStore loginStore) {
    target.loginStore = loginStore;
  }

  /**
   * Starts login observation. Call it only after injectLoginStore.
   */
  public static void injectAndLoad(RecoveryViewModel target) {
    target.load();
  }
}
