/*
 * Holds a single user sequence number, set once by the constructor.
 */
package com.cyvotor.pablo.api.gallery;

import android.support.annotation.Keep;

@Keep
public class BlockRequest {
    long userSeq;

    public BlockRequest(long userSeq) {
        this.userSeq = userSeq;
    }
}
