package com.cyvotor.pablo.ads;

import com.a.a.a.i;

public interface AdReadyCallback {
    void accept(i<Boolean> aBoolean);
}
