/*
 * Single-method callback that receives one PixelItem and can be a lambda target.
 */
package com.cyvotor.pablo;

import com.cyvotor.pablo.model.PixelItem;

public interface PixelItemCallback {
    void call(PixelItem pixelItem);
}
