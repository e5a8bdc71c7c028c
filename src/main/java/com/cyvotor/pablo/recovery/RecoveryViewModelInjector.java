package com.cyvotor.pablo.recovery;

import com.cyvotor.pablo.api.user.LoginStore;

public final class RecoveryViewModelInjector {

  public static void injectUserRepository(RecoveryViewModel target, LoginStore userRepository) {
    target.userRepository = userRepository;
  }

  /**
   * Starts login observation. Call it only after injectUserRepository.
   */
  public static void injectAndLoad(RecoveryViewModel target) {
    target.load();
  }
}
