/*
 * Pairs an item id with a like flag, set through the only constructor.
 */
package com.cyvotor.pablo.api.gallery;

import android.support.annotation.Keep;

import lombok.AllArgsConstructor;

@Keep
@AllArgsConstructor
public class LikeRequest {
    String itemId;
    boolean like;
}
