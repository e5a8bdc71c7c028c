/*
 * Read-only holder of a product sequence and its sort order.
 */
package com.cyvotor.pablo.api.itemproduct;

import android.support.annotation.Keep;

import lombok.Getter;

@Keep
@Getter
public class ItemProductInfo {
    long productSeq;
    long sortOrder;
}
