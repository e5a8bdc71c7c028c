/*
 * Callback that is handed a Boolean supplier, so the value is read only when the supplier is
 * called.
 */
package com.cyvotor.pablo.ads;

import com.annimon.stream.function.Supplier;

public interface AdReadyCallback {
    void accept(Supplier<Boolean> aBoolean);
}
