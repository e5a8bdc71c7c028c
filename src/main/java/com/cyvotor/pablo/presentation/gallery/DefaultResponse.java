/*
 * Holds a single integer code, read through getCode. @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.cyvotor.pablo.presentation.gallery;

import android.support.annotation.Keep;

@Keep
public class DefaultResponse {
  private int code;

  public int getCode() {
    return code;
  }
}
