/*
 * Supplies the SnsAuthManager to a fragment through its package-private field, which has no
 * setter.
 */
package com.cyvotor.pablo.snsauth;

public final class SnsAuthFragmentInjector {
  public static void setProvider(SnsAuthFragment instance, SnsAuthManager provider) {
    instance.provider = provider;
  }
}
