/*
 * Wraps one item id string, assigned unchecked by the constructor.
 */
package com.cyvotor.pablo.api.gallery;

import android.support.annotation.Keep;

@Keep
public class DeleteRequest {
    String itemId;

    public DeleteRequest(String itemId) {
        this.itemId = itemId;
    }
}
