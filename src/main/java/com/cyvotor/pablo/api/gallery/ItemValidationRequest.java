/*
 * Pairs an item id with a since value, set through the only constructor.
 */
package com.cyvotor.pablo.api.gallery;

import android.support.annotation.Keep;

import lombok.AllArgsConstructor;

@Keep
@AllArgsConstructor
public class ItemValidationRequest {
    String itemId;
    long since;
}
